package event;

/**
 * Asks the main screen to open the levels of a game's pack.
 */
public class OpenPackEvent {

    private final int gameId;
    private final int packId;

    /**
     * Both ids are passed on unchecked, so the receiver must match them to a game and a pack.
     */
    public OpenPackEvent(int gameId, int packId) {
        this.gameId = gameId;
        this.packId = packId;
    }

    public int getGameId() {
        return gameId;
    }

    public int getPackId() {
        return packId;
    }
}
