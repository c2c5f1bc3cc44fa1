/*
 * Binds each watch-history entry to a list row: a Glide-loaded cover image, the title, the viewer
 * count, the start time and a price or free label. The Holder kept in the row's tag caches the
 * child views, so findViewById runs only when a new row is inflated.
 */
package com.prirara.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alivc.live.pusher.zhiliao.LiveApplication;
import com.alivc.live.pusher.zhiliao.R;
import com.bumptech.glide.Glide;
import com.prirara.component.Base_Z_Adapter;
import com.prirara.java_bean.HistoryBeen;
import com.prirara.utils.StringUtils;
import com.prirara.utils.TimeInterval;

/**
 * 观看历史列表适配器
 */
public class History_ListAdapter extends Base_Z_Adapter {

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        final Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(LiveApplication.getInstance()).inflate(R.layout.history_list_item, null);
            holder = new Holder();
            holder.img_icon = convertView.findViewById(R.id.img_icon);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_num = convertView.findViewById(R.id.tv_num);
            holder.tv_money = convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Items must be HistoryBeen.ObjBean; any other type in the list fails here with
        // ClassCastException.
        HistoryBeen.ObjBean item = (HistoryBeen.ObjBean) getItem(position);
        if (!StringUtils.isEmpty(item.getCourse_image())) {
            Glide.with(LiveApplication.getInstance()).load(item.getCourse_image()).into(holder.img_icon);
        }
        holder.tv_name.setText(item.getCourse_title());
        holder.tv_num.setText(item.getCourse_times() + "人观看");
        // Divides by 1000 with integer division and passes the result as a decimal string; for
        // example 1500000000123 becomes "1500000000".
        long course_start_time = item.getCourse_start_time() / 1000L;
        holder.tv_time.setText("时间:" + TimeInterval.exTime(Long.toString(course_start_time)));
        // Only a value of exactly 1 shows the price in red. Any other value shows the free label
        // in green.
        if (item.getCourse_is_buy() == 1) {
            holder.tv_money.setText(item.getCourse_price() + "元");
            holder.tv_money.setTextColor(Color.RED);
        } else {
            holder.tv_money.setText("免费");
            holder.tv_money.setTextColor(Color.GREEN);
        }
        return convertView;
    }

    public class Holder {
        ImageView img_icon;
        TextView tv_name;
        TextView tv_time;
        TextView tv_num;
        TextView tv_money;
    }
}
