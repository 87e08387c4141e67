package barcode.oned;

/**
 * Base for the UPC/EAN writers: their quiet zone, the digit patterns and the check digit.
 */
public abstract class UpcEanWriter extends OneDimensionalWriter {

    /** Start guard: bar, space, bar. */
    static final int[] startPattern = {1, 1, 1};

    /**
     * Module widths of each digit in odd parity, space first. Even parity runs the same widths
     * backwards.
     */
    static final int[][] oddPatterns = {
            {3, 2, 1, 1}, {2, 2, 2, 1}, {2, 1, 2, 2}, {1, 4, 1, 1}, {1, 1, 3, 2},
            {1, 2, 3, 1}, {1, 1, 1, 4}, {1, 3, 1, 2}, {1, 2, 1, 3}, {3, 1, 1, 2},
    };

    @Override
    public int getDefaultMargin() {
        // UPC and EAN symbols need a quiet zone of 9 modules.
        return 9;
    }

    /** The UPC/EAN check digit of the given digits: weights 3 and 1 alternate from the right. */
    static int checkDigit(String digits) {
        int sum = 0;
        int weight = 3;
        // Take "12345": 5×3 + 4×1 + 3×3 + 2×1 + 1×3 = 33, so the check digit is (10 − 3) % 10 = 7.
        for (int i = digits.length() - 1; i >= 0; i--) {
            sum += weight * Character.digit(digits.charAt(i), 10);
            // Switches the weight between 3 and 1.
            weight = 4 - weight;
        }
        // The outer % 10 gives 0, not 10, when the sum is already a multiple of 10.
        return (10 - sum % 10) % 10;
    }
}
