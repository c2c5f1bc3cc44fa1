/*
 * Subclass of the refresh layout's normal header holder that only forwards its constructor
 * arguments and changes no behaviour.
 */
package com.prirara.activity.base;

import android.content.Context;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

public class BGANormalRefreshViewHolder2 extends BGANormalRefreshViewHolder {

    public BGANormalRefreshViewHolder2(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }
}
