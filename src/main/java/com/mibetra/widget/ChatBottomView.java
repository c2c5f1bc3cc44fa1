/*
 * Panel under the chat input that inflates its own layout and wires its camera and album views to
 * a HeadIconSelectorView.OnHeadIconClickListener, sending 1 for the camera and 2 for the album.
 */
package com.mibetra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alivc.live.pusher.zhiliao.R;

/**
 * 聊天输入框下方的面板：拍照、相册
 */
public class ChatBottomView extends LinearLayout {

    private View chat_camera;
    private View chat_album;

    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This view is the inflate root, so the layout's views become its children and
        // findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.chat_bottom_view, this);
        chat_camera = findViewById(R.id.chat_camera);
        chat_album = findViewById(R.id.chat_album);
    }

    /**
     * Replaces any earlier click listeners on both views; the listener runs on every tap.
     */
    public void setOnHeadIconClickListener(final HeadIconSelectorView.OnHeadIconClickListener listener) {
        chat_camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(1);
            }
        });
        chat_album.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(2);
            }
        });
    }
}
