/*
 * Image view whose height follows the aspect ratio of its bitmap. Both measuring and setting a new
 * drawable read the bitmap's pixel size into imageWidth and imageHeight, then scale the height to
 * the current width. Layout params set on it are also passed to mirrorView when one is assigned,
 * so both views share the same params object.
 */
package com.briravo.ui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class AutoHeightImageView extends ImageView {
    public int imageWidth, imageHeight;
    public Context context;
    public View mirrorView;

    public AutoHeightImageView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }



    /**
     * Only a BitmapDrawable yields a size. A null drawable returns early, and any other type
     * throws ClassCastException, which is swallowed here, so the fields keep their earlier values
     * (zero until a bitmap has been read).
     */
    private void getImageSize() {
        Drawable drawable = null;
        try {
            drawable = getDrawable();
            if (drawable == null) { return; }
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            imageWidth = b.getWidth();
            imageHeight = b.getHeight();
        }catch (Exception e){
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        getImageSize();
        if (imageWidth == 0 || imageHeight == 0) return;
        // Integer math: width 300 with a 600x400 bitmap gives 300*400/600 = 200.
        int neededHeight = getMeasuredWidth() * imageHeight / imageWidth;
        setMeasuredDimension(getMeasuredWidth(), neededHeight);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        getImageSize();
        if (imageWidth == 0 || imageHeight == 0) return;

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) return;
        int width = getMeasuredWidth();

        // The measured width is 0 before the first measure pass, so resizing waits for onMeasure.
        if (width <= 0) return;
        layoutParams.width = width;
        layoutParams.height = width * imageHeight / imageWidth;

        setLayoutParams(layoutParams);
    }


    @Override
    public void setLayoutParams (ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        if (mirrorView != null) {
            mirrorView.setLayoutParams(layoutParams);
        }
    }

}
