package sudoku;

/**
 * A solved sudoku grid: the value of every cell, 1 to the grid width.
 */
public class PuzzleState {

    private final SudokuSchema schema;
    private final byte[] values;

    /**
     * values is kept as given. copyValues hands out a clone, so blanking cells never changes the
     * solution.
     */
    PuzzleState(SudokuSchema schema, byte[] values) {
        this.schema = schema;
        this.values = values;
    }

    public byte getValue(int x, int y) {
        return values[y * schema.getWidth() + x];
    }

    SudokuSchema getSchema() {
        return schema;
    }

    byte[] copyValues() {
        return values.clone();
    }
}
