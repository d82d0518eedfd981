/*
 * Renders the ImageView's normal content into an offscreen bitmap, then cuts it to a circle
 * (roundType 0) or a rounded rectangle (roundType 1) and can stroke a border over it. onLayout
 * caches the size, and onDraw does nothing until both cached sides are positive. Each frame onDraw
 * paints the shape into a mask bitmap through drawCircleShape or drawRoundShape, composites the
 * image onto it with the SRC_IN xferPaint, adds the border, copies the result to the real canvas
 * and recycles both bitmaps. The shape methods also set the border stroke width and the shared
 * radius field that the rounded border reads.
 */
package com.briravo.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.csapp.shcar.R;

/**
 * 可显示圆角、圆形并可带边框的ImageView
 */
public class NewRoundImageView extends AppCompatImageView {

    /**
     * Draws the image clipped to a circle (roundType 0) or a rounded rectangle (roundType 1), with
     * an optional stroke border drawn over it.
     */
    public int viewWidth;
    /**
     * Both sides are copied from getWidth and getHeight in onLayout; until the first layout they
     * stay 0 and onDraw skips drawing.
     */
    public int viewHeight;
    /**
     * Any value of 0 or less means no border, because every border step tests borderWidth > 0, so
     * the default -1 draws none.
     */
    public float borderWidth = -1;
    /**
     * Read from nriv_radius with a default of 10; getDimension returns pixels, and drawRoundShape
     * truncates it to an int.
     */
    public float cornerRadius;
    public float ratio = 0.1f;
    /**
     * 0 selects the circle and 1 the rounded rectangle; onDraw's switch draws nothing for any
     * other value.
     */
    public int roundType = 0;
    public Paint maskPaint;
    public Paint xferPaint;
    public Paint borderPaint;
    /**
     * Written by drawCircleShape and drawRoundShape on each draw; the rounded border in onDraw
     * reads the value left by drawRoundShape.
     */
    public int radius;

    public NewRoundImageView(Context context) {
        super(context);
        initPaints();
    }

    public NewRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NewRoundImageView);
            roundType = a.getInteger(R.styleable.NewRoundImageView_nriv_roundType, 0);
            cornerRadius = a.getDimension(R.styleable.NewRoundImageView_nriv_radius, 10);
            a.recycle();
        }
        initPaints();
    }

    public NewRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NewRoundImageView);
            roundType = a.getInteger(R.styleable.NewRoundImageView_nriv_roundType, 0);
            cornerRadius = a.getDimension(R.styleable.NewRoundImageView_nriv_radius, 10);
            a.recycle();
        }
        initPaints();
    }

    /**
     * Fills the mask circle at the view centre with a radius of half the shorter side, shrunk by
     * the border width when there is one. For a 200x150 view with borderWidth 10 the radius is 75
     * - 10 = 65. Math.min(...) / 2 is integer division, so a 151-pixel side gives 75.
     */
    public final void drawCircleShape(Canvas canvas) {
        int sharpSize = Math.min(viewWidth, viewHeight) / 2;
        if (borderWidth > 0) {
            float radius = Math.min(viewWidth, viewHeight) / 2;
            float border = borderWidth;
            sharpSize = (int) (radius - border);
            borderPaint.setStrokeWidth(border);
        }
        radius = sharpSize;
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, sharpSize, maskPaint);
    }

    /**
     * Fills the mask rectangle inset on every side by the border width, with its corner radius
     * grown by the same amount. For cornerRadius 10 and borderWidth 4 on a 300x200 view the rect
     * is (4, 4, 296, 196) with radius 14, and onDraw reuses 14 for the border on the full bounds.
     */
    public final void drawRoundShape(Canvas canvas) {
        radius = (int) cornerRadius;
        RectF rect;
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            rect = new RectF(borderWidth, borderWidth, viewWidth - borderWidth, viewHeight - borderWidth);
            radius = (int) (radius + borderWidth);
        } else {
            rect = new RectF(0, 0, viewWidth, viewHeight);
        }
        canvas.drawRoundRect(rect, radius, radius, maskPaint);
    }

    public final void initPaints() {

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);

        xferPaint = new Paint();
        xferPaint.setAntiAlias(true);
        // SRC_IN keeps the drawn image only where the mask already has alpha, which is what cuts
        // it to the shape.
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

        // CENTER_CROP scales the image to cover the whole view, and the mask then crops it.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Bitmap.createBitmap rejects a zero width or height, so nothing is drawn before the first
        // layout.
        if (viewWidth > 0 && viewHeight > 0) {
            Bitmap sourceBitmap;
            Bitmap maskBitmap;
            switch (roundType) {
                case 0: {
                    // Two ARGB_4444 bitmaps of the view size are allocated on every draw and
                    // recycled at the end of the case.
                    sourceBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
                    super.onDraw(new Canvas(sourceBitmap));
                    maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
                    Canvas maskCanvas = new Canvas(maskBitmap);
                    drawCircleShape(maskCanvas);
                    // The order matters: shape first, then the image with SRC_IN, so only the part
                    // inside the shape survives, then the border over it. The centre uses integer
                    // division, so an odd width puts it half a pixel to the left.
                    maskCanvas.drawBitmap(sourceBitmap, 0, 0, xferPaint);
                    if (borderWidth > 0) {
                        maskCanvas.drawCircle(viewWidth / 2, viewHeight / 2, Math.min(viewWidth, viewHeight) / 2, borderPaint);
                    }
                    canvas.drawBitmap(maskBitmap, 0, 0, null);
                    sourceBitmap.recycle();
                    maskBitmap.recycle();
                }
                break;
                case 1: {
                    sourceBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
                    super.onDraw(new Canvas(sourceBitmap));
                    maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
                    Canvas maskCanvas = new Canvas(maskBitmap);
                    drawRoundShape(maskCanvas);
                    maskCanvas.drawBitmap(sourceBitmap, 0, 0, xferPaint);
                    if (borderWidth > 0) {
                        // Uses the radius left by drawRoundShape, that is cornerRadius plus
                        // borderWidth, on the full view bounds.
                        maskCanvas.drawRoundRect(0.0f, 0.0f, viewWidth, viewHeight, radius, radius, borderPaint);
                    }
                    canvas.drawBitmap(maskBitmap, 0, 0, null);
                    sourceBitmap.recycle();
                    maskBitmap.recycle();
                }
                default:
            }

        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    /**
     * invalidate schedules a redraw so the new shape shows on the next frame.
     */
    public void setRoundType(int roundType) {
        this.roundType = roundType;
        this.invalidate();
    }
}
