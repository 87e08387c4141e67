/*
 * Read-only rope level: grid size plus a start layout and a correct layout, each a list holding
 * inner lists of grid points. The getters return the stored lists themselves.
 */
package com.jalsario.puzzle.games.model.rope;

import android.graphics.Point;

import java.util.List;

public class JsonRopeLevel {

  private int columnCount;
  private List<List<Point>> correctState;
  private int levelNumber;
  private int pack;
  private int rowCount;
  private List<List<Point>> startState;

  public int getColumnCount() {
    return columnCount;
  }

  public List<List<Point>> getCorrectState() {
    return correctState;
  }

  public int getRowCount() {
    return rowCount;
  }

  public List<List<Point>> getStartState() {
    return startState;
  }
}
