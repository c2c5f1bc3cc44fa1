package com.prirara.component;

import android.view.View;

/**
 * findViewById without a cast at the caller
 */
public class V {

    public static <T extends View> T f(View v, int id) {
        return v.findViewById(id);
    }
}
