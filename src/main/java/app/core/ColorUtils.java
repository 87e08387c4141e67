/*
 * Builds two-state ColorStateLists for views, with a pressed colour first and a default colour
 * last.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.Color;

public class ColorUtils {
    public static ColorStateList createPressedColorStateList(int color) {
        // ColorStateList uses the first spec the view's state matches, and the empty spec matches
        // every state, so it has to stay last; blendARGB moves alpha toward black's 255 as well,
        // so a channel of 200 becomes 160 and an alpha of 100 becomes 131.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };

        int[] colors = new int[]{
                androidx.core.graphics.ColorUtils.blendARGB(color, Color.BLACK, 0.2f),
                color
        };

        return new ColorStateList(states, colors);
    }

    /**
     * Both states get the same colour, so pressing shows no change while the list keeps the same
     * shape as the pressed variant.
     */
    public static ColorStateList createFlatColorStateList(int color) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };

        int[] colors = new int[]{
                color,
                color
        };

        return new ColorStateList(states, colors);
    }

    /**
     * The colour blended 30% toward black, darker again when pressed.
     */
    public static ColorStateList getDarkTintList(int color) {
        return createPressedColorStateList(androidx.core.graphics.ColorUtils.blendARGB(color, Color.BLACK, 0.3f));
    }
}
