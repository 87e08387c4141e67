/*
 * Holds one equation's layout as loaded: a start point for the left operand, right operand,
 * operator, equals sign and result, and for every part except the equals sign a map from Integer
 * keys to point lists. The getters rename the parts, returning first as left and second as right,
 * and operatorType is returned unchanged.
 */
package com.jalsario.puzzle.games.model.match;

import android.graphics.Point;

import java.util.List;
import java.util.Map;

public class JsonEquation {

	private Map<Integer, List<Point>> firstState;
	private Map<Integer, List<Point>> secondState;
	private Map<Integer, List<Point>> operatorState;
	private Map<Integer, List<Point>> resultState;

	private Point firstStartCell;
	private Point secondStartCell;
	private Point operatorStartCell;
	private Point equalsStartCell;
	private Point resultStartCell;
	
	private int operatorType;

	public Point getEqualsPosition() {
		return equalsStartCell;
	}

	public Point getLeftPosition() {
		return firstStartCell;
	}

	public Map<Integer, List<Point>> getLeftMatches() {
		return firstState;
	}

	public Point getOperatorPosition() {
		return operatorStartCell;
	}
	
	public Map<Integer, List<Point>> getOperatorMatches() {
		return operatorState;
	}
	
	public int getOperatorType() {
		return operatorType;
	}

	public Point getResultPosition() {
		return resultStartCell;
	}

	public Map<Integer, List<Point>> getResultMatches() {
		return resultState;
	}

	public Point getRightPosition() {
		return secondStartCell;
	}

	public Map<Integer, List<Point>> getRightMatches() {
		return secondState;
	}


}
