/*
 * Pairs two lines-game cells with the Path drawn between them. Equality and hashing follow the two
 * cells in order, so a line from A to B is not equal to one from B to A, and the Path never takes
 * part in either.
 */
package com.jalsario.puzzle.games.model.lines;

import android.graphics.Path;

public class GameLine {
	private GameCell firstCell;
	private GameCell secondCell;
		
	private Path path;
	
	public GameLine(GameCell newFirstCell, GameCell newSecondCell, Path newPath) {
		firstCell = newFirstCell;
		secondCell = newSecondCell;
		path = newPath;
	}
	
	public GameCell getFirstCell() {
		return firstCell;
	}
	
	public Path getPath() {
		return path;
	}
	
	public GameCell getSecondCell() {
		return secondCell;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		GameLine gameLine = (GameLine) o;

		if (!firstCell.equals(gameLine.firstCell)) return false;
		return secondCell.equals(gameLine.secondCell);
	}

	@Override
	public int hashCode() {
		int result = firstCell.hashCode();
		result = 31 * result + secondCell.hashCode();
		return result;
	}
}
