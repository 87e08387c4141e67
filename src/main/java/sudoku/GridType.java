package sudoku;

/**
 * The grids the sudoku levels use: a 4x4 grid of 2x2 blocks for the first levels, then the
 * classic 9x9 grid of 3x3 blocks.
 */
public final class GridType {

    /**
     * The block width must divide the grid width: 4 cells a side in 2x2 blocks, 9 in 3x3.
     */
    public static final SudokuSchema INTRO = new SudokuSchema(4, 2);
    public static final SudokuSchema MAIN = new SudokuSchema(9, 3);

    private GridType() {
    }
}
