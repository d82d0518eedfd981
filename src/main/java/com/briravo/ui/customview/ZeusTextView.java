/*
 * Draws its own text in place of the TextView rendering: the first five characters in the fixed
 * colour #DD4410, then the rest in the current text colour, starting on the same line and wrapping
 * at the measured width. onDraw never calls super.onDraw, so gravity and padding are not applied.
 */
package com.briravo.ui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class ZeusTextView extends TextView {

    /**
     * Baseline of the line being drawn, reset to the text size on each draw and moved down by
     * getLineHeight for each further line.
     */
    public int lineY;
    public int maxWidth;


    public ZeusTextView(Context context) {
        super(context);
    }

    public ZeusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZeusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();

        paint.setColor(Color.parseColor("#DD4410"));
        paint.setTextSize(getTextSize());
        paint.drawableState = getDrawableState();


        //最大宽度
        maxWidth = getMeasuredWidth();
        //基线距离
        lineY = (int) getTextSize();

        String text = getText().toString();
        // The text must have at least five characters, otherwise substring throws
        // StringIndexOutOfBoundsException.
        String startString = text.substring(0,5);
        String endString = text.substring(5);

        float startWidth = paint.measureText(startString);

        float [] measuredWidth = new float[0];
        canvas.drawText(startString, 0 ,lineY, paint);

        paint.setColor(getCurrentTextColor());
        // The first line's remainder gets only the width left after the prefix: with maxWidth 600
        // and a 150 px prefix, breakText fits as many characters as measure within 450.
        int firstCharNum = paint.breakText(endString, true, maxWidth - startWidth, measuredWidth);
        String firstLineString = endString.substring(0, firstCharNum);
        canvas.drawText(firstLineString, startWidth, lineY, paint);


        String nextString = endString.substring(firstCharNum);
        // Each later line starts at x = 0 with the full width and draws the count that breakText
        // fitted.
        while (!TextUtils.isEmpty(nextString)){
            lineY += getLineHeight();
            int lineCharNum = paint.breakText(nextString, true, maxWidth, null);
            canvas.drawText(nextString, 0, lineCharNum, 0, lineY, paint);
            nextString = nextString.substring(lineCharNum);
        }
    }
}
