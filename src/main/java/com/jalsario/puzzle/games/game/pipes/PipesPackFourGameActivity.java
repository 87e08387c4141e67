package com.jalsario.puzzle.games.game.pipes;

import android.util.DisplayMetrics;

import pipeviews.PipesPackFourView;
import pipeviews.PipesGameView;

import pipegame.PipesGameActivity;

public class PipesPackFourGameActivity extends PipesGameActivity {

    @Override
    protected PipesGameView createView(int packNumber) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return new PipesPackFourView(this, this, levelStarted, level, packNumber, metrics.widthPixels);
    }
}
