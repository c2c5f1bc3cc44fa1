/*
 * Binds each audience member to a recycled row showing the head picture and the user name. A
 * Holder in the row's tag caches the two child views between uses.
 */
package com.prirara.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alivc.live.pusher.zhiliao.LiveApplication;
import com.alivc.live.pusher.zhiliao.R;
import com.mibetra.utils.ImagGlide;
import com.prirara.component.Base_Z_Adapter;
import com.prirara.java_bean.Invitation_been;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 观众列表适配器
 */
public class People_Adapter extends Base_Z_Adapter {

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        final Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(LiveApplication.getInstance()).inflate(R.layout.people_item, null);
            holder = new Holder();
            holder.user_icon = convertView.findViewById(R.id.user_icon);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Items must be Invitation_been.AttributesBean.ListBean; any other type fails here with
        // ClassCastException.
        Invitation_been.AttributesBean.ListBean item = (Invitation_been.AttributesBean.ListBean) getItem(position);
        // Called on every bind, reused rows included, with this item's picture URL and the row's
        // circular image view.
        ImagGlide.Glideimg(LiveApplication.getInstance(), item.getUser_head_pic(), holder.user_icon);
        holder.tv_name.setText(item.getUser_name());
        return convertView;
    }

    public class Holder {
        CircleImageView user_icon;
        TextView tv_name;
    }
}
