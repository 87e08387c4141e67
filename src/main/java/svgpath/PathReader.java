package svgpath;

/**
 * Reads SVG path data: numbers, and the whitespace and separators between them. pos is the index of
 * the next character to read.
 */
public class PathReader {
    private final String s;
    private final int n;
    /**
     * Public so callers can read a command letter at pos and move on. Every step checks pos < n,
     * so pos never passes n.
     */
    public int pos;

    public PathReader(String s) {
        this.s = s;
        this.n = s.length();
    }

    public void skipWhitespace() {
        while (pos < n && Character.isWhitespace(s.charAt(pos))) {
            pos++;
        }
    }

    /**
     * Steps over the character at pos (a command letter, or one that cannot be read), then over the
     * whitespace and commas after it.
     */
    public void skipSeparators() {
        if (pos < n) {
            // The bound check keeps pos at n at the end of the string.
            pos++;
        }
        skipNumberSeparators();
    }

    /**
     * Reads a number (an optional sign, digits, a fraction, an exponent) and the whitespace and
     * commas after it. A number ends where the next one starts, as in "10-5" or "1.5.5". Gives 0
     * where no digit stands.
     */
    public float readFloat() {
        skipNumberSeparators();
        int start = pos;
        if (pos < n && (s.charAt(pos) == '-' || s.charAt(pos) == '+')) {
            pos++;
        }
        // digits counts digits on both sides of the point, so ".5" and "5." are numbers. A lone
        // "." or sign gives 0 but is stepped over.
        int digits = skipDigits();
        if (pos < n && s.charAt(pos) == '.') {
            pos++;
            digits += skipDigits();
        }
        // An exponent is only taken after a mantissa with at least one digit.
        if (digits > 0 && pos < n && (s.charAt(pos) == 'e' || s.charAt(pos) == 'E')) {
            int mark = pos++;
            if (pos < n && (s.charAt(pos) == '-' || s.charAt(pos) == '+')) {
                pos++;
            }
            if (skipDigits() == 0) {
                // An "e" without digits is not part of the number. pos goes back to it, so "2em"
                // reads 2 and leaves "em".
                pos = mark;
            }
        }
        // The sign, point and exponent go to parseFloat with the digits. "1.5.5" reads 1.5 here
        // and .5 on the next call.
        float value = digits > 0 ? Float.parseFloat(s.substring(start, pos)) : 0f;
        skipNumberSeparators();
        return value;
    }

    private int skipDigits() {
        int start = pos;
        while (pos < n && Character.isDigit(s.charAt(pos))) {
            pos++;
        }
        return pos - start;
    }

    private void skipNumberSeparators() {
        // Commas and whitespace are skipped alike, any number of them, so "1,2", "1 2" and "1 ,
        // ,2" read the same.
        while (pos < n && (Character.isWhitespace(s.charAt(pos)) || s.charAt(pos) == ',')) {
            pos++;
        }
    }
}
