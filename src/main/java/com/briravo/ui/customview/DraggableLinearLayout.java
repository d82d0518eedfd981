/*
 * Linear layout that follows vertical finger drags by laying itself out again, and treats a touch
 * that never dragged as a click on release. Every touch event is consumed, so once it gets the
 * down event it keeps receiving the rest of the gesture.
 */
package com.briravo.ui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

@SuppressLint("AppCompatCustomView")
public class DraggableLinearLayout extends LinearLayout {
    public int downY;
    public int downX;

    public boolean dragging;


    public DraggableLinearLayout(Context context) {
        super(context);
    }

    public DraggableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only vertical travel counts. More than 10 pixels from the down point moves the
                // layout by the same offset: down at y 40 and a move at y 65 shift top and bottom
                // by 25.
                if(Math.abs(event.getY() - downY) > 10){
                    dragging = true;
                    int yoffset = y - downY;
                    layout(getLeft(), getTop() + yoffset, getRight(), getBottom() + yoffset);
                }
             break;
            case MotionEvent.ACTION_UP:
                // Clearing the flag here lets the next gesture start as a possible click.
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
