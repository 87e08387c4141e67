package event;

import com.jalsario.puzzle.games.model.Game;

/**
 * Asks the games list to open a game, as if the user had tapped it. Posted sticky, so it waits for
 * the games screen to subscribe.
 */
public class OpenGameEvent {

    private final Game game;

    /**
     * The game is held as given, with no null check.
     */
    public OpenGameEvent(Game game) {
        this.game = game;
    }

    public Game getGame() {
        return game;
    }
}
