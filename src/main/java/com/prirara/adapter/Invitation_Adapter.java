/*
 * Lists the guests invited to courses, each with an avatar, a name and a delete control. Tapping
 * delete posts that item's guest id and course id. When the JSON reply's code equals C00000, the
 * item is removed from the inherited list and the rows refresh. Any other code shows the server's
 * message, and a failure shows a network-error toast.
 */
package com.prirara.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alivc.live.pusher.zhiliao.LiveApplication;
import com.alivc.live.pusher.zhiliao.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prirara.component.Base_Z_Adapter;
import com.prirara.http.Okhttp;
import com.prirara.java_bean.DeleteItem;
import com.prirara.java_bean.Invitation_been;
import com.prirara.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.ViewInject;

/**
 * 我的--嘉宾邀请
 */

public class Invitation_Adapter extends Base_Z_Adapter {
    ViewGroup.LayoutParams para;

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        final Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(LiveApplication.getInstance()).inflate(R.layout.invatation_item, null);
            holder = new Holder();
            holder.user_icon = convertView.findViewById(R.id.user_icon);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_delete = convertView.findViewById(R.id.tv_delete);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final Invitation_been.ObjBean item = (Invitation_been.ObjBean) getItem(position);
        // With an empty image source the avatar is not reloaded, so it keeps whatever the recycled
        // view last showed.
        if (!StringUtils.isEmpty(item.getImgSrc())) {
            Glide.with(LiveApplication.getInstance()).load(item.getImgSrc()).into(holder.user_icon);
        }
        holder.tv_name.setText(item.getGuest_user_name());
        // A new listener is set on every bind, so a click always targets the item the row
        // currently shows, not the one the view was first built for.
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete(item, item.getGuest_id(),item.getCourse_id());
            }
        });
        return convertView;
    }


    /**
     * The first id is sent as guestId and the second as courseId. The item is used only to remove
     * its row once the server confirms.
     */
    public void delete(final Invitation_been.ObjBean item, String id,String id2) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("guestId", id);
        map.put("courseId", id2);
        Okhttp.post("https://www.live-api.example:9000/userApi/deleGuest.shtml", map, new Okhttp.Objectcallback() {
            @Override
            public void onFalia(int statuCode, String errMsg) {
                ViewInject.toast(LiveApplication.getInstance(), "网络错误");
            }

            @Override
            public void onsuccess(String st) {
                Gson gson = new Gson();
                DeleteItem deleteItem = gson.fromJson(st, DeleteItem.class);
                // Removal happens only on this code, so on any other code or on a network failure
                // the list stays unchanged.
                if (deleteItem.getCode().equals("C00000")) {
                    ViewInject.toast(LiveApplication.getInstance(), "删除成功");
                    // list is the superclass's backing list. remove(item) matches by equals, and
                    // notifyDataSetChanged redraws the rows without it.
                    list.remove(item);
                    notifyDataSetChanged();
                } else {
                    ViewInject.toast(LiveApplication.getInstance(), deleteItem.getMsg());
                }
            }
        });
    }


    public class Holder {
        CircleImageView user_icon;
        TextView tv_name;
        TextView tv_delete;
    }
}
