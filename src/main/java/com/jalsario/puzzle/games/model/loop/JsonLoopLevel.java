package com.jalsario.puzzle.games.model.loop;

import java.util.List;

import json.Exposed;
import json.JsonKey;

/**
 * Loop level as read from level data, giving the start layout and the layout to reach.
 */
public class JsonLoopLevel {

    @Exposed
    @JsonKey("columns")
    private int columns;

    @Exposed
    @JsonKey("rows")
    private int rows;
    @Exposed
    @JsonKey("level_number")
    private int mLevelNumber;

    /**
     * Cells as first shown; correct_state holds the solved arrangement.
     */
    @Exposed
    @JsonKey("start_state")
    private List<GameCell> mStartList;

    @Exposed
    @JsonKey("correct_state")
    private List<GameCell> mCorrectList;

    @Exposed
    @JsonKey("turns")
    private int mTurns;

    public int getColumns() {
        return columns;
    }

    public List<GameCell> getCorrectList() {
        return mCorrectList;
    }

    public int getLevelNumber() {
        return mLevelNumber;
    }

    public int getRows() {
        return rows;
    }

    public List<GameCell> getStartList() {
        return mStartList;
    }

    public int getTurns() {
        return mTurns;
    }
}
