/*
 * Writes UPC-A barcodes by putting a 0 in front of the contents and encoding the result as EAN-13,
 * whose leading-zero form is UPC-A.
 */
package barcode.oned;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import app.barcode.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import java.util.Map;

public final class UpcAWriter implements Writer {

    private final EAN13Writer ean13Writer = new EAN13Writer();

    @Override
    public BitMatrix encode(String contents,
                            BarcodeFormat format,
                            int width,
                            int height,
                            Map<EncodeHintType, ?> hints) {
        if (format != BarcodeFormat.UPC_A) {
            throw new IllegalArgumentException("Can only encode UPC-A, but got " + format);
        }
        // Length and digit checks are left to the EAN-13 writer, which receives the width, height
        // and hints unchanged.
        return ean13Writer.encode("0" + contents, BarcodeFormat.EAN_13, width, height, hints);
    }

}
