/*
 * A text view that, while the theme's enabled flag is on, applies a line height taken from the
 * text appearance its attributes point to. The constructor wraps the context with ThemeWrapper,
 * then applyStyle reads the TextView attributes. If a line height is already given there, it does
 * nothing; otherwise it looks up the text appearance resource and applies the first non-negative
 * line height found in it. setTextAppearance repeats that lookup for each newly set appearance.
 */
package ui.text;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.theme.StyleableIds;
import app.theme.ThemeAttrs;
import app.theme.ThemeWrapper;
import app.util.AttrUtils;
import app.util.ThemeUtils;

/**
 * A lightweight {@link AppCompatTextView} that applies custom line-height metrics
 * based on the current theme's text appearance definitions.
 */
public class StyledTextView extends AppCompatTextView {

    public StyledTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StyledTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ThemeWrapper.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
        applyStyle(attrs, defStyleAttr, 0);
    }

    private void applyLineHeight(Resources.Theme theme, int appearanceResId) {
        // The finally block recycles the TypedArray even if reading the attributes throws.
        TypedArray ta = theme.obtainStyledAttributes(appearanceResId, StyleableIds.textAppearance);
        try {
            int lineHeight = firstAttrValue(getContext(), ta,
                    StyleableIds.textAppearanceLineHeight,
                    StyleableIds.textAppearanceLineHeightAlt);
            // -1 means neither line-height attribute was found, so the current line height is
            // kept.
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        } finally {
            ta.recycle();
        }
    }

    private static boolean isThemeEnabled(Context context) {
        // Defaults to true, so the styling applies unless the theme sets the flag to false.
        return ThemeUtils.getBoolean(context, ThemeAttrs.ENABLED, true);
    }

    private static int readStyleResId(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray custom = null;
        // -1 is returned when the text appearance attribute is absent, and the caller then skips
        // applyLineHeight.
        int value = -1;
        try {
            custom = theme.obtainStyledAttributes(attrs, StyleableIds.textView, defStyleAttr, defStyleRes);
            value = custom.getResourceId(StyleableIds.textViewTextAppearance, -1);
        } finally {
            if (custom != null) custom.recycle();
        }
        return value;
    }

    private void applyStyle(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final Context ctx = getContext();
        if (!isThemeEnabled(ctx)) {
            return;
        }

        final Resources.Theme theme = ctx.getTheme();
        // A line height given on the view or its style takes priority over one from the text
        // appearance, so this returns without reading the appearance.
        if (hasTextAppearance(ctx, theme, attrs, defStyleAttr, defStyleRes)) {
            return;
        }

        final int lineHeightSourceResId = readStyleResId(theme, attrs, defStyleAttr, defStyleRes);
        if (lineHeightSourceResId != -1) {
            applyLineHeight(theme, lineHeightSourceResId);
        }
    }

    /**
     * Reads the indices in order and stops at the first non-negative value. For example, if the
     * first reads -1 and the second 24, the result is 24; with no indices, it returns -1.
     */
    private static int firstAttrValue(Context context, TypedArray ta, int... attrIndices) {
        int value = -1;
        for (int attrIndex : attrIndices) {
            if (value >= 0) break;
            value = AttrUtils.readAttrIndex(context, ta, attrIndex, -1);
        }
        return value;
    }

    private static boolean hasTextAppearance(Context ctx, Resources.Theme theme,
                                             AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = null;
        try {
            typedArray = theme.obtainStyledAttributes(attrs, StyleableIds.textView, defStyleAttr, defStyleRes);
            int appearanceId = firstAttrValue(ctx, typedArray, StyleableIds.textViewLineHeight, StyleableIds.textViewLineHeightAlt);
            // Although named appearanceId, this holds a line-height value; any result other than
            // -1 counts as present.
            return appearanceId != -1;
        } finally {
            if (typedArray != null) typedArray.recycle();
        }
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // The super call applies the new appearance first, and its line height is then set on top,
        // even if the view itself set one.
        super.setTextAppearance(context, resId);
        if (isThemeEnabled(context)) {
            applyLineHeight(context.getTheme(), resId);
        }
    }
}
