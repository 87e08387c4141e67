/*
 * Read-only rikudo cell in three-axis hex coordinates q, r, s, exposed as x, y, z, holding a digit
 * returned by getValue.
 */
package com.jalsario.puzzle.games.model.rikudo;

import java.util.Objects;

public class JsonRikudoCell {

  private int digit;
  private int gridQ;
  private int gridR;
  private int gridS;

  public int getValue() {
    return digit;
  }

  public String getKey() {
    // Example: q=1, r=-2, s=1 gives "1_-2_1"; the digit is not part of the key.
    return getX() + "_" + getY() + "_" + getZ();
  }

  public int getX() {
    return gridQ;
  }

  public int getY() {
    return gridR;
  }

  public int getZ() {
    return gridS;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    JsonRikudoCell that = (JsonRikudoCell) o;
    // Unlike getKey, equality also compares the digit, so two cells at one spot with different
    // digits are not equal.
    return digit == that.digit && gridQ == that.gridQ && gridR == that.gridR && gridS == that.gridS;
  }

  @Override
  public int hashCode() {
    return Objects.hash(digit, gridQ, gridR, gridS);
  }
}
