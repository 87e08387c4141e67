/*
 * Converts an SVG path-data string into an android.graphics.Path in one left-to-right pass. parse
 * tracks the current point, the start of the contour and the last curve control point while
 * reading each command letter and its numbers from PathReader, then maps absolute and relative
 * forms onto Path calls. A run of numbers with no new letter repeats the previous command, and a
 * moveto turns into a lineto. Elliptical arcs go through arcTo, which converts them to a center,
 * radii and angles and adds a rotated arc of an oval.
 */
package svgpath;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

public class SvgPathParser {
    /**
     * An empty string yields an empty Path; an unknown command letter is logged and skipped
     * instead of ending the parse.
     */
    public static Path parse(String pathString) {
        int n = pathString.length();
        PathReader r = new PathReader(pathString);
        r.skipWhitespace();
        Path path = new Path();
        RectF bounds = new RectF();
        float lastX = 0f, lastY = 0f;
        float contourInitialX = 0f, contourInitialY = 0f;
        // Control point that S and T reflect; after any non-curve command it equals the current
        // point.
        float lastControlX = 0f, lastControlY = 0f;
        // Starts as 'm', so a zero-length line at the very start is treated as following a moveto.
        char prevCmd = 'm';
        // 'x' matches no case, so numbers before the first letter fall to the default branch.
        char cmd = 'x';
        while (r.pos < n) {
            char next = pathString.charAt(r.pos);
            // Anything other than a digit, '.' or '-' is taken as a command letter; otherwise cmd
            // keeps its value and the numbers repeat it.
            if (!Character.isDigit(next) && next != '.' && next != '-') {
                r.skipSeparators();
                cmd = next;
            } else if (cmd == 'M') {
                // coordinates repeated after a moveto are implicit linetos
                cmd = 'L';
            } else if (cmd == 'm') {
                cmd = 'l';
            }
            path.computeBounds(bounds, true);
            // Reset on each pass; they mark whether this command left a curve control point to
            // keep.
            boolean stateC = false, stateQ = false;
            switch (cmd) {
                case 'M':
                case 'm': {
                    float x = r.readFloat();
                    float y = r.readFloat();
                    if (cmd == 'm') {
                        path.rMoveTo(x, y);
                        lastX += x;
                        lastY += y;
                    } else {
                        path.moveTo(x, y);
                        lastX = x;
                        lastY = y;
                    }
                    contourInitialX = lastX;
                    contourInitialY = lastY;
                    break;
                }
                case 'Z':
                case 'z': {
                    path.close();
                    lastX = contourInitialX;
                    lastY = contourInitialY;
                    break;
                }
                case 'L':
                case 'l': {
                    float x = r.readFloat();
                    float y = r.readFloat();
                    if (cmd == 'l') {
                        // A zero-length line right after a moveto draws a radius-1 circle, so "m5
                        // 5 l0 0" leaves a visible dot at (5,5) and the current point unchanged.
                        if ((prevCmd == 'M' || prevCmd == 'm') && x == 0f && y == 0f) {
                            path.addCircle(lastX, lastY, 1f, Path.Direction.CW);
                        } else {
                            path.rLineTo(x, y);
                            lastX += x;
                            lastY += y;
                        }
                    } else {
                        if ((prevCmd == 'M' || prevCmd == 'm') && x == lastX && y == lastY) {
                            path.addCircle(x, y, 1f, Path.Direction.CW);
                        } else {
                            path.lineTo(x, y);
                            lastX = x;
                            lastY = y;
                        }
                    }
                    break;
                }
                case 'H':
                case 'h': {
                    float x = r.readFloat();
                    if (cmd == 'h') {
                        path.rLineTo(x, 0f);
                        lastX += x;
                    } else {
                        path.lineTo(x, lastY);
                        lastX = x;
                    }
                    break;
                }
                case 'V':
                case 'v': {
                    float y = r.readFloat();
                    if (cmd == 'v') {
                        path.rLineTo(0f, y);
                        lastY += y;
                    } else {
                        path.lineTo(lastX, y);
                        lastY = y;
                    }
                    break;
                }
                case 'C':
                case 'c': {
                    float x1 = r.readFloat();
                    float y1 = r.readFloat();
                    float x2 = r.readFloat();
                    float y2 = r.readFloat();
                    float x = r.readFloat();
                    float y = r.readFloat();
                    // All relative points are offsets from the same start, which is updated only
                    // after the curve: at x 10, "c1 0 2 0 3 0" puts the controls at 11 and 12 and
                    // the end at 13.
                    if (cmd == 'c') {
                        x1 += lastX;
                        x2 += lastX;
                        x += lastX;
                        y1 += lastY;
                        y2 += lastY;
                        y += lastY;
                    }
                    path.cubicTo(x1, y1, x2, y2, x, y);
                    lastControlX = x2;
                    lastControlY = y2;
                    lastX = x;
                    lastY = y;
                    stateC = true;
                    break;
                }
                case 'S':
                case 's': {
                    float x2 = r.readFloat();
                    float y2 = r.readFloat();
                    float x = r.readFloat();
                    float y = r.readFloat();
                    if (cmd == 's') {
                        x2 += lastX;
                        x += lastX;
                        y2 += lastY;
                        y += lastY;
                    }
                    // The first control mirrors the last one through the current point: current x
                    // 13 with last control 12 gives 14.
                    float x1 = 2 * lastX - lastControlX;
                    float y1 = 2 * lastY - lastControlY;
                    path.cubicTo(x1, y1, x2, y2, x, y);
                    lastControlX = x2;
                    lastControlY = y2;
                    lastX = x;
                    lastY = y;
                    stateC = true;
                    break;
                }
                case 'Q':
                case 'q': {
                    float x1 = r.readFloat();
                    float y1 = r.readFloat();
                    float x = r.readFloat();
                    float y = r.readFloat();
                    if (cmd == 'q') {
                        x1 += lastX;
                        y1 += lastY;
                        x += lastX;
                        y += lastY;
                    }
                    path.quadTo(x1, y1, x, y);
                    lastControlX = x1;
                    lastControlY = y1;
                    lastX = x;
                    lastY = y;
                    stateQ = true;
                    break;
                }
                case 'T':
                case 't': {
                    float x = r.readFloat();
                    float y = r.readFloat();
                    if (cmd == 't') {
                        x += lastX;
                        y += lastY;
                    }
                    float x1 = 2 * lastX - lastControlX;
                    float y1 = 2 * lastY - lastControlY;
                    path.quadTo(x1, y1, x, y);
                    // The derived control is stored so that a chain of T commands keeps
                    // reflecting.
                    lastControlX = x1;
                    lastControlY = y1;
                    lastX = x;
                    lastY = y;
                    stateQ = true;
                    break;
                }
                case 'A':
                case 'a': {
                    float rx = r.readFloat();
                    float ry = r.readFloat();
                    float angle = r.readFloat();
                    // Flags are read as numbers and truncated, so only a value that truncates to 1
                    // counts as set.
                    int largeArcFlag = (int) r.readFloat();
                    int sweepFlag = (int) r.readFloat();
                    float x = r.readFloat();
                    float y = r.readFloat();
                    if (cmd == 'a') {
                        x += lastX;
                        y += lastY;
                    }
                    arcTo(path, lastX, lastY, x, y, rx, ry, angle,
                            largeArcFlag == 1, sweepFlag == 1);
                    lastX = x;
                    lastY = y;
                    break;
                }
                default:
                    Log.w("PATH_PARSER", "Invalid path command: " + cmd);
                    r.skipSeparators();
            }
            // only curve commands keep their control point for the next smooth curve
            if (!stateC && !stateQ) {
                // For example, after an L the control equals the current point, so a following S
                // or T starts its curve with the first control on that point.
                lastControlX = lastX;
                lastControlY = lastY;
            }
            r.skipWhitespace();
            // Recorded after the implicit moveto-to-lineto swap, so the dot check only fires for
            // the first number pair after a moveto.
            prevCmd = cmd;
        }
        return path;
    }

    /**
     * Turns an endpoint-form arc into a center, radii and angles, then adds it through its
     * bounding oval, rotated by the arc's x-axis rotation.
     */
    private static void arcTo(Path path,
                              double lastX, double lastY,
                              double x, double y,
                              double rx, double ry, double angle,
                              boolean arcLarge, boolean arcPositiveSweep) {

        double arc_x_midpoint = (lastX - x) / 2;
        double arc_y_midpoint = (lastY - y) / 2;
        // Java's % keeps the sign, so 390 becomes 30 and -30 stays -30.
        double rotation = angle % 360.0;
        double angle_rad = Math.toRadians(rotation);

        // half distance between the end points in the ellipse's rotated frame
        double ur = arc_x_midpoint * Math.cos(angle_rad) +
                arc_y_midpoint * Math.sin(angle_rad);
        double us = -arc_x_midpoint * Math.sin(angle_rad) +
                arc_y_midpoint * Math.cos(angle_rad);

        double s = 0;
        double urx = Math.abs(rx);
        double usy = Math.abs(ry);

        // scale the radii up when they are too small to reach the end point
        double t = (ur * ur) / (urx * urx) + (us * us) / (usy * usy);
        // A t above 1 means the radii cannot span the end points, so both are scaled by sqrt(t).
        // With radii 1 and end points 4 apart on x: ur is 2, t is 4, the radii become 2, and the
        // center then falls on the midpoint.
        if (t > 1) {
            s = Math.sqrt(t);
            urx = s * urx;
            usy = s * usy;
        }

        double rx2 = urx * urx;
        double ry2 = usy * usy;
        double rxUs = rx2 * (us * us);
        double ryUr = ry2 * (ur * ur);
        // Squared factor for how far the center sits from the chord midpoint in the rotated frame.
        s = (rx2 * ry2 - rxUs - ryUr) / (rxUs + ryUr);

        // Rounding can push it slightly negative after the radii are scaled; clamping keeps sqrt
        // from returning NaN.
        if (s < 0) s = 0;
        // The sign chooses between the two possible centers; the negative one is used when the
        // large-arc and sweep flags are equal.
        s = (arcLarge == arcPositiveSweep ? -1 : 1) * Math.sqrt(s);

        double upx = ((urx * us) / usy) * s;
        double upy = -((usy * ur) / urx) * s;

        double a_arcX = (upx * Math.cos(angle_rad) - upy * Math.sin(angle_rad)) + ((lastX + x) / 2);
        double a_arcY = (upx * Math.sin(angle_rad) + upy * Math.cos(angle_rad)) + ((lastY + y) / 2);

        // unit-circle vectors from the center to the start and the end point
        double ux = (ur - upx) / urx;
        double uy = (us - upy) / usy;
        double vx = (-ur - upx) / urx;
        double vy = (-us - upy) / usy;
        double qa = ux * ux + uy * uy;

        // acos gives only 0 to 180 degrees, so the sign of the y component puts the start angle in
        // the right half-plane.
        double arcangle_sign = uy < 0 ? -1 : 1;

        double arcangle = arcangle_sign * Math.acos(ux / Math.sqrt(qa));
        arcangle = Math.toDegrees(arcangle);

        // The sign of the cross product gives the turning direction from the start vector to the
        // end vector, and the normalized dot product gives its size.
        double arcangle_sign2 = ux * vy - uy * vx < 0 ? -1 : 1;
        double arcangle2 = arcangle_sign2 * Math.acos((ux * vx + uy * vy) / Math.sqrt(qa * (vx * vx + vy * vy)));
        arcangle2 = Math.toDegrees(arcangle2);

        // Makes the sweep direction match the flag, so a computed +90 with the flag clear becomes
        // -270.
        if (!arcPositiveSweep && arcangle2 > 0) {
            arcangle2 -= 360.0;
        }
        else if (arcPositiveSweep && arcangle2 < 0) {
            arcangle2 += 360.0;
        }

        arcangle2 %= 360;
        arcangle %= 360;

        RectF r = new RectF();
        // Bounds the unrotated ellipse around the computed center, using the radii after any
        // scaling.
        r.set((float) (a_arcX - urx), (float) (a_arcY - usy), (float) (a_arcX + urx), (float) (a_arcY + usy));
        Path arc = new Path();
        // addArc takes its start angle and sweep in degrees and adds the arc as a new contour.
        arc.addArc(r, (float) arcangle, (float) arcangle2);
        Matrix m = new Matrix();
        m.setRotate((float) rotation, (float) a_arcX, (float) a_arcY);
        path.addPath(arc, m);
    }
}
