// Stand-in for the Umeng social SDK (com.umeng.socialize): background work settings.
package com.umeng.socialize.common;

public class QueuedWork {

    public static boolean isUseThreadPool = true;
}
