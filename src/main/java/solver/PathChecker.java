package solver;

import com.jalsario.puzzle.games.model.roll_the_ball.RollTheBallGameCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.CellUtils;

import static utils.CellUtils.BOTTOM;
import static utils.CellUtils.LEFT;
import static utils.CellUtils.TOP;

/**
 * Follows the roll-the-ball track from the start tile through the openings of the tiles until it
 * ends. Sides and turns are those of CellUtils: at angle 0 a straight tile (types 1, 2) is open at
 * the top and bottom, a corner (types 3, 4) at the left and bottom, and start and finish (types 5,
 * 6) at the bottom only. Empty tiles and blocks (types 0, 7) have no opening.
 */
public class PathChecker {

    /**
     * Indexed by tile type, using CellUtils' side bits. Pairs of types share a mask, so the track
     * treats each pair alike.
     */
    private static final int[] SIDES_AT_ZERO = {
            0,
            TOP | BOTTOM,
            TOP | BOTTOM,
            LEFT | BOTTOM,
            LEFT | BOTTOM,
            BOTTOM,
            BOTTOM,
            0
    };

    public static class PathCheckResult {
        /**
         * True when the track leads from the start to the finish.
         */
        public final boolean solved;
        /**
         * The tiles of the track in the order the ball rolls through them, start first.
         */
        public final List<RollTheBallGameCell> cells;

        PathCheckResult(boolean solved, List<RollTheBallGameCell> cells) {
            this.solved = solved;
            this.cells = cells;
        }
    }

    public static PathCheckResult checkPath(List<RollTheBallGameCell> grid) {
        // Looking tiles up by position finds neighbours whatever the list order, and finds nothing
        // where no tile stands.
        Map<Long, RollTheBallGameCell> byPosition = new HashMap<>();
        RollTheBallGameCell start = null;
        for (RollTheBallGameCell cell : grid) {
            byPosition.put(key(cell.getGridX(), cell.getGridY()), cell);
            // With several start tiles, the last one in the list is used.
            if (cell.getType() == RollTheBallGameCell.TYPE_START) {
                start = cell;
            }
        }

        List<RollTheBallGameCell> path = new ArrayList<>();
        if (start == null) {
            return new PathCheckResult(false, path);
        }
        path.add(start);
        RollTheBallGameCell current = start;
        // A start has exactly one opening, so exit is a single side bit, which getDx and getDy
        // need.
        int exit = getOpenSides(start);
        while (true) {
            RollTheBallGameCell next = byPosition.get(key(current.getGridX() + CellUtils.getDx(exit), current.getGridY() + CellUtils.getDy(exit)));
            int entry = CellUtils.getOppositeSide(exit);
            // The track ends when it goes off the board, reaches a tile already on it (this stops
            // loops), or meets a tile that is not open toward the one before.
            if (next == null || path.contains(next) || (getOpenSides(next) & entry) == 0) {
                return new PathCheckResult(false, path);
            }
            path.add(next);
            // The finish ends the walk as soon as it is entered, because its only opening is the
            // entry.
            if (next.getType() == RollTheBallGameCell.TYPE_FINISH) {
                return new PathCheckResult(true, path);
            }
            // Dropping the entry leaves the single other opening of a straight or corner tile.
            exit = getOpenSides(next) & ~entry;
            // A tile open only toward the entry, such as a second start, ends the track unsolved.
            if (exit == 0) {
                return new PathCheckResult(false, path);
            }
            current = next;
        }
    }

    private static int getOpenSides(RollTheBallGameCell cell) {
        int type = cell.getType();
        return type < 0 || type >= SIDES_AT_ZERO.length ? 0 : CellUtils.turn(SIDES_AT_ZERO[type], cell.getAngle());
    }

    private static long key(int x, int y) {
        // x goes in the high 32 bits and y in the low 32. Masking y stops a negative y from
        // filling the high bits: (1, -1) gives 0x1_FFFFFFFF.
        return ((long) x << 32) | (y & 0xFFFFFFFFL);
    }
}
