/*
 * Lets the image selector library display each picked image by handing its path and target
 * ImageView to Glide, using the given context.
 */
package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yancy.imageselector.ImageLoader;

/**
 * Shows the picker's images with Glide.
 */
public class PickerImageLoader implements ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
