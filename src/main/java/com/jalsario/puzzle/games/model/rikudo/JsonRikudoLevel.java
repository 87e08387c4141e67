/*
 * Read-only rikudo level: the full cell list, the fixed cells, pairs of cells forming chains, a
 * field type code and the grid size.
 */
package com.jalsario.puzzle.games.model.rikudo;

import android.util.Pair;

import java.util.List;

public class JsonRikudoLevel {

  private List<JsonRikudoCell> cells;
  private List<Pair<JsonRikudoCell, JsonRikudoCell>> chains;
  private int columns;
  private int fieldType;
  private List<JsonRikudoCell> fixedCells;
  private int levelNumber;
  private int rows;

  public List<JsonRikudoCell> getCells() {
    return cells;
  }

  public List<Pair<JsonRikudoCell, JsonRikudoCell>> getChains() {
    return chains;
  }

  /**
   * Width comes from the columns field, and getHeight from rows.
   */
  public int getWidth() {
    return columns;
  }

  public int getType() {
    return fieldType;
  }

  public List<JsonRikudoCell> getFixedCells() {
    return fixedCells;
  }

  public int getHeight() {
    return rows;
  }

  @Override
  public String toString() {
    // Chains are left out, so two levels differing only in chains print alike; cells print through
    // Object's default toString since JsonRikudoCell does not override it.
    return "JsonRikudoLevel{" +
        "levelNumber=" + levelNumber +
        ", fieldType=" + fieldType +
        ", columns=" + columns +
        ", rows=" + rows +
        ", cells=" + cells +
        ", fixedCells=" + fixedCells +
        '}';
  }
}
