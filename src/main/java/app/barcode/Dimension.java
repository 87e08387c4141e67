/*
 * Holds an integer width and height. The default constructor leaves both at 0. equals, hashCode
 * and toString are all derived from these two fields, so instances with the same sizes compare
 * equal and hash alike.
 */
package app.barcode;

/**
 * Encapsulates a finite, integer, two-dimensional size: width and height
 *
 */
public final class Dimension {

    private  int width;
    private  int height;

    public Dimension() {
    }

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    /**
     * @return the width
     */
    public int getWidth() {
        return width;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Dimension) {
            Dimension that = (Dimension) o;
            return this.width == that.width && this.height == that.height;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: 2 wide by 3 high hashes to 2 × 32713 + 3 = 65429.
        return width * 32713 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

}
