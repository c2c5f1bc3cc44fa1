// Stand-in for the Autobahn|Android library (de.tavendo.autobahn): a text WebSocket client.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Runs on okhttp's WebSocket over the OkHttpUtils client, so the app's interceptors apply to the
 * upgrade request. The handler's methods run on the main thread.
 */
public class WebSocketConnection {

    /** RFC 6455 close code for a connection that ended without a close frame. */
    private static final int CLOSE_ABNORMAL = 1006;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WebSocket socket;

    public void connect(String wsUri, final WebSocketHandler wsHandler) throws WebSocketException {
        Request request;
        try {
            request = new Request.Builder().url(wsUri).build();
        } catch (IllegalArgumentException e) {
            throw new WebSocketException("invalid WebSocket URI: " + wsUri);
        }
        socket = OkHttpUtils.getInstance().getOkHttpClient().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        wsHandler.onOpen();
                    }
                });
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        wsHandler.onTextMessage(text);
                    }
                });
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                postClose(wsHandler, code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                postClose(wsHandler, CLOSE_ABNORMAL, String.valueOf(t));
            }
        });
    }

    public void sendTextMessage(String payload) {
        socket.send(payload);
    }

    /** Closes the connection normally; the handler's onClose follows. */
    public void disconnect() {
        if (socket != null) {
            socket.close(1000, null);
        }
    }

    private void postClose(final WebSocketHandler wsHandler, final int code, final String reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                wsHandler.onClose(code, reason);
            }
        });
    }
}
