/*
 * ViewPager that can ignore swipe gestures and sizes its own height to one stored child. While
 * noScroll is true both touch hooks return false, so the pager neither intercepts nor handles
 * touches. onMeasure measures the child stored in childViews under currentIndex with an unbounded
 * height and forces the pager to that exact height. The caller must fill childViews and keep
 * currentIndex current, since the setCurrentItem overrides only forward to ViewPager.
 */
package com.briravo.ui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class NoScrollViewPager extends ViewPager {
    // 表示当前子view的高度
    public int childHeight = 0;
    // 保存所有子view的集合
    public HashMap<Integer, View> childViews = new LinkedHashMap<>();

    public boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 禁止滑动时不拦截触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else
            return super.onInterceptTouchEvent(ev);
    }

    // 禁止滑动时不处理触摸事件
    @SuppressLint({"DrawAllocation", "NewApi"})
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if(noScroll){
            return false;
        }else
            return super.onTouchEvent(ev);
    }

    // 重写该事件,让ViewPager适应当前子view的高度
    @SuppressLint("DrawAllocation")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size test assumes the keys run from 0 to size - 1; a missing key makes get return
        // null. With 3 children and currentIndex 2 the child is measured; with currentIndex 3 the
        // last measured height is kept.
        if(childViews.size() > currentIndex){
            View view = childViews.get(currentIndex);
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // 根据对应view的高度，设置当前ViewPager的高度
            childHeight = view.getMeasuredHeight();
        }
        // 若已保存子view，则强制使用上面已被赋值的高度
        int tempHeight = heightMeasureSpec;
        // With no children stored, the parent's height spec passes through unchanged.
        if (childViews.size() != 0)
            tempHeight = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        // 用tempHeight进行 ViewPager高度的调整

        super.onMeasure(widthMeasureSpec, tempHeight);
    }

    public void setNoScroll(boolean noScroll){
        this.noScroll = noScroll;
    }

    public int currentIndex;

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);

    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);

    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
}
