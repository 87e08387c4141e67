package callbacks;

import app.blocks.board.TangramBoardView;

import listener.GameListener;

/**
 * The Tangram board's callback to the level screen that made it. TangramBoardView.Callback
 * declares no method yet, so this only keeps the screen.
 */
public class TangramLevelListener implements TangramBoardView.Callback {

    /**
     * The screen this board reports to; it is set once.
     */
    private final GameListener screen;

    public TangramLevelListener(GameListener screen) {
        this.screen = screen;
    }
}
