/*
 * Keeps one tube of the puzzle as a stack of bubbles, the deque's last element being the top, and
 * animates bubbles into, out of and back to it. The constructor parses a string whose first
 * character is the top slot and last the bottom, whitespace marking empty slots. animateFill drops
 * the initial bubbles in, pickUpTop lifts the top one above the tube, and then returnPickedBubble
 * lowers it again or takeTopBubble removes it so another tube's putBubble can animate it in. A
 * shared state field is ANIMATING while any of these runs, and picks, returns and hasSpace wait
 * for IDLE.
 */
package com.jalsario.puzzle.games.model.bubble_sort;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;

import app.core.DampedOscillatorInterpolator;
import app.core.RectFEvaluator;
import app.core.SoundPlayer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class BubbleSortTube {

  /**
   * Bubbles currently drawn, bottom first; peekLast is the top, the one picked or taken.
   */
  private final Deque<BubbleSortBubble> contents;
  /**
   * Bubbles parsed with isStart set; they join contents only as their fill animation starts.
   */
  private final Deque<BubbleSortBubble> startContents;
  private final int capacity;
  private final String serializedBubbles;
  private final Drawable tubeDrawable;

  private final RectF topRect;
  private final RectF rect;
  private final RectF touchRect;

  private BubbleSortBubble pickedBubble;
  /**
   * Stores the bubble's rect before it is picked.
   */
  private RectF pickedBubbleRect;
  /**
   * When set, the picked bubble is returned as soon as the pick-up animation ends.
   */
  private boolean setPutDownAfterAnimation;
  /**
   * Each animation's end listener sets this back to IDLE.
   */
  private int state = STATE_IDLE;
  public static final int STATE_IDLE = 0;
  public static final int STATE_ANIMATING = 1;

  /**
   * Stays false until animateFill runs, even for tubes built without isStart, and picking and
   * returning do nothing before then.
   */
  private boolean isFilled;
  private int hiddenBubblesCount;

  public BubbleSortTube(RectF rect,
                        String serializedBubbles,
                        int hiddenBubblesCount,
                        boolean isStart) {
    this.rect = rect;
    this.touchRect = new RectF(rect);
    this.serializedBubbles = serializedBubbles;
    contents = new ArrayDeque<>(serializedBubbles.length());
    startContents = new ArrayDeque<>(serializedBubbles.length());
    capacity = serializedBubbles.length();
    this.hiddenBubblesCount = hiddenBubblesCount;
    // Each slot is a square with side 65 percent of the tube's width; the tube image is that many
    // slots tall plus half a slot, so width 100 and four slots give 292.5 pixels, cut to whole
    // pixels, ending at the rect's bottom.
    final int width = (int) (rect.width() * 0.65f);
    if (serializedBubbles.length() == 4) {
      tubeDrawable = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.bubble_sort_tube_x4, null);
    } else if (serializedBubbles.length() == 3) {
      tubeDrawable = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.bubble_sort_tube_x3, null);
    } else if (serializedBubbles.length() == 2) {
      tubeDrawable = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.bubble_sort_tube_x2, null);
    } else {
      tubeDrawable = VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.bubble_sort_tube_x1, null);
    }
    tubeDrawable.mutate();
    tubeDrawable.setBounds(
        (int) rect.left,
        (int) (rect.bottom - (serializedBubbles.length() * width) - (width * 0.5f)),
        (int) rect.right, (int) rect.bottom);
    // Walks the string from its end so the first bubble added is the bottom one; index length-1
    // sits 2 percent of the tube's height above its bottom and index 0 is highest. Whitespace
    // takes a slot but adds no bubble.
    for (int i = serializedBubbles.length() - 1; i >= 0; i--) {
      if (!Character.isWhitespace(serializedBubbles.charAt(i))) {
        final int offset = (serializedBubbles.length() - 1 - i) * width;
        final float delta = width / 2f;
        final RectF bubbleRect = new RectF(
            rect.centerX() - delta, rect.bottom - offset - width - rect.height() * 0.02f,
            rect.centerX() + delta, rect.bottom - offset - rect.height() * 0.02f
        );
        BubbleSortBubble tempToBePushed = new BubbleSortBubble(serializedBubbles.charAt(i), bubbleRect);
        // 如果有隐藏值，处理这部分
        if (hiddenBubblesCount > 0) {
          tempToBePushed.setHidden(true);
          hiddenBubblesCount--;
        } else {
          tempToBePushed.setHidden(false);
        }
        (isStart ? startContents : contents).add(tempToBePushed);
      }
    }
    // The top start bubble is always shown even if the hidden count covered it; bubbles placed
    // directly in contents get no such reveal here.
    if (!startContents.isEmpty()) {
      startContents.peekLast().setHidden(false);
    }
    final float width1 = width / 2f;
    topRect = new RectF(rect.centerX() - width1, rect.top - width, rect.centerX() + width1, rect.top);
    // Negative insets grow the touch area by 10 percent of the slot width on each side and 10
    // percent of the tube's height above and below.
    touchRect.inset(-topRect.width() * 0.1f, -touchRect.height() * 0.1f);
  }


  /**
   * The evaluate result is discarded, so visible motion comes through the rect the evaluator was
   * built around.
   */
  private static void interpolateRect(RectFEvaluator evaluator, RectF start, RectF end, ValueAnimator animation) {
    final float progress = animation.getAnimatedFraction();
    evaluator.evaluate(progress, start, end);
  }

  /**
   * Lowers the lifted bubble back to the rect saved in pickUpTop with a bouncing 300 ms move; it
   * needs a filled, idle tube holding a picked bubble.
   */
  public void returnPickedBubble() {
    if (!isFilled) {
      return;
    }
    if (state == STATE_IDLE && pickedBubble != null) {
      state = STATE_ANIMATING;
      final RectF fromRect = pickedBubble.getRect();
      final RectFEvaluator evaluator = new RectFEvaluator(fromRect);
      final ValueAnimator valueAnimator = ValueAnimator.ofObject(evaluator, this.pickedBubble.getRect(), this.pickedBubbleRect);
      valueAnimator.setInterpolator(new BounceInterpolator());
      valueAnimator.setDuration(300);
      valueAnimator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          SoundPlayer.play(SoundPlayer.Sound.BALLS_HIT);
          pickedBubble = null;
          setPutDownAfterAnimation = false;
          state = STATE_IDLE;

        }
      });
      valueAnimator.start();
    }
  }

  /**
   * Removes and returns the top bubble, or null when empty, and reveals the new top. Clearing
   * pickedBubble drops the lift, so the removed bubble's rect stays where the lift left it.
   */
  public BubbleSortBubble takeTopBubble() {
    pickedBubble = null;
    final BubbleSortBubble topBubble = contents.pollLast();
    if (!contents.isEmpty()) {
      contents.peekLast().setHidden(false);
    }
    return topBubble;
  }

  /**
   * Only pickUpTop's end listener reads this flag, so a lift still running drops back when it
   * finishes.
   */
  public void requestPutDown() {
    setPutDownAfterAnimation = true;
  }

  public boolean hasSpace() {
    return state == STATE_IDLE
        && getCapacity() > getBubbleCount();
  }

  public void draw(Canvas canvas) {
    tubeDrawable.draw(canvas);
    for (BubbleSortBubble content : contents) {
      content.draw(canvas);
    }
  }

  /**
   * With nothing to drop the tube just becomes filled and idle. Otherwise each start bubble is
   * moved to a slot-sized rect whose bottom is at y zero, above the canvas, and falls to its slot
   * with a damped spring over 500 ms, each start delay 200 to 600 ms after the previous one.
   */
  public void animateFill(long delay) {
    if (startContents.isEmpty()) {
      state = STATE_IDLE;
      isFilled = true;
      return;
    }
    state = STATE_ANIMATING;
    for (final BubbleSortBubble bubble : startContents) {
      final RectF fromRect = new RectF(getTopRect());
      fromRect.offsetTo(fromRect.left, -fromRect.height());
      final RectF toRect = new RectF(bubble.getRect());
      bubble.getRect().set(fromRect);
      final RectFEvaluator evaluator = new RectFEvaluator(bubble.getRect());
      final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
      valueAnimator.setInterpolator(new DampedOscillatorInterpolator(1, 0.5));
      valueAnimator.addUpdateListener(a -> interpolateRect(evaluator, fromRect, toRect, a));
      valueAnimator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          SoundPlayer.play(SoundPlayer.Sound.BALLS_HIT);
          // Bubbles join contents on start, so this holds at the first end after all have started,
          // which can be before the last one lands.
          if (contents.size() == startContents.size()) {
            state = STATE_IDLE;
            isFilled = true;
          }
        }

        @Override
        public void onAnimationStart(Animator animation) {
          super.onAnimationStart(animation);
          contents.add(bubble);
        }
      });
      valueAnimator.setStartDelay(delay);
      valueAnimator.setDuration(500);
      valueAnimator.start();
      delay += new Random(System.currentTimeMillis()).nextInt(5) * 100 + 200;
    }
  }

  public int getCapacity() {
    return capacity;
  }

  /**
   * Rebuilds every slot from the bottom up as the constructor does and returns index bubble count,
   * so two bubbles give the third slot from the bottom; a full tube makes get throw.
   */
  public RectF getNextSlotRect() {
    final List<RectF> rects = new ArrayList<>();
    final int width = (int) (rect.width() * 0.65f);
    for (int i = serializedBubbles.length() - 1; i >= 0; i--) {
      final int offset = (serializedBubbles.length() - 1 - i) * width;
      final float delta = width / 2f;
      final RectF bubbleRect = new RectF(
          rect.centerX() - delta, rect.bottom - offset - width - rect.height() * 0.02f,
          rect.centerX() + delta, rect.bottom - offset - rect.height() * 0.02f
      );
      rects.add(bubbleRect);
    }
    return rects.get(getBubbleCount());
  }

  public RectF getRect() {
    return rect;
  }

  /**
   * Each bubble from the bottom up is inserted at the front, then spaces pad to capacity: capacity
   * 4 with '0' at the bottom and '1' above gives two spaces then "10". Hidden flags are not
   * written.
   */
  public String serialize() {
    final StringBuilder result = new StringBuilder(capacity);
      int count = 0;
      for (BubbleSortBubble t : contents) {
        result.insert(0, t.getType().getChar());
        count++;
      }
      if (count < capacity) {
        for (int i = 0; i < capacity - count; i++) {
          result.insert(0, " ");
        }
      }
    return result.toString();
  }

  public int getState() {
    return state;
  }

  public RectF getTopRect() {
    return topRect;
  }

  public RectF getTouchRect() {
    return touchRect;
  }

  public int getBubbleCount() {
    return contents.size();
  }

  public boolean isEmpty() {
    return contents.isEmpty();
  }

  public boolean hasPickedBubble() {
    return pickedBubble != null;
  }

  /**
   * Empty counts as sorted, partly filled never does, and full only when every type equals the
   * top's.
   */
  public boolean isSorted() {
    if (contents.isEmpty()) {
      return true;
    }
    if (getBubbleCount() != serializedBubbles.length()) {
      return false;
    }
    final Iterator<BubbleSortBubble> iterator = contents.iterator();
    final BubbleSortBubble.Type type = contents.peekLast().getType();
    while (iterator.hasNext()) {
      final BubbleSortBubble next = iterator.next();
      if (type.ordinal() != next.getType().ordinal()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Animates the bubble from where it is, through the slot above the tube, into the next free
   * slot, computed now before it is counted, so a free slot is required. The caller's listener
   * gets onAnimationEnd when this animation starts, at the same moment the bubble joins contents.
   */
  public void putBubble(final BubbleSortBubble bubble, final Animator.AnimatorListener animationEndRunnable) {
    state = STATE_ANIMATING;
    final RectFEvaluator evaluator = new RectFEvaluator(bubble.getRect());
    final ValueAnimator valueAnimator = ValueAnimator.ofObject(evaluator, bubble.getRect(), topRect, getNextSlotRect());
    valueAnimator.setInterpolator(new DampedOscillatorInterpolator(1, 0.5));
    valueAnimator.setDuration(400);
    valueAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        contents.add(bubble);
        if (animationEndRunnable != null) {
          animationEndRunnable.onAnimationEnd(animation);
        }
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        pickedBubble = null;
        setPutDownAfterAnimation = false;
        state = STATE_IDLE;
      }
    });
    valueAnimator.start();
  }

  public BubbleSortBubble peekTop() {
    return contents.peekLast();
  }

  /**
   * Lifts the top bubble to the slot above the tube with an accelerating 300 ms move, leaving it
   * in contents and saving a copy of its rect for returnPickedBubble.
   */
  public void pickUpTop() {
    if (isEmpty()) {
      return;
    }
    if (!isFilled) {
      return;
    }
    if (state == STATE_IDLE) {
      state = STATE_ANIMATING;
      pickedBubble = contents.peekLast();
      pickedBubbleRect = new RectF(pickedBubble.getRect());
      final RectFEvaluator evaluator = new RectFEvaluator(pickedBubble.getRect());
      final ValueAnimator valueAnimator = ValueAnimator.ofObject(evaluator, pickedBubble.getRect(), getTopRect());
      valueAnimator.setInterpolator(new AccelerateInterpolator());
      valueAnimator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          state = STATE_IDLE;
          // State is set to IDLE first because returnPickedBubble acts only when idle.
          if (setPutDownAfterAnimation) {
            setPutDownAfterAnimation = false;
            returnPickedBubble();
          }
        }
      });
      valueAnimator.setDuration(300);
      valueAnimator.start();
    }
  }
}
