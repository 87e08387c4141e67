/*
 * Read-only holder for a board's row and column counts, its blocks, an exit cell and a turns
 * count; the getters return the stored references, and levelNumber has no getter.
 */
package com.jalsario.puzzle.games.model.unblock;

import java.util.List;

public class JsonUnblockLevel {
    private int rowCount;
    private int columnCount;
    private List<UnblockBlock> blocks;
    private UnblockGameCell exitCell;
    private int levelNumber;
    private int turns;

    public List<UnblockBlock> getBlocks() {
        return blocks;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public UnblockGameCell getExitCell() {
        return exitCell;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getTurns() {
        return turns;
    }
}
