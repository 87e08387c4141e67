/*
 * Base for one-dimensional barcode writers. encode checks the input and takes the margin from the
 * MARGIN hint or from getDefaultMargin. It then asks the subclass's encodeContent for a row of
 * dark and light modules, and renderResult scales that row into a BitMatrix.
 */
package barcode.oned;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import app.barcode.Writer;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

public abstract class OneDimensionalWriter implements Writer {

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
                            Map<EncodeHintType,?> hints) {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Negative size is not allowed. Input: "
                    + width + 'x' + height);
        }

        int sidesMargin = getDefaultMargin();
        if (hints != null && hints.containsKey(EncodeHintType.MARGIN)) {
            // The hint value is converted to text and parsed, so an Integer and a numeric String
            // both work, and anything else throws NumberFormatException.
            sidesMargin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
        }

        boolean[] code = encodeContent(contents);
        return renderResult(code, width, height, sidesMargin);
    }

    public abstract boolean[] encodeContent(String contents);

    public int getDefaultMargin() {
        return 10;
    }

    // Writes alternating runs of the given widths into row and returns the total width written
    protected static int appendRuns(boolean[] row, int position, int[] widths, boolean startColor) {
        // row needs room from position onward for the sum of widths, or an
        // ArrayIndexOutOfBoundsException follows; widths {2, 1} starting dark write true, true,
        // false and return 3.
        int numAdded = 0;
        boolean color = startColor;

        for (int i : widths) {
            for (int j = 0; j < i; j++, position++) {
                row[position] = color;
            }
            numAdded += i;
            color = !color;
        }
        return numAdded;
    }

    // Convenience method to take a current walking with black/white values and convert
    // to scaled boolean array description of barcode outline
    private static BitMatrix renderResult(boolean[] code, int width, int height, int sidesMargin) {
        // The margin is added once in total and the spare space is split evenly, so about half of
        // it falls on each side. For 95 modules, margin 10 and width 300, fullWidth is 105,
        // multiple is 300 / 105 = 2 and leftPadding is (300 - 190) / 2 = 55, so bars span columns
        // 55 to 244. A width below fullWidth is raised to fullWidth, which gives one pixel per
        // module.
        int inputWidth = code.length;
        // Add quiet zone on both sides.
        int fullWidth = inputWidth + sidesMargin;
        int outputWidth = Math.max(width, fullWidth);
        int outputHeight = Math.max(1, height);


        int multiple = outputWidth / fullWidth;
        int leftPadding = (outputWidth - inputWidth * multiple) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        for (int input = 0, outputX = leftPadding; input < inputWidth; input++) {
            if (code[input]) {
                output.setRegion(outputX, 0, multiple, outputHeight);
            }
            outputX += multiple;
        }

        return output;
    }

}
