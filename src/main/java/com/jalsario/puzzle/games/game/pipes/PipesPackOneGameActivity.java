/*
 * Gives the pipes game a PipesBoard5x10 view built from the inherited level and colour map, sized
 * from the display's pixel width and height read when the board is created.
 */
package com.jalsario.puzzle.games.game.pipes;

import android.util.DisplayMetrics;

import pipes.view.PipesBoard5x10;
import pipes.view.PipesBoard;

import game.pipes.PipesGameActivity;

public class PipesPackOneGameActivity extends PipesGameActivity {

    @Override
    protected PipesBoard createBoardView(int packNumber) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return new PipesBoard5x10(this, this, level, colorMap, metrics.widthPixels, metrics.heightPixels);
    }
}
