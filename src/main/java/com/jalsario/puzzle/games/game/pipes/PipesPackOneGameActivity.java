package com.jalsario.puzzle.games.game.pipes;

import android.util.DisplayMetrics;

import pipeviews.PipesPackOneView;
import pipeviews.PipesGameView;

import pipegame.PipesGameActivity;

public class PipesPackOneGameActivity extends PipesGameActivity {

    @Override
    protected PipesGameView createView(int packNumber) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return new PipesPackOneView(this, this, levelStarted, level, packNumber, metrics.widthPixels);
    }
}
