/*
 * Lists the guests of one live course page by page, with pull-to-refresh and load-more, and lets
 * the host share an invitation web page for that course to WeChat. course_id and title come from
 * the launching Intent: course_id goes into each page request and into the shared link, and title
 * becomes the shared message title. mPage is shared state between the refresh-layout delegate
 * callbacks and the response callbacks. A pull sets it to 1 and a load-more raises it, while an
 * empty or failed later page lowers it again so the next load-more asks for the same page. Each
 * response ends in a message to mHandler, which closes the matching refresh header or load-more
 * footer.
 */
package com.prirara.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alivc.live.pusher.zhiliao.LiveApplication;
import com.alivc.live.pusher.zhiliao.R;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.prirara.activity.base.BGANormalRefreshViewHolder2;
import com.prirara.adapter.Invitation_Adapter;
import com.prirara.http.Okhttp;
import com.prirara.java_bean.Invitation_been;
import com.prirara.utils.BaseDialog;
import com.prirara.utils.MyLog;
import com.prirara.utils.NetUtil;

import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

/**
 *  邀请嘉宾列表
 */

public  class InvitationAct extends KJActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(click = true, id = R.id.tv_right) TextView tv_right;

    @BindView(click = true, id = R.id.layout_back) private LinearLayout layout_back;
    @BindView(id = R.id.tv_topTitle) private TextView tv_topTitle;

    @BindView(id = R.id.lv_lv) ListView lvLv;
    Invitation_Adapter adapter;
    String course_id;

    @BindView(id = R.id.bga_refresh) private BGARefreshLayout mRefreshLayout;
    /**
     * Current page number, starting at 1. The response handler reads this field, not the Page
     * argument, to decide whether to replace the rows (page 1) or append them (any later page).
     */
    private int mPage = 1;

    /**
     * Same codes as the handler below: 1000 ends both indicators, 1001 shows no-more-data and ends
     * load-more after one second, 1002 ends refresh, and 1003 ends load-more.
     */
    public static final int DADE_NO_W = 1000;
    public static final int DADE_NO_SJ = 1001;
    public static final int DADE_NO_SXWC = 1002;
    public static final int DADE_NO_SLWC = 1003;
    private Button cancel;
    private LinearLayout lin_wx_friend;
    private LinearLayout lin_wx_round;
    private IWXAPI wxApi;
    String title;
    private  BaseDialog baseDialog;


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
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Toast.makeText(InvitationAct.this,"暂时没有更多数据！",Toast.LENGTH_SHORT).show();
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
        setContentView(R.layout.activity_invitation);
        //注册appId
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The app must be registered with the WeChat SDK handle before shareWX calls sendReq on
        // it.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void initData() {
        // Both extras are read once here. course_id drives every page request and the invitation
        // link, and title is used only as the share title.
        course_id = getIntent().getStringExtra("course_id");
        title = getIntent().getStringExtra("title");
        requestData();
    }

    @Override
    public void initWidget() {
        tv_topTitle.setText("嘉宾列表");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("邀请嘉宾");

        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder2(LiveApplication.getInstance(),true));
        adapter = new Invitation_Adapter();
        lvLv.setAdapter(adapter);
    }

     /**
      * Posts one page request of 10 guests with pageNo set to Page. Callers keep mPage equal to
      * Page, because the callback branches on mPage.
      */
     public void getData(int Page) {
        HashMap<String,String> map = new HashMap<>();
        map.put("courseId", course_id);
        map.put("pageNo", Page+"");
        map.put("pageSize", "10");

        Okhttp.post("https://www.liveapp.example:9000/userApi/getGuestList.shtml", map,new Okhttp.Objectcallback() {
            @Override
            public void onsuccess(String st) {
                MyLog.longLog(st);

                // Only a non-empty body is parsed with Gson, and for an empty one no handler
                // message is sent.
                if (!TextUtils.isEmpty(st)){

                    Invitation_been invitation_been = new Gson().fromJson(st,Invitation_been.class);
                    if (invitation_been.getCode().equals("C00000")){

                        List<Invitation_been.ObjBean> obj = invitation_been.getObj();
                        // On page 1 with data, the old rows are cleared before the new ones are
                        // added. An empty page 1 only ends the refresh and leaves the existing
                        // rows in place.
                        if (mPage == 1){
                            if (obj != null && obj.size() > 0) {

                                Log.e("111","111有数据"+mPage);
                                adapter.clear();
                                adapter.addItem(obj);
                                mHandler.sendEmptyMessage(DADE_NO_SXWC);
                            } else{
                                Log.e("111","111无数据"+mPage);
                                mHandler.sendEmptyMessage(DADE_NO_SXWC);
                            }
                        }else {

                            if (obj != null && obj.size() > 0) {
                                mHandler.sendEmptyMessage(DADE_NO_SLWC);
                                adapter.addItem(obj);
                                Log.e("111","111上拉加载有数据"+mPage);
                            } else{
                                // An empty later page is stepped back. For example, a load-more
                                // raises mPage from 2 to 3, page 3 comes back empty, and mPage
                                // returns to 2, so the next load-more requests page 3 again.
                                mPage--;
                                Log.e("111","111上拉加载空"+mPage);
                                mHandler.sendEmptyMessage(DADE_NO_SJ);
                            }

                        }

                    } else {
                        // A non-success code ends both indicators and shows the server message,
                        // with mPage left as it was.
                        mHandler.sendEmptyMessage(DADE_NO_W);
                        Toast.makeText(InvitationAct.this, invitation_been.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFalia(int code, String errst) {
                // Only pages above 1 are rolled back. A failed page 2 returns mPage to 1, and a
                // failed first page stays at 1.
                if (mPage > 1) {
                    mPage--;
                }
                mHandler.sendEmptyMessage(DADE_NO_W);
                Toast.makeText(InvitationAct.this, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * 有网络时请求第一页数据，否则结束刷新状态
     */
    private void requestData() {
        if (NetUtil.isNetworkAvailable(LiveApplication.getInstance())) {
            getData(1);
        } else {
            // Offline, mPage drops from 1 to 0. A following load-more raises it back to 1, and
            // that response then takes the first-page branch and replaces the list.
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
            case R.id.tv_right:
                showShareDialog();
                break;

        }
    }
    /**
     * 显示微信分享对话框
     */
    public void showShareDialog(){
        // The first call builds the dialog around this view and keeps its three controls in
        // fields. Later calls only show the existing dialog and reuse those controls.
        View view = getLayoutInflater().inflate(R.layout.share_layout,null);
        if (baseDialog != null){
            baseDialog.show();

        }else {
            baseDialog = new BaseDialog(this);
            baseDialog.builder(view);
            lin_wx_friend = view.findViewById(R.id.lin_wx_friend);
            lin_wx_round = view.findViewById(R.id.lin_wx_round);
            cancel = view.findViewById(R.id.cancel);

        }

        // Listeners are set again on every call, replacing the ones from earlier calls. Each share
        // choice closes the dialog after sending.
        lin_wx_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWX(0);
                baseDialog.hideDialog();
            }
        });
        lin_wx_round.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWX(1);
                baseDialog.hideDialog();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseDialog.hideDialog();
            }
        });



    }

    /**
     * flog 0 sends to a single WeChat chat, and any other value posts to the Moments timeline.
     */
    public void shareWX(int flog){
        //初始化WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        // The shared link carries course_id as its courseId query parameter, so the invitation
        // page knows which course to join.
        webpage.webpageUrl = "http://www.liveapp.example/zhi-chat/html/chat_invite_accept.html?courseId=" +course_id;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = "LiveApp邀请嘉宾";
        //缩略图
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.zhiliao_logo);
        msg.setThumbImage(thumb);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that identifies this share
        // request.
        req.transaction = String.valueOf(System.currentTimeMillis()); //transaction字段用于唯一标识一个请求（必须）
        req.message = msg;
        req.scene = flog == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        //调用api接口发送数据到微信
        wxApi.sendReq(req);

    }

    /**
     * A pull always restarts from page 1, and that response replaces the list.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        MyLog.i("11111 ", "111111下拉刷新");
        mPage = 1;
        getData(mPage);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        MyLog.i("11111 ", "11111122上拉加载");
        // mPage is raised before the request, and the callbacks lower it again on an empty page or
        // a failure. Returning true keeps the load-more footer showing until a handler message
        // (1000, 1001 or 1003) ends it.
        mPage++;
        getData(mPage);
        return true;
    }
}
