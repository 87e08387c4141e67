// Small working replacement for florent37's ViewAnimator library (not served): the property animations of some
// views, with their own duration, delay, interpolator and repeats; listeners belong to the step (ViewAnimator)
// that holds it.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call such as alpha or path stores a factory, and createAnimators builds one animator per
 * view per factory, giving each this builder's duration (300 ms unless set), delay, interpolator
 * and repeats; the listener and chaining calls pass through to the owning ViewAnimator step.
 */
public class AnimationBuilder {

    private interface AnimatorFactory {
        ValueAnimator create(View view);
    }

    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final List<AnimatorFactory> factories = new ArrayList<>();
    private long duration = 300;
    private long startDelay;
    private Interpolator interpolator;
    private int repeatCount;
    private int repeatMode = ValueAnimator.RESTART;

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        for (View view : views) {
            for (AnimatorFactory factory : factories) {
                ValueAnimator animator = factory.create(view);
                animator.setDuration(duration);
                animator.setStartDelay(startDelay);
                if (interpolator != null) {
                    animator.setInterpolator(interpolator);
                }
                animator.setRepeatCount(repeatCount);
                animator.setRepeatMode(repeatMode);
                animators.add(animator);
            }
        }
        return animators;
    }

    private AnimationBuilder property(String name, float... values) {
        factories.add(view -> ObjectAnimator.ofFloat(view, name, values));
        return this;
    }

    public AnimationBuilder alpha(float... values) {
        return property("alpha", values);
    }

    public AnimationBuilder translationX(float... values) {
        return property("translationX", values);
    }

    public AnimationBuilder translationY(float... values) {
        return property("translationY", values);
    }

    public AnimationBuilder rotation(float... values) {
        return property("rotation", values);
    }

    public AnimationBuilder pivotX(float pivotX) {
        for (View view : views) {
            view.setPivotX(pivotX);
        }
        return this;
    }

    public AnimationBuilder pivotY(float pivotY) {
        for (View view : views) {
            view.setPivotY(pivotY);
        }
        return this;
    }

    public AnimationBuilder scale(float... values) {
        property("scaleX", values);
        return property("scaleY", values);
    }

    public AnimationBuilder pulse() {
        return scale(1f, 1.1f, 1f);
    }

    public AnimationBuilder fadeIn() {
        return alpha(0f, 1f);
    }

    public AnimationBuilder fadeOut() {
        return alpha(1f, 0f);
    }

    /** Moves each view's translation along the path. */
    public AnimationBuilder path(Path path) {
        factories.add(view -> ObjectAnimator.ofFloat(view, "translationX", "translationY", path));
        return this;
    }

    public AnimationBuilder width(float... values) {
        return size(true, values);
    }

    public AnimationBuilder height(float... values) {
        return size(false, values);
    }

    private AnimationBuilder size(boolean width, float... values) {
        factories.add(view -> {
            ValueAnimator animator = ValueAnimator.ofFloat(values);
            animator.addUpdateListener(animation -> {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                int size = Math.round((float) animation.getAnimatedValue());
                if (width) {
                    params.width = size;
                } else {
                    params.height = size;
                }
                view.setLayoutParams(params);
            });
            return animator;
        });
        return this;
    }

    /**
     * Unlike the library, where this call sets the duration of the whole ViewAnimator, here it
     * times only this builder's animations, so builders joined by andAnimate keep separate
     * durations.
     */
    public AnimationBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationBuilder startDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public AnimationBuilder repeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public AnimationBuilder repeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public AnimationBuilder onStart(AnimationListener.Start listener) {
        viewAnimator.onStart(listener);
        return this;
    }

    public AnimationBuilder onStop(AnimationListener.Stop listener) {
        viewAnimator.onStop(listener);
        return this;
    }

    /** Animates other views together with these. */
    public AnimationBuilder andAnimate(View... views) {
        return viewAnimator.addAnimationBuilder(views);
    }

    /** Animates other views once this step has ended. */
    public AnimationBuilder thenAnimate(View... views) {
        return viewAnimator.thenAnimate(views);
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }
}
