package shape;

import android.graphics.Path;

/**
 * One path of a vector drawable: its outline and the stroke it is drawn with.
 */
public class PathShapeSpec {

    private final Path path;
    private final int color;
    /**
     * 0 when the drawable gives no strokeWidth.
     */
    private final float strokeWidth;
    /**
     * 4 when the drawable gives no strokeMiterLimit.
     */
    private final float strokeMiter;

    /**
     * The Path is stored as passed, not copied, so every holder sees any change to it.
     */
    public PathShapeSpec(Path path, int color, float strokeWidth, float strokeMiter) {
        this.path = path;
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.strokeMiter = strokeMiter;
    }

    public Path getPath() {
        return path;
    }

    public int getColor() {
        return color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getStrokeMiter() {
        return strokeMiter;
    }
}
