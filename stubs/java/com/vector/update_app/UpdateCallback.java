// Stand-in for the UpdateAppManager library (com.vector.update_app): the app's side of a version check.
package com.vector.update_app;

/**
 * onBefore, then (once the server answered) onAfter, then parseJson and hasNewApp or noNewApp.
 * All run on the thread the HttpManager answers on.
 */
public abstract class UpdateCallback {

    protected abstract UpdateAppBean parseJson(String json);

    protected abstract void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);

    protected abstract void noNewApp();

    protected void onBefore() {
    }

    protected void onAfter() {
    }
}
