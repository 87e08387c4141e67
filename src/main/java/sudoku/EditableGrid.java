package sudoku;

/**
 * The grid the player fills: a value per cell (0 for empty) and whether the player may change
 * it. Givens are fixed; empty cells start editable.
 */
public class EditableGrid {

    private final SudokuSchema schema;
    private final byte[] values;
    private final boolean[] editable;

    EditableGrid(SudokuSchema schema, byte[] values) {
        this.schema = schema;
        // The array is kept, not copied. Changes made here are changes to it.
        this.values = values;
        editable = new boolean[values.length];
        for (int i = 0; i < values.length; i++) {
            // Cells holding a given are locked, and only blanks may be changed.
            editable[i] = values[i] == 0;
        }
    }

    private int index(int x, int y) {
        // Row-major order. x must lie in 0..width - 1: on a 9-wide grid, (9, 0) reads cell (0, 1).
        return y * schema.getWidth() + x;
    }

    public SudokuSchema getGridType() {
        return schema;
    }

    public byte getValue(int x, int y) {
        return values[index(x, y)];
    }

    public void setValue(int x, int y, byte value) {
        // Does not look at editable, so callers must check isEditable first.
        values[index(x, y)] = value;
    }

    /**
     * Empties the cell and sets whether the player may change it.
     */
    public void clearCell(int x, int y, boolean editable) {
        values[index(x, y)] = 0;
        this.editable[index(x, y)] = editable;
    }

    public boolean isEditable(int x, int y) {
        return editable[index(x, y)];
    }

    /**
     * Sets whether the player may still change the cell; a revealed hint passes false, which locks
     * it in place.
     */
    public void setEditable(int x, int y, boolean editable) {
        this.editable[index(x, y)] = editable;
    }
}
