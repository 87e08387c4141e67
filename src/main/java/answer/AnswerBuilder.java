package answer;

import com.jalsario.puzzle.games.model.match.Match;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the answer of a match level: tries every way to make the allowed number of moves (slot
 * mode 2), additions (1) or removals (0), fewest first, until every equation is correct, then puts
 * the board back as it was. The answer is the text of the solved equations, one a line, or empty
 * when none is found.
 */
public class AnswerBuilder {

    private static final int MODE_REMOVE = 0;
    private static final int MODE_ADD = 1;
    private static final int MODE_MOVE = 2;

    private AnswerBuilder() {
    }

    /**
     * Returns empty for an unknown slot mode, and also when the step count is below one, even if
     * the board is already solved.
     */
    public static String build(List<EquationState> states, int slotMode, int addCount, int removeCount, int moveCount) {
        int steps;
        switch (slotMode) {
            case MODE_MOVE:
                steps = moveCount;
                break;
            case MODE_ADD:
                steps = addCount;
                break;
            case MODE_REMOVE:
                steps = removeCount;
                break;
            default:
                return "";
        }

        // Flattens every equation's segments into one list; owners.get(i) is the equation holding
        // matches.get(i), so setState can also update that equation's operator.
        List<Match> matches = new ArrayList<>();
        List<EquationState> owners = new ArrayList<>();
        for (EquationState state : states) {
            for (Match match : state.getMatches()) {
                matches.add(match);
                owners.add(state);
            }
        }

        StringBuilder answer = new StringBuilder();
        // Tries depth 1 first and goes deeper only on failure, so the answer uses the fewest
        // steps; a failed search leaves the board unchanged for the next depth.
        for (int depth = 1; depth <= steps; depth++) {
            if (search(matches, owners, states, slotMode, depth, 0)) {
                for (EquationState state : states) {
                    if (answer.length() > 0) {
                        answer.append('\n');
                    }
                    answer.append(state.getEquation().getEquationText());
                }
                break;
            }
        }
        // Runs after a success too, so the board always ends as the snapshots recorded it.
        restore(states);
        return answer.toString();
    }

    /**
     * Depth-first over the segments from index from on; a solved board is left as it is so the
     * caller can read it.
     */
    private static boolean search(List<Match> matches, List<EquationState> owners, List<EquationState> states,
                                  int mode, int stepsLeft, int from) {
        if (isSolved(states)) {
            return true;
        }
        if (stepsLeft == 0) {
            return false;
        }
        // Adding lights an unlit segment (0 to 1); removing and moving first clear a lit one (1 to
        // 0).
        int taken = mode == MODE_ADD ? 0 : 1;
        // Later picks start after i, so the same set of segments is never tried in another order.
        for (int i = from; i < matches.size(); i++) {
            Match match = matches.get(i);
            if (match.getState() != taken) {
                continue;
            }
            owners.get(i).setState(match, 1 - taken);
            if (mode == MODE_MOVE) {
                // A move may relight any other unlit segment, including ones before i.
                for (int j = 0; j < matches.size(); j++) {
                    Match target = matches.get(j);
                    if (j == i || target.getState() != 0) {
                        continue;
                    }
                    owners.get(j).setState(target, 1);
                    // On success the changes are kept, not undone, so build can read the solved
                    // text.
                    if (search(matches, owners, states, mode, stepsLeft - 1, i + 1)) {
                        return true;
                    }
                    owners.get(j).setState(target, 0);
                }
            } else if (search(matches, owners, states, mode, stepsLeft - 1, i + 1)) {
                return true;
            }
            // Undone before the next segment is tried, so every branch starts from the same board.
            owners.get(i).setState(match, taken);
        }
        return false;
    }

    private static boolean isSolved(List<EquationState> states) {
        for (EquationState state : states) {
            if (!state.getEquation().isCorrect()) {
                return false;
            }
        }
        return true;
    }

    private static void restore(List<EquationState> states) {
        for (EquationState state : states) {
            state.restore();
        }
    }
}
