/*
 * Interpolator whose output bounces under a damped envelope, mapping input 0 to 0 and input 1 to
 * 1.
 */
package app.core;

import android.view.animation.Interpolator;

public class DampedOscillatorInterpolator implements Interpolator {
    private int oscillations;
    private double damping;

    public DampedOscillatorInterpolator(int oscillations, double damping) {
        this.oscillations = oscillations;
        this.damping = damping + 0.5d;
    }

    /**
     * Falls from 1 at input 0 to 0 at input 1, and the stored damping shapes the curve in between.
     */
    private double overshootCurve(double input) {
        return -(
                (1d - input) * 2 * input * damping
                        + input * input
        ) + 1d;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) ((-Math.abs(Math.cos(10f * input * oscillations / Math.PI)) * overshootCurve(input) + 1d));
    }
}
