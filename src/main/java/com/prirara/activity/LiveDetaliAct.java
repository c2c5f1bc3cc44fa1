/*
 * Shows one course's details and routes the signed-in user into its live room, its editor or
 * payment. On create it reads the stored user id and token and the course id from the launching
 * intent. It then starts two posts at once: getData fills the views and the owner, guest and room
 * fields, and getIsPay records whether the user has subscribed. Because the two responses arrive
 * in any order, onClick reads whatever fields have been set by then. A purchase first fetches an
 * order string, then runs the payment SDK on a worker thread, and the result returns through
 * mHandler. onResume reloads the details when the application-wide isEdit flag is set.
 */
package com.prirara.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alivc.live.pusher.zhiliao.LiveApplication;
import com.alivc.live.pusher.zhiliao.R;
import com.bumptech.glide.Glide;
import com.prirara.http.Okhttp;
import com.prirara.http.PayResult;
import com.prirara.java_bean.ALiPay;
import com.prirara.java_bean.IsPay;
import com.prirara.java_bean.LiveDetail;
import com.prirara.utils.AlertDialog2;
import com.prirara.utils.JSONUtils;
import com.prirara.utils.LoadingDialog;
import com.prirara.utils.MyLog;
import com.prirara.utils.PsdAlertDialog;
import com.prirara.utils.StringUtils;
import com.prirara.utils.TimeInterval;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class LiveDetaliAct extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_title, tv_liveTitle, tv_liveTime, tv_num, tv_gohome, tv_detail, tv_go;
    /**
     * user_id is the course owner's id from the server and userId is the signed-in user's id from
     * preferences; comparing the two decides owner mode both in getData and in onClick.
     */
    private String token, user_id,course_id,time,course_image,classTitle,room_id,course_detail,course_password,userId,userName;
    private int num,course_state;
    int course_type;
    private ImageView img_head;
    private LinearLayout layout_back,invide_layout,guanli_layout;
    PsdAlertDialog alertDialog;
    AlertDialog2 alertDialog2;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * isSubscribe starts at 0 and is set by getIsPay or by a successful payment; in onClick 1 lets
     * the user in, 0 opens the buy dialog and any other value does nothing. coursedetailcount
     * feeds the page extra.
     */
    int  isSubscribe,coursedetailcount;
    LoadingDialog loadingDialog;
    List<LiveDetail.ObjBean.GuestBean> guest;
    /**
     * guestId is only ever appended to, so each reload from onResume adds the guest ids again;
     * repeated ids only repeat matches in compareId.
     */
    List<String>guestId=new ArrayList<>();
    IsPay.ObjBean courseUserInfo;
    /**
     * The handler is built when the activity is constructed on the main thread, so the payment
     * result posted from the pay thread is handled on the UI thread, where toasts can be shown and
     * fields updated.
     */
    private Handler mHandler=new Handler(){
        @SuppressWarnings("unused")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ViewInject.toast(LiveDetaliAct.this,"购买成功");
                        isSubscribe=1;

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ViewInject.toast(LiveDetaliAct.this,"购买失败");

                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_live);
        // initWidget must run before initData, because getData's callback writes into the views
        // that initWidget looks up.
        initWidget();
        initData();
    }
    public void initData(){
        // The loading dialog opened here is closed only by getData's callback, on both success and
        // failure.
        loading();
        userId= PreferenceHelper.readString(this,"userInfo","user_id");

        token=PreferenceHelper.readString(this,"userInfo","token");
        course_id=getIntent().getStringExtra("course_id");
        // Both requests run concurrently and nothing orders their responses; until getIsPay
        // succeeds, isSubscribe stays 0.
        getData();
        getIsPay();
    }

    /**
     *判断是否购买课程
     */
    public void getIsPay(){
        Map<String,String>map=new HashMap<>();
        map.put("courseId",course_id);
        map.put("token",token);
        Okhttp.post("https://www.api.example:9000/courseApi/getCourse.shtml", map, new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String st) {
                MyLog.i("sdasdasdasdas",st);
                // On an empty body or a non-success code nothing changes, so isSubscribe keeps its
                // previous value.
                if (StringUtils.isEmpty(st)){
                    return;
                }
                IsPay isPay= JSONUtils.parseJSON(st,IsPay.class);
                // "C00000" is treated as the success code in every response handled in these
                // files.
                if (isPay.getCode().equals("C00000")){
                    isSubscribe=isPay.getAttributes().getIsSubscribe();
                    courseUserInfo=isPay.getObj();
                }
            }

            @Override
            public void onFalia(int code, String errst) {

            }
        });
    }


    public void getData(){
        Map<String,String>map=new HashMap<>();
        map.put("courseId",course_id);
        map.put("token",token);
        Okhttp.post("https://www.api.example:9000/courseApi/getSeedingAuthInfo.shtml", map, new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String st) {
                // The dialog is hidden before the body is checked, so it also closes when the body
                // is empty.
                loadingDialog.hideDialog();
                if (StringUtils.isEmpty(st)) {
                    return;
                }
                LiveDetail liveDetail = JSONUtils.parseJSON(st, LiveDetail.class);
                if (liveDetail.getCode().equals("C00000")) {
                    LiveDetail.ObjBean.CourseBean course = liveDetail.getObj().getCourse();
                    classTitle = course.getCourse_title();
                    tv_liveTitle.setText(classTitle);
                    // The start time arrives in milliseconds and is turned into whole seconds as
                    // text for TimeInterval.exTime; for example 1500000000123 becomes
                    // "1500000000".
                    long course_create_time = course.getCourse_start_time() / 1000;
                    String timeString = Long.toString(course_create_time);
                    time = TimeInterval.exTime(timeString);
                    tv_liveTime.setText("时间:" + time);
                    course_image = course.getCourse_image();
                    course_type=course.getCourse_type();
                    Glide.with(LiveDetaliAct.this).load(course_image).into(img_head);
                    course_detail = course.getCourse_detail();
                    tv_detail.setText(course_detail);
                    Double course_price = course.getCourse_price();
                    int is_buy=course.getCourse_is_buy();
                    num = course.getCourse_times();
                    // course_is_buy equal to 1 shows the price, for example 9.9 as "9.9元"; any
                    // other value shows the free label.
                    if (is_buy==1){
                        tv_num.setText(num + "次学习" + "   " + "收费:" + course_price.toString() + "元");
                    }else {
                        tv_num.setText(num + "次学习" + "   " + "免费");

                    }
                    course_password = course.getCourse_password();
                    course_state=course.getCourse_state();
                    room_id = course.getRoom_id();

                    // This local shadows the courseUserInfo field, which has the IsPay type and is
                    // filled only by getIsPay; this one supplies the owner's id and name.
                    LiveDetail.ObjBean.CourseUserInfoBean courseUserInfo = liveDetail.getObj().getCourseUserInfo();
                    user_id = courseUserInfo.getUser_id();
                    userName = courseUserInfo.getUser_name();
                    // In owner mode the buttons become edit course and course live, and the invite
                    // and manage rows appear; every other user gets back-home and enter-live
                    // labels with both rows hidden.
                    if (user_id.equals(userId)) {
                        tv_gohome.setText("编辑课程");
                        tv_go.setText("课程直播");
                        invide_layout.setVisibility(View.VISIBLE);
                        guanli_layout.setVisibility(View.VISIBLE);

                    } else {
                        tv_gohome.setText("返回首页");
                        tv_go.setText("进入直播");
                        invide_layout.setVisibility(View.GONE);
                        guanli_layout.setVisibility(View.GONE);
                    }
                    coursedetailcount=liveDetail.getObj().getCoursedetailcount();
                    guest=liveDetail.getObj().getGuest();
                    // Every other field has already been set at this point, so a null guest list
                    // only leaves guestId unchanged.
                    if (guest==null){
                        return;
                    }
                    if (guest.size()>0){
                        for (int i=0;i<guest.size();i++){
                            guestId.add(guest.get(i).getGuest_user_id());
                        }
                    }

                }
            }

            @Override
            public void onFalia(int code, String errst) {
                loadingDialog.hideDialog();
                ViewInject.toast(LiveDetaliAct.this,"网络错误!");
            }
        });
    }

    /**
     * 进入直播间之前判断是否有权限
     *
     */
    public boolean compareId(){
        // Returns true when the signed-in user owns the course or appears in guestId. user_id must
        // be non-null here, which onClick checks before calling.
        boolean a=false;
        if (user_id.equals(userId)){
            a= true;
        }else if (guestId.size()>0){
            for (int i=0;i<guestId.size();i++){
                // Returns at the first matching guest id; with an empty list the loop is skipped
                // and the result stays false.
                if (userId.equals(guestId.get(i).toString())){
                    a=true;
                    MyLog.i("compareId1",guestId.get(i).toString()+"*");
                    return a;
                }
            }
        }
        return a;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag is set the details are reloaded and the flag is cleared, so only the first
        // resume after it is set triggers a reload.
        if (LiveApplication.getInstance().isEdit==true) {
            getData();
            LiveApplication.getInstance().isEdit = false;
        }
    }
    public void initWidget(){
        tv_title= findViewById(R.id.tv_topTitle);
        layout_back= findViewById(R.id.layout_back);
        img_head= findViewById(R.id.img_head);
        tv_go= findViewById(R.id.tv_go);
        tv_liveTitle= findViewById(R.id.tv_liveTitle);
        tv_liveTime= findViewById(R.id.tv_liveTime);
        tv_num= findViewById(R.id.tv_num);
        tv_gohome= findViewById(R.id.tv_gohome);
        tv_detail= findViewById(R.id.tv_detail);
        invide_layout= findViewById(R.id.invide_layout);
        guanli_layout= findViewById(R.id.guanli_layout);
        layout_back.setOnClickListener(this);
        tv_go.setOnClickListener(this);
        invide_layout.setOnClickListener(this);
        guanli_layout.setOnClickListener(this);
        tv_gohome.setOnClickListener(this);
        // Every clickable view registered above is dispatched by id in onClick.
        tv_title.setText("直播间");

    }
    /**
     * Tells the user the broadcast is closed and can no longer be edited; both buttons only
     * dismiss the dialog.
     */
    public void showDialog2() {
        alertDialog2 = new AlertDialog2(this);
        alertDialog2.builder();
        alertDialog2.setTitle("提示");
        alertDialog2.setMsg("视频已关播,不能在进行编辑!");
        alertDialog2.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.hideDialog();
            }
        });
        alertDialog2.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.hideDialog();
            }
        });
        alertDialog2.show();
    }
    public void showPatDialog() {
        alertDialog2 = new AlertDialog2(this);
        alertDialog2.builder();
        alertDialog2.setTitle("提示");
        alertDialog2.setMsg("您还没购买过该课程,购买后才能进入直播间");
        alertDialog2.setPositiveButton("购买", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buy button shows the loading dialog and requests an order, but it leaves
                // this prompt open.
                loadingDialog.builder("请求中...");
                getOrder();

            }
        });
        alertDialog2.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.hideDialog();
            }
        });
        alertDialog2.show();
    }
    /**
     * Asks for the room password before a subscriber may enter a course that has one set.
     */
    public void showDialog() {
        alertDialog = new PsdAlertDialog(this);
        alertDialog.builder();
        alertDialog.setTitle("提示");
        alertDialog.setMsg("请输入直播间密码!");
        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.hideDialog();
                String psd = alertDialog.getTexta();
                // This is a plain string comparison with the course_password loaded by getData. A
                // match opens LiveListAct with the same extras as direct entry, but without a page
                // extra.
                if (psd.equals(course_password)) {
                    Intent intent = new Intent(LiveDetaliAct.this, LiveListAct.class);
                    intent.putExtra("course_id",course_id);
                    intent.putExtra("course_user_id",user_id);
                    intent.putExtra("user",userName);
                    intent.putExtra("num",""+num);
                    intent.putExtra("title",classTitle);
                    intent.putExtra("time",time);
                    intent.putExtra("course_state",""+course_state);
                    LiveDetaliAct.this.startActivity(intent);
                } else {
                   ViewInject.toast(LiveDetaliAct.this,"密码不正确");
                }
                alertDialog.hideDialog();
            }
        });
        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.hideDialog();
            }
        });
        alertDialog.show();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_back:
                finish();
                break;
            case R.id.tv_go:
                // user_id stays null until getData succeeds, so taps made before then are ignored.
                if (user_id == null) {
                    break;
                }
                boolean isGuest=compareId();
                if (isGuest){
                    Intent intent = new Intent(LiveDetaliAct.this, LiveListAct.class);
                    if (isGuest) {
                        // page is coursedetailcount divided by 20, rounded up: 40 gives 2, 41
                        // gives 3, and 0 gives 0.
                        if (coursedetailcount%20==0) {
                            intent.putExtra("page", "" + coursedetailcount / 20);
                        }else {
                            intent.putExtra("page", "" + (coursedetailcount/20+1));

                        }
                    }
                    intent.putExtra("course_id", course_id);
                    intent.putExtra("course_user_id",user_id);
                    intent.putExtra("user", userName);
                    intent.putExtra("num", "" + num);
                    intent.putExtra("title", classTitle);
                    intent.putExtra("time", time);
                    intent.putExtra("course_state", "" + course_state);
                    startActivity(intent);
                    break;
                }
                // Users who are neither owner nor guest reach this point, and only subscribers go
                // on to the password check or straight into the room.
                if (isSubscribe == 1) {
                    if (!TextUtils.isEmpty(course_password)) {
                        showDialog();
                        break;
                    }
                    Intent intent = new Intent(LiveDetaliAct.this, LiveListAct.class);
                    // isGuest is always false on this path, so no page extra is added here.
                    if (isGuest) {
                        if (coursedetailcount%20==0) {
                            intent.putExtra("page", "" + coursedetailcount / 20);
                        }else {
                            intent.putExtra("page", "" + (coursedetailcount/20+1));

                        }
                    }
                    intent.putExtra("course_user_id",user_id);
                    intent.putExtra("course_id", course_id);
                    intent.putExtra("user", userName);
                    intent.putExtra("num", "" + num);
                    intent.putExtra("title", classTitle);
                    intent.putExtra("time", time);
                    intent.putExtra("course_state", "" + course_state);
                    startActivity(intent);
                } else if (isSubscribe==0){
                    showPatDialog();
                }
                break;
            case R.id.invide_layout:
                Intent intent = new Intent(LiveDetaliAct.this, InvitationAct.class);
                intent.putExtra("course_id", course_id);
                intent.putExtra("title", classTitle);
                startActivity(intent);
                break;
            case R.id.guanli_layout:
                Intent intent1 = new Intent(LiveDetaliAct.this, PeopleListAct.class);
                intent1.putExtra("course_id", course_id);
                startActivity(intent1);
                break;
            case R.id.tv_gohome:
                // A course with state 0 that belongs to this user, or whose owner is not yet
                // known, disables the button and shows the closed-broadcast dialog; nothing shown
                // here enables the button again.
                if (course_state==0 && (user_id == null || user_id.equals(userId))){
                    tv_gohome.setClickable(false);
                    showDialog2();
                    return;
                }
                // The owner opens BuildClassAct with the course's current fields so it can be
                // edited; any other user simply closes this screen.
                if (user_id != null) {
                    if (user_id.equals(userId)) {
                        Intent intent2 = new Intent(LiveDetaliAct.this, BuildClassAct.class);
                        intent2.putExtra("img", course_image);
                        MyLog.i("course_image", course_image);
                        intent2.putExtra("title", classTitle);
                        intent2.putExtra("detail", course_detail);
                        intent2.putExtra("token", token);
                        intent2.putExtra("room_id", room_id);
                        intent2.putExtra("course_id", course_id);
                        intent2.putExtra("time", time);
                        intent2.putExtra("course_image", course_image);
                        intent2.putExtra("type", ""+course_type);
                        startActivity(intent2);
                    } else {
                        finish();
                    }
                }  else {
                    // While details are still unloaded (user_id is null), the editor is opened as
                    // well, carrying whatever course fields are set so far.
                    Intent intent2 = new Intent(LiveDetaliAct.this, BuildClassAct.class);
                    intent2.putExtra("img", course_image);
                    MyLog.i("course_image", course_image);
                    intent2.putExtra("title", classTitle);
                    intent2.putExtra("detail", course_detail);
                    intent2.putExtra("token", token);
                    intent2.putExtra("room_id", room_id);
                    intent2.putExtra("course_id", course_id);
                    intent2.putExtra("time", time);
                    intent2.putExtra("course_image", course_image);
                    intent2.putExtra("type", ""+course_type);

                    startActivity(intent2);

                }
                break;
            default:
                break;
        }
    }

    /**
     * 订单信息结果返回
     * @param response  订单信息
     */
    private void Response_Recharge(final String response){
        // payV2 blocks until the payment UI finishes, so it runs on a new thread; the true
        // argument lets the SDK show its own loading indicator.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(LiveDetaliAct.this);
                Map<String, String> result = alipay.payV2(response, true);
                MyLog.i("msp", result.toString());

                // The result map travels to mHandler under SDK_PAY_FLAG, where it is parsed into a
                // PayResult.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    public void loading() {
        // Each call builds a new dialog and replaces the field, so later hideDialog calls affect
        // only the newest one.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.builder("请求中...");
    }
    public void getOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("courseId", course_id);
        map.put("token", token);
        Okhttp.post("https://www.api.example/userAccount/aliAppDoPayToBuyCourse.do", map, new Okhttp.Objectcallback() {

            @Override
            public void onsuccess(String st) {
                MyLog.i("asdasdasdas购买",st);
                ALiPay aLiPay = JSONUtils.parseJSON(st, ALiPay.class);
                // The loading dialog is hidden only for the success code; other codes and network
                // failures leave it showing.
                if (aLiPay.getCode().equals("C00000")){
                    loadingDialog.hideDialog();
                    String s = aLiPay.getObj();
                    Response_Recharge(s);

                }

            }

            @Override
            public void onFalia(int code, String errst) {

            }
        });
    }

}
