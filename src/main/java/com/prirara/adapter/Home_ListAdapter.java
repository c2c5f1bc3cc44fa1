/*
 * Binds home-list course items to rows showing a cover, title, view count, owner label, time,
 * price and up to five extra images. Items come from the Base_Z_Adapter superclass through
 * getItem. Each row's children are looked up once and kept as a Holder tag for recycled views.
 * Most image slots have a Glide.clear branch, so a reused row drops the previous item's picture
 * when the current item has none.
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
import com.prirara.java_bean.Home_List;
import com.prirara.utils.StringUtils;
import com.prirara.utils.TimeInterval;

import java.util.ArrayList;

public class Home_ListAdapter extends Base_Z_Adapter {
    ViewGroup.LayoutParams para;
    ArrayList<ImageView> list = new ArrayList<>();
    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        final Holder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params from the XML are not applied.
            convertView = LayoutInflater.from(LiveApplication.getInstance()).inflate(R.layout.home_list_item, null);
            holder = new Holder();
            holder.img_home = convertView.findViewById(R.id.img_home);
            holder.img_1 = convertView.findViewById(R.id.img_1);
            holder.img_2 = convertView.findViewById(R.id.img_2);
            holder.img_3 = convertView.findViewById(R.id.img_3);
            holder.img_4 = convertView.findViewById(R.id.img_4);
            holder.img_5 = convertView.findViewById(R.id.img_5);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_num_weath = convertView.findViewById(R.id.tv_num_weath);
            holder.tv_money = convertView.findViewById(R.id.tv_money);
            holder.tv_user = convertView.findViewById(R.id.tv_user);
            holder.tv_time = convertView.findViewById(R.id.tv_time);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The cast assumes every item in the superclass list is a Home_List.ObjBean.
        Home_List.ObjBean item = (Home_List.ObjBean) getItem(position);
        if (!StringUtils.isEmpty(item.getCourse_image())) {
            // replaceAll takes a regex, here the literal digits 400, and rewrites every occurrence
            // anywhere in the URL. For example, a/400/b.jpg becomes a/200/b.jpg.
            String newimg = item.getCourse_image().replaceAll("400","200");
            Glide.with(LiveApplication.getInstance()).load(newimg).into(holder.img_home);
        } else {
            // Cancels any pending load and empties the view, so a recycled row shows no stale
            // cover.
            Glide.clear(holder.img_home);
        }
        holder.tv_name.setText(item.getCourse_title());
        holder.tv_num_weath.setText(item.getCourse_times() + "人观看");
        holder.tv_user.setText(item.getCourse_create_user() + "的直播间");
        // Comma-separated entries are loaded in order into img_1 to img_5. For "a,b", only img_1
        // and img_2 load and the other three are cleared. split drops trailing empty entries and
        // always returns at least one element, so img_1 always gets a load request.
        String[] strs = item.getCourse_create_userid().split(",");
        if (strs.length > 0 && strs[0] != null) {
            Glide.with(LiveApplication.getInstance()).load(strs[0]).into(holder.img_1);
        }

        if (strs.length > 1 && strs[1] != null) {
            Glide.with(LiveApplication.getInstance()).load(strs[1]).into(holder.img_2);
        } else {
            Glide.clear(holder.img_2);
        }

        if (strs.length > 2 && strs[2] != null) {
            Glide.with(LiveApplication.getInstance()).load(strs[2]).into(holder.img_3);
        } else {
            Glide.clear(holder.img_3);
        }
        if (strs.length > 3 && strs[3] != null) {
            Glide.with(LiveApplication.getInstance()).load(strs[3]).into(holder.img_4);
        } else {
            Glide.clear(holder.img_4);
        }
        if (strs.length > 4 && strs[4] != null) {
            Glide.with(LiveApplication.getInstance()).load(strs[4]).into(holder.img_5);
        } else {
            Glide.clear(holder.img_5);
        }
        // Integer division drops the last three digits, so 1500000000123 becomes 1500000000, and
        // that string is what TimeInterval.exTime formats.
        long course_create_time = item.getCourse_start_time() / 1000L;
        String s = Long.toString(course_create_time);
        holder.tv_time.setText("时间:" + TimeInterval.exTime(s));
        // Only is_buy 1 shows the price in red. Every other value shows the free label in green.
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
        ImageView img_home;
        TextView tv_name;
        TextView tv_time;
        TextView tv_user;
        TextView tv_num_weath;
        TextView tv_money;
        ImageView img_1;
        ImageView img_2;
        ImageView img_3;
        ImageView img_4;
        ImageView img_5;

    }

}
