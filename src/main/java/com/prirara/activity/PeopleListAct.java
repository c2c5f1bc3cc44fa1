/*
 * Lists the viewers of one course in pages of 10, with pull-down refresh and pull-up load-more
 * through BGARefreshLayout. The course id comes in as an intent extra, and the first page loads at
 * start if the network is available. mPage holds the current page: refresh resets it to 1, and
 * load-more raises it before requesting. The response callback uses mPage to choose between
 * replacing and appending rows, and steps it back when a later page comes back empty or fails.
 * getData's callbacks never end the animations themselves; they send a message whose what code
 * tells mHandler which one to stop.
 */
package com.prirara.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alivc.live.pusher.zhiliao.LiveApplication;
import com.alivc.live.pusher.zhiliao.R;
import com.google.gson.Gson;
import com.prirara.activity.base.BGANormalRefreshViewHolder2;
import com.prirara.adapter.People_Adapter;
import com.prirara.http.Okhttp;
import com.prirara.java_bean.Invitation_been;
import com.prirara.utils.MyLog;
import com.prirara.utils.NetUtil;

import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class PeopleListAct extends KJActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * This activity is set as its delegate in initWidget, so refresh and load-more gestures arrive
     * in the two onBGARefreshLayout methods.
     */
    @BindView(id = R.id.bga_refresh)
    private BGARefreshLayout mRefreshLayout;

    @BindView(id = R.id.tv_topTitle)
    private TextView tv_topTitle;

    @BindView(id = R.id.lv_lv)
    ListView lvLv;
    @BindView(click = true, id = R.id.layout_back)
    private LinearLayout layout_back;
    People_Adapter adapter;

    /**
     * Sent as courseId on every page request.
     */
    String course_id;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_invitation);
    }

    @Override
    public void initData() {

        course_id = getIntent().getStringExtra("course_id");
        requestData();
    }


    @Override
    public void initWidget() {
        tv_topTitle.setText("观众列表");
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder2(LiveApplication.getInstance(), true));

        adapter = new People_Adapter();
        lvLv.setAdapter(adapter);
    }


    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread, where the refresh layout and toasts are handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // Waits one second before showing the toast and ending the load-more animation.
                case DADE_NO_SJ:
                    //暂时没有更多的数据
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PeopleListAct.this, "暂时没有更多数据！", Toast.LENGTH_SHORT).show();

                            mRefreshLayout.endLoadingMore();


                        }
                    }, 1000);

                    break;
                // Ends both animations because the failed request may have come from either
                // gesture.
                case DADE_NO_W:
                    //没有网络
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();

                    break;
                case DADE_NO_SXWC:
                    //刷新完成
                    mRefreshLayout.endRefreshing();
                    break;
                case DADE_NO_SLWC:
                    //加载完成
                    mRefreshLayout.endLoadingMore();


                    break;
            }
        }
    };
    /**
     * The message codes only need to be distinct; mHandler matches on them.
     */
    public static final int DADE_NO_SJ = 1001;
    public static final int DADE_NO_SXWC = 1002;
    public static final int DADE_NO_SLWC = 1003;
    public static final int DADE_NO_W = 1000;
    /**
     * Current page, starting at 1; changed by the refresh and load-more delegates and rolled back
     * in getData's callbacks.
     */
    private int mPage = 1;


    /**
     * Page is sent as pageNo, but the callback branches on the field mPage; every caller passes
     * either 1 or mPage, so the two match.
     */
    public void getData(int Page) {
        HashMap<String, String> map = new HashMap<>();
        map.put("courseId", course_id);
        map.put("pageNo", Page + "");
        map.put("pageSize", "10");
        Okhttp.post("https://www.live-api.example:9000/userApi/getWatchList.shtml", map, new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String st) {
                MyLog.longLog(st);
                // An empty body sends no message, so any running animation is left as it is.
                if (!TextUtils.isEmpty(st)) {
                    Gson gson = new Gson();
                    Invitation_been invitation_been = gson.fromJson(st, Invitation_been.class);
                    if (invitation_been.getCode().equals("C00000")) {
                        List<Invitation_been.AttributesBean.ListBean> list = invitation_been.getAttributes().getList();
                        // Page 1 replaces the rows; an empty page 1 only ends the refresh and
                        // leaves the old rows shown.
                        if (mPage == 1) {
                            if (list != null && list.size() > 0) {
                                Log.e("111", "111有数据" + mPage);
                                adapter.clear();
                                adapter.addItem(list);
                                mHandler.sendEmptyMessage(DADE_NO_SXWC);
                            } else {
                                Log.e("111", "111无数据" + mPage);
                                mHandler.sendEmptyMessage(DADE_NO_SXWC);
                            }
                        } else {
                            if (list != null && list.size() > 0) {
                                mHandler.sendEmptyMessage(DADE_NO_SLWC);
                                adapter.addItem(list);
                                Log.e("111", "111上拉加载有数据" + mPage);
                            } else {
                                // Example: the third pull-up sets mPage to 3, the page comes back
                                // empty, and mPage drops to 2, so the next pull asks for page 3
                                // again.
                                mPage--;
                                Log.e("111", "111上拉加载空" + mPage);
                                mHandler.sendEmptyMessage(DADE_NO_SJ);
                            }
                        }
                    } else {
                        // A non-success code ends both animations and shows the server's message.
                        mHandler.sendEmptyMessage(DADE_NO_W);
                        Toast.makeText(PeopleListAct.this, invitation_been.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFalia(int code, String errst) {
                // Rolled back only above page 1, so a failed refresh still leaves mPage at 1.
                if (mPage > 1) {
                    mPage--;
                }
                mHandler.sendEmptyMessage(DADE_NO_W);
                Toast.makeText(PeopleListAct.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void requestData() {
        if (NetUtil.isNetworkAvailable(LiveApplication.getInstance())) {
            getData(1);
        } else {
            // Offline at start, mPage drops from 1 to 0, so a later pull-up raises it back to 1
            // and its response is handled as a first page.
            mPage--;
            mHandler.sendEmptyMessage(DADE_NO_W);
        }

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;

        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        MyLog.i("11111 ", "111111下拉刷新");
        // Refresh always restarts from page 1, whose response replaces the rows.
        mPage = 1;
        getData(mPage);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        MyLog.i("11111 ", "11111122上拉加载");
        // Raised before the request so the response callback sees the page it asked for.
        mPage++;
        getData(mPage);
        // Returning true tells the layout that loading has begun, so the footer stays until
        // endLoadingMore runs.
        return true;
    }
}
