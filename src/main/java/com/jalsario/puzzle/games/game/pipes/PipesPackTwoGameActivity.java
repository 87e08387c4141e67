package com.jalsario.puzzle.games.game.pipes;

import android.util.DisplayMetrics;

import pipeviews.PipesPackTwoView;
import pipeviews.PipesGameView;

import pipegame.PipesGameActivity;

public class PipesPackTwoGameActivity extends PipesGameActivity {

    @Override
    protected PipesGameView createView(int packNumber) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return new PipesPackTwoView(this, this, levelStarted, level, packNumber, metrics.widthPixels);
    }
}
