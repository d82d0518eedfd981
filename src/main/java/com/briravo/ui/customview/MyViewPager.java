/*
 * View pager whose height is scaled from its width and whose touches are split with its parent:
 * horizontal drags are kept for paging, and vertical drags go back to the parent. The
 * attribute-set constructor reads the system touch slop and the vp_height attribute that sets the
 * ratio.
 */
package com.briravo.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import com.csapp.shcar.R;

public class MyViewPager extends ViewPager {

    public float downX, downY;
    public int touchSlop;
    public int aspectHeight;


    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        readAttributes(attrs);
    }

    private void setParentScrollAble(boolean flag) {
        // 子控件请求父控件是否屏蔽掉触屏事件，返回true ,不由父控件处理触屏事件，反之
        getParent().requestDisallowInterceptTouchEvent(!flag);
    }


    public final void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyViewPager);
        // Defaults to 380 when the attribute is absent.
        aspectHeight = (int) typedArray.getDimension(R.styleable.MyViewPager_vp_height, 380);
        typedArray.recycle();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Asking the parent not to intercept on every event keeps the gesture here until a
        // vertical move releases it.
        setParentScrollAble(false);// 禁止父控件响应触屏事件
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                float distanceX = Math.abs(x - downX);
                float distanceY = Math.abs(y - downY);
                // Horizontal travel is checked first, so a move past the slop on both axes still
                // goes to paging.
                if (distanceX > touchSlop) {
                    return true;
                }
                if (distanceY > touchSlop) {
                    setParentScrollAble(true);
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                setParentScrollAble(false);
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Height keeps the ratio aspectHeight to 720: with aspectHeight 380 and width 1080, the
        // height is 380*1080/720 = 570.
        int height = aspectHeight * width / 720;
        setMeasuredDimension(width, height);
    }
}
