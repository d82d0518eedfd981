/*
 * ScrollView that takes a vertical drag away from its children once it passes the touch slop, and
 * reports scroll changes and arrival at the top or bottom to a ScrollListener. isTop and isBottom
 * stop repeated top or bottom callbacks; each arrival posts message 1 or 2 with a 200 ms delay,
 * and onMessage clears the matching flag. Without a listener nothing is reported and the flags are
 * never set.
 */
package com.briravo.ui.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import app.util.WeakHandler;

public class NoScrollview extends ScrollView implements WeakHandler.MessageListener {
    public int lastY;
    public int touchSlop;
    public boolean isTop = false;
    public boolean isBottom = false;

    /**
     * Carries the delayed messages 1 and 2 that onMessage handles.
     */
    public Handler handler = new WeakHandler<>(this);

    @Override
    public void onMessage(Message message) {
        switch (message.what){
            case 1:
                isTop = false;
                break;
            case 2:
                isBottom = false;
                break;
            default:
                break;
        }
    }

    public interface ScrollListener {
        void onScrollChanged2(int x, int y, int oldx, int oldy);
        void onTopReached();
        void onBottomReached();
    }

    public ScrollListener scrollListener;

    public void setOnScrollChangeListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);

    }

    public NoScrollview(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    public NoScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public NoScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:{
                lastY = (int) ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                int y = (int) ev.getRawY();
                int currentY = Math.abs(y - lastY);
                // Movement up or down both count: with touchSlop 8, a down at raw Y 500 and a move
                // to 509 gives 9, so the gesture is intercepted.
                if(currentY > touchSlop){
                    return true;
                }
                break;
            }
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged2(l, t, oldl, oldt);
            // Top is scrollY 0; bottom is when the first child's measured height equals scrollY
            // plus this view's height, so a 2000 px child in an 800 px view reaches it at scrollY
            // 1200.
            if (getScrollY() == 0) {
                // The flag keeps further scroll events from repeating onTopReached until message 1
                // clears it 200 ms later.
                if (!isTop) {
                    isTop = true;
                    handler.sendEmptyMessageDelayed(1, 200);
                    scrollListener.onTopReached();
                }
            } else {
                View view = getChildAt(0);
                if(null != view){
                    if((view.getMeasuredHeight() == getScrollY() + getHeight())){
                        if (!isBottom) {
                            isBottom = true;
                            handler.sendEmptyMessageDelayed(2, 200);
                            scrollListener.onBottomReached();
                        }
                    }
                }

            }
        }
    }
}
