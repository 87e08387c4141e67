/*
 * Groups cleared cell points with a score and a line count.
 */
package com.jalsario.puzzle.games.model.jewels;

import android.graphics.Point;

import java.util.Set;

public class FilledLinesResult {
    private Set<Point> cells;
    private int score;
    private int lineCount;
}
