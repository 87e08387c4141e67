/*
 * Holds a star count and a gem count as private fields.
 */
package com.jalsario.puzzle.games.model;

public class GameResult {

    private int stars;
    private int gems;

}
