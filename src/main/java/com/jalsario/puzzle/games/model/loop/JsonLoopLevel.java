/*
 * Maps one loop level's JSON onto fields: grid columns and rows, the level number, a turn count,
 * and two lists of loop GameCell objects for the start and correct states. @SerializedName ties
 * each field to its key, so "level_number" fills mLevelNumber and "start_state" fills mStartList,
 * and each listed cell reads its own exposed fields.
 */
package com.jalsario.puzzle.games.model.loop;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonLoopLevel {

    @Expose
    @SerializedName("columns")
    private int columns;

    @Expose
    @SerializedName("rows")
    private int rows;
    @Expose
    @SerializedName("level_number")
    private int mLevelNumber;

    @Expose
    @SerializedName("start_state")
    private List<GameCell> mStartList;

    @Expose
    @SerializedName("correct_state")
    private List<GameCell> mCorrectList;

    @Expose
    @SerializedName("turns")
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
