/*
 * Describes a jewels piece as a boolean grid, with a category and a rotation code from 0 to 3.
 * These codes are the ROTATED constants: none, right, 180 and left.
 */
package com.jalsario.puzzle.games.model.jewels;

import java.util.Arrays;

public class Figure {
    public static final int ROTATED_NONE = 0;
    public static final int ROTATED_RIGHT = 1;
    public static final int ROTATED_180 = 2;
    public static final int ROTATED_LEFT = 3;

    private boolean[][] schema;
    private int category;
    private int rotation;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Figure figure = (Figure) o;
        return Arrays.deepEquals(schema, figure.schema);
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(schema);
    }

    @Override
    public String toString() {
        return "Figure{" +
                "category=" + category +
                ", rotation=" + rotation +
                ", schema=" + Arrays.deepToString(schema) +
                '}';
    }
}
