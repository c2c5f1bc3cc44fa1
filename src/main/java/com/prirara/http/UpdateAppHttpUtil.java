/*
 * Plugs OkHttpUtils into the update library's HttpManager. asyncGet and asyncPost pass the string
 * answer or the error text straight to the library's Callback. download streams the response into
 * a file on OkHttp's worker thread and relays onBefore, onProgress for each chunk, and then
 * onResponse on success or onError on an IOException.
 */
package com.prirara.http;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The update manager's network side, on the OkHttpUtils client. Every callback runs on the main
 * thread.
 */
public class UpdateAppHttpUtil implements HttpManager {

    /**
     * Tied to the main looper so Runnables posted from OkHttp's worker threads run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(answer(callBack));
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(answer(callBack));
    }

    /**
     * Shared by both verbs. A failure passes on only the exception message, so no HTTP status
     * reaches the library.
     */
    private static StringCallback answer(final Callback callBack) {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callBack.onError(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                callBack.onResponse(response);
            }
        };
    }

    /**
     * Writes the answer's bytes to path/fileName, reporting progress as a fraction of the
     * announced length (-1 when the server sends none).
     */
    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        // The target is fixed before the request, but its parent directories are created only once
        // an answer arrives.
        final File file = new File(path, fileName);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBefore();
            }
        });
        // Enqueued directly on the shared OkHttpUtils client, so onFailure and onResponse below
        // run on OkHttp's worker threads.
        Request request = new Request.Builder().url(url).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException so the catch below reports it
                        // through onError, the same way as a network failure.
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server announces no length.
                    final long total = response.body().contentLength();
                    // If the folder cannot be created, the FileOutputStream below throws
                    // FileNotFoundException, an IOException that ends in onError.
                    file.getParentFile().mkdirs();
                    InputStream in = response.body().byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        long sum = 0;
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            sum += len;
                            // With total 0 or -1 the fraction stays 0; after 8192 of 16384 bytes
                            // it is 0.5. A fresh final value per chunk lets each posted Runnable
                            // report the progress at the moment it was posted.
                            final float progress = total > 0 ? sum * 1.0f / total : 0;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(progress, total);
                                }
                            });
                        }
                        out.flush();
                    } finally {
                        // finally closes the file and releases the response even when a read or
                        // write throws.
                        out.close();
                        response.close();
                    }
                    // Posted only after the stream is closed, so the callback receives a complete
                    // file.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(file);
                        }
                    });
                } catch (final IOException e) {
                    // Covers the status check, file creation, reads and writes; the exception is
                    // final so the posted Runnable can capture it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e.getMessage());
                        }
                    });
                }
            }
        });
    }
}
