/*
 * Wraps the given context in a new ContextHelper, with no caching or checks.
 */
package app.helper.core;

import android.content.Context;

public class HelperFactory {

    public static ContextHelper create(Context context) {
        return new ContextHelper(context);
    }
}
