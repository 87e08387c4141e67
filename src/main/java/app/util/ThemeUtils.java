package app.util;

import android.content.Context;

import com.google.android.material.resources.MaterialAttributes;

/**
 * Reads values from the context's theme.
 */
public final class ThemeUtils {

    /**
     * Static helpers only; never instantiated.
     */
    private ThemeUtils() {
    }

    /** The theme's boolean for the attribute, or defValue when the theme does not set it. */
    public static boolean getBoolean(Context context, int attr, boolean defValue) {
        return MaterialAttributes.resolveBoolean(context, attr, defValue);
    }
}
