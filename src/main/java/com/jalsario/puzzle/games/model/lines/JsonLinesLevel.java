/*
 * Holds a lines level's grid size, level number and point list, exposed only through getters and
 * never changed by this class.
 */
package com.jalsario.puzzle.games.model.lines;

import android.graphics.Point;

import java.util.List;

public class JsonLinesLevel {

	private int rowCount;
	private int columnCount;
	private List<Point> points;
	private int levelNumber;

	public int getColumnCount() {
		return columnCount;
	}

	public int getLevelNumber() {
		return levelNumber;
	}

	public List<Point> getPoints() {
		return points;
	}

	public int getRowCount() {
		return rowCount;
	}
}
