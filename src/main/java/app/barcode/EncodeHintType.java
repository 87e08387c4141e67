package app.barcode;

/**
 * These are a set of hints that you may pass to Writers to specify their behavior.
 *
 */
public enum EncodeHintType {

  /**
   * Specifies what degree of error correction to use.
   */
  ERROR_CORRECTION,

  /**
   * Specifies what character encoding to use where applicable.
   */
  CHARACTER_SET,

  /**
   * Specifies the shape to use for Data Matrix.
   */
  DATA_MATRIX_SHAPE,

  /**
   * Specifies a minimum barcode size.
   */
  @Deprecated
  MIN_SIZE,

  /**
   * Specifies a maximum barcode size.
   */
  @Deprecated
  MAX_SIZE,

  /**
   * Specifies margin to use when generating the barcode.
   */
  MARGIN,

  /**
   * Specifies whether to use compact mode for PDF417.
   *
   */
  PDF417_COMPACT,

  /**
   * Specifies the compaction to use for PDF417 barcodes.
   *
   */
  PDF417_COMPACTION,

  /**
   * Specifies the dimensions to use for PDF417 barcodes.
   *
   */
  PDF417_DIMENSIONS,

  /**
   * Specifies the number of layers for an Aztec code.
   *
   */
  AZTEC_LAYERS,

  /**
   * Specifies the version of QR code to be encoded.
   */
  QR_VERSION,

  /**
   * Specifies whether the data should be encoded to the GS1 standard.
   *
   */
  GS1_FORMAT,

}
