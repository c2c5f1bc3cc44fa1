/*
 * Shows a web page whose header title and address come from the "title" and "url" intent extras.
 * initData reads the extras, then initWidget sets the title, enables JavaScript and caching, and
 * loads the address. Tapping the back layout finishes the activity.
 */
package com.prirara.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alivc.live.pusher.zhiliao.R;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;

public class WebViewAct extends KJActivity {

    @BindView(id = R.id.my_web)
    private WebView webView;
    @BindView(id = R.id.tv_topTitle)
    private TextView tv_title;
    @BindView(id = R.id.left_image)
    private ImageView left_image;
    @BindView(id = R.id.layout_back)
    private LinearLayout layout_back;

    private String title;
    private String path;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_web_view);

    }

    @Override
    public void initData() {
        // Missing extras leave title and path null; both are used in initWidget as they are.
        title=getIntent().getStringExtra("title");
        path=getIntent().getStringExtra("url");
    }

    @Override
    public void initWidget() {
        tv_title.setVisibility(View.VISIBLE);
        left_image.setVisibility(View.VISIBLE);
        tv_title.setText(title);
        // The listener is registered by hand because this BindView lacks click = true; taps then
        // reach widgetClick.
        layout_back.setOnClickListener(this);

        //设置webview支持javasrcipt脚本
        webView.getSettings().setJavaScriptEnabled(true);
        //启用应用缓存
        webView.getSettings().setAppCacheEnabled(true);
        // LOAD_DEFAULT uses cached copies when their HTTP cache headers allow, and the network
        // otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//在线优先
        webView.loadUrl(path);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.layout_back:
                finish();
                break;


        }
    }
}
