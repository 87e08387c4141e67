/*
 * Simulates a ball bouncing diagonally inside a cut-down playing figure on an Android canvas,
 * keeping its own position, speed and heading. Each move() steps the ball along one of four
 * diagonals plus a small random nudge, clamps it into the figure's bounding box, rebuilds ballRect
 * and then runs handleFigureCollision. That check looks for overlap with the board area outside
 * the figure, or for the ball touching the figure's bounds, plays a sound, and hands off to one of
 * three reflection routines that flip the heading and pick a fresh nudge. The figure region is
 * held by reference and can be swapped through setFigureRegion, while the board region is a
 * private copy used for the outside area and for speed.
 */
package com.jalsario.puzzle.games.model.cutter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;

import app.core.SoundPlayer;

import java.util.Random;

public class CutterBall {
    /**
     * Headings in screen coordinates, where y grows downward: 45 moves right and up, 135 right and
     * down, 225 left and down, 315 left and up, each by speed on both axes per move().
     */
    private static final int DIRECTION_45 = 0;
    private static final int DIRECTION_135 = 1;
    private static final int DIRECTION_225 = 2;
    private static final int DIRECTION_315 = 3;

    /**
     * Nudges added on top of the heading, speed / 4 on one axis; 0 adds nothing. Each reflection
     * picks one of three at random: 0 or one of the two that strengthen an axis the new heading
     * already moves along, e.g. 315 (left and up) gets 0, 300 (extra left) or 330 (extra up).
     */
    private static final int SUBDIRECTION_0 = 0;
    private static final int SUBDIRECTION_30 = 1;
    private static final int SUBDIRECTION_60 = 2;
    private static final int SUBDIRECTION_120 = 3;
    private static final int SUBDIRECTION_150 = 4;
    private static final int SUBDIRECTION_210 = 5;
    private static final int SUBDIRECTION_230 = 6;
    private static final int SUBDIRECTION_300 = 7;
    private static final int SUBDIRECTION_330 = 8;

    /**
     * Ball centre in canvas pixels.
     */
    private int x;
    private int y;
    /**
     * Position saved at the start of each move(), before stepping.
     */
    private int prevX;
    private int prevY;
    /**
     * Shape the ball must stay in; held by reference, so changes the caller makes to the same
     * Region object are seen here.
     */
    private Region figureRegion;
    /**
     * Private copy of the whole board, used to find the area outside the figure and to scale
     * speed.
     */
    private Region boardRegion;
    /**
     * Scratch rectangle shared across methods: handleFigureCollision leaves it holding the outside
     * rectangle the ball touched, reflectOffComplexRegion then reads it, and reflectOffRegionRect
     * overwrites it with the figure rectangle around the ball.
     */
    private Rect tempRect;
    /**
     * Square of side 2 * ballRadius around the ball, rebuilt in move() and used for every
     * collision test.
     */
    private Rect ballRect;
    /**
     * Pixels per axis per move(); integer, so narrow boards give small steps, e.g. width 300 / 160
     * is 1 and the speed / 4 nudge becomes 0.
     */
    private int speed;
    private int direction = DIRECTION_45;
    private int subDirection = SUBDIRECTION_0;
    private Random random;
    private int ballRadius;

    /**
     * When set, the ball is drawn in hintColor and runs at half speed.
     */
    private boolean useHint;
    private int hintColor;

    /**
     * Copies board but keeps start by reference. x begins five radii left of centerX while
     * ballRect is centred on centerX itself; the first move() rebuilds ballRect from x and y,
     * after which the two agree. Starting speed matches speed level 0, e.g. a board 800 pixels
     * wide gives 800 / 160 = 5.
     */
    public CutterBall(int centerX, int centerY, int r, Region board, Region start) {
        x = centerX - 5 * r;
        y = centerY;
        ballRadius = r;
        boardRegion = new Region(board);
        figureRegion = start;

        ballRect = new Rect(centerX - r, centerY - r, centerX + r, centerY + r);
        tempRect = new Rect();

        speed = board.getBounds().width() / 160;

        random = new Random();

        hintColor = Color.parseColor("#FFDB3B");

    }

    /**
     * Runs after each step. Two triggers count as a hit: ballRect overlaps some rectangle of the
     * board outside the figure, or it is not strictly inside the figure's bounds. Because move()
     * clamps the ball to those bounds, reaching an edge puts ballRect exactly on it and the strict
     * test fails. A single-rectangle figure always uses reflectOffRegionRect; a complex one uses
     * the touched outside rectangle when there is one, otherwise the figure bounds.
     */
    private void handleFigureCollision() {
        Region region = new Region();
        Rect ball = new Rect(ballRect);

        // Board minus figure, e.g. board 0..800 wide with figure 0..400 leaves the strip from 400
        // to 800.
        region.set(boardRegion);
        region.op(figureRegion, Region.Op.DIFFERENCE);

        RegionIterator regionIterator = new RegionIterator(region);
        boolean insideRect = false;

        // Stops at the first overlapping rectangle so tempRect still holds it for
        // reflectOffComplexRegion.
        while (regionIterator.next(tempRect)) {
            if (tempRect.intersects(ball.left, ball.top, ball.right, ball.bottom) ||
                    ball.intersects(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom)) {
                insideRect = true;
                break;
            }
        }

        Rect figureRectToCompareWithBall = figureRegion.getBounds();

        if (insideRect || (!(ballRect.left > figureRectToCompareWithBall.left &&
                ballRect.top > figureRectToCompareWithBall.top &&
                ballRect.right < figureRectToCompareWithBall.right &&
                ballRect.bottom < figureRectToCompareWithBall.bottom))) {
            // The sound plays on every move() that meets either trigger, even when the current
            // heading is already leaving and stays unchanged.
            SoundPlayer.play(SoundPlayer.Sound.BALL);
            if (!figureRegion.isComplex()) {
                reflectOffRegionRect();
            } else if (insideRect) {
                reflectOffComplexRegion(
                        tempRect.left,
                        tempRect.bottom,
                        tempRect.right,
                        tempRect.top);
            } else {
                reflectOffFigureBounds();
            }
        }
    }

    // Picks the side of the touched rectangle by comparing the ball's angle with the corner angles.
    private void reflectOffComplexRegion(int tempLeft, int tempBottom, int tempRight, int tempTop) {
        // Angles come from atan2 of the offset from tempRect's centre in screen coordinates (y
        // down), truncated to whole degrees and moved into 0..359 by adding 360 when negative.
        int angleBall = (int) Math.toDegrees(Math.atan2(y - tempRect.centerY(), x - tempRect.centerX()));
        if (angleBall < 0) {
            angleBall += 360;
        }
        // Corner angles: S top-left, J bottom-left, Y top-right, E bottom-right. Normalised they
        // fall in the order E (0..90), J (90..180), S (180..270), Y (270..360). Example: tempRect
        // (0,0)-(100,50), centre (50,25): S = -153 + 360 = 207, J = 153, Y = -26 + 360 = 334, E =
        // 26.
        int angleS = (int) Math.toDegrees(Math.atan2(tempRect.top - tempRect.centerY(), tempRect.left - tempRect.centerX()));
        int angleJ = (int) Math.toDegrees(Math.atan2(tempRect.bottom - tempRect.centerY(), tempRect.left - tempRect.centerX()));
        int angleY = (int) Math.toDegrees(Math.atan2(tempRect.top - tempRect.centerY(), tempRect.right - tempRect.centerX()));
        int angleE = (int) Math.toDegrees(Math.atan2(tempRect.bottom - tempRect.centerY(), tempRect.right - tempRect.centerX()));

        if (angleS < 0) {
            angleS += 360;
        }
        if (angleJ < 0) {
            angleJ += 360;
        }
        if (angleY < 0) {
            angleY += 360;
        }
        if (angleE < 0) {
            angleE += 360;
        }

        // Between J and S the ball lies left of the rectangle and hit its left side, so rightward
        // headings turn leftward, as in the right-wall branch of reflectOffRegionRect. In the
        // example a ball at (-10, 25) gives 180, inside 153..207. In every branch a heading
        // already moving away from that side is left as it is.
        if (angleBall >= angleJ && angleBall <= angleS) {
            if (direction == DIRECTION_45) {
                direction = DIRECTION_315;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_300;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_330;
                        break;
                }
            } else if (direction == DIRECTION_135) {
                direction = DIRECTION_225;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_210;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_230;
                        break;
                }
            }
        } else if (angleBall >= angleE && angleBall <= angleJ) {
            if (direction == DIRECTION_45) {
                direction = DIRECTION_135;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_120;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_150;
                        break;
                }
            } else if (direction == DIRECTION_315) {
                direction = DIRECTION_225;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_210;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_230;
                        break;
                }
            }
        } else if ((angleBall < angleY && (angleBall < 0 || angleBall > angleE))) {
            if (angleBall >= angleS && angleBall <= angleY) {
                if (direction == DIRECTION_135) {
                    direction = DIRECTION_45;
                    int next = random.nextInt(3);
                    switch (next) {
                        case 0:
                            subDirection = SUBDIRECTION_0;
                            break;
                        case 1:
                            subDirection = SUBDIRECTION_30;
                            break;
                        case 2:
                            subDirection = SUBDIRECTION_60;
                            break;
                    }
                } else if (direction == DIRECTION_225) {
                    direction = DIRECTION_315;
                    int next = random.nextInt(3);
                    switch (next) {
                        case 0:
                            subDirection = SUBDIRECTION_0;
                            break;
                        case 1:
                            subDirection = SUBDIRECTION_300;
                            break;
                        case 2:
                            subDirection = SUBDIRECTION_330;
                            break;
                    }
                }
            }
        } else {
            // Remaining angles, from Y up to 360 and from 0 up to E, put the ball right of the
            // rectangle, so leftward headings turn rightward.
            if (direction == DIRECTION_225) {
                direction = DIRECTION_135;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_120;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_150;
                        break;
                }
            } else if (direction == DIRECTION_315) {
                direction = DIRECTION_45;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_30;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_60;
                        break;
                }
            }
        }
    }

    /**
     * Finds the figure rectangle containing the ball centre, then tests the sides in the order
     * right, top, left, bottom; only the first side reached is handled, so at a corner right beats
     * top and top beats left. If no rectangle contains the centre, tempRect ends as the last one
     * visited, or unchanged when the region is empty.
     */
    private void reflectOffRegionRect() {

        RegionIterator regionIterator = new RegionIterator(figureRegion);

        while (regionIterator.next(tempRect)) {
            if (!tempRect.contains(ballRect.centerX(), ballRect.centerY())) {
                continue;
            }

            break;
        }

        // Right wall: up-right becomes up-left and down-right becomes down-left.
        if (ballRect.right >= tempRect.right) {
            if (direction == DIRECTION_45) {
                direction = DIRECTION_315;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_300;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_330;
                        break;
                }
            } else if (direction == DIRECTION_135) {
                direction = DIRECTION_225;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_210;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_230;
                        break;
                }
            }
        } else if (ballRect.top <= tempRect.top) {
            if (direction == DIRECTION_45) {
                direction = DIRECTION_135;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_120;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_150;
                        break;
                }
            } else if (direction == DIRECTION_315) {
                direction = DIRECTION_225;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_210;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_230;
                        break;
                }
            }
        } else if (ballRect.left <= tempRect.left) {
            if (direction == DIRECTION_225) {
                direction = DIRECTION_135;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_120;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_150;
                        break;
                }
            } else if (direction == DIRECTION_315) {
                direction = DIRECTION_45;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_30;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_60;
                        break;
                }
            }
        } else if (ballRect.bottom >= tempRect.bottom) {
            if (direction == DIRECTION_135) {
                direction = DIRECTION_45;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_30;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_60;
                        break;
                }
            } else if (direction == DIRECTION_225) {
                direction = DIRECTION_315;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_300;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_330;
                        break;
                }
            }
        }
    }

    /**
     * Same wall order and turns as reflectOffRegionRect, but against the figure's bounding box;
     * reached for a complex figure when no outside rectangle overlapped, so the ball only touched
     * the bounds.
     */
    private void reflectOffFigureBounds() {
        if (ballRect.right >= figureRegion.getBounds().right) {
            if (direction == DIRECTION_45) {
                direction = DIRECTION_315;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_300;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_330;
                        break;
                }
            } else if (direction == DIRECTION_135) {
                direction = DIRECTION_225;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_210;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_230;
                        break;
                }
            }
        } else if (ballRect.top <= figureRegion.getBounds().top) {
            if (direction == DIRECTION_45) {
                direction = DIRECTION_135;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_120;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_150;
                        break;
                }
            } else if (direction == DIRECTION_315) {
                direction = DIRECTION_225;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_210;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_230;
                        break;
                }
            }
        } else if (ballRect.left <= figureRegion.getBounds().left) {
            if (direction == DIRECTION_225) {
                direction = DIRECTION_135;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_120;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_150;
                        break;
                }
            } else if (direction == DIRECTION_315) {
                direction = DIRECTION_45;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_30;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_60;
                        break;
                }
            }
        } else if (ballRect.bottom >= figureRegion.getBounds().bottom) {
            if (direction == DIRECTION_135) {
                direction = DIRECTION_45;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_30;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_60;
                        break;
                }
            } else if (direction == DIRECTION_225) {
                direction = DIRECTION_315;
                int next = random.nextInt(3);
                switch (next) {
                    case 0:
                        subDirection = SUBDIRECTION_0;
                        break;
                    case 1:
                        subDirection = SUBDIRECTION_300;
                        break;
                    case 2:
                        subDirection = SUBDIRECTION_330;
                        break;
                }
            }
        }
    }

    /**
     * Only the paint colour is set; the caller's paint keeps that colour afterwards.
     */
    public void draw(Canvas canvas, Paint paint) {
        paint.setColor(useHint ? hintColor : Color.WHITE);
        canvas.drawCircle(x, y, ballRadius, paint);
    }

    /**
     * Returns the live rectangle, not a copy; move() overwrites it each step.
     */
    public Rect getBallRect() {
        return ballRect;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Unknown levels fall through default into case 0 and use 160. Higher levels divide by less,
     * e.g. width 800 gives 5 at level 0 and 800 / 90 = 8 at level 6. The result replaces speed
     * outright, so any halving done by setUseHint is dropped.
     */
    public void setSpeedLevel(int speedLevel) {
        int denominator;
        switch (speedLevel) {
            default:
            case 0:
                denominator = 160;
                break;
            case 1:
                denominator = 140;
                break;
            case 2:
                denominator = 120;
                break;
            case 3:
                denominator = 110;
                break;
            case 4:
                denominator = 105;
                break;
            case 5:
                denominator = 100;
                break;
            case 6:
                denominator = 90;
                break;
        }

        speed = boardRegion.getBounds().width() / denominator;
    }

    public boolean isUseHint() {
        return useHint;
    }

    /**
     * Stored by reference; the next move() clamps and collides against the new region.
     */
    public void setFigureRegion(Region figureRegion) {
        this.figureRegion = figureRegion;
    }

    /**
     * Halves or doubles the current speed on every call, so calls must alternate true and false to
     * return to the start; with integer division an odd speed does not come back, e.g. 5 halves to
     * 2 and doubles to 4.
     */
    public void setUseHint(boolean use) {
        useHint = use;
        speed = useHint ? speed / 2 : speed * 2;
    }

    /**
     * Order matters: save the old position, step, nudge, clamp, rebuild ballRect, then collide,
     * because handleFigureCollision and the reflections read ballRect, x and y as left by this
     * step.
     */
    public void move() {
        prevX = x;
        prevY = y;
        switch (direction) {
            case DIRECTION_45:
                x += speed;
                y -= speed;
                break;
            case DIRECTION_135:
                x += speed;
                y += speed;
                break;
            case DIRECTION_225:
                x -= speed;
                y += speed;
                break;
            case DIRECTION_315:
                x -= speed;
                y -= speed;
                break;
        }

        // Nudge of speed / 4 on one axis, e.g. speed 5 adds 1; SUBDIRECTION_0 matches no case and
        // adds nothing.
        switch (subDirection) {
            case SUBDIRECTION_30:
            case SUBDIRECTION_120:
                x += speed / 4;
                break;
            case SUBDIRECTION_60:
            case SUBDIRECTION_330:
                y -= speed / 4;
                break;
            case SUBDIRECTION_150:
            case SUBDIRECTION_230:
                y += speed / 4;
                break;
            case SUBDIRECTION_210:
            case SUBDIRECTION_300:
                x -= speed / 4;
                break;
        }

        // Clamp the centre so the whole ball lies within the figure's bounding box; a ball pushed
        // past an edge ends exactly on it and is then treated as a hit.
        if (x > figureRegion.getBounds().right - ballRadius) {
            x = figureRegion.getBounds().right - ballRadius;
        }
        if (x < figureRegion.getBounds().left + ballRadius) {
            x = figureRegion.getBounds().left + ballRadius;
        }

        if (y > figureRegion.getBounds().bottom - ballRadius) {
            y = figureRegion.getBounds().bottom - ballRadius;
        }

        if (y < figureRegion.getBounds().top + ballRadius) {
            y = figureRegion.getBounds().top + ballRadius;
        }

        // Rebuilt from the clamped centre so collision tests see the final position.
        ballRect.set(x - ballRadius, y - ballRadius, x + ballRadius, y + ballRadius);

        handleFigureCollision();
    }
}
