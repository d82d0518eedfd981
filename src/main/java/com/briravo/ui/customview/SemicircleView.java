/*
 * Fills a rectangle across the top of the view and a curved bulge hanging below it, shaded with a
 * vertical gradient between two colours. onSizeChanged rebuilds the rectangle in path, places the
 * curve's start, end and control points relative to curveOffset and creates the gradient. onDraw
 * then appends the quadratic curve to path and fills everything with the gradient shader.
 */
package com.briravo.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.csapp.shcar.R;

public class SemicircleView extends View {
    public Path path;
    public Paint paint;

    /**
     * Height in pixels left below the rectangle for the curve to fill.
     */
    public int curveOffset = 100;
    public int startColor;
    public int endColor;

    public int viewWidth;
    public int viewHeight;

    public PointF startPoint;
    public PointF endPoint;
    public PointF controlPoint;

    public LinearGradient gradient;

    public SemicircleView(Context context) {
        super(context);
        path = new Path();
        initView();

    }

    public SemicircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
        initView();

    }

    public SemicircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        path = new Path();
        initView();

    }

    public final void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.FILL);

        startPoint = new PointF(0, 0);
        endPoint = new PointF(0, 0);
        controlPoint = new PointF(0, 0);

        startColor = getResources().getColor(R.color.color_ff8c1a);
        endColor = getResources().getColor(R.color.color_ffcc85);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setShader(gradient);
        path.moveTo(startPoint.x, startPoint.y);
        // A filled path closes this subpath with the straight chord from end back to start, so the
        // area between chord and curve is painted.
        path.quadTo(controlPoint.x, controlPoint.y, endPoint.x, endPoint.y);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        path.reset();
        path.moveTo(0, 0);
        path.addRect(0, 0, viewWidth , viewHeight - curveOffset, Path.Direction.CCW);

        startPoint.x = 0;
        startPoint.y = viewHeight - curveOffset;

        endPoint.x = viewWidth;
        endPoint.y = viewHeight - curveOffset;

        // For a 1080x400 view the rectangle spans 0..1080 by 0..300, the curve runs from (0, 300)
        // to (1080, 300) with control (490, 500), and its midpoint lands at (515, 400) on the
        // bottom edge, a little left of centre because of the -50.
        controlPoint.x = viewWidth / 2 - 50;
        controlPoint.y = viewHeight + 100;

        // The gradient runs top to bottom at the horizontal centre, and MIRROR reflects it outside
        // that range.
        gradient = new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight, startColor, endColor, Shader.TileMode.MIRROR);

        invalidate();               // 刷新视图
    }
}
