/*
 * Maps a small board of Match cells to and from a pattern number between 0 and 9. Only seven cells
 * are used, read in the order [0][0], [0][1], [0][2], [1][1], [2][0], [2][1], [2][2], each holding
 * state 0 or 1; the digit strings in the comments list those seven states in that order.
 * setPattern writes one of the ten states, and detectPattern compares the board against the same
 * ten states plus the all-zero board. Each check tests all seven cells for exact equality, so at
 * most one can match, and writing pattern n and then detecting gives n back for every n from 0 to
 * 9. Cells [1][0] and [1][2] are never read or written, so the array only needs non-null Match
 * objects at the seven listed positions.
 */
package app.core;

import com.jalsario.puzzle.games.model.match.Match;

public class MatchPatterns {
    /**
     * Overwrites all seven used cells, so the previous board state has no effect on the result;
     * each case below writes the states listed in its comment.
     */
    public static void setPattern(int patternId, Match[][] boardArray) {
        // An id outside 0..9 matches no case and leaves the board untouched.
        switch (patternId) {
            case 0: // 1 1 1 0 1 1 1
                boardArray[0][0].setState(1);
                boardArray[0][1].setState(1);
                boardArray[0][2].setState(1);
                boardArray[1][1].setState(0);
                boardArray[2][0].setState(1);
                boardArray[2][1].setState(1);
                boardArray[2][2].setState(1);
                break;
            case 1: // 0 0 1 0 0 0 1
                boardArray[0][0].setState(0);
                boardArray[0][1].setState(0);
                boardArray[0][2].setState(1);
                boardArray[1][1].setState(0);
                boardArray[2][0].setState(0);
                boardArray[2][1].setState(0);
                boardArray[2][2].setState(1);
                break;
            case 2: // 0 1 1 1 1 1 0
                boardArray[0][0].setState(0);
                boardArray[0][1].setState(1);
                boardArray[0][2].setState(1);
                boardArray[1][1].setState(1);
                boardArray[2][0].setState(1);
                boardArray[2][1].setState(1);
                boardArray[2][2].setState(0);
                break;
            case 3: // 0 1 1 1 0 1 1
                boardArray[0][0].setState(0);
                boardArray[0][1].setState(1);
                boardArray[0][2].setState(1);
                boardArray[1][1].setState(1);
                boardArray[2][0].setState(0);
                boardArray[2][1].setState(1);
                boardArray[2][2].setState(1);
                break;
            case 4: // 1 0 1 1 0 0 1
                boardArray[0][0].setState(1);
                boardArray[0][1].setState(0);
                boardArray[0][2].setState(1);
                boardArray[1][1].setState(1);
                boardArray[2][0].setState(0);
                boardArray[2][1].setState(0);
                boardArray[2][2].setState(1);
                break;
            case 5: // 1 1 0 1 0 1 1
                boardArray[0][0].setState(1);
                boardArray[0][1].setState(1);
                boardArray[0][2].setState(0);
                boardArray[1][1].setState(1);
                boardArray[2][0].setState(0);
                boardArray[2][1].setState(1);
                boardArray[2][2].setState(1);
                break;
            case 6: // 1 1 0 1 1 1 1
                boardArray[0][0].setState(1);
                boardArray[0][1].setState(1);
                boardArray[0][2].setState(0);
                boardArray[1][1].setState(1);
                boardArray[2][0].setState(1);
                boardArray[2][1].setState(1);
                boardArray[2][2].setState(1);
                break;
            case 7: // 0 1 1 0 0 0 1
                boardArray[0][0].setState(0);
                boardArray[0][1].setState(1);
                boardArray[0][2].setState(1);
                boardArray[1][1].setState(0);
                boardArray[2][0].setState(0);
                boardArray[2][1].setState(0);
                boardArray[2][2].setState(1);
                break;
            case 8: // 1 1 1 1 1 1 1
                boardArray[0][0].setState(1);
                boardArray[0][1].setState(1);
                boardArray[0][2].setState(1);
                boardArray[1][1].setState(1);
                boardArray[2][0].setState(1);
                boardArray[2][1].setState(1);
                boardArray[2][2].setState(1);
                break;
            case 9: // 1 1 1 1 0 1 1
                boardArray[0][0].setState(1);
                boardArray[0][1].setState(1);
                boardArray[0][2].setState(1);
                boardArray[1][1].setState(1);
                boardArray[2][0].setState(0);
                boardArray[2][1].setState(1);
                boardArray[2][2].setState(1);
                break;
        }
    }

    /**
     * Returns the number of the pattern whose seven states match the board exactly, or -1 when
     * none does.
     */
    public static int detectPattern(Match[][] boardArray) {
        // Two different boards give 0: the pattern-0 states (1 1 1 0 1 1 1) matched by isFull, and
        // the all-zero board matched by isEmpty. So detecting 0 does not tell those two boards
        // apart.
        if (isFull(boardArray) || isEmpty(boardArray)) {
            return 0;
        } else if (isShape1(boardArray)) { // 0 0 1 0 0 0 1
            return 1;
        } else if (isShape2(boardArray)) { // 0 1 1 1 1 1 0
            return 2;
        } else if (isShape3(boardArray)) { // 0 1 1 1 0 1 1
            return 3;
        } else if (isShape4(boardArray)) { // 1 0 1 1 0 0 1
            return 4;
        } else if (isShape5(boardArray)) { // 1 1 0 1 0 1 1
            return 5;
        } else if (isShape6(boardArray)) { // 1 1 0 1 1 1 1
            return 6;
        } else if (isShape7(boardArray)) { // 0 1 1 0 0 0 1
            return 7;
        } else if (isShape8(boardArray)) { // 1 1 1 1 1 1 1
            return 8;
        } else if (isShape9(boardArray)) { // 1 1 1 1 0 1 1
            return 9;
        }
        // Reached for any combination outside the eleven known ones, including a cell holding a
        // state other than 0 or 1; for example 1 0 0 0 0 0 0 returns -1.
        return -1;
    }

    /**
     * Matches 1 1 1 0 1 1 1, the same states setPattern writes for id 0: every outer cell is 1 and
     * only [1][1] is 0.
     */
    private static boolean isFull(Match[][] boardArray) {
        return (boardArray[0][0].getState() == 1) && (boardArray[0][1].getState() == 1) && (boardArray[0][2].getState() == 1) &&
                (boardArray[1][1].getState() == 0) &&
                (boardArray[2][0].getState() == 1) && (boardArray[2][1].getState() == 1) && (boardArray[2][2].getState() == 1);
    }

    /**
     * Matches the board where all seven cells are 0, a state that no setPattern case writes.
     */
    private static boolean isEmpty(Match[][] boardArray) {
        return (boardArray[0][0].getState() == 0) && (boardArray[0][1].getState() == 0) && (boardArray[0][2].getState() == 0) &&
                (boardArray[1][1].getState() == 0) &&
                (boardArray[2][0].getState() == 0) && (boardArray[2][1].getState() == 0) && (boardArray[2][2].getState() == 0);
    }

    /**
     * Checks 0 0 1 0 0 0 1: only [0][2] and [2][2] are 1.
     */
    private static boolean isShape1(Match[][] boardArray) {
        return (boardArray[0][0].getState() == 0) && (boardArray[0][1].getState() == 0) && (boardArray[0][2].getState() == 1) &&
                (boardArray[1][1].getState() == 0) &&
                (boardArray[2][0].getState() == 0) && (boardArray[2][1].getState() == 0) && (boardArray[2][2].getState() == 1);
    }

    /**
     * Checks 0 1 1 1 1 1 0: every cell except [0][0] and [2][2] is 1.
     */
    private static boolean isShape2(Match[][] boardArray) {
        return (boardArray[0][0].getState() == 0) && (boardArray[0][1].getState() == 1) && (boardArray[0][2].getState() == 1) &&
                (boardArray[1][1].getState() == 1) &&
                (boardArray[2][0].getState() == 1) && (boardArray[2][1].getState() == 1) && (boardArray[2][2].getState() == 0);
    }

    /**
     * Checks 0 1 1 1 0 1 1: the 0s are [0][0] and [2][0].
     */
    private static boolean isShape3(Match[][] boardArray) {
        return (boardArray[0][0].getState() == 0) && (boardArray[0][1].getState() == 1) && (boardArray[0][2].getState() == 1) &&
                (boardArray[1][1].getState() == 1) &&
                (boardArray[2][0].getState() == 0) && (boardArray[2][1].getState() == 1) && (boardArray[2][2].getState() == 1);
    }

    /**
     * Checks 1 0 1 1 0 0 1: the 1s are [0][0], [0][2], [1][1] and [2][2].
     */
    private static boolean isShape4(Match[][] boardArray) {
        return (boardArray[0][0].getState() == 1) && (boardArray[0][1].getState() == 0) && (boardArray[0][2].getState() == 1) &&
                (boardArray[1][1].getState() == 1) &&
                (boardArray[2][0].getState() == 0) && (boardArray[2][1].getState() == 0) && (boardArray[2][2].getState() == 1);
    }

    /**
     * Checks 1 1 0 1 0 1 1: the 0s are [0][2] and [2][0].
     */
    private static boolean isShape5(Match[][] boardArray) {
        return (boardArray[0][0].getState() == 1) && (boardArray[0][1].getState() == 1) && (boardArray[0][2].getState() == 0) &&
                (boardArray[1][1].getState() == 1) &&
                (boardArray[2][0].getState() == 0) && (boardArray[2][1].getState() == 1) && (boardArray[2][2].getState() == 1);
    }

    /**
     * Checks 1 1 0 1 1 1 1: only [0][2] is 0, so pattern 8 plus [0][2] switched off matches here
     * rather than at 8.
     */
    private static boolean isShape6(Match[][] boardArray) {
        return (boardArray[0][0].getState() == 1) && (boardArray[0][1].getState() == 1) && (boardArray[0][2].getState() == 0) &&
                (boardArray[1][1].getState() == 1) &&
                (boardArray[2][0].getState() == 1) && (boardArray[2][1].getState() == 1) && (boardArray[2][2].getState() == 1);
    }

    /**
     * Checks 0 1 1 0 0 0 1: it equals shape 1 with [0][1] set to 1, so the two differ by exactly
     * one cell.
     */
    private static boolean isShape7(Match[][] boardArray) {
        return (boardArray[0][0].getState() == 0) && (boardArray[0][1].getState() == 1) && (boardArray[0][2].getState() == 1) &&
                (boardArray[1][1].getState() == 0) &&
                (boardArray[2][0].getState() == 0) && (boardArray[2][1].getState() == 0) && (boardArray[2][2].getState() == 1);
    }

    /**
     * Checks that all seven cells are 1.
     */
    private static boolean isShape8(Match[][] boardArray) {
        return (boardArray[0][0].getState() == 1) && (boardArray[0][1].getState() == 1) && (boardArray[0][2].getState() == 1) &&
                (boardArray[1][1].getState() == 1) &&
                (boardArray[2][0].getState() == 1) && (boardArray[2][1].getState() == 1) && (boardArray[2][2].getState() == 1);
    }

    /**
     * Checks 1 1 1 1 0 1 1: only [2][0] is 0.
     */
    private static boolean isShape9(Match[][] boardArray) {
        return (boardArray[0][0].getState() == 1) && (boardArray[0][1].getState() == 1) && (boardArray[0][2].getState() == 1) &&
                (boardArray[1][1].getState() == 1) &&
                (boardArray[2][0].getState() == 0) && (boardArray[2][1].getState() == 1) && (boardArray[2][2].getState() == 1);
    }
}
