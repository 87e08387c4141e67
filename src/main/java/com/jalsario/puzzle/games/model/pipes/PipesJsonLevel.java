/*
 * Describes one pipes level as Gson maps it, using the snake_case names in @SerializedName: a
 * start list and a correct list of GameCell, a level number, a turn count and stars needed to
 * unlock.
 */
package com.jalsario.puzzle.games.model.pipes;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PipesJsonLevel {

  private int branch;
  @Expose
  @SerializedName("correct_state")
  private List<GameCell> mCorrectList;

  @Expose
  @SerializedName("level_number")
  private int mLevelNumber;

  private int mStars;

  @Expose
  @SerializedName("start_state")
  private List<GameCell> mStartList;

  @Expose
  @SerializedName("stars_to_unlock")
  private int mStarsToUnlock;

  @Expose
  @SerializedName("turns")
  private int mTurns;

  public List<GameCell> getCorrectList() {
    return mCorrectList;
  }

  public int getLevelNumber() {
    return mLevelNumber;
  }

  public List<GameCell> getStartList() {
    return mStartList;
  }

  public int getTurns() {
    return mTurns;
  }

  /**
   * Overwrites the value loaded from level_number; the other loaded fields have no setter.
   */
  public void setLevelNumber(int levelNumber) {
    mLevelNumber = levelNumber;
  }
}
