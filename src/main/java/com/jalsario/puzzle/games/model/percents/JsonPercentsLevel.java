/*
 * Read-only holder for a percents level: its number, an array of figures and a deviation value.
 */
package com.jalsario.puzzle.games.model.percents;

public class JsonPercentsLevel {

  private int deviation;
  private int[] figures;
  private int levelNumber;

  public int getDeviation() {
    return deviation;
  }

  /**
   * Returns the stored array itself, so a caller's writes change this level.
   */
  public int[] getFigures() {
    return figures;
  }

  public int getLevelNumber() {
    return levelNumber;
  }
}
