/*
 * Shows a modal loading dialog with a message. Construct it with a Context, call builder to
 * inflate the layout, set the text and show it, then call hideDialog to dismiss it. builder must
 * run first, because dialog stays null until then.
 */
package com.prirara.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alivc.live.pusher.zhiliao.R;

public class LoadingDialog {
    private Context context;
    private Dialog dialog;
    private TextView progress_dialog_msg;

    public LoadingDialog(Context context){
        this.context = context;
    }



    public LoadingDialog builder(final String msgTxt) {
        // 获取Dialog布局
        View rootView = LayoutInflater.from(context).inflate(R.layout.loading, null);

        progress_dialog_msg = rootView.findViewById(R.id.progress_dialog_msg);

        // Each call makes a new Dialog and overwrites the field, so hideDialog reaches only the
        // latest one.
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Only an empty string falls back to the default text; null is passed to setText as is.
        if ("".equals(msgTxt)) {
            progress_dialog_msg.setText("请求中...");
        } else {
            progress_dialog_msg.setText(msgTxt);
        }

        dialog.setContentView(rootView);
        // 用户不可点击外部取消
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return this;
    }


    public void hideDialog(){
        if (dialog.isShowing()){
            dialog.dismiss();
        }
    }

}
