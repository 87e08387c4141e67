/*
 * Interpolates a RectF linearly between a start and an end rectangle for property animation,
 * writing the result into one target rectangle that is reused for every frame.
 */
package app.core;

import android.animation.TypeEvaluator;
import android.graphics.RectF;

public class RectFEvaluator implements TypeEvaluator<RectF> {

    private final RectF target;

    public RectFEvaluator(RectF target) {
        this.target = target;
    }

    @Override
    public RectF evaluate(float fraction, RectF startValue, RectF endValue) {
        float left = startValue.left + fraction * (endValue.left - startValue.left);
        float top = startValue.top + fraction * (endValue.top - startValue.top);
        float right = startValue.right + fraction * (endValue.right - startValue.right);
        float bottom = startValue.bottom + fraction * (endValue.bottom - startValue.bottom);

        target.set(left, top, right, bottom);

        return target;
    }
}
