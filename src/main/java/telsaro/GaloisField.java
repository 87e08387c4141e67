package telsaro;

/**
 * <p>
 * This class contains utility methods for performing mathematical operations over the Galois Fields.
 * Operations use a given primitive polynomial in calculations.
 * </p>
 * <p>
 * Throughout this package, elements of the GF are represented as an {@code int} for convenience and speed.
 */
public final class GaloisField {

    /// GF(4096) with primitive polynomial 0x1069.
    public static final GaloisField FIELD_4096 = new GaloisField(0x1069, 4096, 1);

    /// GF(1024) with primitive polynomial 0x409.
    public static final GaloisField FIELD_1024 = new GaloisField(0x409, 1024, 1);

    /// GF(64) with primitive polynomial 0x43.
    public static final GaloisField FIELD_64 = new GaloisField(0x43, 64, 1);

    /// GF(16) with primitive polynomial 0x13.
    public static final GaloisField FIELD_16 = new GaloisField(0x13, 16, 1);

    /// GF(256) with primitive polynomial 0x11D and a zero-based generator.
    public static final GaloisField FIELD_256_ZERO_BASE = new GaloisField(0x011D, 256, 0);

    /// GF(256) with primitive polynomial 0x12D and a one-based generator.
    public static final GaloisField FIELD_256 = new GaloisField(0x012D, 256, 1);

    /// Same instance as FIELD_256.
    public static final GaloisField FIELD_256_SHARED = FIELD_256;

    /// Same instance as FIELD_64.
    public static final GaloisField FIELD_64_SHARED = FIELD_64;

    /**
     * Only read by toString.
     */
    private final int primitive;
    private final int size;
    private final int generatorBase;
    private final int[] expTable;
    private final int[] logTable;
    private final GaloisPoly zeroPoly;
    private final GaloisPoly onePoly;

    /**
     * <p>
     * Create a representation of GF(size) using the given primitive polynomial.
     * </p>
     *
     * @param primitive irreducible polynomial whose coefficients are represented by the bits of an int, where the smallest-order bit represents the coefficient of the x^0 term.
     * @param size      the size of the field.
     * @param b         the generator base.
     */
    public GaloisField(final int primitive, final int size, final int b) {
        // size must be a power of two: the mask with size - 1 below only keeps the low bits of a
        // field element when it is.
        this.primitive = primitive;
        this.size = size;
        generatorBase = b;
        // Both tables have size entries. expTable covers exponents 0 to size - 1.
        expTable = new int[size];
        logTable = new int[size];

        // Builds powers of x (the element 2). When a shift reaches size, the degree-m term is
        // reduced by XOR with the primitive. GF(16), 0x13: 1, 2, 4, 8, then 16 ^ 0x13 = 3.
        int x = 1;
        // Runs size steps, one more than the cycle, so expTable[size - 1] wraps to 1 and
        // inverse(1) can read it there.
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1;
            if (x >= size) {
                x = (x ^ primitive) & (size - 1);
            }
        }

        // Stops before size - 1. For a primitive polynomial expTable[size - 1] is 1 again, which
        // would overwrite logTable[1] = 0.
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used

        zeroPoly = new GaloisPoly(this, new int[]{0});
        onePoly = new GaloisPoly(this, new int[]{1});
    }

    // Implements both addition and subtraction -- they are the same in GF(size).
    static int addOrSubtract(final int a, final int b) {
        // XOR of coefficients: 5 + 3 = 6, and 6 - 3 = 5.
        return a ^ b;
    }

    // Returns the monomial representing coefficient * x^degree.
    GaloisPoly buildMonomial(final int degree, final int coefficient) {
        // Coefficients run highest term first, so the coefficient goes at index 0. For example,
        // degree 2 and coefficient 5 give {5, 0, 0}.
        if (degree < 0) {
            // A negative degree has no coefficient array to build.
            throw new IllegalArgumentException();
        } else if (coefficient == 0) {
            // A zero coefficient gives the shared zero polynomial whatever the degree, so the
            // result never leads with a zero term.
            return zeroPoly;
        } else {
            final int[] coefficients = new int[degree + 1];
            coefficients[0] = coefficient;
            return new GaloisPoly(this, coefficients);
        }
    }

    /**
     * a must lie in 0..size - 1. It is not reduced modulo size - 1 here.
     */
    int exp(final int a) {
        return expTable[a];
    }

    /**
     * The arithmetic here never reads it. The fields above use 0 or 1.
     */
    public int getGeneratorBase() {
        return generatorBase;
    }

    GaloisPoly getZero() {
        return zeroPoly;
    }

    // Returns multiplicative inverse when multiplied by a.
    int inverse(final int a) {
        if (a == 0) {
            // Zero has no multiplicative inverse.
            throw new ArithmeticException();
        }
        // Nonzero powers repeat every size - 1 steps, so a^-1 = x^(size - 1 - log a). GF(16): a =
        // 2 gives index 14. For a = 1 it gives index size - 1, which is 1.
        return expTable[size - logTable[a] - 1];
    }

    // Returns the base 2 logarithm of a power of a monomial within this field, using log/exp table lookup.
    int log(final int a) {
        if (a == 0) {
            // log 0 is undefined, and logTable[0] would wrongly return the log of 1.
            throw new IllegalArgumentException();
        }
        // GF(16): log 8 is 3 and log 3 is 4.
        return logTable[a];
    }

    int multiply(final int a, final int b) {
        if (a == 0 || b == 0) {
            // Zero is handled first because it has no logarithm.
            return 0;
        }
        // Log sums reach 2 * (size - 2), so they are reduced modulo the cycle length. GF(16): 10 +
        // 9 = 19 gives index 4.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    @Override
    public String toString() {
        // FIELD_16, for example, prints "GF(0x13,16)".
        return "GF(0x" + Integer.toHexString(primitive) + ',' + size + ')';
    }
}
