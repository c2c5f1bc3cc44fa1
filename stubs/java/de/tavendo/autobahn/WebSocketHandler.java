// Stand-in for the Autobahn|Android library (de.tavendo.autobahn): connection event handler.
package de.tavendo.autobahn;

/**
 * Override the events wanted; all run on the main thread.
 */
public class WebSocketHandler {

    public void onOpen() {
    }

    public void onTextMessage(String payload) {
    }

    public void onClose(int code, String reason) {
    }
}
