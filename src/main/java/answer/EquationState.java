package answer;

import com.jalsario.puzzle.games.model.match.Match;
import com.jalsario.puzzle.games.model.match.MatchDigit;
import com.jalsario.puzzle.games.model.match.MatchEquation;
import com.jalsario.puzzle.games.model.match.MatchOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * The movable match segments of one equation with the states they had when the snapshot was
 * taken: both digits of each number and, for plus and minus, the operator's match.
 */
public class EquationState {

    /**
     * The snapshot is index-aligned: states[i] is the state matches.get(i) had at construction.
     */
    private final MatchEquation equation;
    private final List<Match> matches = new ArrayList<>();
    private final int[] states;
    private final int operatorType;

    public EquationState(MatchEquation equation) {
        this.equation = equation;
        addDigit(equation.getLeftOperand());
        addDigit(equation.getRightOperand());
        addDigit(equation.getResult());
        operatorType = equation.getOperator().getType();
        // Other operator types add no match, so the search never changes them.
        if (operatorType == MatchOperator.TYPE_PLUS || operatorType == MatchOperator.TYPE_MINUS) {
            matches.add(equation.getOperator().getMatch());
        }
        states = new int[matches.size()];
        for (int i = 0; i < states.length; i++) {
            states[i] = matches.get(i).getState();
        }
    }

    private void addDigit(MatchDigit digit) {
        addSegments(digit.getFirstDigitMatches());
        addSegments(digit.getSecondDigitMatches());
    }

    private void addSegments(Match[][] segments) {
        // Null arrays and null cells are skipped, so a digit with fewer segments adds fewer
        // matches.
        if (segments == null) {
            return;
        }
        for (Match[] row : segments) {
            for (Match match : row) {
                if (match != null) {
                    matches.add(match);
                }
            }
        }
    }

    MatchEquation getEquation() {
        return equation;
    }

    List<Match> getMatches() {
        return matches;
    }

    /**
     * Lights or clears a segment; the operator's match turns the operator into plus (lit) or
     * minus, as the board does when it is moved.
     */
    void setState(Match match, int state) {
        match.setState(state);
        // Compared by reference: only the operator's own match changes the operator's type.
        if (match == equation.getOperator().getMatch()) {
            equation.getOperator().setType(state == 0 ? MatchOperator.TYPE_MINUS : MatchOperator.TYPE_PLUS);
        }
    }

    /**
     * Puts every segment and the operator back as they were when the snapshot was taken.
     */
    void restore() {
        for (int i = 0; i < states.length; i++) {
            matches.get(i).setState(states[i]);
        }
        // Set separately because setState may have changed the type through the operator's match.
        equation.getOperator().setType(operatorType);
    }
}
