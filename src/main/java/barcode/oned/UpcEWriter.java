package barcode.oned;

public final class UpcEWriter extends UpcEanWriter {

    private static final int[] guardPattern = {1, 1, 1, 1, 1, 1};

    static final int[][] patternTables = {
            {0x38, 0x34, 0x32, 0x31,  0x2C, 0x26,  0x23, 0x2A,  0x29, 0x25},
            {0x07, 0x0B, 0x0D, 0x0E,  0x13, 0x19,  0x1C, 0x15,  0x16, 0x1A},
    };

    /**
     * Expands UPC-E to UPC-A digits. Char 0 is copied as is, chars 1 to 6 are the compressed
     * digits, and char 7 is an optional check digit. Fewer than 7 chars throws
     * StringIndexOutOfBoundsException.
     */
    public static String convertToUpcE(String upca){
        char[] upceChars = new char[6];
        upca.getChars(1, 7, upceChars, 0);
        StringBuilder result = new StringBuilder(12);
        result.append(upca.charAt(0));
        char lastChar = upceChars[5];
        // Example: "0123453" ends in '3', so the result is "0" + "123" + "00000" + "45" =
        // "01230000045".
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

}
