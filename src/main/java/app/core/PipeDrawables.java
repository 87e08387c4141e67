/*
 * Maps numeric pipe cell types to drawable resource ids through a shared table keyed by piece
 * name. Callers get the table from getDrawables and pass it to getDrawableId, or pass their own
 * map with the same keys.
 */
package app.core;

import com.jalsario.puzzle.games.R;

import java.util.HashMap;
import java.util.Map;

public class PipeDrawables {
    /**
     * Source and receiver cells share the same drawable. getDrawables returns this map itself, so
     * a change made through it is seen by every caller.
     */
    private static final Map<String, Integer> pipeDrawables = new HashMap<String, Integer>() {
        {
            put("direct", R.drawable.straight_pipe);
            put("three_way", R.drawable.triple_pipe);
            put("angle", R.drawable.turn_pipe);
            put("source", R.drawable.adapter);
            put("receiver", R.drawable.adapter);
            put("angle_fill", R.drawable.turn_pipe_achromatic);
            put("direct_fill", R.drawable.straight_pipe_achromatic);
        }
    };

    /**
     * Types 1 through 7 pick a key by name, and any other type returns 0. If the chosen key is
     * missing from the given map, unboxing the null result throws NullPointerException.
     */
    public static int getDrawableId(int cellType, Map<String, Integer> drawables) {
        switch (cellType) {
            case 1:
                return drawables.get("source");
            case 2:
                return drawables.get("receiver");
            case 3:
                return drawables.get("direct");
            case 4:
                return drawables.get("angle");
            case 5:
                return drawables.get("three_way");
            case 6:
                return drawables.get("angle_fill");
            case 7:
                return drawables.get("direct_fill");
            default:
                return 0;
        }
    }


    public static Map<String, Integer> getDrawables() {
        return pipeDrawables;
    }
}
