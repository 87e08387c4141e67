package sudoku;

/**
 * The shape of a sudoku grid: width cells a side, made of square blocks of blockWidth cells a
 * side.
 */
public class SudokuSchema {

    private final int width;
    private final int blockWidth;

    /**
     * blockWidth must divide width. Otherwise the block scan in candidates runs past the row or
     * the grid.
     */
    SudokuSchema(int width, int blockWidth) {
        this.width = width;
        this.blockWidth = blockWidth;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Cells along one side of a block.
     */
    public int getBlockWidth() {
        return blockWidth;
    }

    /**
     * Blocks along one side of the grid.
     */
    public int getBlockSize() {
        // 9 / 3 gives 3 blocks a side, and 4 / 2 gives 2.
        return width / blockWidth;
    }

    public int getCellCount() {
        return width * width;
    }

    @Override
    public String toString() {
        // Shows only the width, as in "9x9".
        return width + "x" + width;
    }
}
