/*
 * Holds one hex level's grid size, blocked points and figures. levelNumber is stored but has no
 * getter.
 */
package com.jalsario.puzzle.games.model.hex;

import android.graphics.Point;

import java.util.List;

public class JsonHexLevel {
    private int levelNumber;
    private int columnCount;
    private int rowCount;
    private List<Point> blocks;
    private List<HexFigure> figures;

    public List<Point> getBlocks() {
        return blocks;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public List<HexFigure> getFigures() {
        return figures;
    }

    public int getRowCount() {
        return rowCount;
    }
}
