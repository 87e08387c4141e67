/*
 * Provides a recycling view that reports no bitmaps to recycle, so the recycling logic has nothing
 * to release.
 */
package app.blocks.board;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class EmptyRecyclingView extends RecyclingView {

    public EmptyRecyclingView(Context context) {
        super(context);
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }
}
