package callbacks;

import com.jalsario.puzzle.games.game.RopeGameActivity;
import com.jalsario.puzzle.games.game.view.RopeGameView;

/**
 * The rope board's level listener for the rope screen. RopeGameView.LevelListener declares no
 * methods, so there is nothing to forward yet.
 */
public class RopeLevelListener implements RopeGameView.LevelListener {

    /**
     * Holds no state; nothing is read from the activity.
     */
    public RopeLevelListener(RopeGameActivity activity) {
    }
}
