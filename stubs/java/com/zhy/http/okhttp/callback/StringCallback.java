// Stand-in for the okhttputils library (com.zhy.http.okhttp): the answer-as-text callback.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Both methods run on the main thread.
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
