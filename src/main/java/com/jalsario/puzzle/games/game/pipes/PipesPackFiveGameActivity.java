package com.jalsario.puzzle.games.game.pipes;

import android.util.DisplayMetrics;

import pipeviews.PipesPackFiveView;
import pipeviews.PipesGameView;

import pipegame.PipesGameActivity;

public class PipesPackFiveGameActivity extends PipesGameActivity {

    @Override
    protected PipesGameView createView(int packNumber) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return new PipesPackFiveView(this, this, levelStarted, level, packNumber, metrics.widthPixels);
    }
}
