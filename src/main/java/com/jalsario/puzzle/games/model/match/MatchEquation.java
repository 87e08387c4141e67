/*
 * Combines three MatchDigit numbers (left operand, right operand, result) with an operator and an
 * equals sign, sending hit tests and drawing to each part and evaluating the whole. Operator type
 * 0 is addition, 1 subtraction and 2 multiplication; any other type, or any operand whose getValue
 * is -1, gives empty text and an incorrect result.
 */
package com.jalsario.puzzle.games.model.match;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class MatchEquation {

	private MatchDigit first;
	private MatchDigit second;
	private MatchDigit result;

	private MatchOperator operator;
	private MatchOperator equals;

	public MatchEquation(
			MatchDigit match,
			MatchDigit match2,
			MatchOperator operator,
			MatchOperator equals,
			MatchDigit result) {
		first = match;
		second = match2;
		this.operator = operator;
		this.equals = equals;
		this.result = result;
	}

	/**
	 * Checks the left operand, right operand and result in that order, calling findMatchAt a
	 * second time on a hit, so with overlapping touch rectangles the earlier part wins; the
	 * operator is tried last.
	 */
	public Match findMatchAt(float x, float y) {
		if (first.findMatchAt(x, y) != null)
			return first.findMatchAt(x, y);

		if (second.findMatchAt(x, y) != null)
			return second.findMatchAt(x, y);

		if (result.findMatchAt(x, y) != null)
			return result.findMatchAt(x, y);

		// Only addition (0) and subtraction (1) operators have a movable match
		if (operator.getType() == 1 ||
				operator.getType() == 0) {
			if (operator.findMatch(x, y) != null)
				return operator.findMatch(x, y);
		}

		return null;
	}

	public void draw(Canvas canvas, Paint paint,
					 Bitmap matchHorizontal,
					 Bitmap matchVertical,
					 Bitmap matchHorizontalPreview,
					 Bitmap matchVerticalPreview,
					 Bitmap operator,
					 Bitmap equals,
					 Match movingMatch,
					 Match selectedMatch) {
		// Digits are drawn first and the operator and equals sign last, so those two appear on top
		// where they overlap. The Bitmap parameter named operator shadows the field, hence
		// this.operator.
		first.draw(canvas, paint, matchHorizontal, matchVertical,
				matchHorizontalPreview, matchVerticalPreview, movingMatch, selectedMatch);
		second.draw(canvas, paint, matchHorizontal, matchVertical,
				matchHorizontalPreview, matchVerticalPreview, movingMatch, selectedMatch);
		result.draw(canvas, paint, matchHorizontal, matchVertical,
				matchHorizontalPreview, matchVerticalPreview, movingMatch, selectedMatch);

		this.operator.draw(canvas, paint, operator,
				matchHorizontal, matchVertical,
				matchHorizontalPreview, matchVerticalPreview, movingMatch, selectedMatch);

		this.equals.draw(canvas, paint, equals,
				matchHorizontal, matchVertical,
				matchHorizontalPreview, matchVerticalPreview, movingMatch, selectedMatch);
	}

	public MatchOperator getEqualsSign() {
		return equals;
	}

	public MatchDigit getLeftOperand() {
		return first;
	}

	public MatchOperator getOperator() {
		return operator;
	}

	public MatchDigit getResult() {
		return result;
	}

	public MatchDigit getRightOperand() {
		return second;
	}

	public String getEquationText() {
		int firstValue = first.getValue();
		int secondValue = second.getValue();
		int resultValue = this.result.getValue();

		if (firstValue == -1 || secondValue == -1 || resultValue == -1)
			return "";

		// Example: left 4, right 3 and result 7 with type 0 give "4 + 3 = 7".
		switch (operator.getType()) {
			case 0:
				return firstValue + " + " + secondValue + " = " + resultValue;
			case 1:
				return firstValue + " - " + secondValue + " = " + resultValue;
			case 2:
				return firstValue + " * " + secondValue + " = " + resultValue;
		}

		return "";
	}

	public boolean isCorrect() {
		int firstValue = first.getValue();
		int secondValue = second.getValue();
		int resultValue = this.result.getValue();

		if (firstValue == -1 || secondValue == -1 || resultValue == -1)
			return false;

		// Uses integer arithmetic: 9, 4 and 5 with type 1 are correct because 9 - 4 == 5.
		switch (operator.getType()) {
			case 0:
				return firstValue + secondValue == resultValue;
			case 1:
				return firstValue - secondValue == resultValue;
			case 2:
				return firstValue * secondValue == resultValue;
		}

		return false;
	}

	public boolean isOperatorMatch(Match match) {
		return operator.getMatch().equals(match);
	}
}
