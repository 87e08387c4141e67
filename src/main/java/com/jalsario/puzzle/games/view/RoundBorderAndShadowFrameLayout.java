/*
 * A FrameLayout that paints a white rounded card over a darker rounded layer, which shows below
 * the card as a shadow, and clips its own drawing to a rounded inner rectangle. init converts the
 * default sizes to pixels, derives the padding, reads the corner radius attribute and builds the
 * background. createBackground copies the padding set in init, and onDraw uses the same padding
 * values for its clip.
 */
package com.jalsario.puzzle.games.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.core.BitmapUtils;

import com.jalsario.puzzle.games.R;

public class RoundBorderAndShadowFrameLayout extends FrameLayout {

    private int cornerRadius;
    private int defaultRadius = 36;
    private int sidePadding = 21;
    private int bottomPadding = 35;
    private int innerRadius;
    private int shadowHeight = 15;

    public RoundBorderAndShadowFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(attrs);
    }

    public RoundBorderAndShadowFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private Drawable createBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(cornerRadius);

        GradientDrawable shadow = new GradientDrawable();
        shadow.setColor(Color.parseColor("#4D000000"));
        shadow.setCornerRadius(cornerRadius);

        // The white layer is inset at the bottom so the shadow layer shows beneath it
        InsetDrawable insetBackground = new InsetDrawable(background, 0, 0, 0, shadowHeight);
        LayerDrawable result = new LayerDrawable(new Drawable[]{shadow, insetBackground});

        // setBackground can apply a drawable's padding to the view, so the layer is given the
        // view's current padding to keep the values set in init.
        result.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());

        return result;
    }

    private void init(AttributeSet attrs) {
        if (!isInEditMode()) {
            defaultRadius = BitmapUtils.dpToPx(12);
            sidePadding = BitmapUtils.dpToPx(7);
            bottomPadding = BitmapUtils.dpToPx(12);
            shadowHeight = BitmapUtils.dpToPx(5);
        }

        // A non-zero left padding from the layout replaces the default and is used for the left,
        // top and right sides.
        if (getPaddingLeft() != 0) {
            sidePadding = getPaddingLeft();
        }

        // The bottom padding adds the shadow height so content stays above the shadow strip.
        // Example: 7dp sides with a 5dp shadow give 12dp.
        bottomPadding = sidePadding + shadowHeight;
        setPadding(sidePadding, sidePadding, sidePadding, bottomPadding);

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RoundBorderAndShadowFrameLayout);
            // Index 0 is the styleable's first attribute; if it is absent, the radius falls back
            // to defaultRadius.
            cornerRadius = array.getDimensionPixelSize(0, defaultRadius);
        } else {
            cornerRadius = defaultRadius;
        }

        // The clip radius is smaller than the outer corner so the clip follows the inner edge.
        // Example: corner 36 and side padding 21 give 36 − 10 − 1 = 25 with integer division.
        innerRadius = cornerRadius - sidePadding / 2 - 1;

        setBackground(createBackground());
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Path path = new Path();
        Rect bounds = canvas.getClipBounds();
        // The clip rect is the padded content area inside the white card, excluding the shadow
        // strip at the bottom.
        RectF r = new RectF(bounds.left + sidePadding, bounds.top + sidePadding, bounds.right - sidePadding, bounds.bottom - bottomPadding);

        path.addRoundRect(r, innerRadius, innerRadius, Path.Direction.CW);
        canvas.clipPath(path);

        super.onDraw(canvas);
    }
}
