/*
 * Lists a user's courses, each with an image, title, creation time, study count, paid flag and two
 * controls. Each bind uses the start time and course_state to choose between an in-progress label
 * with a close control and a delete control. Close posts the course id with the stored token and,
 * on success, sets the item to state 0. Delete posts the course id and, on success, removes the
 * item from the inherited list. Both callbacks parse the reply with Gson and check that its code
 * equals C00000.
 */
package com.prirara.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alivc.live.pusher.zhiliao.LiveApplication;
import com.alivc.live.pusher.zhiliao.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prirara.component.Base_Z_Adapter;
import com.prirara.http.Okhttp;
import com.prirara.java_bean.Closelive;
import com.prirara.java_bean.PublicModle;
import com.prirara.java_bean.RoomList;
import com.prirara.utils.StringUtils;
import com.prirara.utils.TimeInterval;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 直播间列表适配器
 */
public class Room_ListAdapter extends Base_Z_Adapter {
    ViewGroup.LayoutParams para;

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(LiveApplication.getInstance()).inflate(R.layout.layout_roomlist, null);
            holder = new Holder();
            holder.img_icon = convertView.findViewById(R.id.img_icon);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_delete = convertView.findViewById(R.id.tv_delete);
            holder.tv_money = convertView.findViewById(R.id.tv_money);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_num = convertView.findViewById(R.id.tv_num);
            holder.tv_close = convertView.findViewById(R.id.tv_close);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final RoomList.AttributesBean.CoursesListBean item = (RoomList.AttributesBean.CoursesListBean) getItem(position);
        // Read from the userInfo preferences on every bind and captured so the close request can
        // send it.
        final String token = PreferenceHelper.readString(LiveApplication.getInstance(), "userInfo", "token");
        if (!StringUtils.isEmpty(item.getCourse_image())) {
            Glide.with(LiveApplication.getInstance()).load(item.getCourse_image()).into(holder.img_icon);
        }
        // Integer division drops the last three digits, so 1500000000123 becomes 1500000000, the
        // string handed to TimeInterval.exTime.
        long course_create_time = item.getCourse_create_time() / 1000L;
        String s = Long.toString(course_create_time);
        holder.tv_time.setText(TimeInterval.exTime(s));
        holder.tv_name.setText(item.getCourse_title());
        holder.tv_num.setText(item.getCourse_times() + "次学习");
        if (item.getCourse_is_buy() == 1) {
            holder.tv_money.setText("收费课程");
        } else {
            holder.tv_money.setText("课程免费");
        }
        // The start time is compared with System.currentTimeMillis, so it is read as epoch
        // milliseconds. Once it has passed, the row shows the in-progress label and the close
        // control.
        if (System.currentTimeMillis() >= item.getCourse_start_time()) {
            holder.tv_close.setVisibility(View.VISIBLE);
            holder.tv_delete.setText("进行中");
            holder.tv_delete.setBackgroundResource(R.drawable.delete_shap);
        } else {
            holder.tv_close.setVisibility(View.GONE);
            holder.tv_delete.setText("删除");
            holder.tv_delete.setBackgroundResource(R.drawable.red_shap);
        }
        // State 0 overrides the time check. A course that started yesterday but has state 0 still
        // shows the delete control and hides close.
        if (item.getCourse_state() == 0) {
            holder.tv_close.setVisibility(View.GONE);
            holder.tv_delete.setText("删除");
            holder.tv_delete.setBackgroundResource(R.drawable.red_shap);
        }
        // Set on every bind, including when tv_close is hidden.
        holder.tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("courseId", item.getCourse_id());
                map.put("token", token);
                Okhttp.post("https://www.live-api.example:9000/courseApi/courseBegin.shtml", map, new Okhttp.Objectcallback() {
                    @Override
                    public void onFalia(int statuCode, String errMsg) {

                    }

                    @Override
                    public void onsuccess(String st) {
                        Gson gson = new Gson();
                        Closelive closelive = gson.fromJson(st, Closelive.class);
                        // On success the row switches to the delete look at once, and the item's
                        // state becomes 0 so the check above keeps that look on later binds. The
                        // failure callback does nothing.
                        if (closelive.getCode().equals("C00000")) {
                            holder.tv_close.setVisibility(View.GONE);
                            holder.tv_delete.setText("删除");
                            holder.tv_delete.setBackgroundResource(R.drawable.red_shap);
                            item.setCourse_state(0);
                            notifyDataSetChanged();
                        } else {
                            ViewInject.toast(closelive.getMsg());
                        }
                    }
                });
            }
        });
        // The label chosen above decides the click. Only a row labelled for delete gets the delete
        // listener; the others get null, so a recycled view cannot keep a previous item's
        // listener.
        if (holder.tv_delete.getText().equals("删除")) {
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delete(item.getCourse_id(),item);
                }
            });
        } else {
            holder.tv_delete.setOnClickListener(null);
        }
        return convertView;
    }

/**
 * Posts the id as course_id. On a C00000 reply it removes the item from the inherited list by
 * equals and refreshes; otherwise it toasts the server message or a network error.
 */
public void delete(String id, final RoomList.AttributesBean.CoursesListBean item){
    Map<String, String> map = new HashMap<String, String>();
    map.put("course_id",id);
    Okhttp.post("https://www.live-api.example:9000/courseApi/deleCourse.shtml",map,new Okhttp.Objectcallback() {
        @Override
        public void onFalia(int statuCode, String errMsg) {
            ViewInject.toast("网络错误");
        }

        @Override
        public void onsuccess(String st) {
            Gson gson = new Gson();
            PublicModle publicModle = gson.fromJson(st, PublicModle.class);
            if (publicModle.getCode().equals("C00000")) {

                ViewInject.toast( "删除成功");
                list.remove(item);
                notifyDataSetChanged();
            } else {
                ViewInject.toast(publicModle.getMsg());
            }
        }
    });
}

    public class Holder {
        ImageView img_icon;
        TextView tv_name;
        TextView tv_delete;
        TextView tv_money;
        TextView tv_time;
        TextView tv_num;
        TextView tv_close;
    }
}
