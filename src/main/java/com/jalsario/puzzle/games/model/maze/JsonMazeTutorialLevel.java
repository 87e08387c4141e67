/*
 * Groups a level's size, player, finish and grid of cells; only the grid has a getter.
 */
package com.jalsario.puzzle.games.model.maze;

public class JsonMazeTutorialLevel {
    private JsonMazeLevel level;
    private MazePlayer player;
    private MazeFinish finish;
    private MazeGameCell[][] cells;

    public MazeGameCell[][] getCells() {
        return cells;
    }
}
