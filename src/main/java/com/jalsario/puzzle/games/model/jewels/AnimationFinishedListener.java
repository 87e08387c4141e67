/*
 * An interface that declares no methods.
 */
package com.jalsario.puzzle.games.model.jewels;

public interface AnimationFinishedListener {
}
