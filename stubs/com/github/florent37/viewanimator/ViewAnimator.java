// Small working replacement for florent37's ViewAnimator library (not served): a chain of steps, each step the
// animations of one or more AnimationBuilders playing together on an AnimatorSet; thenAnimate starts the next
// step when the previous one ends.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a two-way chain of steps: start walks back to the first step and plays it, and each step's
 * end listener plays the next one. cancel removes the listeners before cancelling each step, so a
 * cancelled chain neither calls onStop nor starts a later step.
 */
public class ViewAnimator {

    private final List<AnimationBuilder> builders = new ArrayList<>();
    private AnimationListener.Start startListener;
    private AnimationListener.Stop stopListener;
    private ViewAnimator prev;
    private ViewAnimator next;
    private AnimatorSet animatorSet;

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().addAnimationBuilder(views);
    }

    AnimationBuilder addAnimationBuilder(View... views) {
        AnimationBuilder builder = new AnimationBuilder(this, views);
        builders.add(builder);
        return builder;
    }

    AnimationBuilder thenAnimate(View... views) {
        next = new ViewAnimator();
        next.prev = this;
        return next.addAnimationBuilder(views);
    }

    void onStart(AnimationListener.Start listener) {
        startListener = listener;
    }

    void onStop(AnimationListener.Stop listener) {
        stopListener = listener;
    }

    /** Starts the chain from its first step. */
    public ViewAnimator start() {
        if (prev != null) {
            prev.start();
        } else {
            play();
        }
        return this;
    }

    /** Cancels the step that is playing and every step after it. */
    public void cancel() {
        for (ViewAnimator step = first(); step != null; step = step.next) {
            if (step.animatorSet != null) {
                step.animatorSet.removeAllListeners();
                step.animatorSet.cancel();
                step.animatorSet = null;
            }
        }
    }

    private ViewAnimator first() {
        ViewAnimator step = this;
        while (step.prev != null) {
            step = step.prev;
        }
        return step;
    }

    private void play() {
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder builder : builders) {
            animators.addAll(builder.createAnimators());
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) {
                    startListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet = null;
                if (stopListener != null) {
                    stopListener.onStop();
                }
                if (next != null) {
                    next.play();
                }
            }
        });
        animatorSet.start();
    }
}
