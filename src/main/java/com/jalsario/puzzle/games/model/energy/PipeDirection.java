/*
 * The four sides of a cell through which a pipe can open.
 */
package com.jalsario.puzzle.games.model.energy;

public enum PipeDirection {

    LEFT, TOP, RIGHT, BOTTOM;
}
