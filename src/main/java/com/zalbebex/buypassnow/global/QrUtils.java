/*
 * Converts a Bitmap into one ESC/POS print command: an 8-byte raster header, then the pixels
 * packed eight per byte, thresholded by luminance.
 */
package com.zalbebex.buypassnow.global;

import android.graphics.Bitmap;
import android.graphics.Color;

public class QrUtils {

    /**
     * ESC/POS raster image (GS v 0): one bit per pixel, 1 = black, rows padded to whole bytes.
     */
    public static byte[] decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rounds up: 384 pixels need 48 bytes, 385 need 49.
        int bytesPerRow = (width + 7) / 8;
        byte[] command = new byte[8 + bytesPerRow * height];
        command[0] = 0x1D;
        command[1] = 0x76;
        command[2] = 0x30;
        command[3] = 0x00;
        command[4] = (byte) (bytesPerRow % 256);
        command[5] = (byte) (bytesPerRow / 256);
        command[6] = (byte) (height % 256);
        command[7] = (byte) (height / 256);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                // Alpha is ignored, so a fully transparent pixel of value 0 prints black.
                int luma = (int) (0.299 * Color.red(pixel) + 0.587 * Color.green(pixel) + 0.114 * Color.blue(pixel));
                if (luma < 128) {
                    // Bit 7 is the leftmost pixel: x = 10 sets 0x20 in byte 1 of the row.
                    command[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return command;
    }
}
