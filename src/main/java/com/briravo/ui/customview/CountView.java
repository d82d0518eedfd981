/*
 * Text view showing a float with two decimals in the default locale, so 3.14159 shows as 3.14.
 * getNumber returns the unrounded value last set.
 */
package com.briravo.ui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CountView extends TextView {
    public float number;
    public int duration = 500;

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getNumber() {
        return number;
    }

    public void setNumber(float value) {
        number = value;
        setText(String.format("%.2f", value));
    }
}
