/*
 * Detects the soft keyboard by comparing the window's visible frame with the display height on
 * every global layout pass. A gap larger than a fifth of the screen counts as the keyboard being
 * shown; the gap is stored as its height, and the listener is told. The watcher is hooked into the
 * view tree only while the view is attached. The listener is called on every pass, not only when
 * the state changes.
 */
package com.briravo.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * 监听软键盘显示状态和高度的布局
 */
public class KeyboardLayout extends FrameLayout {

    public boolean keyboardShown = false; //软键盘是否可见
    /**
     * Holds the last height seen while the keyboard was shown; it is not reset when the keyboard
     * hides.
     */
    public int keyboardHeight = 0; //软键盘高度
    public KeyboardVisibilityListener keyboardListener; //软键盘监听
    /**
     * A single instance, so the object removed on detach is the same one added on attach.
     */
    public final GlobalLayoutWatcher layoutWatcher = new GlobalLayoutWatcher();

    public interface KeyboardVisibilityListener {
        void onKeyboardStateChanged(final boolean shown, final int keyboardHeight);
    }

    public KeyboardLayout(Context context) {
        this(context, null, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The watcher is registered while the view is in a window, and removed when it leaves it.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutWatcher); //监听布局树
    }

    @Override
    public void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutWatcher);
        super.onDetachedFromWindow();
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public KeyboardVisibilityListener getKeyboardLayoutListener() {
        return keyboardListener;
    }

    public void setKeyboardLayoutListener(KeyboardVisibilityListener keyboardLayoutListener) {
        this.keyboardListener = keyboardLayoutListener;
    }

    public class GlobalLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Set on the first non-zero read and never refreshed, so a later change of display height
         * is not seen.
         */
        public int cachedScreenHeight = 0;

        public GlobalLayoutWatcher() {}

        public final int getScreenHeight() {
            if (cachedScreenHeight > 0) return cachedScreenHeight; //有缓存不用再次获取了
            return cachedScreenHeight = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getHeight();
        }

        @Override
        public void onGlobalLayout() {
            // Requires the view's context to be an Activity, because of the cast on the next line.
            Rect r = new Rect(); //用来存放view的可见矩形的rect
            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);//把当前窗体中可视区域的矩形给getwindowVisibleDisplayFrame这个方法赋值并传给r

            int screenHeight = getScreenHeight();
            // Example: a screen of 2000 px and a visible bottom of 1200 give 800, above 2000 / 5 =
            // 400, so the keyboard counts as shown with height 800.
            int heightDifference = screenHeight - r.bottom; //当前窗口下 软键盘的高度

            // Because of abs, a visible bottom lying far below the display height also counts as
            // shown.
            boolean isKeyboardShown = Math.abs(heightDifference) > screenHeight / 5; //如果软键盘高度比屏幕高度的五分之一还大的话，说明软键盘是显示的

            if (isKeyboardShown) keyboardHeight = heightDifference; //如果软键盘是可见的，那么获取当前的高度
            keyboardShown = isKeyboardShown;

            // This runs on every layout pass, so the listener may get repeated identical calls.
            if (keyboardListener != null) { //如果监听接口存在的话
                keyboardListener.onKeyboardStateChanged(keyboardShown, keyboardHeight); //调用接口
            }
        }
    }
}
