/*
 * Shows the room tied to the stored token: its image, description, owner name, a times count, a
 * money total and a list of its courses. initData reads the token and sends two separate POST
 * requests, one for room info and one for the course list. Each callback writes straight into its
 * own views or the adapter. The room fields cached by the info callback are later passed as extras
 * to the edit screen. onResume repeats either request only when a flag on the shared
 * LiveApplication instance is set, and clears that flag so each change causes one reload.
 */
package com.prirara.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alivc.live.pusher.zhiliao.LiveApplication;
import com.alivc.live.pusher.zhiliao.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prirara.adapter.Room_ListAdapter;
import com.prirara.http.Okhttp;
import com.prirara.java_bean.RoomInfo;
import com.prirara.java_bean.RoomList;
import com.prirara.utils.LoadingDialog;
import com.prirara.utils.MyLog;
import com.prirara.view.MyListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class MyRoomAct extends KJActivity {

    @BindView(id = R.id.user_icon)
    private CircleImageView user_icon;
    @BindView(id = R.id.tv_topTitle)
    private TextView tv_topTitle;
    /**
     * click = true makes KJFrame send taps on this view to widgetClick, as it does for
     * btn_bulidclass and img_set.
     */
    @BindView(click = true, id = R.id.layout_back)
    private LinearLayout layout_back;

    @BindView(id = R.id.tv_detail)
    private TextView tv_detail;

    @BindView(id = R.id.tv_times)
    private TextView tv_times;

    @BindView(id = R.id.tv_money)
    private TextView tv_money;

    @BindView(id = R.id.lv_myroom)
    private MyListView lv_myroom;

    @BindView(click = true, id = R.id.btn_bulidclass)
    private Button btn_bulidclass;
    /**
     * Created in initWidget, then cleared and refilled by each successful getRoomList response.
     */
    Room_ListAdapter room_listAdapter;
    @BindView(id = R.id.tv_listnum)
    private TextView tv_listnum;

    @BindView(click = true, id = R.id.img_set)
    private ImageView img_set;

    @BindView(id = R.id.tv_name)
    private TextView tv_name;

    /**
     * Both getRoominfo callbacks call hideDialog on this, so it must be built before the first
     * request.
     */
    LoadingDialog loadingDialog;


    /**
     * Read once in initData from the userInfo preferences, sent as the only parameter of both
     * requests and forwarded to the edit screen.
     */
    private String token;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_myroom);
    }

    @Override
    public void initData() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.builder("请求中");
        token = PreferenceHelper.readString(this, "userInfo", "token");
        // The two requests are not chained, so their responses may arrive in either order; each
        // touches different views.
        getRoominfo();

        getRoomList();

    }

    @Override
    public void initWidget() {
        tv_topTitle.setText("我的直播间");
        room_listAdapter = new Room_ListAdapter();
        lv_myroom.setAdapter(room_listAdapter);
        lv_myroom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // getItemAtPosition returns what getRoomList added to the adapter, so this cast
                // holds as long as only CoursesListBean lists are added.
                RoomList.AttributesBean.CoursesListBean coursesListBean = (RoomList.AttributesBean.CoursesListBean) adapterView.getItemAtPosition(position);
                Intent intent = new Intent(MyRoomAct.this, LiveDetaliAct.class);

                intent.putExtra("course_id", coursesListBean.getCourse_id());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A set flag causes one reload, and resetting it right away keeps later resumes from
        // sending the request again.
        if (LiveApplication.getInstance().is_edit) {
            getRoominfo();
            LiveApplication.getInstance().is_edit = false;
        }
        if (LiveApplication.getInstance().isBuild) {
            getRoomList();
            LiveApplication.getInstance().isBuild = false;
        }
    }

    /**
     * Cached by the room-info callback for the edit screen; they stay null until the first success
     * response, so earlier taps on img_set pass null extras.
     */
    String room_name;
    String room_detail;
    String room_min_image;
    String room_id;

    public void getRoominfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        Okhttp.post("https://www.live-api.example:9000/roomApi/index.shtml", map, new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String st) {
                Gson gson = new Gson();
                RoomInfo roomInfo = gson.fromJson(st, RoomInfo.class);
                // Only the code C00000 is treated as success; any other code leaves every view
                // unchanged.
                if (roomInfo.getCode().equals("C00000")) {
                    loadingDialog.hideDialog();
                    room_detail = roomInfo.getObj().getRoom_detail();
                    room_name = roomInfo.getObj().getRoom_name();
                    room_id = roomInfo.getObj().getRoom_id();
                    room_min_image = roomInfo.getObj().getRoom_min_image();
                    // Glide is given the application context, so this load is not bound to the
                    // activity's lifecycle.
                    Glide.with(LiveApplication.getInstance()).load(room_min_image).into(user_icon);
                    tv_detail.setText(room_detail);
                    MyLog.i("room_id", room_id);

                    int times = roomInfo.getAttributes().getTimes();
                    double money = roomInfo.getAttributes().getMoney();
                    // times + "" turns the int into text; money is a double, so 12.5 shows as "¥
                    // 12.5" and 10 as "¥ 10.0".
                    tv_times.setText(times + "");
                    tv_money.setText("¥ " + money);
                    tv_name.setText(roomInfo.getObj().getUser_name());
                }

            }

            @Override
            public void onFalia(int code, String errst) {
                loadingDialog.hideDialog();
                ViewInject.toast(MyRoomAct.this, "网络错误");
            }
        });
    }

    List<RoomList.AttributesBean.CoursesListBean> coursesList;

    public void getRoomList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", token);
        Okhttp.post("https://www.live-api.example:9000/roomApi/getRoomCourses.shtml", map, new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String st) {
                Gson gson = new Gson();
                RoomList roomList = gson.fromJson(st, RoomList.class);
                if (roomList.getCode().equals("C00000")) {

                    coursesList = roomList.getAttributes().getCoursesList();
                    // The count comes from the returned list, for example 3 courses gives
                    // "课程列表(3)".
                    tv_listnum.setText("课程列表(" + coursesList.size() + ")");

                    // Clearing before adding makes a reload from onResume replace the rows instead
                    // of appending to them.
                    room_listAdapter.clear();
                    room_listAdapter.addItem(coursesList);

                } else {
                    // Any non-success code only shows the server's message and leaves the list as
                    // it was.
                    ViewInject.toast(MyRoomAct.this, roomList.getMsg());

                }
            }

            @Override
            public void onFalia(int code, String errst) {

            }
        });


    }


    @Override
    public void widgetClick(View v) {
        // The cases that open a screen each build their own Intent, so this initial value is never
        // started as it stands.
        Intent intent = new Intent(this, BuildClassAct.class);
        switch (v.getId()) {
            case R.id.img_set:
                // Passes the values cached by getRoominfo, plus the token, so the edit screen
                // starts from the current room data.
                intent = new Intent(this, EditRoomInfoAct.class);
                intent.putExtra("room_name", room_name);
                intent.putExtra("detail", room_detail);
                intent.putExtra("img", room_min_image);
                intent.putExtra("token", token);
                intent.putExtra("room_id", room_id);
                startActivity(intent);
                break;
            case R.id.btn_bulidclass:
                intent = new Intent(this, BuildClassAct.class);

                startActivity(intent);
                break;
            case R.id.layout_back:

                finish();
                break;
        }
    }
}
