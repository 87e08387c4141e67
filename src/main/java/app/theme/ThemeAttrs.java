package app.theme;

/**
 * Theme attributes the app's views read.
 */
public final class ThemeAttrs {

    /** Whether a text appearance's line height is applied (Material's textAppearanceLineHeightEnabled). */
    public static final int ENABLED = com.google.android.material.R.attr.textAppearanceLineHeightEnabled;

    /**
     * Holds only constants, so no instances are made.
     */
    private ThemeAttrs() {
    }
}
