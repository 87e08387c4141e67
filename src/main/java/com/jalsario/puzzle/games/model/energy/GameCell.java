/*
 * Models one square of the pipe grid: its fixed grid position and screen rect, its pipe type and
 * rotation angle, the open ends derived from them, and its drawing state. The constructor and
 * setType load type-specific vector drawables bounded to the rect. Rotation runs through
 * ObjectAnimator on the "angle" property, which calls setAngle each frame. rotateClockwise
 * normalizes the angle and rebuilds the open ends only when its animation ends. draw combines the
 * angle with the plugged and hintUsed flags to rotate the pipe and pick its color filter, while
 * showHint and animateRotation animate a tint between two resource colors.
 */
package com.jalsario.puzzle.games.model.energy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;

import java.util.ArrayList;
import java.util.List;

import static com.jalsario.puzzle.games.model.energy.PipeTypes.*;

public class GameCell {

    /**
     * Duration in milliseconds shared by every rotation and tint animation, so a rotation and its
     * color fade start and finish together.
     */
    public static final long PIPE_ROTATE_DURATION = 200;

    /**
     * Open ends for the current type and angle, refilled only by rebuildDirections; getDirections
     * hands out this same list, so callers see later rebuilds. The constructor does not fill it,
     * so it stays empty until setType runs or a clockwise rotation finishes.
     */
    private final List<PipeDirection> directions = new ArrayList<>();
    private final int x;
    private final int y;
    private final Rect rect;
    /**
     * Degrees clockwise; while an animator runs it holds in-between values such as 37, and after
     * rotateClockwise it is brought back into 0 to 270.
     */
    private int angle;
    private int type;

    /**
     * While true, draw tints the pipe with hintColorFilter instead of the powered or grayscale
     * look.
     */
    private boolean hintUsed;
    private boolean plugged;
    private boolean checked;

    private Drawable pipeImage;
    private Drawable socket;
    private Drawable socketLight;
    /**
     * Replaced with a new filter on every frame of a tint animation, and null until the first such
     * animation has run.
     */
    private PorterDuffColorFilter hintColorFilter;

    /**
     * Handler() binds to the Looper of the thread that constructs the cell, so the flash callbacks
     * run on that thread.
     */
    private final Handler handler = new Handler();

    private final ColorMatrixColorFilter grayscaleColorFilter;

    /**
     * Both colors are resolved once, when the class loads, through the App instance, so that
     * instance must already exist at that point.
     */
    private static final int startColor = ContextCompat.getColor(App.getInstance(), R.color.no_answer);
    private static final int correctColor = ContextCompat.getColor(App.getInstance(), R.color.correct_answer);

    public GameCell(@PipeTypes int type, int x, int y, int angle, Rect rect) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.angle = angle;
        this.rect = rect;

        ColorMatrix matrix = new ColorMatrix();
        // Zero saturation turns every color to gray, which is how unpowered pipes are drawn.
        matrix.setSaturation(0);
        grayscaleColorFilter = new ColorMatrixColorFilter(matrix);

        loadDrawables();
    }

    /**
     * One step of the blink sequence scheduled by playPowerFlash; each step only sets plugged,
     * which draw reads the next time it runs.
     */
    private void flashOffFirst() {
        plugged = false;
    }

    private void flashOnThird() {
        plugged = true;
    }

    private void flashOffThird() {
        plugged = false;
    }

    private void flashOnFourth() {
        plugged = true;
    }

    private void applyHintColorFadeOut(ValueAnimator animation) {
        // Wraps the current interpolated ARGB value in a SRC_ATOP filter, which tints only the
        // pipe's own drawn pixels and leaves the transparent background alone.
        hintColorFilter = new PorterDuffColorFilter((int) animation.getAnimatedValue(), PorterDuff.Mode.SRC_ATOP);
    }

    // Recomputes the open pipe ends for the current type and rotation angle.
    private void rebuildDirections() {
        // Cleared first so a rebuild replaces the previous ends instead of appending to them.
        directions.clear();

        // An angle other than 0, 90, 180 or 270 matches no inner case, so rotatable types end up
        // with no open ends.
        switch (type) {
            case TYPE_SOURCE:
            case TYPE_BULB:
            case TYPE_SOCKET:
                // Single-ended pieces open at BOTTOM at 0 degrees, and each clockwise quarter turn
                // moves the end one side further: 90 gives LEFT, 180 gives TOP, 270 gives RIGHT.
                switch (angle) {
                    case 0:
                        directions.add(PipeDirection.BOTTOM);
                        break;
                    case 90:
                        directions.add(PipeDirection.LEFT);
                        break;
                    case 180:
                        directions.add(PipeDirection.TOP);
                        break;
                    case 270:
                        directions.add(PipeDirection.RIGHT);
                        break;
                }
                break;
            case TYPE_DIRECT:
            case TYPE_DIRECT_SOCKET:
                // A straight pipe looks the same after a half turn, so 0 and 180 are both
                // horizontal and 90 and 270 are both vertical.
                switch (angle) {
                    case 0:
                    case 180:
                        directions.add(PipeDirection.LEFT);
                        directions.add(PipeDirection.RIGHT);
                        break;
                    case 90:
                    case 270:
                        directions.add(PipeDirection.TOP);
                        directions.add(PipeDirection.BOTTOM);
                        break;

                }
                break;
            case TYPE_CORNER:
            case TYPE_CORNER_SOCKET:
                // Example: RIGHT and BOTTOM at 0, turned a quarter clockwise, become BOTTOM and
                // LEFT at 90.
                switch (angle) {
                    case 0:
                        directions.add(PipeDirection.RIGHT);
                        directions.add(PipeDirection.BOTTOM);
                        break;
                    case 90:
                        directions.add(PipeDirection.LEFT);
                        directions.add(PipeDirection.BOTTOM);
                        break;
                    case 180:
                        directions.add(PipeDirection.LEFT);
                        directions.add(PipeDirection.TOP);
                        break;
                    case 270:
                        directions.add(PipeDirection.RIGHT);
                        directions.add(PipeDirection.TOP);
                        break;
                }
                break;
            case TYPE_THREE_WAY:
            case TYPE_THREE_WAY_SOCKET:
                switch (angle) {
                    // The three-way piece is closed on one side: LEFT at 0, TOP at 90, RIGHT at
                    // 180 and BOTTOM at 270.
                    case 0:
                        directions.add(PipeDirection.RIGHT);
                        directions.add(PipeDirection.TOP);
                        directions.add(PipeDirection.BOTTOM);
                        break;
                    case 90:
                        directions.add(PipeDirection.LEFT);
                        directions.add(PipeDirection.RIGHT);
                        directions.add(PipeDirection.BOTTOM);
                        break;
                    case 180:
                        directions.add(PipeDirection.LEFT);
                        directions.add(PipeDirection.TOP);
                        directions.add(PipeDirection.BOTTOM);
                        break;
                    case 270:
                        directions.add(PipeDirection.LEFT);
                        directions.add(PipeDirection.RIGHT);
                        directions.add(PipeDirection.TOP);
                }
                break;
            case TYPE_FOUR_WAY:
            case TYPE_FOUR_WAY_SOCKET:
                // Open on all four sides, so the angle does not matter.
                directions.add(PipeDirection.LEFT);
                directions.add(PipeDirection.TOP);
                directions.add(PipeDirection.RIGHT);
                directions.add(PipeDirection.BOTTOM);
                break;
        }
    }

    private void loadDrawables() {
        // Each type assigns only the drawables it uses; socket pieces get a socket image, and
        // source, bulb, socket and socket-pipe pieces get the light image.
        switch (type) {
            case TYPE_EMPTY:
                pipeImage = null;
                socket = null;
                socketLight = null;
                break;
            case TYPE_SOURCE:
                pipeImage = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_source_pipe, null);
                socketLight = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_socket_light, null);
                break;
            case TYPE_BULB:
                pipeImage = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_bulb_pipe, null);
                socketLight = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_socket_light, null);
                break;
            case TYPE_SOCKET:
                pipeImage = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_socket_pipe, null);
                socketLight = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_socket_light, null);
                break;
            case TYPE_DIRECT:
                pipeImage = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_direct_pipe, null);
                break;
            case TYPE_CORNER:
                pipeImage = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_corner_pipe, null);
                break;
            case TYPE_THREE_WAY:
                pipeImage = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_three_way_pipe, null);
                break;
            case TYPE_FOUR_WAY:
                pipeImage = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_four_way_pipe, null);
                break;
            case TYPE_DIRECT_SOCKET:
                pipeImage = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_direct_pipe, null);
                socket = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_socket, null);
                socketLight = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_socket_light, null);
                break;
            case TYPE_CORNER_SOCKET:
                pipeImage = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_corner_pipe, null);
                socket = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_socket, null);
                socketLight = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_socket_light, null);
                break;
            case TYPE_THREE_WAY_SOCKET:
                pipeImage = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_three_way_pipe, null);
                socket = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_socket, null);
                socketLight = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_socket_light, null);
                break;
            case TYPE_FOUR_WAY_SOCKET:
                pipeImage = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_four_way_pipe, null);
                socket = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_socket, null);
                socketLight = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.energy_socket_light, null);
                break;
        }

        if (pipeImage != null) {
            // mutate gives this cell its own drawable state, so the color filter set in draw does
            // not change other cells built from the same resource.
            pipeImage.mutate();
            pipeImage.setBounds(rect);
        }

        if (socket != null) {
            socket.mutate();
            socket.setBounds(rect);
        }

        if (socketLight != null) {
            socketLight.mutate();
            socketLight.setBounds(rect);
        }
    }

    private void applyHintColorFadeIn(ValueAnimator animation) {
        hintColorFilter = new PorterDuffColorFilter((int) animation.getAnimatedValue(), PorterDuff.Mode.SRC_ATOP);
    }

    private void flashOnFirst() {
        plugged = true;
    }

    private void flashOffSecond() {
        plugged = false;
    }

    private void flashOnSecond() {
        plugged = true;
    }

    // Blinks a powered cell off and on several times, ending powered.
    public void playPowerFlash() {
        // Only a powered cell blinks; it goes dark at once, then the delays give on at 500 ms, off
        // at 800, on at 1000, off at 1300, on at 1500, off at 1700 and on at 1800, ending powered.
        // For a source cell only the pipe tint blinks, because isPowered keeps its light on.
        if (plugged) {
            plugged = false;

            handler.postDelayed(this::flashOnFirst, 500);
            handler.postDelayed(this::flashOffSecond, 800);
            handler.postDelayed(this::flashOnSecond, 1000);
            handler.postDelayed(this::flashOffFirst, 1300);
            handler.postDelayed(this::flashOnThird, 1500);
            handler.postDelayed(this::flashOffThird, 1700);
            handler.postDelayed(this::flashOnFourth, 1800);
        }
    }

    public void animateRotation(int angle) {
        // With a single value, the animator starts from the current angle read through getAngle
        // and runs straight to the target. The angle is neither normalized nor turned into new
        // open ends here.
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "angle", angle);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Ends the hint look that showHint started, once the pipe has settled.
                hintUsed = false;
            }
        });
        animator.setDuration(PIPE_ROTATE_DURATION);
        animator.start();

        ValueAnimator colorAnimator = new ValueAnimator();
        // Runs alongside the rotation and fades the tint from the correct color back to the start
        // color.
        colorAnimator.setIntValues(correctColor, startColor);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.addUpdateListener(this::applyHintColorFadeOut);
        colorAnimator.setDuration(PIPE_ROTATE_DURATION);
        colorAnimator.start();
    }

    public void rotateClockwise(final Animator.AnimatorListener listener) {
        // While a rotation is running the angle is not a multiple of 90, so taps that arrive
        // mid-turn are ignored.
        if (angle % 90 != 0) return;
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "angle", angle, angle + 90);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Example: a turn from 270 ends at 360, which becomes 0, so rebuildDirections
                // matches a known case again.
                angle %= 360;
                // Rebuilt before the caller's listener runs, so the listener already sees the new
                // open ends. The listener is called without a null check.
                rebuildDirections();
                listener.onAnimationEnd(animation);
            }
        });
        animator.setDuration(PIPE_ROTATE_DURATION);
        animator.start();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPlugged(boolean plugged) {
        this.plugged = plugged;
    }

    public void setType(int type) {
        this.type = type;
        // A new type starts unpowered unless it is a source.
        plugged = type == TYPE_SOURCE;
        loadDrawables();
        rebuildDirections();
    }

    public void draw(Canvas canvas) {
        if (type == TYPE_EMPTY) return;
        if (pipeImage != null) {
            canvas.save();
            // Only the pipe is rotated about the cell center; save and restore keep the rotation
            // from reaching the socket images or other cells drawn on the same canvas.
            canvas.rotate(angle, rect.centerX(), rect.centerY());
            // A hint tint takes priority; otherwise a plugged pipe keeps its own colors and an
            // unplugged one is drawn gray.
            pipeImage.setColorFilter(hintUsed ? hintColorFilter : (plugged ? null : grayscaleColorFilter));
            pipeImage.draw(canvas);
            canvas.restore();
        }
        if (socket != null) {
            socket.draw(canvas);
        }
        // The light shows only while the cell is powered, and a source cell is always powered.
        if (socketLight != null && isPowered()) {
            socketLight.draw(canvas);
        }
    }

    public int getAngle() {
        return angle;
    }

    public List<PipeDirection> getDirections() {
        return directions;
    }

    public Rect getRect() {
        return rect;
    }

    public int getType() {
        return type;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * ObjectAnimator finds this setter by reflection from the property name "angle", so it has to
     * survive code shrinking.
     */
    @Keep
    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void showHint(int angle) {
        // Set before the animators start so the tint shows from the first frame; it stays set
        // until an animateRotation call finishes.
        hintUsed = true;
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "angle", angle);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(PIPE_ROTATE_DURATION);
        animator.start();

        ValueAnimator colorAnimator = new ValueAnimator();
        // Fades the tint from the start color toward the correct color while the pipe turns to the
        // hinted angle.
        colorAnimator.setIntValues(startColor, correctColor);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.addUpdateListener(this::applyHintColorFadeIn);
        colorAnimator.setDuration(PIPE_ROTATE_DURATION);
        colorAnimator.start();
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isPowered() {
        // A source counts as powered whatever its plugged flag says.
        if (type == TYPE_SOURCE)
            return true;

        return plugged;
    }
}
