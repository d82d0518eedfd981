/*
 * Stand-in for ImageSelector (com.yancy.imageselector), not served by a registry: the loader that
 * shows an image path in a view.
 */
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
