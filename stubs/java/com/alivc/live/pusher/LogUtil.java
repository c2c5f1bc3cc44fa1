// Stand-in for the Aliyun live push SDK (com.alivc.live.pusher): the SDK's debug logging switch.
package com.alivc.live.pusher;

public class LogUtil {

    private static volatile boolean debug = true;

    public static void disableDebug() {
        debug = false;
    }
}
