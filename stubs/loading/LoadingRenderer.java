// Small working replacement for the loading-animation library LoadingView uses (not served): a renderer
// draws one frame of a looping animation at a given progress (0..1).
package loading;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class LoadingRenderer {

    protected abstract void draw(Canvas canvas, Rect bounds, float progress);
}
