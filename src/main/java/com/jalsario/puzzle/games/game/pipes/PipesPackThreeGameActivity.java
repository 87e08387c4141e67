package com.jalsario.puzzle.games.game.pipes;

import android.util.DisplayMetrics;

import pipeviews.PipesPackThreeView;
import pipeviews.PipesGameView;

import pipegame.PipesGameActivity;

public class PipesPackThreeGameActivity extends PipesGameActivity {

    @Override
    protected PipesGameView createView(int packNumber) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return new PipesPackThreeView(this, this, levelStarted, level, packNumber, metrics.widthPixels);
    }
}
