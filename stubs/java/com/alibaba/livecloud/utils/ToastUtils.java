// Stand-in for the Aliyun live cloud demo utilities (com.alibaba.livecloud.utils): toasts.
package com.alibaba.livecloud.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
