/*
 * Draws a bitmap rotated about the view's centre. When clipToMask is set, it overlays the lower
 * waterLevel fraction of a mask bitmap as a water fill; otherwise it fills the whole view with the
 * water colour. setColorFilter changes that colour and requests a redraw.
 */
package pipes.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class TintableView extends View {
    private Paint bitmapPaint;
    private Paint maskPaint;
    private Paint waterPaint = new Paint();
    private Bitmap bitmap;
    private Bitmap maskBitmap;
    private Rect srcRect;
    private Rect destRect = new Rect();
    private float angle;
    private float waterLevel;
    private boolean clipToMask;

    public TintableView(Context context) {
        super(context);
    }

    public float getAngle() {
        return angle;
    }

    public float getWaterLevel() {
        return waterLevel;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until the canvas has a positive size.
        if ((canvas.getWidth() <= 0) || (canvas.getHeight() <= 0)) {
            return;
        }

        destRect.left = destRect.top = 0;
        destRect.right = canvas.getWidth();
        destRect.bottom = canvas.getHeight();

        if (maskBitmap != null) {
            srcRect.left = 0;
            srcRect.top = 0;
            srcRect.right = maskBitmap.getWidth();
            srcRect.bottom = maskBitmap.getHeight();
        }

        if (bitmap != null) {
            canvas.save();
            canvas.rotate(angle, canvas.getWidth() / 2.f, canvas.getHeight() / 2.f);
            canvas.drawBitmap(bitmap, null, destRect, bitmapPaint);
            canvas.restore();

            // The mask is cropped to the same fraction in source and destination, so it is not
            // stretched. With waterLevel 0.25 and a canvas height of 200, destRect.top becomes 150
            // and the bottom quarter of the mask is drawn.
            if (clipToMask && maskBitmap != null) {
                srcRect.top = (int) (maskBitmap.getHeight() * (1 - waterLevel));
                destRect.top = (int) (canvas.getHeight() * (1 - waterLevel));

                canvas.drawBitmap(maskBitmap, srcRect, destRect, maskPaint);
            }
        }

        if (!clipToMask) {
            canvas.drawRect(destRect, waterPaint);
        }
    }

    /**
     * Sets the colour of the full-view water fill and schedules a redraw.
     */
    public void setColorFilter(int color) {
        waterPaint.setColor(color);
        invalidate();
    }
}
