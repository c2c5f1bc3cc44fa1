/*
 * Sets up app-wide services when the process starts. The instance initializer first gives the
 * Umeng share library its WeChat keys. onCreate then stores the instance for getInstance, listens
 * for connectivity broadcasts, sets up logging, the database helper, Umeng sharing and WeChat
 * registration. Last, it installs the shared OkHttp client, which rewrites each request's scheme,
 * host and port to serverUrl(), read anew for every request.
 */
package com.alivc.live.pusher.zhiliao;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.alivc.live.pusher.LogUtil;
import com.mibetra.db.base.BaseManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.common.QueuedWork;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LiveApplication extends Application {
    /**
     * Null until onCreate runs; getInstance returns this field.
     */
    public static LiveApplication mContext;
    public Boolean is_edit=false;
    public Boolean isEdit=false;//是否编辑
    public Boolean isBuild=false;
    /**
     * Created and registered by registToWX during onCreate, so it is null before that.
     */
    public IWXAPI wxapi;

    {
        //友盟appID设置
        Config.DEBUG = true;
        // Runs as part of construction, so the keys are set before onCreate.
        PlatformConfig.setWeixin("WX_APP_ID_PLACEHOLDER", "WX_APP_SECRET_PLACEHOLDER");
    }


    /**
     * The server that every request goes to, whatever host its URL names (path and query are kept):
     * the setting "server.url", this machine by default.
     */
    public static String serverUrl() {
        return System.getProperty("server.url", "http://127.0.0.1:9000");
    }

    public static LiveApplication getInstance() {
        return mContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate so the steps after it, and later callers, can reach the instance
        // through getInstance.
        mContext = this;

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(new ConnectivityChangedReceiver(), filter);
        LogUtil.disableDebug();
        BaseManager.initOpenHelper(this);
        QueuedWork.isUseThreadPool = false;
        UMShareAPI.get(this);
        registToWX();
        this.getokhttp();
    }


    public void getokhttp() {
        // Both timeouts are 3000 ms. initClient makes this the client that OkHttpUtils requests
        // use; its interceptor sends each of them to serverUrl().
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(3000L, TimeUnit.MILLISECONDS)
                .readTimeout(3000L, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Read on every request, so a changed server.url applies to the next
                        // request; a value HttpUrl cannot parse makes HttpUrl.get throw
                        // IllegalArgumentException and the request fails.
                        HttpUrl server = HttpUrl.get(serverUrl());
                        Request request = chain.request();
                        HttpUrl url = request.url().newBuilder().scheme(server.scheme())
                                .host(server.host()).port(server.port()).build();
                        return chain.proceed(request.newBuilder().url(url).build());
                    }
                })
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    class ConnectivityChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /*
    **微信注册
    */
    private void registToWX() {
        // The false argument turns off the SDK's signature check.
        wxapi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        // 将该app注册到微信
        wxapi.registerApp("WX_APP_ID_PLACEHOLDER");
    }
}
