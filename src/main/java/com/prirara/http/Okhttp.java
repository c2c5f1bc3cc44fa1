package com.prirara.http;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * Form POST and query GET through OkHttpUtils, so every request goes out on the client that
 * LiveApplication.getokhttp() sets up. Both callbacks run on the main thread.
 */
public class Okhttp {

    public interface Objectcallback {
        void onsuccess(String st);

        void onFalia(int code, String errst);
    }

    public static void post(String url, Map<String, String> map, final Objectcallback callback) {
        OkHttpUtils.post()
                .url(url)
                .params(map)
                .build()
                .execute(new Callback(callback));
    }

    public static void get(String url, Map<String, String> map, final Objectcallback callback) {
        OkHttpUtils.get()
                .url(url)
                .params(map)
                .build()
                .execute(new Callback(callback));
    }

    /**
     * A failed call has no HTTP answer to read here, so code is 0 and errst is the exception text.
     */
    private static class Callback extends StringCallback {
        private final Objectcallback callback;

        Callback(Objectcallback callback) {
            this.callback = callback;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            callback.onFalia(0, e.getMessage());
        }

        @Override
        public void onResponse(String response, int id) {
            callback.onsuccess(response);
        }
    }
}
