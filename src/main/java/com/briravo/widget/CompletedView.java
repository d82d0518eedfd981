/*
 * Draws a circular progress indicator. It paints a filled centre circle, then a full ring around
 * it. When progress is positive, it adds a clockwise arc from the top whose sweep is progress /
 * totalProgress of the circle, and writes the progress number followed by "分" in the centre. Sizes
 * and colours are read once in the constructor and baked into the paints, so they are fixed after
 * construction. setProgress redraws the view; setTotalProgress takes effect on the next draw.
 */
package com.briravo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.csapp.shcar.R;

public class CompletedView extends View {

    public float strokeWidth;//画笔宽度
    public int progressColor;//完成进度条的颜色
    public int ringColor;//环形进度条颜色
    public int centerColor;//中心背景色

    public int progress;//当前进度
    /**
     * This is the denominator of the arc sweep; setting it does not request a redraw.
     */
    public int totalProgress = 100;//总进度

    public Paint fillPaint, progressPaint, textPaint, ringPaint;

    public float radius;//圆的半径
    public float textWidth;//文字宽度
    public float textHeight;//文字高度
    public int centerX;//圆中心坐标
    public int centerY;
    public float arcRadius;//弧半径

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        initPaints();
    }

    public final void loadAttributes(Context context, AttributeSet attrs){
        // Values are copied from the TasksCompletedView styleable, and the TypedArray is recycled
        // right after.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TasksCompletedView, 0, 0);
        // Defaults are in px.
        radius = a.getDimension(R.styleable.TasksCompletedView_tcv_radius, 80);
        strokeWidth = a.getDimension(R.styleable.TasksCompletedView_tcv_strokeWidth, 10);
        centerColor = a.getColor(R.styleable.TasksCompletedView_tcv_circleColor, 0xFFFFFFFF);
        progressColor = a.getColor(R.styleable.TasksCompletedView_tcv_progressColor, 0xFFFFFFFF);
        ringColor = a.getColor(R.styleable.TasksCompletedView_tcv_ringColor, 0xFFFFFFFF);
        a.recycle();
        // This radius puts the stroke's centre line half a stroke outside the filled circle, so
        // the ring's inner edge meets it; with the defaults 80 and 10 px it is 85.
        arcRadius = radius + strokeWidth / 2;
    }

    public final void initPaints(){
        // 画内部的实心圆的画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);//消除锯齿
        fillPaint.setColor(centerColor);
        fillPaint.setStyle(Paint.Style.FILL);

        //绘制外出环形
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        // 画圆弧的画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        //空心
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        // 写字的画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // Text uses the progress colour, so the number matches the arc.
        textPaint.setColor(progressColor);
        // Text size follows the radius; the default radius of 80 px gives 40 px text.
        textPaint.setTextSize(radius / 2);
        Paint.FontMetrics fm = textPaint.getFontMetrics();//用于获得文字尺寸
        // This is the full line height, rounded up; onDraw moves the baseline down by a quarter of
        // it so the digits sit roughly centred.
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //绘制背景颜色
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        //绘制外环
        RectF oval2 = new RectF();
        oval2.left = centerX - arcRadius; //矩形正方形
        oval2.top = centerY- arcRadius;
        // left + 2 * arcRadius equals centerX + arcRadius; for a width of 200 and arcRadius 85 the
        // square spans x 15 to 185.
        oval2.right = centerX - arcRadius + arcRadius  * 2;
        oval2.bottom = centerY - arcRadius + arcRadius  * 2;
        canvas.drawArc(oval2, 0, 360, false, ringPaint);

        //绘制进度圆弧和文字
        if (progress > 0) {
            RectF oval = new RectF();
            oval.left = centerX - arcRadius ; //矩形正方形
            oval.top = centerY- arcRadius;
            oval.right = centerX - arcRadius + arcRadius  * 2;
            oval.bottom = centerY - arcRadius + arcRadius  * 2;
            // The arc starts at -90 degrees (12 o'clock) and sweeps clockwise; progress 25 of 100
            // gives 90 degrees, a quarter ring.
            canvas.drawArc(oval, -90, ((float) progress / totalProgress) * 360, false, progressPaint);  //根据进度画圆弧
            String text = progress + "分";// 文字
            textWidth = textPaint.measureText(text, 0, text.length());
            // x centres the measured text width on centerX; y puts the baseline a quarter of the
            // line height below the centre.
            canvas.drawText(text, centerX - textWidth / 2,centerY+ textHeight / 4, textPaint);
        }

    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate can be called from any thread; the redraw then happens on the UI thread.
        postInvalidate();
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
    }
}
