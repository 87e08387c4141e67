package app.barcode;

import barcode.aztec.AztecWriter;
import barcode.common.BitMatrix;
import barcode.datamatrix.DataMatrixWriter;
import barcode.oned.CodabarWriter;
import barcode.oned.Code128Writer;
import barcode.oned.Code39Writer;
import barcode.oned.Code93Writer;
import barcode.oned.EAN13Writer;
import barcode.oned.EAN8Writer;
import barcode.oned.ITFWriter;
import barcode.oned.UPCEWriter;
import barcode.oned.UpcAWriter;
import barcode.pdf417.PDF417Writer;
import barcode.qrcode.QRCodeWriter;

import java.util.Map;

/**
 * This is a factory class which finds the appropriate writer for the BarcodeFormat
 * requested and encodes the barcode with the supplied contents.
 *
 *
 */
public final class MultiFormatWriter implements InnerBinding {

  /**
   * Builds a fresh writer on every call, so no state carries over between calls.
   */
  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints)
      throws WriterException {

    InnerBinding writer;
    switch (format) {
      case EAN_8:
        writer = new EAN8Writer();
        break;
      case UPC_E:
        writer = new UPCEWriter();
        break;
      case EAN_13:
        writer = new EAN13Writer();
        break;
      case UPC_A:
        writer = new UpcAWriter();
        break;
      case QR_CODE:
        writer = new QRCodeWriter();
        break;
      case CODE_39:
        writer = new Code39Writer();
        break;
      case CODE_93:
        writer = new Code93Writer();
        break;
      case CODE_128:
        writer = new Code128Writer();
        break;
      case ITF:
        writer = new ITFWriter();
        break;
      case PDF_417:
        writer = new PDF417Writer();
        break;
      case CODABAR:
        writer = new CodabarWriter();
        break;
      case DATA_MATRIX:
        writer = new DataMatrixWriter();
        break;
      case AZTEC:
        writer = new AztecWriter();
        break;
      // Any other format throws IllegalArgumentException, not WriterException. A null format fails
      // the switch with NullPointerException.
      default:
        throw new IllegalArgumentException("No encoder available for format " + format);
    }
    // Every argument, format and hints included, is passed on unchanged.
    return writer.encode(contents, format, width, height, hints);
  }

}
