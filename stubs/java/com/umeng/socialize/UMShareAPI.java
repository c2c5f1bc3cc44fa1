// Stand-in for the Umeng social SDK (com.umeng.socialize): sign-in through a platform account.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * There is no WeChat client here: the account is the one the run hands over in the system
 * properties "wechat.unionid" and "wechat.iconurl". getPlatformInfo answers onComplete with
 * {unionid, iconurl} on the main thread, or onError when no unionid was handed.
 */
public class UMShareAPI {

    /** The action code passed to the listener for a profile request. */
    private static final int ACTION_PLATFORM_INFO = 0;

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final String unionid = System.getProperty("wechat.unionid");
        final String iconurl = System.getProperty("wechat.iconurl");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (unionid == null) {
                    listener.onError(platform, ACTION_PLATFORM_INFO,
                            new IllegalStateException("no " + platform + " account was handed (wechat.unionid)"));
                    return;
                }
                Map<String, String> data = new HashMap<>();
                data.put("unionid", unionid);
                data.put("iconurl", iconurl);
                listener.onComplete(platform, ACTION_PLATFORM_INFO, data);
            }
        });
    }

    /**
     * The platform client would answer here; with the account from the properties there is
     * nothing to read.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
