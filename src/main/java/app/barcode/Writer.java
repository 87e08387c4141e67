package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * The app's barcode writers: a ZXing {@link com.google.zxing.Writer} that only has to give the encode
 * with hints. The short form encodes without hints.
 */
public interface Writer extends com.google.zxing.Writer {

    /**
     * Passes null hints, so every five-argument encode must accept a null hints map.
     */
    @Override
    default BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
            throws WriterException {
        return encode(contents, format, width, height, null);
    }
}
