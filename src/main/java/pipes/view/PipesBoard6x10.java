/*
 * Fixes the board at 6 columns and 10 rows, passing every other construction argument unchanged to
 * PipesBoard.
 */
package pipes.view;

import android.content.Context;

import com.jalsario.puzzle.games.model.pipes.PipesJsonLevel;

import java.util.Map;

public class PipesBoard6x10 extends PipesBoard {

    public PipesBoard6x10(Context context, PipesBoardListener listener, PipesJsonLevel level, Map<String, Integer> imageIds, int width, int height) {
        super(context, listener, level, imageIds, width, height, 6, 10);
    }
}
