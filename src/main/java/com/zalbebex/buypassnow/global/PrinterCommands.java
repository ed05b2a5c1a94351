package com.zalbebex.buypassnow.global;

/**
 * ESC/POS commands for the 24-dot bit image printing in DealDetailsScreenActivity.
 */
public class PrinterCommands {

    public static final byte[] SET_LINE_SPACING_24 = {0x1B, 0x33, 24};
    public static final byte[] SET_LINE_SPACING_30 = {0x1B, 0x33, 30};
    public static final byte[] FEED_LINE = {0x0A};
    // ESC * 33 nL nH: 24-dot double density, nL + 256 * nH = 384 columns, the full width of a
    // 58 mm printer, so the bitmap printed must be 384 pixels wide.
    public static final byte[] SELECT_BIT_IMAGE_MODE = {0x1B, 0x2A, 33, (byte) 0x80, 0x01};
}
