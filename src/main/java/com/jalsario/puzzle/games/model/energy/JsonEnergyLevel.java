/*
 * Describes one level: a level number, grid size in columns and rows, a turns count, and two cell
 * lists for the starting layout and the solved layout. The getters return the lists as held.
 */
package com.jalsario.puzzle.games.model.energy;

import java.util.List;

public class JsonEnergyLevel {

    private int columns;
    private int levelNumber;
    private int rows;
    private int turns;
    private List<JsonEnergyCell> correctState;
    private List<JsonEnergyCell> startState;

    public int getColumns() {
        return columns;
    }

    public List<JsonEnergyCell> getCorrectState() {
        return correctState;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public int getRows() {
        return rows;
    }

    public List<JsonEnergyCell> getStartState() {
        return startState;
    }

    public int getTurns() {
        return turns;
    }
}
