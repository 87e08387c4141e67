/*
 * Models one ball of the sorting puzzle and paints it at a rect it keeps by reference, so whoever
 * changes that rect moves where the ball is drawn. A nested enum maps each one-character level
 * code to a fill color and a vector icon, and the constructor resolves its character through it.
 * Drawing shows either the colored ball with icon and white ring or, once hidden is set, a gray
 * ball with a question mark.
 */
package com.jalsario.puzzle.games.model.bubble_sort;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.jalsario.puzzle.games.App;
import com.jalsario.puzzle.games.R;

public class BubbleSortBubble {

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF rect;
  private final Type type;
  private boolean hidden;

  private static final int SHADOW_COLOR = Color.parseColor("#26000000");
  private static final int HIDDEN_COLOR = Color.parseColor("#DDD4DB");
  private static final int HIDDEN_STROKE_COLOR = Color.parseColor("#898087");

  /**
   * Each constant loads its icon when the enum class initializes, through the app instance, so
   * that instance must exist first; the one icon is shared by every bubble of that type.
   */
  public static enum Type {
    Color1('0', "#6BBA5A", R.drawable.flasks_bubble_1),
    Color2('1', "#467AFF", R.drawable.flasks_bubble_2),
    Color3('2', "#9443FB", R.drawable.flasks_bubble_3),
    Color4('3', "#FF9900", R.drawable.flasks_bubble_4),
    Color5('4', "#7DE2E2", R.drawable.flasks_bubble_5),
    Color6('5', "#ED6D52", R.drawable.flasks_bubble_6),
    Color7('6', "#E36FC9", R.drawable.flasks_bubble_7),
    Color8('7', "#DFFF18", R.drawable.flasks_bubble_8),
    Color9('8', "#4CE79D", R.drawable.flasks_bubble_9),
    Color10('9', "#AB37E5", R.drawable.flasks_bubble_10),
    Color11('A', "#4BBBF8", R.drawable.flasks_bubble_11),
    Color12('B', "#B2EA4B", R.drawable.flasks_bubble_12),
    Color13('C', "#F29E4D", R.drawable.flasks_bubble_13);
    private final char ch;
    private final int color;
    private final Drawable icon;
    private final int strokeColor;

    Type(char ch, String color, int iconId) {
      this.ch = ch;
      this.color = Color.parseColor(color);
      this.icon = VectorDrawableCompat.create(App.getInstance().getResources(), iconId, null);
      this.icon.mutate();
      this.strokeColor = Color.WHITE;
    }

    public char getChar() {
      return ch;
    }

    public int getColor() {
      return color;
    }

    public Drawable getIcon() {
      return icon;
    }

    public int getStrokeColor() {
      return strokeColor;
    }

    /**
     * Linear search over all constants; a character with no match, such as a space, throws instead
     * of returning null.
     */
    public static BubbleSortBubble.Type fromChar(char ch) {
      for (BubbleSortBubble.Type t : BubbleSortBubble.Type.values()) {
        if (t.ch == ch) {
          return t;
        }
      }
      throw new IllegalArgumentException(String.format("No such fluid type: '%s'", ch));
    }
  }

  public BubbleSortBubble(char ch, RectF rect) {
    this.type = BubbleSortBubble.Type.fromChar(ch);
    this.rect = rect;
    // Sizes scale with the rect: a 40 by 40 rect gets a 2-pixel ring and 28-pixel question mark
    // text.
    paint.setStrokeWidth(rect.width() * 0.05f);
    paint.setTextSize(rect.height() * 0.7f);
    paint.setTypeface(ResourcesCompat.getFont(App.getInstance(), R.font.arial_black));
  }

  /**
   * Shadow, then body, then ring, all with one paint; the style is reset to FILL at the top
   * because the previous call can end on STROKE.
   */
  public void draw(Canvas canvas) {
    // 阴影
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(SHADOW_COLOR);
    canvas.drawCircle(rect.centerX(), rect.centerY() + rect.height() * 0.07f, rect.width() * 0.9f / 2f, paint);

    // 画球体
    if (hidden) {
      // 隐藏状态：画一个内部浅色的球，加灰描边，再画“？”
      paint.setColor(HIDDEN_COLOR);
      canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() * 0.9f / 2f, paint);
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(HIDDEN_STROKE_COLOR);
      // The radius is shrunk by half the stroke width so the ring stays inside the ball's edge:
      // width 40 and stroke 2 give fill radius 18 and ring radius 17, covering 16 to 18.
      canvas.drawCircle(rect.centerX(), rect.centerY(), (rect.width() * 0.9f - paint.getStrokeWidth()) / 2f, paint);
      paint.setStyle(Paint.Style.FILL);
      final float width = paint.measureText("?");
      // Centered horizontally by half the measured width, and vertically by moving the baseline
      // down by half of ascent plus descent, since ascent is negative.
      canvas.drawText("?",
          rect.centerX() - width / 2f,
          rect.centerY() - (paint.descent() + paint.ascent()) / 2f,
          paint);
    } else {
      // 裸状态（未隐藏）：画一个球，带线描边
      paint.setColor(type.getColor());
      canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() * 0.9f / 2f, paint);
      // The shared icon's bounds are set right before each draw, spanning 90 percent of the rect
      // around its center like the ball itself.
      type.getIcon().setBounds(
          (int) (rect.centerX() - rect.width() * 0.45f), (int) (rect.centerY() - rect.height() * 0.45f),
          (int) (rect.centerX() + rect.width() * 0.45f), (int) (rect.centerY() + rect.height() * 0.45f));
      type.getIcon().draw(canvas);
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(type.getStrokeColor());
      canvas.drawCircle(rect.centerX(), rect.centerY(), (rect.width() * 0.9f - paint.getStrokeWidth()) / 2f, paint);
    }
  }

  public RectF getRect() {
    return rect;
  }

  public BubbleSortBubble.Type getType() {
    return type;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

}
