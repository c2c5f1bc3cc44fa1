// Stand-in for the KJFrameForAndroid library (org.kymjs.kjframe): toast helpers.
package org.kymjs.kjframe.ui;

import android.content.Context;
import android.widget.Toast;

import com.alivc.live.pusher.zhiliao.LiveApplication;

public class ViewInject {

    /**
     * A short toast on the application context.
     */
    public static void toast(String msg) {
        toast(LiveApplication.getInstance(), msg);
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
