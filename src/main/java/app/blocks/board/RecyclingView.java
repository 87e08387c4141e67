/*
 * Base view that recycles whatever bitmaps its subclass reports when the view is detached from its
 * window; clearHistory does nothing unless a subclass overrides it.
 */
package app.blocks.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public abstract class RecyclingView extends View {
    public RecyclingView(Context context) {
        super(context);
    }

    public RecyclingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearHistory() {

    }

    public abstract List<Bitmap> getBitmapsToRecycle();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Null entries in the returned list are skipped.
        for (Bitmap bitmap: getBitmapsToRecycle()) {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
