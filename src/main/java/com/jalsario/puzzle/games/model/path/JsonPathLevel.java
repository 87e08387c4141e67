/*
 * Holds one path level's grid size, blocked points, path points and a finish-count flag; no code
 * here assigns the fields, so they keep Java defaults unless filled from outside.
 */
package com.jalsario.puzzle.games.model.path;

import android.graphics.Point;

import java.util.List;

public class JsonPathLevel {

  /**
   * Left unset, this and path are null, not empty lists.
   */
  private List<Point> blocks;
  private int columnCount;
  private boolean countFinish;
  private int levelNumber;
  private List<Point> path;
  private int rowCount;

  public List<Point> getBlocks() {
    return blocks;
  }

  public int getColumnCount() {
    return columnCount;
  }

  public List<Point> getPath() {
    return path;
  }

  public int getRowCount() {
    return rowCount;
  }

  public boolean isCountFinish() {
    return countFinish;
  }
}
