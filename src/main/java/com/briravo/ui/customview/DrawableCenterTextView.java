/*
 * Text view that keeps a left or right compound drawable next to its text and centres the pair. It
 * sets gravity toward the drawable's side and shifts the canvas before the normal draw. Only the
 * left and right slots are read, and with neither the text is simply centred.
 */
package com.briravo.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {


    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = null;
        Drawable drawableRight = null;

        if (drawables != null) {
            // getCompoundDrawables orders its slots left, top, right, bottom.
            drawableLeft = drawables[0];
            drawableRight = drawables[2];
        }

        float textWidth = getPaint().measureText(getText().toString()); // 文字长度
        if (drawableLeft != null) {
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // 计算绘制偏移值
            float bodyWidth = textWidth + getCompoundDrawablePadding() + drawableLeft.getIntrinsicWidth();
            // With width 300, no padding, text 100, drawable padding 10 and icon 40, the body is
            // 150 and the start-aligned content shifts right by 75, which centres it.
            float left = (getWidth() - bodyWidth - getPaddingRight() - getPaddingLeft()) / 2f;
            if (getWidth() - bodyWidth > 0) {
                canvas.translate(left, 0);
            }
        }


        if (drawableRight != null) {
            setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            float bodyWidth = textWidth + getCompoundDrawablePadding() + drawableRight.getIntrinsicWidth();
            float left = (getWidth() - bodyWidth - getPaddingRight() - getPaddingLeft()) / 2f;
            if (getWidth() - bodyWidth > 0) {
                // End-aligned content shifts left by the same kind of margin. When both drawables
                // exist, both shifts apply.
                canvas.translate(-left, 0);
            }

        }

        if (drawables != null && drawableRight == null && drawableLeft == null) {
            setGravity(Gravity.CENTER);
        }

        super.onDraw(canvas);
    }
}
