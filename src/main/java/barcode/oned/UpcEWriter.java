/*
 * Encodes UPC-E contents into a row of dark and light modules. convertToUpcE spreads the seven or
 * eight input digits into an eleven-digit form, followed by the check digit when one is given.
 * encodeContent computes the check digit from those eleven, then checks it or appends it. It
 * writes the start pattern, six digits whose parities come from patternTables, and a closing
 * guard.
 */
package barcode.oned;

public final class UpcEWriter extends UpcEanWriter {

    private static final int[] guardPattern = {1, 1, 1, 1, 1, 1};

    /**
     * The row is chosen by the number-system digit and the column by the check digit, and only the
     * six low bits of an entry are read, one for each digit; a number system other than 0 or 1
     * indexes past both rows and throws.
     */
    static final int[][] patternTables = {
            {0x38, 0x34, 0x32, 0x31,  0x2C, 0x26,  0x23, 0x2A,  0x29, 0x25},
            {0x07, 0x0B, 0x0D, 0x0E,  0x13, 0x19,  0x1C, 0x15,  0x16, 0x1A},
    };

    /**
     * Needs at least 7 characters, and digit 6 decides how the digits before it are padded with
     * zeros: 0123456 ends in 6 and gives 0 + 12345 + 0000 + 6 = 01234500006, while 0123453 gives 0
     * + 123 + 00000 + 45 = 01230000045.
     */
    public static String convertToUpcE(String upca){
        char[] upceChars = new char[6];
        upca.getChars(1, 7, upceChars, 0);
        StringBuilder result = new StringBuilder(12);
        result.append(upca.charAt(0));
        char lastChar = upceChars[5];
        switch (lastChar) {
            case '0':
            case '1':
            case '2':
                result.append(upceChars,0,2);
                result.append(lastChar);
                result.append("0000");
                result.append(upceChars,2,3);
                break;
            case '3':
                result.append(upceChars,0,3);
                result.append("00000");
                result.append(upceChars,3,2);
                break;
            case '4':
                result.append(upceChars,0,4);
                result.append("00000");
                result.append(upceChars[4]);
                break;
            default:
                result.append(upceChars,0,5);
                result.append("0000");
                result.append(lastChar);
                break;
        }
        // Only append check digit in conversion if supplied
        if (upca.length() >= 8) {
            result.append(upca.charAt(7));
        }
        return result.toString();
    }

    /**
     * Encodes 7 digits (number system and six digits), or 8 ending in their check digit, into the 51
     * modules of a UPC-E symbol. The number system and check digit choose each digit's parity.
     */
    @Override
    public boolean[] encodeContent(String contents) {
        // The check digit is always computed from the first 11 expanded digits, so an eighth input
        // digit is compared against it rather than used as given.
        int check = checkDigit(convertToUpcE(contents).substring(0, 11));
        if (contents.length() == 7) {
            contents += check;
        } else if (contents.length() != 8 || Character.digit(contents.charAt(7), 10) != check) {
            throw new IllegalArgumentException("Expected 7 digits, or 8 ending in " + check + ": " + contents);
        }
        int parities = patternTables[Character.digit(contents.charAt(0), 10)][check];
        boolean[] code = new boolean[51];
        int pos = appendRuns(code, 0, startPattern, true);
        for (int i = 1; i <= 6; i++) {
            int[] odd = oddPatterns[Character.digit(contents.charAt(i), 10)];
            int[] widths = odd;
            // A set bit, read from the highest of six, means even parity.
            if ((parities >> (6 - i) & 1) == 1) {
                // An even-parity digit uses its odd run widths in reverse order; for i = 1 the bit
                // tested is bit 5, and for i = 6 it is bit 0.
                widths = new int[]{odd[3], odd[2], odd[1], odd[0]};
            }
            // The runs for each digit start with a light module (false).
            pos += appendRuns(code, pos, widths, false);
        }
        // The closing guard is six single-module runs starting light, and its length is not added
        // to pos because nothing is written after it.
        appendRuns(code, pos, guardPattern, false);
        return code;
    }

}
