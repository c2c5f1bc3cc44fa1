/*
 * Shows the signed-in user's history of watched live courses as a list and opens a course's detail
 * screen when a row is tapped. initData reads the saved token and, if the network is up, posts one
 * request. The success callback keeps the parsed entries in obj and hands the same list to the
 * adapter, so a tapped row position can be turned back into a course id. mHandler and its message
 * codes only end the pull-to-refresh layout's header or footer.
 */
package com.prirara.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alivc.live.pusher.zhiliao.LiveApplication;
import com.alivc.live.pusher.zhiliao.R;
import com.prirara.adapter.History_ListAdapter;
import com.prirara.http.Okhttp;
import com.prirara.java_bean.HistoryBeen;
import com.prirara.utils.JSONUtils;
import com.prirara.utils.LoadingDialog;
import com.prirara.utils.NetUtil;

import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 *  直播观看历史
 */

public  class HistoryAct extends KJActivity {

    @BindView(click = true, id = R.id.layout_back) public LinearLayout layout_back;
    @BindView(id = R.id.tv_topTitle) public TextView tv_topTitle;
    @BindView(id = R.id.lv_lv) public ListView lv_lv;
    History_ListAdapter history_listAdapter;
    String token;
    LoadingDialog loadingDialog;
    @BindView(id = R.id.bga_refresh) private BGARefreshLayout mRefreshLayout;

    /**
     * Message codes for mHandler: 1000 ends both the refresh header and the load-more footer, 1001
     * shows a no-more-data toast and ends load-more after a delay, 1002 ends only the pull
     * refresh, and 1003 ends only load-more.
     */
    public static final int DADE_NO_W = 1000;
    public static final int DADE_NO_SJ = 1001;
    public static final int DADE_NO_SXWC = 1002;
    public static final int DADE_NO_SLWC = 1003;
    List<HistoryBeen.ObjBean> obj;


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DADE_NO_W:
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    break;

                case DADE_NO_SXWC:
                    mRefreshLayout.endRefreshing();
                    break;

                case DADE_NO_SJ:
                    // The 1000 ms delay keeps the load-more footer on screen for a second before
                    // the toast appears and the footer closes.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Toast.makeText(HistoryAct.this,"暂时没有更多数据！",Toast.LENGTH_SHORT).show();
                            mRefreshLayout.endLoadingMore();
                        }
                    }, 1000);
                    break;
                case DADE_NO_SLWC:

                    mRefreshLayout.endLoadingMore();
                    break;
            }
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_history);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.builder("请求中...");

    }

    @Override
    public void initData() {
        // The token is read from the "userInfo" preference file under key "token" and is sent with
        // every history request.
        token = PreferenceHelper.readString(this, "userInfo", "token");
        requestData();
    }

    @Override
    public void initWidget() {
        tv_topTitle.setText("动态");

        history_listAdapter = new History_ListAdapter();
        lv_lv.setAdapter(history_listAdapter);
        lv_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // Row positions match obj because the adapter was filled from this same list in a
                // single addItem call. Before the first successful response obj is null, but the
                // list has no rows to tap.
                HistoryBeen.ObjBean objBean = obj.get(position);
                Intent intent = new Intent(HistoryAct.this,LiveDetaliAct.class);
                intent.putExtra("course_id",objBean.getCourse_id());
                startActivity(intent);

            }
        });

    }

    public void getData() {
    }

    /**
     * 有网络时请求第一页数据
     */
    private void requestData() {
        // Without a connection only a toast is shown and nothing is requested or retried.
        if (NetUtil.isNetworkAvailable(LiveApplication.getInstance())) {
            initData(1);

        } else {
            Toast.makeText(this,"请链接网络！",Toast.LENGTH_SHORT).show();
        }
    }

    public void initData(int Page) {
        HashMap<String,String> map = new HashMap<>();
        map.put("token", token);
        // The body holds only the token and a fixed page size of 100, so one response supplies
        // every row the screen shows.
        map.put("pageSize","100");
        Okhttp.post("https://www.liveapp.example:9000/courseApi/lookHistoryList.shtml", map,new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String st) {
                HistoryBeen been = JSONUtils.parseJSON(st,HistoryBeen.class);
                // "C00000" marks success. Any other code shows the server's msg text as a toast.
                if (been.getCode().equals("C00000")){
                    loadingDialog.hideDialog();
                    obj = been.getObj();

                    // addItem receives the whole response list. A later success would call it
                    // again with the new list.
                    history_listAdapter.addItem(obj);

                }else {

                    ViewInject.toast(been.getMsg());
                }

            }

            @Override
            public void onFalia(int code, String errst) {
                // Both the failure code and the error text are dropped, and the user sees one
                // generic network-error toast.
                loadingDialog.hideDialog();
                ViewInject.toast("网络错误");
            }
        });


    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;

        }
    }
}
