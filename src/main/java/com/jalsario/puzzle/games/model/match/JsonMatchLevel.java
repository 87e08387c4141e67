package com.jalsario.puzzle.games.model.match;

import java.util.List;

/**
 * Match level as read from level data; addMatch, removeMatch and replaceMatch are per-move counts
 * read as stored.
 */
public class JsonMatchLevel {

	private int columnCount;
	private int rowCount;
	private int levelNumber;
	private int addMatch;
	private int removeMatch;
	private int replaceMatch;

	/**
	 * Tutorial hint type: 1 points within the first right operand, 2 from the operator match to the slots.
	 */
	private int mode;

	private List<JsonEquation> equations;

	public int getAddMatch() {
		return addMatch;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public List<JsonEquation> getEquations() {
		return equations;
	}

	public int getHintType() {
		return mode;
	}

	public int getLevelNumber() {
		return levelNumber;
	}

	public int getRemoveMatch() {
		return removeMatch;
	}

	public int getReplaceMatch() {
		return replaceMatch;
	}

	public int getRowCount() {
		return rowCount;
	}
}
