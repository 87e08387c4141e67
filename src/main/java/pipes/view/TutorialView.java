/*
 * Dims the whole view with a semi-transparent black layer and punches fully transparent circular
 * holes in it, one per tutorial circle, so the screen beneath shows through. The layer is drawn
 * into an offscreen bitmap sized in onMeasure, so the CLEAR circles erase only that bitmap's
 * pixels. The finished bitmap is then copied onto the view's canvas.
 */
package pipes.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;

import com.jalsario.puzzle.games.model.pipes.TutorialCircle;

import java.util.List;

public class TutorialView extends View {
    private List<TutorialCircle> circles;
    private Bitmap overlayBitmap;
    private Canvas overlayCanvas;

    private Paint bitmapPaint;
    private Paint dimPaint;
    private Paint clearPaint;

    private int width;
    private int height;

    public TutorialView(Context context, List<TutorialCircle> circles) {
        super(context);

        this.circles = circles;

        bitmapPaint = new Paint();
        dimPaint = new Paint();
        clearPaint = new Paint();

        dimPaint.setColor(Color.parseColor("#99000000"));

        clearPaint.setColor(0x00000000);
        // CLEAR sets covered pixels to transparent whatever the paint colour, which is what cuts
        // the holes.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Dropping the bitmap makes onDraw draw nothing until the next measure pass creates a new
        // one.
        overlayBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (overlayBitmap == null) {
            return;
        }

        overlayCanvas.drawRect(0, 0, overlayCanvas.getWidth(), overlayCanvas.getHeight(), dimPaint);

        for (TutorialCircle circle: circles) {
            overlayCanvas.drawCircle(circle.getX(), circle.getY(), circle.getRadius(), clearPaint);
        }

        canvas.drawBitmap(overlayBitmap, 0, 0, bitmapPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        // A new overlay is allocated on every measure with positive dimensions; a zero size keeps
        // the previous bitmap, or none.
        if ((width > 0) && (height > 0)) {
            overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            overlayCanvas = new Canvas(overlayBitmap);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
