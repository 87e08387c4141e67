/*
 * Read-only roll-the-ball level: grid size, level number, a move count and two cell grids, the
 * start layout and the solved layout. The getters return the stored arrays themselves, not copies.
 */
package com.jalsario.puzzle.games.model.roll_the_ball;

public class JsonRollTheBallLevel {

  private int columnCount;
  private RollTheBallGameCell[][] correctState;
  private int levelNumber;
  private int movesCount;
  private int rowCount;
  private RollTheBallGameCell[][] startState;

  public int getColumnCount() {
    return columnCount;
  }

  public RollTheBallGameCell[][] getCorrectState() {
    return correctState;
  }

  public int getLevelNumber() {
    return levelNumber;
  }

  public int getMovesCount() {
    return movesCount;
  }

  public int getRowCount() {
    return rowCount;
  }

  public RollTheBallGameCell[][] getStartState() {
    return startState;
  }
}
