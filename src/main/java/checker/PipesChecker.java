package checker;

import com.jalsario.puzzle.games.model.pipes.GameCell;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.CellUtils;

/**
 * Lets the water run from every source (type 1) through the pipes: a pipe is reached when an open
 * side of a reached cell meets an open side of it. The board is solved when every receiver
 * (type 2) is reached. Openings follow the table of CellUtils.
 */
public class PipesChecker {

    /**
     * The CellUtils piece shape of each pipes cell type: source and receiver are straight
     * adapters, 3 and 7 straight, 4 and 6 corners, 5 three-way.
     */
    private static final int[] SHAPES = {0, 1, 1, 1, 2, 3, 2, 1};

    private final List<GameCell> solvedCells = new ArrayList<>();
    private final CheckResult result;

    public PipesChecker(List<GameCell> cells) {
        Map<Long, GameCell> byPosition = new HashMap<>();
        Deque<GameCell> queue = new ArrayDeque<>();
        for (GameCell cell : cells) {
            // The key packs x and y into one long. A later cell at the same position replaces an
            // earlier one.
            byPosition.put(key(cell.getX(), cell.getY()), cell);
            if (cell.getCellType() == GameCell.CELL_TYPE_SOURCE) {
                queue.add(cell);
                // A source counts as reached from the start, even when no pipe touches it.
                solvedCells.add(cell);
            }
        }

        while (!queue.isEmpty()) {
            GameCell cell = queue.poll();
            int sides = getOpenSides(cell);
            // This steps through each side bit from TOP up to LEFT by doubling, so it relies on
            // CellUtils sides being single bits in that order.
            for (int side = CellUtils.TOP; side <= CellUtils.LEFT; side <<= 1) {
                if ((sides & side) == 0) {
                    continue;
                }
                GameCell neighbour = byPosition.get(key(cell.getX() + CellUtils.getDx(side), cell.getY() + CellUtils.getDy(side)));
                // Water only passes when both cells open toward each other. A cell enters the
                // queue at most once.
                if (neighbour != null && !solvedCells.contains(neighbour)
                        && (getOpenSides(neighbour) & CellUtils.getOppositeSide(side)) != 0) {
                    solvedCells.add(neighbour);
                    queue.add(neighbour);
                }
            }
        }

        boolean receiverFound = false;
        boolean allReached = true;
        for (GameCell cell : cells) {
            if (cell.getCellType() == GameCell.CELL_TYPE_RECEIVER) {
                receiverFound = true;
                allReached &= solvedCells.contains(cell);
            }
        }
        // A board with no receivers is never solved.
        result = receiverFound && allReached ? CheckResult.RESULT_OK : CheckResult.RESULT_NOT_CONNECTED;
    }

    private static int getOpenSides(GameCell cell) {
        int type = cell.getCellType();
        // An unknown type has no openings, so the water stops at it.
        return type < 0 || type >= SHAPES.length ? 0 : CellUtils.getOpenSides(SHAPES[type], cell.getAngle());
    }

    private static long key(int x, int y) {
        // Masking y stops its sign from spreading into x's half: x=1, y=−1 gives
        // 0x00000001_FFFFFFFF.
        return ((long) x << 32) | (y & 0xFFFFFFFFL);
    }

    public CheckResult getResult() {
        return result;
    }

    /**
     * The cells the water reaches, sources first, in the order it reaches them.
     */
    public List<GameCell> getSolvedCells() {
        // This is the checker's own list; a change to it changes what later callers see.
        return solvedCells;
    }
}
