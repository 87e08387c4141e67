package utils;

import com.jalsario.puzzle.games.model.loop.GameCell;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Open sides of the loop and pipe pieces. One table serves the level files and the drawables: at
 * angle 0 a straight piece is open at the top and bottom, a corner at the right and bottom, a
 * three-way piece everywhere but the left, a four-way piece everywhere and an end piece at the
 * bottom only. Angles are degrees clockwise, so each 90 degrees turns the open sides one step
 * clockwise.
 */
public class CellUtils {

    /**
     * One bit per side, clockwise from the top, so a left shift turns a side a quarter clockwise.
     */
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 4;
    public static final int LEFT = 8;

    /**
     * Open sides at angle 0, indexed by the loop cell type (0 empty, 1 straight, 2 corner,
     * 3 three-way, 4 four-way, 5 end).
     */
    private static final int[] SIDES_AT_ZERO = {
            0,
            TOP | BOTTOM,
            RIGHT | BOTTOM,
            TOP | RIGHT | BOTTOM,
            TOP | RIGHT | BOTTOM | LEFT,
            BOTTOM
    };

    /**
     * The sides of a piece of the given loop cell type turned by the given angle, as a mask of
     * TOP, RIGHT, BOTTOM and LEFT. Unknown types have no open side.
     */
    public static int getOpenSides(int cellType, int angle) {
        if (cellType < 0 || cellType >= SIDES_AT_ZERO.length) {
            return 0;
        }
        return turn(SIDES_AT_ZERO[cellType], angle);
    }

    /**
     * The given mask of sides turned clockwise by the angle, in steps of 90 degrees.
     */
    public static int turn(int sides, int angle) {
        // Only whole quarter turns count: 100 gives 1 turn. Negative angles wrap, so -90 gives 3
        // turns, the same as 270.
        int turns = ((angle / 90) % 4 + 4) % 4;
        // RIGHT | BOTTOM (6) turned once gives BOTTOM | LEFT (12). LEFT (8) wraps round to TOP
        // (1).
        for (int i = 0; i < turns; i++) {
            // TOP -> RIGHT -> BOTTOM -> LEFT -> TOP
            sides = ((sides << 1) | (sides >> 3)) & 0xF;
        }
        return sides;
    }

    /**
     * The side facing the given one from the neighbour across it.
     */
    public static int getOppositeSide(int side) {
        // Shifting by two swaps top with bottom and right with left: TOP 1 gives 4, and LEFT 8
        // gives 2.
        return ((side << 2) | (side >> 2)) & 0xF;
    }

    public static int getDx(int side) {
        // Expects a single side, and a mask of several gives 0. y grows downward, so BOTTOM moves
        // +1.
        return side == RIGHT ? 1 : side == LEFT ? -1 : 0;
    }

    public static int getDy(int side) {
        return side == BOTTOM ? 1 : side == TOP ? -1 : 0;
    }

    /**
     * True when every open side of every piece meets an open side of its neighbour, so no end is
     * left loose and none points off the board.
     */
    public static boolean isCompleted(List<GameCell> cells) {
        Map<Long, GameCell> byPosition = new HashMap<>();
        for (GameCell cell : cells) {
            byPosition.put(key(cell.getX(), cell.getY()), cell);
        }
        for (GameCell cell : cells) {
            int sides = getOpenSides(cell.getCellType(), cell.getAngle());
            // Visits TOP, RIGHT, BOTTOM and LEFT, the bits 1, 2, 4 and 8.
            for (int side = TOP; side <= LEFT; side <<= 1) {
                if ((sides & side) == 0) {
                    continue;
                }
                GameCell neighbour = byPosition.get(key(cell.getX() + getDx(side), cell.getY() + getDy(side)));
                // No neighbour means the side points off the board or at a gap.
                if (neighbour == null
                        || (getOpenSides(neighbour.getCellType(), neighbour.getAngle()) & getOppositeSide(side)) == 0) {
                    return false;
                }
            }
        }
        // An empty list counts as completed, and so do pieces with no open side.
        return true;
    }

    private static long key(int x, int y) {
        // x goes in the high 32 bits and y in the low 32. Masking y keeps a negative y from
        // filling the high bits.
        return ((long) x << 32) | (y & 0xFFFFFFFFL);
    }
}
