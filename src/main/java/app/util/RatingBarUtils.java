/*
 * Sets a RatingBar's height to the pixel height of the checked-star drawable, decoded from the app
 * resources, and lets its width wrap its content.
 */
package app.util;

import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.csapp.shcar.R;
import com.briravo.application.MyApplication;

/**
 * RatingBar 工具类
 *
 * 使 RatingBar 高度适应星星图标大小
 */

public class RatingBarUtils {

    /**
     * 调整星星的大小
     *
     * @param starRatingBar
     */
    public static void adjustStarSize(RatingBar starRatingBar) {
        int starSize = 0;
        try {
            // If decoding fails, the exception is printed and starSize stays 0, so the bar's
            // height is set to 0.
            starSize = BitmapFactory.decodeResource(MyApplication.getInstance().getContext().getResources(),
                    R.drawable.icon_star_checked).getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout.LayoutParams params;
        // The cast requires the bar's layout params to be LinearLayout.LayoutParams; any other
        // type throws ClassCastException.
        params = (LinearLayout.LayoutParams) starRatingBar.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = starSize;
        starRatingBar.setLayoutParams(params);
    }
}
