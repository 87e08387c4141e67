/*
 * Fixes the board at 5 columns and 10 rows, passing every other construction argument unchanged to
 * PipesBoard.
 */
package pipes.view;

import android.content.Context;

import com.jalsario.puzzle.games.model.pipes.PipesJsonLevel;

import java.util.Map;

public class PipesBoard5x10 extends PipesBoard {

    public PipesBoard5x10(Context context, PipesBoardListener listener, PipesJsonLevel level, Map<String, Integer> imageIds, int width, int height) {
        super(context, listener, level, imageIds, width, height, 5, 10);
    }
}
