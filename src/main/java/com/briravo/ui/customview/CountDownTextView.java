/*
 * Text view that counts down whole seconds with a CountDownTimer. It reports the remaining seconds
 * to a ProgressListener and stays disabled while ticking, then is re-enabled when the count ends.
 */
package com.briravo.ui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

import app.util.ProgressListener;

@SuppressLint("AppCompatCustomView")
public class CountDownTextView extends TextView {

    public CountDownTimer timer;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * total is in seconds. Any running timer is cancelled first, so only one timer per view drives
     * a listener. The listener must be non-null. Remaining time is truncated, so 2999 ms reports
     * 2.
     */
    public void startCountDown(long total, final ProgressListener listener) {
        cancelCountDown();
        timer = new CountDownTimer(total * 1000, 1000){
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownTextView.this.setEnabled(false);
                listener.onProgress((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                listener.onFinish();
                cancelCountDown();
                CountDownTextView.this.setEnabled(true);
            }
        }.start();
    }

    /**
     * Stops ticking without calling onFinish, so a view disabled by a tick stays disabled.
     */
    public void cancelCountDown() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
