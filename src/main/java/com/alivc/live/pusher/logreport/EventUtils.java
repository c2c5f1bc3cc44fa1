/*
 * Helpers for fire-and-forget logging. urlEncode percent-encodes a value as UTF-8 so it can sit in
 * a query string. sendUrl queues the GET on the shared OkHttpUtils client and ignores the outcome.
 */
package com.alivc.live.pusher.logreport;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class EventUtils {

    public static String urlEncode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; it
            // turns the checked exception into an unchecked one.
            throw new RuntimeException(e);
        }
    }

    /**
     * GET 上报，不关心返回
     */
    public static void sendUrl(String url) {
        Request request = new Request.Builder().url(url).get().build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is closed without being read so OkHttp can release or reuse the
                // connection.
                response.close();
            }
        });
    }
}
