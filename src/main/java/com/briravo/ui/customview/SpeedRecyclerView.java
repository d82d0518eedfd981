/*
 * RecyclerView whose fling speeds are capped on each axis separately before the normal fling
 * starts.
 */
package com.briravo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedRecyclerView extends RecyclerView {
    public SpeedRecyclerView(@NonNull Context context) {
        super(context);
    }

    public SpeedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keeps the sign and limits the magnitude: 12000 becomes 8000, -9500 becomes -8000, and 0
     * takes the else branch and stays 0.
     */
    public final int clampFling(int velocity){
        if(velocity > 0){
            return Math.min(velocity, 8000);
        }else{
            return Math.max(velocity, -8000);
        }
    }

    /**
     * 将惯性滑动速度限制在 ±8000 以内
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(clampFling(velocityX), clampFling(velocityY));
    }
}
