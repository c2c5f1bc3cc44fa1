/*
 * Empty LinearLayout that holds a nested callback interface for reporting the picture source as an
 * int code.
 */
package com.mibetra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 选择图片来源（拍照/相册）
 */
public class HeadIconSelectorView extends LinearLayout {

    public HeadIconSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * from：1 拍照，2 相册
     */
    public interface OnHeadIconClickListener {
        void onClick(int from);
    }
}
