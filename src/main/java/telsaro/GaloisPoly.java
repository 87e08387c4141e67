/*
 * Represents a polynomial over one GaloisField as an int array ordered from the highest-degree
 * coefficient down. It implements addition, multiplication, scaling by a monomial, and long
 * division with remainder. The constructor strips leading zeros, so the first entry is non-zero
 * except in the zero polynomial {0}; isZero, getDegree and the division loop all rely on that
 * form. Operations build new arrays and never write into an operand's array, but arrays are stored
 * and returned without copying.
 */
package telsaro;

/**
 * <p>
 * Polynomial whose coefficients are elements of a {@link GaloisField}.
 * </p>
 */
final class GaloisPoly {

    /**
     * Compared with equals, which GaloisField inherits from Object, so operands must share the
     * same field instance.
     */
    private final GaloisField field;
    private final int[] coefficients;

    /**
     * @param field the field to use.
     * @param coefficients coefficients as ints representing elements of GF(size), arranged from most significant (highest-power term) coefficient to least significant.
     */
    GaloisPoly(final GaloisField field, final int[] coefficients) {
        // An empty array is rejected; a single zero is the canonical zero polynomial.
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        final int coefficientsLength = coefficients.length;
        // {0, 0, 3, 1} becomes {3, 1}, while {0, 0, 0} collapses to {0}.
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            // Leading term must be non-zero
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == coefficientsLength) {
                this.coefficients = new int[]{0};
            } else {
                this.coefficients = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients,
                        firstNonZero,
                        this.coefficients,
                        0,
                        this.coefficients.length);
            }
        } else {
            this.coefficients = coefficients;
        }
    }

    /**
     * @return the polynomial representing (a - b).
     */
    GaloisPoly addOrSubtract(final GaloisPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        // Adding zero returns the other operand itself rather than a copy.
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }

        // The shorter array is aligned to the low-order end of the longer one. For {1, 2, 3} plus
        // {5, 6}, lengthDiff is 1 and the result is {1, 2^5, 3^6}. XOR can cancel leading terms,
        // which the constructor then trims.
        int[] smallerCoefficients = coefficients;
        int[] largerCoefficients = other.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            final int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        final int[] sumDiff = new int[largerCoefficients.length];
        final int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        // Copy high-order terms only found in higher-degree polynomial's coefficients
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = GaloisField.addOrSubtract(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
        }

        return new GaloisPoly(field, sumDiff);
    }

    /**
     * <p>
     * Divides 'this' by another polynomial, returning [quotient, remainder].
     * </p>
     *
     * @param other polynomial by which to divide.
     * @return {@code [quotient, remainder]}.
     */
    GaloisPoly[] divide(final GaloisPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (other.isZero()) {
            throw new IllegalArgumentException("Divide by 0");
        }

        // Each pass cancels the remainder's leading term. It subtracts the divisor, scaled by that
        // term times the inverse of the divisor's leading coefficient and shifted by the degree
        // gap, and adds the same monomial to the quotient. The loop ends once the remainder is
        // zero or below the divisor's degree.
        GaloisPoly quotient = field.getZero();
        GaloisPoly remainder = this;

        final int denominatorLeadingTerm = other.getCoefficient(other.getDegree());
        final int inverseDenominatorLeadingTerm = field.inverse(denominatorLeadingTerm);
        GaloisPoly term;
        GaloisPoly iterationQuotient;
        while (remainder.getDegree() >= other.getDegree() && !remainder.isZero()) {
            final int degreeDifference = remainder.getDegree() - other.getDegree();
            final int scale = field.multiply(remainder.getCoefficient(remainder.getDegree()), inverseDenominatorLeadingTerm);
            term = other.multiplyByMonomial(degreeDifference, scale);
            iterationQuotient = field.buildMonomial(degreeDifference, scale);
            quotient = quotient.addOrSubtract(iterationQuotient);
            remainder = remainder.addOrSubtract(term);
        }

        return new GaloisPoly[]{quotient, remainder};
    }

    /**
     * Degrees count from the end of the array: degree 0 is the last entry, the constant term.
     */
    int getCoefficient(final int degree) {
        return coefficients[coefficients.length - 1 - degree];
    }

    int[] getCoefficients() {
        return coefficients;
    }

    int getDegree() {
        return coefficients.length - 1;
    }

    boolean isZero() {
        // Checking the first entry suffices because every non-zero polynomial keeps a non-zero
        // leading coefficient.
        return coefficients[0] == 0;
    }

    GaloisPoly multiply(final GaloisPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero() || other.isZero()) {
            return field.getZero();
        }
        final int[] aCoefficients = coefficients;
        final int aLength = aCoefficients.length;
        final int[] bCoefficients = other.coefficients;
        final int bLength = bCoefficients.length;
        // Coefficient i of this times coefficient j of other accumulates into index i+j, with XOR
        // as addition; lengths 3 and 2 give length 4.
        final int[] product = new int[aLength + bLength - 1];
        for (int i = 0; i < aLength; i++) {
            final int aCoeff = aCoefficients[i];
            for (int j = 0; j < bLength; j++) {
                product[i + j] = GaloisField.addOrSubtract(product[i + j], field.multiply(aCoeff, bCoefficients[j]));
            }
        }
        return new GaloisPoly(field, product);
    }

    GaloisPoly multiplyByMonomial(final int degree, final int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return field.getZero();
        }
        final int size = coefficients.length;
        // Scaling each coefficient and leaving degree zeros at the low-order end multiplies by
        // coefficient times x^degree; {3, 1} times 2x^2 has length 4.
        final int[] product = new int[size + degree];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(coefficients[i], coefficient);
        }
        return new GaloisPoly(field, product);
    }

    @Override
    public String toString() {
        // Terms run from the highest degree down. Each non-zero coefficient is written as a power
        // of a through the field's log table, and a coefficient of 1 is omitted except on the
        // constant term.
        final StringBuilder result = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else if (result.length() > 0) {
                    result.append(" + ");
                }
                if (degree == 0 || coefficient != 1) {
                    final int alphaPower = field.log(coefficient);
                    if (alphaPower == 0) {
                        result.append('1');
                    } else if (alphaPower == 1) {
                        result.append('a');
                    } else {
                        result.append("a^");
                        result.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}
