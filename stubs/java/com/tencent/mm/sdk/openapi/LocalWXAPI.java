// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): the IWXAPI without a WeChat client.
package com.tencent.mm.sdk.openapi;

import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * There is no WeChat client to hand requests to: registerApp and sendReq answer true, and
 * sendReq logs the request and keeps it in lastReq for whoever checks what was sent.
 */
public class LocalWXAPI implements IWXAPI {

    private static final String TAG = "LocalWXAPI";

    /** The last request handed to sendReq by any handle. */
    public static volatile BaseReq lastReq;

    private String appId;

    LocalWXAPI(String appId) {
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        Log.i(TAG, "registerApp " + appId);
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        lastReq = req;
        if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req send = (SendMessageToWX.Req) req;
            Log.i(TAG, "sendReq app=" + appId + " transaction=" + send.transaction + " scene=" + send.scene
                    + " title=" + send.message.title + " description=" + send.message.description);
        } else {
            Log.i(TAG, "sendReq app=" + appId + " " + req.getClass().getSimpleName()
                    + " transaction=" + req.transaction);
        }
        return true;
    }
}
