package listener;

/**
 * What a game board tells its screen: tutorial text and hand, the hint being hidden, and the end
 * of the level.
 */
public interface GameListener {

    void showMessage(String message);

    /**
     * Moves the tutorial hand from one point of the board to another, over and over.
     */
    void animateTutorialHand(float fromX, float fromY, float toX, float toY);

    /**
     * Stops the repeating movement that animateTutorialHand started.
     */
    void hideTutorialHand();

    void onLevelFinished();

    void onHintHidden();
}
