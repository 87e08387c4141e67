/*
 * Holds a level's id and its string array as given; only the array has a getter.
 */
package com.jalsario.puzzle.games.model.bubble_sort;

public class JsonBubbleSortLevel {
  public JsonBubbleSortLevel(int id, String[] level) {
    this.levelNumber = id;
    this.level = level;
  }

  private int levelNumber;
  private String[] level;

  public String[] getLevel() {
    return level;
  }
}
