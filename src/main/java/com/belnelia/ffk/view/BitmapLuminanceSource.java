/*
 * Converts an Android Bitmap into the grayscale byte array ZXing decodes. The constructor reads
 * every ARGB pixel once and stores one luminance byte per pixel, row by row. getMatrix and getRow
 * then serve that precomputed array without recomputing anything.
 */
package com.belnelia.ffk.view;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public class BitmapLuminanceSource extends LuminanceSource {

	private byte[] luminances;

	public BitmapLuminanceSource(Bitmap bitmap) {

		super(bitmap.getWidth(), bitmap.getHeight());
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		luminances = new byte[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
		for (int i = 0; i < pixels.length; i++) {
			// Weighted average of the red, green and blue channels of each packed pixel.
			luminances[i] = (byte) ((((pixels[i] >> 16) & 0xff) + 2 * ((pixels[i] >> 8) & 0xff) + (pixels[i] & 0xff)) / 4);
		}
	}

	@Override
	public byte[] getMatrix() {
		return luminances;
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		// Row y starts at offset y * width in the flat array. The caller's row array must hold at
		// least width bytes.
		System.arraycopy(luminances, y * getWidth(), row, 0, getWidth());
		return row;
	}

}
