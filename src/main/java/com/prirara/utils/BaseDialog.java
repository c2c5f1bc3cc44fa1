package com.prirara.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alivc.live.pusher.zhiliao.R;

/**
 * Bottom sheet dialog around a caller's view: full width, at the bottom of the screen.
 */
public class BaseDialog {
    private Context context;
    private Dialog dialog;

    public BaseDialog(Context context) {
        this.context = context;
    }

    /**
     * Sets the view as content and shows the dialog at once. Later show() calls reuse it.
     */
    public BaseDialog builder(View view) {
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return this;
    }

    /**
     * builder must run first, because dialog is null until then.
     */
    public void show() {
        dialog.show();
    }

    public void hideDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
