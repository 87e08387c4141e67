/*
 * A RecyclingView that holds no bitmaps, so its recycle list is always a fresh empty list.
 */
package app.blocks.board;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class LinesPreviewView extends RecyclingView {

    public LinesPreviewView(Context context) {
        super(context);
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }
}
