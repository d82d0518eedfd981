/*
 * Makes a RecyclerView scroll itself by 2 px on each axis every 8 ms, and pause while it is being
 * touched. startPolling posts a PollRunnable, which scrolls and reposts itself as long as
 * isPolling and resumeOnTouchEnd are both true. A touch down stops the chain. Up, cancel or
 * outside restarts it when resumeOnTouchEnd is set.
 */
package com.briravo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {

    public boolean isPolling;  //是否自动滚动
    public boolean resumeOnTouchEnd; //是否触摸之后自动滚动继续
    public PollRunnable pollRunnable;

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pollRunnable = new PollRunnable(this);
    }

    //1.开始滚动
    public void startPolling() {
        // Removing the pending post first keeps a single runnable chain; two chains would double
        // the scroll speed.
        if (isPolling) {
            stopPolling();
        }
        // This flag is never cleared in this class, so once polling has started, every touch end
        // restarts it.
        resumeOnTouchEnd = true;
        isPolling = true;
        postDelayed(pollRunnable, 8);  //这哥们应该是刷新频率
    }

    //2.结束滚动
    public void stopPolling() {
        isPolling = false;
        removeCallbacks(pollRunnable);
    }


    public static class PollRunnable implements Runnable {
        /**
         * A weak reference keeps a pending post from holding the view; once the view is collected,
         * run does nothing and the chain ends.
         */
        public final WeakReference<AutoPollRecyclerView> viewRef;
        public PollRunnable(AutoPollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            AutoPollRecyclerView autoPollRecyclerView = viewRef.get();
            if (autoPollRecyclerView != null
                    && autoPollRecyclerView.isPolling
                    && autoPollRecyclerView.resumeOnTouchEnd) {
                // 2 px every 8 ms is about 250 px per second per axis; RecyclerView ignores the
                // axis its layout manager cannot scroll.
                autoPollRecyclerView.scrollBy(2, 2);  //每次滚动2像素
                autoPollRecyclerView.postDelayed(autoPollRecyclerView.pollRunnable, 8);  //刷新
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // resumeOnTouchEnd stays true here, which lets the matching up event resume
                // polling.
                if (isPolling) {
                    stopPolling();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                if (resumeOnTouchEnd) {
                    startPolling();
                }
                break;
        }
        // The event is always passed on, so manual dragging works while polling is paused.
        return super.onTouchEvent(e);
    }
}
