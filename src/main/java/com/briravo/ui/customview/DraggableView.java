/*
 * Image view that can be dragged in any direction by laying it out again around the finger. A tap
 * that never passed the drag threshold is delivered as a click on release, and every touch event
 * is consumed.
 */
package com.briravo.ui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class DraggableView extends ImageView {
    public boolean dragging;
    public float downX;
    public float downY;

    public DraggableView(Context context) {
        super(context);
    }

    public DraggableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move counts as a drag once either axis is more than 10 pixels from the down
                // point. The view is then centred on the touch: left 100, width 80 and touch x 50
                // give a new left of 100+50-40 = 110.
                if(Math.abs(event.getX() - downX) > 10 || Math.abs(event.getY() - downY ) > 10){
                    dragging = true;
                    int left = (int) event.getX() + getLeft() - getMeasuredWidth() / 2;
                    int top  = (int) event.getY() + getTop() - getMeasuredHeight() / 2;
                    layout(left, top, left + getMeasuredWidth(), top + getMeasuredHeight());
                }
             break;
            case MotionEvent.ACTION_UP:
                // Reset here so the next gesture starts undragged.
                if(dragging){
                    dragging = false;
                }else{
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
