package com.briravo.ui.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Text shown collapsed to a few lines; a tap expands it and a second tap collapses it again.
 */
@SuppressLint("AppCompatCustomView")
public class ExpandTextView extends TextView {
    public static final int COLLAPSED_LINES = 3;
    public boolean expanded = false;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(v -> {
            expanded = !expanded;
            setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        });
    }

    public void setIsSelectable(boolean selectable) {
        setTextIsSelectable(selectable);
    }

    /** Selectable text takes focus on its first tap; taking it on the way up lets that tap click too. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            requestFocus();
        }
        return super.onTouchEvent(event);
    }
}
