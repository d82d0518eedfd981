package app.helper.core;

import android.content.Context;

/**
 * Keeps the context an ad request was made from.
 */
public class ContextHelper {
    public final Context context;

    public ContextHelper(Context context) {
        this.context = context;
    }
}
