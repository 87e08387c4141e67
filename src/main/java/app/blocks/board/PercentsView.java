/*
 * Runs a fill-estimation round: a shape outline is scaled into the upper part of the view, a
 * random share of its area is filled from the bottom with a rising animation, and the player drags
 * a slider along a bar to guess that share as a percentage. setLevel stores the level and its
 * percent range. onDraw lays out the bar, value frame and shape area on the first sized draw, then
 * starts the round through setupRound, which computes the filled region that startFillAnimation
 * reveals. Touch input stays off while the fill rises. Releasing the slider checks the value
 * against the answer within a per-round tolerance and reports to the callback after a delay, and
 * showHint paints a marked range behind the bar.
 */
package app.blocks.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

import com.jalsario.puzzle.games.R;
import com.jalsario.puzzle.games.game.PercentsGameActivity.PercentsGameCallback;
import com.jalsario.puzzle.games.model.percents.JsonPercentsLevel;

import app.core.BitmapUtils;
import app.core.SoundPlayer;
import loader.ShapeLoader;
import shape.PathShapeSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PercentsView extends RecyclingView {

    /**
     * Set to a 1:1 scale in initialize, so region outlines are drawn in view coordinates
     * unchanged.
     */
    private final Matrix scaleMatrix = new Matrix();

    /**
     * Scratch paths reused by drawRegion on every frame instead of allocating new ones.
     */
    private final Path boundaryPath = new Path();
    private final Path transformedPath = new Path();

    private JsonPercentsLevel level;

    private int lastWidth;
    private int lastHeight;

    private Drawable frameDrawable;
    private Drawable progressBackground;
    private Drawable sliderDrawable;
    private Drawable progressDrawable;

    private Bitmap correctBitmap;

    private Rect frameRect;
    private Rect progressRect;
    private RectF barRectF;

    /**
     * Width of the progress bar and of progressBitmap, so slider and fill positions are fractions
     * of this width.
     */
    private final int barWidth = BitmapUtils.dpToPx(282);
    private final int panelHeight = BitmapUtils.dpToPx(34);
    private final int textColor = Color.parseColor("#53598E");

    private Paint textPaint;

    private RectF pathBounds;

    private Paint correctPaint;

    /**
     * Bar-sized bitmap holding the progress drawable with everything right of the current value
     * erased; rebuilt by redrawProgress.
     */
    private Bitmap progressBitmap;
    /**
     * Range for the random answer, set by setLevel from the level number.
     */
    private int MIN_PERCENT;
    private int MAX_PERCENT;
    /**
     * correctPercent is the filled share to guess, currentPercent is the slider value from 0 to
     * 100, and tolerance is the allowed distance for this round.
     */
    private int correctPercent;
    private int currentPercent;
    private int tolerance;

    private Paint strokePaint;
    private Paint shadowPaint;
    private Paint fillPaint;
    private Paint clearPaint;

    private Path currentPath;
    private RectF targetArea;

    private RectF touchRect;

    private Rect textBounds;

    /**
     * Cleared during the fill animation and after an answer; while false, touches are swallowed
     * and no hint can be shown.
     */
    private boolean inputEnabled;
    /**
     * Set once a hint is shown in this round, so the hint bitmap is drawn and no second hint is
     * given.
     */
    private boolean answered;

    private PercentsGameCallback listener;

    private int[] gradientColors;

    private int highlightStartColor;
    private int highlightEndColor;

    private int fillStartColor;
    private int fillEndColor;
    private int[] shapeDrawableIds;

    /**
     * Part of the shape that is filled, clipped from the bottom of the shape upward; the fill
     * animation mutates this region in place.
     */
    private Region targetRegion;
    /**
     * Zero-based index into the level's figures and into the tolerance steps of getRoundDeviation.
     */
    private int roundIndex;

    /**
     * Tells the layout step in onDraw to run setupRound, for rounds requested before the shape
     * area was known.
     */
    private boolean needsLevelStart;
    private boolean sizeInitialized;
    /**
     * Percent at which the last slider tick sound was considered, compared with the new value to
     * decide whether to play it.
     */
    private int lastSnapPercent;
    private int[] strokeColors;

    public PercentsView(Context context) {
        super(context);
        initialize();
    }

    @Override
    public List<Bitmap> getBitmapsToRecycle() {
        return new ArrayList<>();
    }

    /**
     * Reveals the filled region from the bottom up: the region is first emptied, then its clip top
     * is animated from the region's bottom to its top. After a 500 ms delay and 1500 ms of
     * animation, input is enabled.
     */
    private void startFillAnimation(Region region) {
        inputEnabled = false;

        // Bounds are read before the region is emptied below, because the empty region would
        // report empty bounds.
        int left = region.getBounds().left;
        int top = region.getBounds().top;
        int right = region.getBounds().right;
        int bottom = region.getBounds().bottom;

        // A clip with equal top and bottom contains no pixels, so the fill starts invisible.
        if (currentPath != null) {
            targetRegion.setPath(
                    currentPath,
                    new Region(
                            region.getBounds().left,
                            region.getBounds().bottom,
                            region.getBounds().right,
                            region.getBounds().bottom
                    )
            );
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(bottom, top);
        valueAnimator.setDuration(1500);
        valueAnimator.setStartDelay(500);
        valueAnimator.addUpdateListener(animation ->
                onFillAnimationUpdate(region, left, right, bottom, animation));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                inputEnabled = true;
            }
        });
        valueAnimator.start();
    }

    /**
     * Narrows the level's deviation as rounds go on: full in round 0, then 80, 60, 40 and 20
     * percent, and 10 percent for every later round, rounded to the nearest integer. For example,
     * a deviation of 7 in round 1 gives 7 × 0.8 + 0.5 = 6.1, truncated to 6.
     */
    private int getRoundDeviation() {
        if (roundIndex == 0) {
            return level.getDeviation();
        } else if (roundIndex == 1) {
            return (int) (level.getDeviation() * 0.8f + 0.5f);
        } else if (roundIndex == 2) {
            return (int) (level.getDeviation() * 0.6f + 0.5f);
        } else if (roundIndex == 3) {
            return (int) (level.getDeviation() * 0.4f + 0.5f);
        } else if (roundIndex == 4) {
            return (int) (level.getDeviation() * 0.2f + 0.5f);
        } else {
            return (int) (level.getDeviation() * 0.1f + 0.5f);
        }
    }

    /**
     * Converts the region to its outline path, applies scaleMatrix, and fills or strokes that
     * outline with the given paint.
     */
    private void drawRegion(Canvas canvas, Region region, Paint paint) {
        boundaryPath.reset();
        transformedPath.reset();
        region.getBoundaryPath(boundaryPath);
        boundaryPath.transform(scaleMatrix, transformedPath);
        canvas.drawPath(transformedPath, paint);
    }

    /**
     * Counts the pixels in a region by summing the areas of the non-overlapping rectangles the
     * iterator splits it into; an empty region gives 0.
     */
    private int countArea(Region region) {
        int area = 0;
        RegionIterator iterator = new RegionIterator(region);
        Rect r = new Rect();
        while (iterator.next(r)) {
            area += r.width() * r.height();
        }
        return area;
    }

    /**
     * Creates the paints, drawables and color tables once; the shape itself is loaded later, per
     * round, in setupRound.
     */
    private void initialize() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        // CLEAR erases pixels, which redrawProgress uses to cut the bar back to the current value.
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        correctPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN paints only where the destination already has pixels, so the hint color takes the
        // shape of the bar background it is drawn over.
        correctPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        correctPaint.setColor(Color.parseColor("#4CE7C1"));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(
                getResources().getDimensionPixelSize(R.dimen.percents_text_size)
        );
        textPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.arial_black));
        pathBounds = new RectF();
        textBounds = new Rect();

        // Semi-transparent white fading to fully transparent, used as a top-to-bottom sheen inside
        // the shape.
        highlightStartColor = Color.parseColor("#66FFFFFF");
        highlightEndColor = Color.parseColor("#00FFFFFF");

        frameDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.frame_percentages, null);
        progressBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.background_progress_percentages, null);
        sliderDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.slider_percentages, null);
        progressDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.progress_percentages, null);
        // Indexed by the figure numbers in the level; setupRound skips the round if a figure
        // number is beyond this list.
        shapeDrawableIds = new int[]{
                R.drawable.square_percents,
                R.drawable.hex_percents,
                R.drawable.circle_percents,
                R.drawable.glass_percents,
                R.drawable.cup_percents,
                R.drawable.bulb_percents,
                R.drawable.heart_percents,
                R.drawable.flask_percents,

                R.drawable.vase_percents,
                R.drawable.apple_percents,
                R.drawable.pear_percents,
                R.drawable.mapple_percents,
                R.drawable.rocket_percents,
                R.drawable.leaf_percents,
                R.drawable.bottle_percents,
                R.drawable.bottle2,
                R.drawable.bottle3,
                R.drawable.bottle4,
                R.drawable.bottle5,
        };

        gradientColors = new int[]{
                Color.parseColor("#ED6D52"),
                Color.parseColor("#F29E4D"),
                Color.parseColor("#B2EA4B"),
                Color.parseColor("#467AFF"),
                Color.parseColor("#9F62FE"),
                Color.parseColor("#E36FC9"),
                Color.parseColor("#4CE7C1"),
                Color.parseColor("#6BBA5A"),
                Color.parseColor("#4BBBF8"),
                Color.parseColor("#7DE2E2")
        };

        strokeColors = new int[]{
                Color.parseColor("#f3a500"),
                Color.parseColor("#008cf9"),
                Color.parseColor("#d02874"),
                Color.parseColor("#56a842"),
                Color.parseColor("#950be7")
        };

        scaleMatrix.setScale(1f, 1f, 0, 0);
    }

    /**
     * Called on each animation frame: recomputes the region as the shape clipped between the
     * animated top edge and the fixed bottom, then requests a redraw.
     */
    private void onFillAnimationUpdate(Region region, int left, int right, int bottom, ValueAnimator animation) {
        if (currentPath != null) {
            region.setPath(
                    currentPath,
                    new Region(
                            left,
                            (int) animation.getAnimatedValue(),
                            right,
                            bottom
                    )
            );
            invalidate();
        }
    }

    /**
     * Moves to the next round only when a callback is set; the callback is expected to start it
     * through setupRound.
     */
    private void advanceRound() {
        if (listener != null) {
            roundIndex++;
            listener.onRoundAdvanced();
        }
    }

    private void notifyFailure() {
        if (listener != null) {
            listener.onRoundsFinished();
        }
    }

    /**
     * Rebuilds the bar bitmap by drawing the full progress drawable and erasing to the right of
     * the current value. For a bar 800 px wide at 40 percent, pixels from x = 320 onward are
     * cleared.
     */
    private void redrawProgress() {
        Canvas progressCanvas = new Canvas(progressBitmap);
        progressDrawable.setBounds(0, 0, barWidth, progressBitmap.getHeight());
        progressDrawable.draw(progressCanvas);
        // Erase the part of the bar to the right of the current value
        progressCanvas.drawRect(
                progressBitmap.getWidth() * (currentPercent / 100f),
                0,
                progressBitmap.getWidth(),
                progressBitmap.getHeight(),
                clearPaint);
    }

    /**
     * Clears the shape, value, hint flag and text color between rounds. It relies on
     * progressBitmap, which is first created by the layout step in onDraw.
     */
    public void reset() {
        currentPath = null;
        currentPercent = 0;
        answered = false;
        textPaint.setColor(textColor);
        redrawProgress();
        invalidate();
    }


    public int getCorrectPercent() {
        return correctPercent;
    }

    public Rect getProgressRect() {
        return progressRect;
    }

    /**
     * One-based round number for display.
     */
    public int getRound() {
        return roundIndex + 1;
    }

    /**
     * Prepares the current figure: loads its outline, scales it to fit targetArea, picks a random
     * answer and fill color, computes the filled region and starts the fill animation. It does
     * nothing beyond setting needsLevelStart if layout has not yet run, or if the round index is
     * past the level's figures.
     */
    public void setupRound() {
        needsLevelStart = true;
        if (targetArea != null && roundIndex < level.getFigures().length) {

            int index = level.getFigures()[roundIndex];

            if (index >= shapeDrawableIds.length) {
                return;
            }

            answered = false;
            ShapeLoader shapeLoader = new ShapeLoader(getContext(), shapeDrawableIds[index]);
            PathShapeSpec shapeSpec = shapeLoader.load("path");
            strokePaint.setColor(shapeSpec.getColor());
            strokePaint.setStrokeWidth(shapeSpec.getStrokeWidth());
            strokePaint.setStrokeMiter(shapeSpec.getStrokeMiter());

            shadowPaint.setColor(Color.parseColor("#30000000"));
            shadowPaint.setStrokeWidth(shapeSpec.getStrokeWidth());
            shadowPaint.setStrokeMiter(shapeSpec.getStrokeMiter());


            currentPath = shapeSpec.getPath();

            RectF tempBounds = new RectF();
            currentPath.computeBounds(tempBounds, true);

            Matrix transform = new Matrix();
            // CENTER keeps the aspect ratio and centers the shape inside targetArea.
            transform.setRectToRect(tempBounds, targetArea, Matrix.ScaleToFit.CENTER);
            currentPath.transform(transform);
            // Bounds are recomputed because the path moved and scaled.
            tempBounds = new RectF();
            currentPath.computeBounds(tempBounds, true);


            Region curRegion = new Region();
            curRegion.setPath(
                    currentPath,
                    new Region(
                            (int) tempBounds.left,
                            (int) tempBounds.top,
                            (int) tempBounds.right,
                            (int) tempBounds.bottom
                    )
            );

            int totalPixels = countArea(curRegion);

            Random random = new Random();
            // nextInt excludes its bound, so for levels below 30 the answer is 20 to 79, and for
            // later levels it is 30 to 69.
            correctPercent = random.nextInt(MAX_PERCENT - MIN_PERCENT) + MIN_PERCENT;

            fillStartColor = gradientColors[random.nextInt(gradientColors.length)];
            // Both gradient ends share one color, so the fill is drawn as a solid color.
            fillEndColor = fillStartColor;

            // For example, a shape of 10,000 pixels with an answer of 35 needs a filled region of
            // at least 3,500 pixels.
            int correctPixels = (int) (totalPixels * correctPercent / 100f);

            // Starts as the single bottom row of the shape's bounds, clipped to the shape.
            targetRegion = new Region(
                    curRegion.getBounds().left,
                    curRegion.getBounds().bottom - 1,
                    curRegion.getBounds().right,
                    curRegion.getBounds().bottom
            );

            targetRegion.setPath(
                    currentPath,
                    targetRegion
            );


            // Grow the filled part upward one row at a time until it covers the target share of the shape
            while (countArea(targetRegion) < correctPixels) {
                // Each pass moves the clip top up by one row from the region's current top and
                // re-clips the whole shape, so the filled share only grows.
                targetRegion.setPath(
                        currentPath,
                        new Region(
                                curRegion.getBounds().left,
                                targetRegion.getBounds().top - 1,
                                curRegion.getBounds().right,
                                curRegion.getBounds().bottom
                        )
                );
            }

            // Tolerance is fixed before the animation, so the touch handler and showHint use this
            // round's value.
            tolerance = getRoundDeviation();

            startFillAnimation(targetRegion);
        }
    }

    /**
     * Stores the level and callback, restarts from round 0 and sets the answer range: 20 to 80
     * below level 30, otherwise 30 to 70. Input stays off until a round's fill animation ends.
     */
    public void setLevel(JsonPercentsLevel level, PercentsGameCallback callback) {
        this.level = level;
        this.listener = callback;
        inputEnabled = false;

        roundIndex = 0;
        MIN_PERCENT = level.getLevelNumber() < 30 ? 20 : 30;
        MAX_PERCENT = level.getLevelNumber() < 30 ? 80 : 70;

        postInvalidate();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        // Keeps requesting frames until a level is set and the view has a size.
        if (level == null) {
            postInvalidate();
            return;
        }

        if (getWidth() == 0 || getHeight() == 0) {
            postInvalidate();
            return;
        }

        // Lay out the progress bar, value frame and shape area for the current view size
        if (lastWidth != getWidth() || (lastHeight != getHeight() && !sizeInitialized)) {

            lastWidth = getWidth();
            lastHeight = getHeight();
            sizeInitialized = true;

            // The bar is panelHeight tall and barWidth wide, centered horizontally and raised by 5
            // percent of the view height from the bottom.
            progressRect = new Rect(
                    0,
                    lastHeight - panelHeight,
                    barWidth,
                    lastHeight
            );

            progressRect.offset(
                    (lastWidth - progressRect.width()) / 2,
                    (int) (-lastHeight * 0.05f)
            );

            progressBackground.setBounds(progressRect);

            // The value frame is drawn at a third of its intrinsic size, sits just above the bar
            // and is raised by a further 3 percent of the height.
            frameRect = new Rect(
                    (lastWidth / 2 - frameDrawable.getIntrinsicWidth() / 6),
                    (progressRect.top - frameDrawable.getIntrinsicHeight() / 3),
                    (lastWidth / 2 + frameDrawable.getIntrinsicWidth() / 6),
                    progressRect.top
            );

            frameRect.offset(0, (int) (-lastHeight * 0.03f));


            touchRect = new RectF(progressRect);
            // The touch zone extends the bar by 20 percent of its width to each side and half its
            // height above and below, so drags just off the bar still move the slider.
            touchRect.inset(-progressRect.width() * 0.2f, -progressRect.height() * 0.5f);

            // The shape area keeps 5 percent margins and ends 5 percent of the height above the
            // value frame.
            targetArea = new RectF(
                    lastWidth * 0.05f,
                    lastHeight * 0.05f,
                    lastWidth * 0.95f,
                    frameRect.top - lastHeight * 0.05f
            );

            progressBitmap = Bitmap.createBitmap(
                    progressRect.width(),
                    progressRect.height(),
                    Bitmap.Config.ARGB_8888
            );
            barRectF = new RectF(progressRect);
            // Bar-sized bitmap holding the hint range, painted by showHint.
            correctBitmap = Bitmap.createBitmap(
                    (int) new RectF(progressRect).width(),
                    (int) new RectF(progressRect).height(),
                    Bitmap.Config.ARGB_8888
            );

            if (needsLevelStart) {
                setupRound();
                needsLevelStart = false;
            }
        }

        // No shape until setupRound has run, so only redraws are requested.
        if (currentPath == null) {
            postInvalidate();
            return;
        }

        currentPath.computeBounds(pathBounds, true);

        // The stroke paint is borrowed to fill the shape with the sheen gradient, then set back to
        // stroke without a shader for the outline drawn later.
        strokePaint.setShader(new LinearGradient(
                pathBounds.left + pathBounds.width() / 2f,
                pathBounds.top,
                pathBounds.left + pathBounds.width() / 2f,
                pathBounds.bottom,
                highlightStartColor,
                highlightEndColor,
                Shader.TileMode.CLAMP
        ));
        strokePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(currentPath, strokePaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setShader(null);

        if (targetRegion != null) {
            Rect bounds = targetRegion.getBounds();
            // Gradient runs from the region's bottom to its top, following the rising fill.
            fillPaint.setShader(new LinearGradient(
                    bounds.left + bounds.width() / 2f,
                    bounds.bottom,
                    bounds.left + bounds.width() / 2f,
                    bounds.top,
                    fillStartColor,
                    fillEndColor,
                    Shader.TileMode.CLAMP
            ));
            drawRegion(canvas, targetRegion, fillPaint);
            fillPaint.setShader(null);
        }

        // Shadow outline is shifted down by half the stroke width so it shows under the real
        // outline drawn next.
        canvas.save();
        canvas.translate(0, shadowPaint.getStrokeWidth() / 2f);
        canvas.drawPath(currentPath, shadowPaint);
        canvas.restore();

        canvas.drawPath(currentPath, strokePaint);

        // Bar layers go from back to front: background, hint range if shown, then the progress up
        // to the current value.
        progressBackground.draw(canvas);
        if (answered) {
            canvas.drawBitmap(correctBitmap, null, progressRect, null);
        }
        canvas.drawBitmap(progressBitmap, null, barRectF, null);

        // The slider is drawn at a third of its intrinsic size and centered on the current value
        // along the bar. For a bar 800 px wide at 50 percent, its center is 400 px from the bar's
        // left edge.
        sliderDrawable.setBounds(
                (int) (barRectF.left + barRectF.width() / 100f * currentPercent - sliderDrawable.getIntrinsicWidth() / 6f),
                (int) (barRectF.top + barRectF.height() / 2f - sliderDrawable.getIntrinsicHeight() / 6f),
                (int) (barRectF.left + barRectF.width() / 100f * currentPercent - sliderDrawable.getIntrinsicWidth() / 6f + sliderDrawable.getIntrinsicWidth() / 3),
                (int) (barRectF.top + barRectF.height() / 2f - sliderDrawable.getIntrinsicHeight() / 6f + sliderDrawable.getIntrinsicHeight() / 3)
        );
        sliderDrawable.draw(canvas);

        // The value frame follows the slider horizontally and keeps its vertical place.
        frameRect.offsetTo(sliderDrawable.getBounds().centerX() - frameDrawable.getIntrinsicWidth() / 6, frameRect.top);
        frameDrawable.setBounds(frameRect);
        frameDrawable.draw(canvas);

        String text = currentPercent + "%";
        textPaint.getTextBounds(text.toCharArray(), 0, text.length(), textBounds);
        // Text is centered in the frame and lifted by a sixth of the frame height, using the
        // measured text height to place the baseline.
        canvas.drawText(
                currentPercent + "%",
                frameRect.centerX(),
                frameRect.centerY() + textBounds.height() / 2f - frameRect.height() / 6f,
                textPaint
        );
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are still consumed while input is off, so no other view handles them.
        if (!inputEnabled) {
            return true;
        }

        boolean needsDraw = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The value at touch-down is the starting point for tick sounds.
                lastSnapPercent = currentPercent;
                // falls through to handle the touch position like a move
            case MotionEvent.ACTION_MOVE: {
                if (this.progressRect.contains((int) event.getX(), (int) event.getY())) {
                    int old = currentPercent;
                    // Maps x to a percent rounded to the nearest step. For a bar 800 px wide each
                    // percent is 8 px, so x 203 px past the left edge gives 25.375 + 0.5,
                    // truncated to 25.
                    float size = this.progressRect.width() / 100f;
                    currentPercent = (int) ((event.getX() - this.progressRect.left) / size + 0.5f);
                    if (currentPercent != old) {
                        needsDraw = true;
                    }
                    // Ticks play only when the value reaches a new multiple of 5.
                    if (lastSnapPercent != currentPercent) {
                        lastSnapPercent = currentPercent;
                        if (currentPercent % 5 == 0) {
                            SoundPlayer.play(SoundPlayer.Sound.CONTROLLER);
                        }
                    }

                } else if (touchRect.contains(event.getX(), event.getY())) {
                    int old = currentPercent;
                    float size = this.progressRect.width() / 100f;
                    currentPercent = (int) ((event.getX() - this.progressRect.left) / size + 0.5f);
                    // Outside the bar the raw value can fall below 0 or above 100, so it is
                    // clamped.
                    if (currentPercent < 0) {
                        currentPercent = 0;
                    }
                    if (currentPercent > 100) {
                        currentPercent = 100;
                    }
                    // In this zone a tick plays when the value is a nonzero multiple of 5 away
                    // from the last snap value.
                    if (Math.abs(lastSnapPercent - currentPercent) % 5 == 0 && lastSnapPercent - currentPercent != 0) {
                        SoundPlayer.play(SoundPlayer.Sound.CONTROLLER);
                    }
                    if (currentPercent != old) {
                        needsDraw = true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The answer is judged when the finger lifts inside the touch zone, or anywhere
                // once the value is above 0.
                if (touchRect.contains(event.getX(), event.getY()) || currentPercent > 0) {
                    Runnable r;
                    // Both bounds are strict. With an answer of 45 and a tolerance of 5, values 41
                    // to 49 pass and 40 or 50 fail.
                    if (currentPercent < correctPercent + tolerance && currentPercent > correctPercent - tolerance) {
                        r = this::advanceRound;
                        textPaint.setColor(Color.GREEN);
                    } else {
                        r = this::notifyFailure;
                        textPaint.setColor(Color.RED);
                    }
                    // The round result is delivered after 2 seconds, while the colored value stays
                    // visible.
                    postDelayed(r, 2000);
                    listener.onPercentShown();
                    inputEnabled = false;
                    listener.onRoundPassed();
                    needsDraw = true;
                }
            }
        }
        if (needsDraw) {
            redrawProgress();
            invalidate();
        }
        return true;
    }

    /**
     * Shows a range that contains the answer, widened on one side by half the tolerance. It
     * returns false, showing nothing, when input is off or a hint was already given.
     */
    public boolean showHint() {
        if (!inputEnabled || answered) {
            return false;
        }

        answered = true;
        int start;
        int end;

        // Mark a range containing the answer, widened by half the tolerance on one side
        if (correctPercent - tolerance - tolerance * 0.5f < 0) {
            start = 0;
            end = (int) (correctPercent + tolerance + tolerance * 0.5f);
        } else if (correctPercent + tolerance + tolerance * 0.5f > 100) {
            start = (int) (correctPercent - tolerance - tolerance * 0.5f);
            end = 100;
        } else {
            // Otherwise the wider side is random. For an answer of 50 with tolerance 6, the range
            // is 41 to 56 or 44 to 59.
            if (new Random().nextInt(2) == 0) {
                start = (int) (correctPercent - tolerance - tolerance * 0.5f);
                end = correctPercent + tolerance;
            } else {
                start = correctPercent - tolerance;
                end = (int) (correctPercent + tolerance + tolerance * 0.5f);
            }
        }
        Canvas correctCanvas = new Canvas(correctBitmap);
        // The shared background drawable is drawn into the bitmap and its bounds are set back,
        // because onDraw uses the same drawable for the bar.
        progressBackground.setBounds(0, 0, correctBitmap.getWidth(), correctBitmap.getHeight());
        progressBackground.draw(correctCanvas);
        progressBackground.setBounds(progressRect);

        correctCanvas.drawRect(
                correctBitmap.getWidth() * (start / 100f),
                0,
                correctBitmap.getWidth() * (end / 100f),
                correctBitmap.getHeight(),
                correctPaint);
        invalidate();
        return true;
    }
}
