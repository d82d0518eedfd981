/*
 * Draws a filled triangle of a fixed size pointing up, down, right or left, with colour, width,
 * height and direction taken from the SanJiaoView XML attributes. onMeasure reports width by
 * height whatever the parent allows, and onDraw builds the triangle inside that box starting from
 * (0, 0).
 */
package com.briravo.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.csapp.shcar.R;

public class SanJiaoView extends View {

    /**
     * The sj_direction value is compared against these four; onDraw draws nothing for any other
     * value.
     */
    public final int UP = 0;
    public final int DOWN = 1;
    public final int RIGHT = 2;
    public final int LEFT = 3;

    public Paint paint = new Paint();
    public int color = 0xFF000000;
    /**
     * The 50 px defaults apply when an attribute is absent or the view is built without
     * attributes.
     */
    public int width = 50;
    public int height = 50;
    public int direction = 0;

    public SanJiaoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.SanJiaoView, 0, 0);
        this.color = typedArray.getColor(R.styleable.SanJiaoView_sj_color, this.color);
        // getDimension returns pixels and the cast drops the fraction.
        this.width = (int) typedArray.getDimension(R.styleable.SanJiaoView_sj_width, this.width);
        this.height = (int) typedArray.getDimension(R.styleable.SanJiaoView_sj_height, this.height);
        this.direction = typedArray.getInt(R.styleable.SanJiaoView_sj_direction, this.direction);
        typedArray.recycle();
    }

    public SanJiaoView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        Path path = new Path();
        switch (direction){
            // For the default 50x50 box, UP has corners (0, 50), (50, 50) and (25, 0); width / 2
            // is integer division, so a 51 px width still puts the tip at 25.
            case UP:
                path.moveTo(0, height);
                path.lineTo(width, height);
                path.lineTo(width / 2, 0);
                break;
            case DOWN:
                path.moveTo(0, 0);
                path.lineTo(width / 2, height);
                path.lineTo(width, 0);
                break;
            case RIGHT:
                path.moveTo(0, 0);
                path.lineTo(0, height);
                path.lineTo(width, height / 2);
                break;
            case LEFT:
                path.moveTo(0, height / 2);
                path.lineTo(width, height);
                path.lineTo(width, 0);
                break;
            default:

        }

        // close adds the third side back to the start point.
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size replaces whatever super.onMeasure chose, so the parent's constraints
        // and the padding are not applied.
        setMeasuredDimension(width, height);
    }
}
