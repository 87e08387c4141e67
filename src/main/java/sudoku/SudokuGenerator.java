package sudoku;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Makes sudoku levels: a random full grid for a schema, then a puzzle from it that has that grid
 * as its only solution.
 */
public final class SudokuGenerator {

    /**
     * Unseeded and shared, so each call gives a different grid.
     */
    private static final Random RANDOM = new Random();

    private SudokuGenerator() {
    }

    public static PuzzleState fromSchema(SudokuSchema schema) {
        byte[] cells = new byte[schema.getCellCount()];
        // An empty grid with limit 1 stops at the first full grid, and the shuffled digits make it
        // random. The full grid stays in cells.
        solve(schema, cells, 1, true);
        return new PuzzleState(schema, cells);
    }

    /**
     * Empties the cells of the solved grid one by one in random order, keeping each removal only
     * while the puzzle still has exactly one solution. Empty cells are editable, the rest fixed.
     */
    public static EditableGrid toEditableGrid(PuzzleState state) {
        SudokuSchema schema = state.getSchema();
        // Works on a copy so the solved state keeps every value.
        byte[] cells = state.copyValues();
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < cells.length; i++) {
            order.add(i);
        }
        Collections.shuffle(order, RANDOM);
        for (int index : order) {
            byte value = cells[index];
            cells[index] = 0;
            // Solving a clone keeps the working puzzle as it is, since solve fills cells. Limit 2
            // is enough to tell one solution from more.
            if (solve(schema, cells.clone(), 2, false) != 1) {
                cells[index] = value;
            }
        }
        return new EditableGrid(schema, cells);
    }

    /**
     * Backtracking over the empty cell with the fewest candidates. Counts solutions up to limit;
     * the one that reaches the limit is left in cells. Digits are tried in random order when
     * shuffle is set.
     */
    private static int solve(SudokuSchema schema, byte[] cells, int limit, boolean shuffle) {
        int best = -1;
        int bestMask = 0;
        int bestCount = Integer.MAX_VALUE;
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] != 0) {
                continue;
            }
            int mask = candidates(schema, cells, i);
            int count = Integer.bitCount(mask);
            // An empty cell with no candidate is a contradiction, so this branch has no solution.
            if (count == 0) {
                return 0;
            }
            // Choosing the cell with the fewest candidates prunes the search. The scan still goes
            // on, so that a cell with no candidates is found.
            if (count < bestCount) {
                best = i;
                bestMask = mask;
                bestCount = count;
            }
        }
        // No empty cell is left, so the full grid counts as one solution.
        if (best < 0) {
            return 1;
        }
        List<Byte> digits = new ArrayList<>();
        for (byte digit = 1; digit <= schema.getWidth(); digit++) {
            // Bit d stands for digit d. Bit 0 is unused because 0 means empty.
            if ((bestMask & (1 << digit)) != 0) {
                digits.add(digit);
            }
        }
        if (shuffle) {
            Collections.shuffle(digits, RANDOM);
        }
        int found = 0;
        for (byte digit : digits) {
            cells[best] = digit;
            // Passes on only the remaining quota, so the total never passes the limit. With limit
            // 2 and one found, the next branch is asked for 1.
            found += solve(schema, cells, limit - found, shuffle);
            if (found >= limit) {
                // Returns without clearing cells[best], so the solution that reached the limit
                // stays in cells.
                return found;
            }
        }
        // Clearing the cell gives the caller its grid back as it was when no branch reached the
        // limit.
        cells[best] = 0;
        return found;
    }

    /**
     * Bit d is set for each digit d that no other cell of the row, column or block holds.
     */
    private static int candidates(SudokuSchema schema, byte[] cells, int index) {
        int width = schema.getWidth();
        int block = schema.getBlockWidth();
        int x = index % width;
        int y = index / width;
        int used = 0;
        for (int i = 0; i < width; i++) {
            // Empty cells set bit 0, which the mask of all digits leaves out.
            used |= 1 << cells[y * width + i];
            used |= 1 << cells[i * width + x];
        }
        // The block's top-left corner: width 9, block 3 and x 7 give 6.
        int startX = x / block * block;
        int startY = y / block * block;
        for (int by = startY; by < startY + block; by++) {
            for (int bx = startX; bx < startX + block; bx++) {
                used |= 1 << cells[by * width + bx];
            }
        }
        // Bits 1 to width are set. Width 9 gives (1 << 10) - 1 = 1023, then & ~1 = 1022.
        int all = ((1 << (width + 1)) - 1) & ~1;
        return all & ~used;
    }
}
