package app.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.google.android.material.resources.MaterialResources;

/**
 * Reads attribute values out of typed arrays.
 */
public final class AttrUtils {

    /**
     * Static helpers only; never instantiated.
     */
    private AttrUtils() {
    }

    /**
     * The dimension at the index in pixels, following a theme attribute reference, or defValue when
     * it is not set.
     */
    public static int readAttrIndex(Context context, TypedArray ta, int index, int defValue) {
        // A context is needed so that theme attribute references can be resolved.
        return MaterialResources.getDimensionPixelSize(context, ta, index, defValue);
    }
}
