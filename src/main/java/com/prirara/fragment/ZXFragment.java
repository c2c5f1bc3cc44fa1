/*
 * Shows a course list requested with course_type "2" and the channel "4" advertisement carousel in
 * one view that is built once and reused. The first onCreateView creates the loading dialog, sends
 * the banner request, binds the views, requests the list and attaches the adapter. Here the banner
 * request goes out before the views are bound, and initbanner reads the banner field only when the
 * reply arrives. onResume requests the list again on every resume, so the first display sends two
 * list requests. Both callbacks hide the shared dialog, and the list callback refills the adapter
 * and the list that clicks index into.
 */
package com.prirara.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alivc.live.pusher.zhiliao.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;
import com.prirara.activity.LiveDetaliAct;
import com.prirara.adapter.Home_ListAdapter;
import com.prirara.component.V;
import com.prirara.http.Okhttp;
import com.prirara.java_bean.Home_List;
import com.prirara.java_bean.HomgBanner;
import com.prirara.utils.JSONUtils;
import com.prirara.utils.LoadingDialog;
import com.prirara.utils.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.ui.ViewInject;

public class ZXFragment extends Fragment {
    /**
     * Hidden by the banner callback on any reply and by the list callback on failure or a "C00000"
     * reply.
     */
    LoadingDialog loadingDialog;
    Home_ListAdapter adapter;
    ListView home_list;
    /**
     * Records from the last accepted list reply; item clicks use position i as an index into this
     * list.
     */
    List<Home_List.ObjBean> list;
    /**
     * Cached root; a non-null value makes later onCreateView calls skip setup and requests.
     */
    private View view;
  private Banner banner;
    /**
     * Collects banner image URLs in the order the advertisement items arrive.
     */
    List<String> url = new ArrayList<>();
    List<HomgBanner.AttributesBean.ItemsBean> items;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog is created first because both request callbacks call hideDialog on it.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_zx, null);
            loading();
            getBanner();
            findViewById(view);
            initData();
            initWight();
        }
        // A view that is still attached from an earlier creation must leave its old parent, or
        // Android rejects adding it to the new one.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming sends a fresh list request each time.
        getList();
    }

    public void findViewById(View v) {
        banner = V.f(v, R.id.banner);
        home_list = V.f(v, R.id.home_list);
    }

    public void loading() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.builder("请求中...");
    }

    public void initData() {
        getList();
    }

    public void initWight() {
        // Starts empty; rows appear only after an accepted list reply.
        adapter = new Home_ListAdapter();
        home_list.setAdapter(adapter);
        home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the tapped row to a record by index and opens LiveDetaliAct with that
                // record's course_id.
                Home_List.ObjBean objBean = list.get(i);
                Intent intent = new Intent(getActivity(), LiveDetaliAct.class);
                intent.putExtra("course_id", objBean.getCourse_id());
                startActivity(intent);
            }
        });
    }

    public void getList() {
        // Asks for up to 100 courses of type "2" in one page.
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "100");
        map.put("course_type", "2");
        Okhttp.post("https://www.courses.example:9000/courseApi/courseList.shtml", map, new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String st) {
                // Null or empty replies change nothing, not even the dialog.
                if (!TextUtils.isEmpty(st)) {
                    MyLog.i("course_type",st);
                    Home_List classGridModle = JSONUtils.parseJSON(st, Home_List.class);
                    // Any code other than "C00000" leaves the rows and the dialog untouched; an
                    // accepted reply clears the adapter, then adds the new list.
                    if (classGridModle.getCode().equals("C00000")) {
                        loadingDialog.hideDialog();
                        list = classGridModle.getObj();
                        adapter.clear();
                        adapter.addItem(list);
                    }

                }
            }

            @Override
            public void onFalia(int code, String errst) {
                // On failure the dialog closes and a network-error toast appears; the previous
                // rows stay.
                loadingDialog.hideDialog();
                ViewInject.toast("网络错误");
            }
        });
    }
    public void getBanner() {
        // Same channel "4" request as XLSFragment, so both fragments show the same advertisements.
        Map<String, String> map = new HashMap<>();
        map.put("advertisement_channel", "4");
        Okhttp.post("https://www.courses.example:9000/advertisement/getAdvertisementList.shtml", map, new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String st) {
                // Closing the dialog before parsing means even an unusable reply ends the loading
                // state.
                loadingDialog.hideDialog();
                Gson gson=new Gson();
                // A null parse result or missing attributes stops here, leaving the banner
                // unconfigured.
                HomgBanner homgBanner=gson.fromJson(st,HomgBanner.class);
                if (homgBanner == null || homgBanner.getAttributes() == null) {
                    return;
                }
                items= homgBanner.getAttributes().getItems();
                // For example, two items append two URLs and the banner starts with two slides;
                // zero items skip banner setup.
                if (items.size()>0) {
                    for (int i = 0; i < items.size(); i++) {
                        url.add(items.get(i).getAdvertisement_image_url());
                    }
                    initbanner();
                }
            }
            @Override
            public void onFalia(int code, String errst) {
                // Failure only closes the dialog; no message is shown.
                loadingDialog.hideDialog();
            }
        });
    }
    /**
     * If the banner reply arrives before findViewById has bound the view, banner is still null and
     * setup is skipped.
     */
    private void initbanner() {
        //设置banner样式
        if (banner != null) {
            banner.setBannerStyle(1);
            //设置图片加载器
            banner.setImageLoader(new GlideImageLoader());
            //设置图片集合
            banner.setImages(url);
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.DepthPage);
            //设置自动轮播
            banner.isAutoPlay(true);
            //设置轮播时间
            banner.setDelayTime(1500);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(6);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
        }
    }

    /**
     * Loads each banner path, one of the collected URL strings, into its slide through Glide.
     */
    public class GlideImageLoader extends ImageLoader {


        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }
}
