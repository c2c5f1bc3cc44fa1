/*
 * Countdown button. startRun disables it, and a Runnable reposts itself each second on a Handler,
 * showing the remaining seconds followed by textAfter. At zero it restores textBefore and enables
 * the button again.
 */
package com.prirara.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 倒计时按钮（获取验证码）
 */
public class TimeButton extends Button {

    private String textAfter = "";
    private String textBefore = "";
    /**
     * Countdown length in milliseconds, 60000 by default; startRun turns it into whole seconds.
     */
    private long lenght = 60 * 1000;
    private long seconds;
    private Handler handler = new Handler();

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (seconds > 0) {
                setText(seconds + textAfter);
                seconds--;
                handler.postDelayed(this, 1000);
            } else {
                setText(textBefore);
                setEnabled(true);
            }
        }
    };

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    public TimeButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        return this;
    }

    public TimeButton setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    /**
     * 开始倒计时，结束前不可点击
     */
    public void startRun() {
        // Cancels any pending tick so restarting does not run two countdowns at once.
        handler.removeCallbacks(tick);
        setEnabled(false);
        // 60000 gives 60, so the text runs from 60 down to 1 and textBefore returns a second after
        // 1 is shown; 1500 gives 1 because the remainder is dropped.
        seconds = lenght / 1000;
        tick.run();
    }
}
