/*
 * Runs the short property animations for the pipe and loop puzzle cells: a color sweep over all
 * cells when a level ends, and rotation with optional tinting when a single cell turns. Each
 * public method builds ValueAnimators whose update listeners write into the first child of the
 * cell's container, usually an ImageView. End listeners then set the exact final angle or invoke a
 * Callback, which the caller uses to continue once the animation is done. The rotation methods
 * take the angle to animate toward from the GameCell model, so the model must already hold the new
 * angle when they are called. Colors come from the app's no_answer, correct_answer and
 * finish_answer resources, blended with ArgbEvaluator.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import animation.Callback;

import pipes.view.TintableView;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.model.pipes.GameCell;

import java.util.List;

public class PipeAnimations {

    /**
     * Starts one 750 ms tint from no_answer to finish_answer for every cell at the same moment,
     * then signals completion once the last one ends.
     */
    public static void animateFinishColors(final List<GameCell> cellImages, final Callback playAnimationsCallback) {
        for (int i = 0; i < cellImages.size(); i++) {
            final int index = i;
            GameCell cell = cellImages.get(i);
            // The tint goes onto the first child of each cell's layout, which is expected to be
            // the pipe ImageView.
            View child = cell.getCellImage().getChildAt(0);
            if (!(child instanceof ImageView)) {
                // Stops the loop at the first cell without an ImageView child: later cells are not
                // animated, and since the last index's animator never starts, the callback is not
                // invoked. An empty list likewise never calls it.
                return;
            }
            ImageView background = (ImageView) child;
            ValueAnimator colorAnim = new ValueAnimator();
            colorAnim.setIntValues(
                    ContextCompat.getColor(App.getInstance(), R.color.no_answer),
                    ContextCompat.getColor(App.getInstance(), R.color.finish_answer)
            );
            colorAnim.setEvaluator(new ArgbEvaluator());

            colorAnim.addUpdateListener(animation ->
                    updateColorFilter(background, animation)
            );

            // Every animator has the same duration and start time, so the last one to be created
            // finishes together with the rest.
            colorAnim.setDuration(750);
            colorAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only the animator of the final index reports completion, so the callback
                    // runs once and not once per cell.
                    if (index == cellImages.size() - 1) {
                        playAnimationsCallback.onComplete();
                    }
                }
            });
            colorAnim.start();
        }
    }

    /**
     * ArgbEvaluator yields a packed ARGB int, which is why the animated value is cast to int.
     */
    private static void updateColorFilter(View background, ValueAnimator animation) {
        ((ImageView) background).setColorFilter((int) animation.getAnimatedValue());
    }

    /**
     * Rotates a loop-game cell from its current angle to the target angle over 250 ms while its
     * tint fades in parallel, toward correct_answer when setCorrectColor is true and back to
     * no_answer otherwise.
     */
    public static void animateRotateAndTint(
            final FrameLayout container,
            final com.jalsario.puzzle.games.model.loop.GameCell targetGameCell,
            final com.jalsario.puzzle.games.model.loop.GameCell currentGameCell,
            boolean setCorrectColor
    ) {
        View child = container.getChildAt(0);
        final ImageView image = child instanceof ImageView ? (ImageView) child : null;
        // The whole method does nothing when the first child is missing or is not an ImageView, so
        // neither the rotation nor the color change runs.
        if (image == null) {
            return;
        }
        // Animate rotation
        ValueAnimator rotationAnimator = ValueAnimator.ofFloat(
                currentGameCell.getAngle(),
                targetGameCell.getAngle()
        );
        // Angles are degrees passed to View.setRotation; going from current 90 to target 180 turns
        // the image a quarter turn clockwise.
        rotationAnimator.setDuration(250);
        rotationAnimator.addUpdateListener(animation ->
                applyRotation(image, animation)
        );
        rotationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the exact target angle at the end, so the view does not keep a float value
                // from the last frame.
                image.setRotation(targetGameCell.getAngle());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        rotationAnimator.start();

        // Animate color change
        ValueAnimator colorAnim = new ValueAnimator();
        // The tint always starts from one fixed color and ends at the other, not from the view's
        // present color, so reversing a half-finished fade starts with a jump.
        if (setCorrectColor) {
            colorAnim.setIntValues(
                    ContextCompat.getColor(App.getInstance(), R.color.no_answer),
                    ContextCompat.getColor(App.getInstance(), R.color.correct_answer)
            );
        } else {
            colorAnim.setIntValues(
                    ContextCompat.getColor(App.getInstance(), R.color.correct_answer),
                    ContextCompat.getColor(App.getInstance(), R.color.no_answer)
            );
        }
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.addUpdateListener(animation ->
                applyLayoutColor(container, animation)
        );
        // Both animators are 250 ms and started back to back, so rotation and color change finish
        // together.
        colorAnim.setDuration(250);
        colorAnim.start();
    }

    private static void applyRotation(ImageView image, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        image.setRotation(value);
    }

    /**
     * Looks up the container's first child again on every frame, so a child that is swapped while
     * the animation runs gets the color, and a container with no child is skipped.
     */
    private static void applyLayoutColor(FrameLayout container, ValueAnimator animation) {
        View child = container.getChildAt(0);
        if (child == null) return;
        // Applies the color to the first child, whether it is a TintableView or an ImageView.
        if (child instanceof TintableView) {
            ((TintableView) child).setColorFilter((int) animation.getAnimatedValue());
        } else if (child instanceof ImageView) {
            ((ImageView) child).setColorFilter((int) animation.getAnimatedValue());
        }
    }

    /**
     * Does the same rotation and tint as animateRotateAndTint but for the pipes-game cell model,
     * with the same durations, colors and end behavior.
     */
    public static void animateRotateAndTintAlt(
            final FrameLayout container,
            final GameCell targetGameCell,
            final GameCell currentGameCell,
            boolean setCorrectColor
    ) {
        View child = container.getChildAt(0);
        final ImageView image = child instanceof ImageView ? (ImageView) child : null;
        if (image == null) {
            return;
        }
        ValueAnimator rotationAnimator = ValueAnimator.ofFloat(
                currentGameCell.getAngle(),
                targetGameCell.getAngle()
        );
        rotationAnimator.setDuration(250);
        rotationAnimator.addUpdateListener(animation ->
                applyImageRotation(image, animation)
        );
        rotationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                image.setRotation(targetGameCell.getAngle());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        rotationAnimator.start();

        // Animate color change
        ValueAnimator colorAnim = new ValueAnimator();
        if (setCorrectColor) {
            colorAnim.setIntValues(
                    ContextCompat.getColor(App.getInstance(), R.color.no_answer),
                    ContextCompat.getColor(App.getInstance(), R.color.correct_answer)
            );
        } else {
            colorAnim.setIntValues(
                    ContextCompat.getColor(App.getInstance(), R.color.correct_answer),
                    ContextCompat.getColor(App.getInstance(), R.color.no_answer)
            );
        }
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.addUpdateListener(animation ->
                applyLayoutColorAlt(container, animation)
        );
        colorAnim.setDuration(250);
        colorAnim.start();
    }

    /**
     * Writes each animated angle to the pipe image, just as applyRotation does for loop cells.
     */
    private static void applyImageRotation(ImageView image, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        image.setRotation(value);
    }

    /**
     * Gives the pipes variant the same per-frame child lookup and TintableView or ImageView
     * handling as applyLayoutColor.
     */
    private static void applyLayoutColorAlt(FrameLayout container, ValueAnimator animation) {
        View child = container.getChildAt(0);
        if (child == null) return;
        // Applies the color to the first child, whether it is a TintableView or an ImageView.
        if (child instanceof TintableView) {
            ((TintableView) child).setColorFilter((int) animation.getAnimatedValue());
        } else if (child instanceof ImageView) {
            ((ImageView) child).setColorFilter((int) animation.getAnimatedValue());
        }
    }

    /**
     * Animates a loop cell from 90 degrees before its current angle up to that angle, so the view
     * seems to turn a quarter turn clockwise into place, then runs the callback.
     */
    public static void animateRotateBack(final FrameLayout container, final com.jalsario.puzzle.games.model.loop.GameCell gameCell, final Callback callback) {
        // With an angle of 0 the animation runs from -90 to 0, so the cell's angle must already be
        // updated before this call.
        ValueAnimator rotationAnimator = ValueAnimator.ofFloat(
                gameCell.getAngle() - 90,
                gameCell.getAngle()
        );
        rotationAnimator.setDuration(250);
        rotationAnimator.addUpdateListener(animation ->
                applyChildRotation(container, animation)
        );
        rotationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Clicks on the container are blocked during the turn, and nothing in this method
                // enables them again, so any re-enabling is up to the callback.
                container.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The final angle is set only when the first child is an ImageView, matching the
                // check made on every frame.
                View child = container.getChildAt(0);
                if (child instanceof ImageView) {
                    child.setRotation(gameCell.getAngle());
                }
                // The callback is required here, since it is called without a null check.
                callback.onComplete();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        rotationAnimator.start();
    }

    /**
     * Reads the first child on every frame and rotates it only when it is an ImageView.
     */
    private static void applyChildRotation(FrameLayout container, ValueAnimator animation) {
        View child = container.getChildAt(0);
        if (child instanceof ImageView) {
            child.setRotation((float) animation.getAnimatedValue());
        }
    }

    /**
     * Plays a 150 ms quarter-turn of a pipe cell into its current angle, a faster form of
     * animateRotateBack that leaves clickability alone and allows a null callback.
     */
    public static void animateQuickRotate(final FrameLayout view, final GameCell gameCell, final Callback callback) {
        // The cast is unchecked, so a first child that is not an ImageView throws
        // ClassCastException, and a missing child leaves null that fails on the first frame.
        ImageView cellImage = (ImageView) view.getChildAt(0);
        ValueAnimator animator = ValueAnimator.ofFloat(
                gameCell.getAngle() - 90,
                gameCell.getAngle()
        );
        animator.setDuration(150);
        animator.addUpdateListener(animation ->
                applyQuickRotation(cellImage, animation)
        );
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cellImage.setRotation(gameCell.getAngle());
                // The callback is optional here, unlike in animateRotateBack.
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Writes each animated angle straight to the captured image, which was looked up once before
     * the animation started.
     */
    private static void applyQuickRotation(ImageView image, ValueAnimator animation) {
        image.setRotation((float) animation.getAnimatedValue());
    }
}
