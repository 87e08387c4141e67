/*
 * A FrameLayout that clips its children to a rounded rectangle and draws an inner shadow along the
 * top edge over them. Radius and offset default to 9dp and 3dp and can be overridden by
 * attributes. dispatchDraw rebuilds the shadow bitmap and clip path only when the size changes,
 * and keeps them in fields for later frames.
 */
package com.jalsario.puzzle.games.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.core.BitmapUtils;

import com.jalsario.puzzle.games.R;

public class TopShadowFrameLayout extends FrameLayout {
    private int shadowRadius;
    private int shadowOffset;
    private RectF rect;
    private Paint paint;
    private Bitmap shadowBitmap;
    private int lastWidth;
    private int lastHeight;
    private Path clipPath;

    public TopShadowFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(attrs);
    }

    public TopShadowFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (isInEditMode()) {
            shadowRadius = 27;
            shadowOffset = 9;
        } else {
            shadowRadius = BitmapUtils.dpToPx(9);
            shadowOffset = BitmapUtils.dpToPx(3);
        }

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TopShadowFrameLayout);
            // Styleable index 0 is the radius and index 1 the offset; a missing attribute keeps
            // the default set above.
            shadowRadius = array.getDimensionPixelSize(0, shadowRadius);
            shadowOffset = array.getDimensionPixelSize(1, shadowOffset);
            array.recycle();
        }

        clipPath = new Path();
        rect = new RectF();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0x55000000);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // At zero width or height custom drawing is skipped, and createBitmap is never called with
        // a zero size.
        if (width > 0 && height > 0) {
            if (width != lastWidth || height != lastHeight) {
                lastWidth = width;
                lastHeight = height;
                // Shadow strip: fill it, then clear a rounded rect shifted down so only the top edge stays shaded
                shadowBitmap = Bitmap.createBitmap(width, shadowRadius + shadowOffset, Bitmap.Config.ARGB_8888);
                Canvas maskCanvas = new Canvas(shadowBitmap);
                paint.setXfermode(null);
                paint.setColor(0x55000000);
                // A radius of 27 and offset of 9 give a 36 px strip. Clearing a 27-radius rect
                // that starts at y = 9 leaves the top 9 px fully shaded, and near each side the
                // shade runs further down along the corner curve.
                rect.set(0, 0, width, shadowBitmap.getHeight() * 2);
                maskCanvas.drawRect(rect, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                paint.setColor(0xFF000000);
                rect.offset(0, shadowOffset);
                maskCanvas.drawRoundRect(rect, shadowRadius, shadowRadius, paint);

                // The clip path covers the whole view with the same corner radius as the shadow.
                rect.set(0, 0, width, height);

                clipPath.reset();
                clipPath.addRoundRect(rect, shadowRadius, shadowRadius, Path.Direction.CW);
                clipPath.close();
            }

            // Children and the shadow are both drawn inside the clip, so the shadow's corners
            // follow the rounded outline; restore removes the clip.
            canvas.save();
            canvas.clipPath(clipPath);
            super.dispatchDraw(canvas);
            canvas.drawBitmap(shadowBitmap, 0, 0, null);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
