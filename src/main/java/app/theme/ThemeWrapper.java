package app.theme;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

/**
 * Wraps a view's context in the theme overlay that its attributes or style name.
 */
public final class ThemeWrapper {

    private ThemeWrapper() {
    }

    /**
     * Views must build from the returned context, not the one passed in, for the overlay to take
     * effect.
     */
    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes);
    }
}
