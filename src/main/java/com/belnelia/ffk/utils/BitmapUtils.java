/*
 * Static helpers convert between Drawable, Bitmap, PNG bytes and streams, derive new bitmaps
 * (reflection, rounded corners, scaling, blur), and read, write or delete image files on external
 * storage or fetch them over HTTP. The only shared state is the three static blur settings that
 * blurBitmap reads. The file helpers other than loadPngFile check isSdCardMounted first and do
 * nothing otherwise. saveBitmap writes files that hasCachedFile and deleteFileByName later find by
 * name. The blur runs blurHorizontal and blurVertical in pairs; each call writes a transposed
 * copy, so the second call of a pair works on columns.
 */
package com.belnelia.ffk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.belnelia.util.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片转换工具类 例如Bitmap与Drawable
 * </br>
 * 实现图片的圆角处理
 * 
 */
public final class BitmapUtils {
	/**
	 * Renders the drawable at its intrinsic size into a new bitmap. Drawables without an intrinsic
	 * size report -1, which Bitmap.createBitmap rejects, so the drawable must have a real size, as
	 * a BitmapDrawable does.
	 */
	public static Bitmap toBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Opaque drawables get RGB_565, which has no alpha channel and uses 2 bytes per pixel
		// instead of 4. Anything with transparency keeps ARGB_8888 so alpha survives.
		Bitmap.Config picFormat = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(width, height, picFormat);
		Canvas canvas = new Canvas(bitmap);
		// Bounds must be set before draw, otherwise the drawable paints into whatever bounds it
		// already had.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public static Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	public static Bitmap decodeStream(InputStream input) throws Exception {
		return BitmapFactory.decodeStream(input);
	}

	public static Bitmap decodeBytes(byte[] bytes) {
		// An empty array yields null without calling the decoder; BitmapFactory also returns null
		// for bytes it cannot decode.
		if (bytes.length != 0) {
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return null;
	}

	public static Drawable bytesToDrawable(byte[] bytes) {
		return Drawable.createFromStream(bytes != null ? new ByteArrayInputStream(bytes) : null, null);
	}

	public static byte[] toPngBytes(Bitmap bitmap) {
		if (bitmap != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return out.toByteArray();
		}
		return null;
	}

	public static byte[] drawableToPngBytes(Drawable draw) {
		// The cast accepts only BitmapDrawable; any other Drawable subclass throws
		// ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) draw).getBitmap();
		return toPngBytes(bitmap);
	}

	/**
	 * 获取倒影图片
	 * 
	 * @param originalImage
	 *            原图片
	 * @return
	 */
	public static Bitmap createReflection(Bitmap originalImage) {
		// For a 100x80 image the flipped strip is rows 40–79 (height 40) and the result is
		// 100x120. The original is on top, a 4-pixel band is at rows 80–83, and the reflection
		// starts at row 84.
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		// This will not scale but will flip on the Y axis
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);

		// Create a Bitmap with the flip matrix applied to it.
		// We only want the bottom half of the image
		Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0,
				height / 2, width, height / 2, matrix, false);

		// Create a new bitmap with same width but taller to fit reflection
		Bitmap bitmapWithR = Bitmap.createBitmap(width, (height + height / 2),
				Bitmap.Config.ARGB_8888);

		// Create a new Canvas with the bitmap that's big enough for
		// the image plus gap plus reflection
		Canvas canvas = new Canvas(bitmapWithR);
		// Draw in the original image
		canvas.drawBitmap(originalImage, 0, 0, null);
		// Draw in the gap
		Paint defaultPaint = new Paint();
		// The gap is filled with a default Paint, i.e. opaque black, and the reflection below is
		// offset by the same 4 pixels.
		canvas.drawRect(0, height, width, height + 4, defaultPaint);
		// Draw in the reflection
		canvas.drawBitmap(reflectionImage, 0, height + 4, null);

		// Create a shader that is a linear gradient that covers the reflection
		Paint paint = new Paint();
		// The gradient runs from alpha 0x70 at the original's bottom edge to 0 just past the
		// canvas bottom. With DST_IN, the pixels already drawn keep only that alpha, so gap and
		// reflection fade out downward while the original above stays untouched.
		LinearGradient shader = new LinearGradient(0,
				originalImage.getHeight(), 0, bitmapWithR.getHeight() + 4,
				0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
		// Set the paint to use this shader (linear gradient)
		paint.setShader(shader);
		// Set the Transfer mode to be porter duff and destination in
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// Draw a rectangle using the paint with our linear gradient
		canvas.drawRect(0, height, width, bitmapWithR.getHeight() + 4, paint);

		return bitmapWithR;
	}

	/**
	 * 图片圆角处理 
	 * 
	 * @param bitmap
	 * @param pixels
	 * @return
	 */
	public static Bitmap roundCorners(Bitmap bitmap, float pixels) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap roundBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);// 创建圆角的bitmap
		Canvas canvas = new Canvas(roundBitmap);
		// Only this colour's alpha matters. SRC_IN in the later draw keeps the source bitmap's
		// pixels wherever the rounded mask is opaque, so the grey itself never shows.
		final int color = 0xff424242; // 圆角颜色
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, width, height);
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		// Clears to fully transparent so pixels outside the rounded rectangle stay transparent
		// after the SRC_IN draw.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// pixels serves as both the x and the y corner radius.
		canvas.drawRoundRect(rectF, pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return roundBitmap;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// The factors are independent per axis, so aspect ratio is not kept: 200x100 to 100x100
		// gives 0.5 horizontally and 1.0 vertically. The float cast avoids integer division, which
		// would give 0 for the first factor.
		float scale_width = ((float) newWidth) / width;
		float scale_height = ((float) newHeight) / height;
		matrix.postScale(scale_width, scale_height);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, true);
		return resizedBitmap;
	}

	public static Drawable scaleDrawable(Drawable drawable, int newWidth,
			int newHeight) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Goes through toBitmap first, so the same intrinsic-size requirement applies, then scales
		// as scaleBitmap does.
		Bitmap oldbmp = toBitmap(drawable);
		Matrix matrix = new Matrix();
		float scale_width = ((float) newWidth) / width;
		float scale_height = ((float) newHeight) / height;
		matrix.postScale(scale_width, scale_height);
		Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height,
				matrix, true);
		return new BitmapDrawable(newbmp);
	}

	/* file */

	public static Bitmap loadPngFile(String PATH, String FILENAME) {
		// The .png extension is appended here, so FILENAME is passed without it. decodeFile
		// returns null for a missing or undecodable file.
		String file = PATH + "/" + FILENAME + ".png";
		Bitmap b = BitmapFactory.decodeFile(file);
		if (b == null) {
			return null;
		}
		return b;
	}

	/**
	 * 判断SD卡是否可用是否可用
	 * @return
	 */
	static public boolean isSdCardMounted() {
		// Only MEDIA_MOUNTED counts; read-only mounts and every other state report false.
		return Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
	}
	

	/**
	 * 判断SD卡上的文件是否存在
	 * 
	 * @return
	 */
	static public boolean hasCachedFile(String savePath,String cacheId) {
		boolean hasFile = false;
		// Returns false when storage is not mounted or the directory does not exist.
		if (isSdCardMounted()) {
			if (new File(savePath).exists()) {
				File[] pathFile = new File(savePath).listFiles();
				for (int i = 0; i < pathFile.length; i++) {
					// Compares the name up to the first dot, so cache id a1 matches both a1.png
					// and a1.jpg. Zero-length files do not count, which skips files that
					// saveBitmap left empty.
					if (pathFile[i].getName().split("\\.")[0].equals(cacheId) && pathFile[i].length()>0) {
						hasFile = true;
					}
				}
			}
		}
		return hasFile;		
	}

	static public void saveBitmap(Bitmap bitmap, String PATH, String FILENAME) {
		// Unlike loadPngFile, FILENAME is used verbatim, so it must include any extension.
		if (isSdCardMounted()) { // SDCARD
			File dir = new File(PATH);
			if (!dir.exists()) { // PATH
				dir.mkdirs();
			}
			File file = new File(PATH, FILENAME);
			FileOutputStream fos = null;
			try {
				// Opening the stream creates or truncates the file before the null check below, so
				// a null bitmap leaves an empty file.
				fos = new FileOutputStream(file);
				if (null != bitmap) {
					if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
						fos.flush();
					}
				}
			} catch (FileNotFoundException e) {
				// Removes the partial file after a failure so that a later lookup does not find
				// it.
				file.delete();
				e.printStackTrace();
			} catch (IOException e) {
				file.delete();
				e.printStackTrace();
			} finally {
				// Closes the stream on every path, including after the catch handlers ran.
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	static public void clearDirectory(String savePath){
		if (isSdCardMounted()) {
			// listFiles returns null for a missing or non-directory path, which the loop condition
			// guards. Only direct entries are removed, and File.delete fails on non-empty
			// subdirectories.
			File[] pathFile = new File(savePath).listFiles();
			for (int i = 0; pathFile != null && i < pathFile.length; i++) {
				pathFile[i].delete();
			}
		}
	}

	static public void deleteFileByName(String savePath,String fileId){
		if (isSdCardMounted()) {
			File[] pathFile = new File(savePath).listFiles();
			for (int i = 0; pathFile != null && i < pathFile.length; i++) {
				Logger.debug(pathFile[i].getName());
				// Exact match on the full name including extension, unlike hasCachedFile, which
				// compares only the part before the first dot.
				if (pathFile[i].getName().equals(fileId)) {
					pathFile[i].delete();
				
				}
			}
		}
	}


	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) (new URL(url)).openConnection();
			// Only the connect phase is limited, to 6 seconds.
			conn.setConnectTimeout(6 * 1000);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			is = conn.getInputStream();
			// Any failure from URL parsing to decoding is logged and leaves null; BitmapFactory
			// also returns null for data it cannot decode.
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			Logger.error("加载图片出错:" + url, e);
		} finally {
			// Stream and connection are released in finally whether or not decoding succeeded.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}
	
	/**
	 * Number of box-blur pairs run per call; repeated box blurs approximate a Gaussian.
	 */
	private static int blurIterations = 3;
	private static float horizontalRadius = 5; // 高斯模糊半径（水平方向）
	private static float verticalRadius = 5; // 高斯模糊半径（垂直方向）
	/** 高斯模糊 **/
	public static Drawable blurBitmap(Bitmap bmp, Context cx) {
		final int w = bmp.getWidth();
		final int h = bmp.getHeight();
		// The two buffers alternate: each pass reads one and writes the other, transposed. After
		// every pair, pixels again holds w-by-h data in row order.
		final int[] pixels = new int[w * h];
		final int[] pixels2 = new int[w * h];
		Bitmap bmpProcessed = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bmp.getPixels(pixels, 0, w, 0, 0, w, h);
		// With the default 3, this runs 6 one-dimensional box blurs, 3 along rows and 3 along
		// columns of the original.
		for (int i = 0; i < blurIterations; i++) {
			blurHorizontal(pixels, pixels2, w, h, horizontalRadius);
			blurHorizontal(pixels2, pixels, h, w, verticalRadius);
		}
		// Fractional-radius pair; with radius 5 the fraction is 0, so these two calls only
		// transpose twice and leave the pixels unchanged.
		blurVertical(pixels, pixels2, w, h, horizontalRadius);
		blurVertical(pixels2, pixels, h, w, verticalRadius);
		bmpProcessed.setPixels(pixels, 0, w, 0, 0, w, h);
		// Unlike toDrawable, passes Resources so the drawable is set to the display density.
		return new BitmapDrawable(cx.getResources(), bmpProcessed);
	}

	/** 高斯模糊，水平方向 **/
	public static void blurHorizontal(int[] pixels, int[] pixels2, int w,
			int h, float sr) {
		// Box blur of radius r along each row of a w-by-h image, written transposed into pixels2
		// (row y, column x goes to index x*h + y). Calling it again with w and h swapped therefore
		// blurs the other axis and restores the layout. The float radius is truncated to an int.
		final int wm = w - 1;
		final int r = (int) sr;
		final int r21 = r + r + 1;
		// Lookup table for sum / r21. With r = 5 the window holds 11 pixels, the largest channel
		// sum is 255*11 = 2805, and the table has 256*11 = 2816 entries.
		final int[] tableDivide = new int[256 * r21];
		for (int i = 0; i < 256 * r21; i++) {
			tableDivide[i] = i / r21;
		}
		int a;
		int r0;
		int g0;
		int b0;
		int r1;
		int p;
		int i = 0;
		int tempwi;
		for (int ri = 0, y = 0; y < h; y++, ri += w) {
			a = r0 = g0 = b0 = 0;
			// Primes the running sums for the window centred on x = 0. Out-of-range indices clamp
			// to the edge, so the first pixel counts r+1 times.
			for (int x = -r; x <= r; x++) {
				p = pixels[clampIndex(x, 0, w - 1) + ri];
				a += (p >> 24) & 0xff;
				r0 += (p >> 16) & 0xff;
				g0 += (p >> 8) & 0xff;
				b0 += p & 0xff;
			}
			tempwi = y;
			for (int x = 0; x < w; x++) {
				pixels2[tempwi] = (tableDivide[a] << 24)
						| (tableDivide[r0] << 16) | (tableDivide[g0] << 8)
						| tableDivide[b0];
				// Slides the window: adds the pixel entering at x+r+1 and drops the one leaving at
				// x-r, both clamped to the row. Each step therefore costs the same whatever the
				// radius.
				i = x + r + 1;
				if (i > wm) {
					i = wm;
				}
				int j = x - r;
				if (j < 0) {
					j = 0;
				}
				p = pixels[i + ri];
				r1 = pixels[j + ri];
				a += ((p >> 24) & 0xff) - ((r1 >> 24) & 0xff);
				// Each channel is masked before subtracting, and the arithmetic shift keeps a
				// negative difference exact.
				r0 += ((p & 0xff0000) - (r1 & 0xff0000)) >> 16;
				g0 += ((p & 0xff00) - (r1 & 0xff00)) >> 8;
				b0 += (p & 0xff) - (r1 & 0xff);
				// Moves one column on in the transposed output, which is h entries apart.
				tempwi += h;
			}
		}
	}

	/** 高斯模糊，小数部分半径处理，输出转置 **/
	public static void blurVertical(int[] pixels, int[] pixels2, int w, int h,
			float fv) {
		// Applies only the fractional part of the radius: each inner pixel becomes (centre +
		// temp*(left+right)) / (1 + 2*temp). For example, fv 5.5 gives temp 0.5, weighting the
		// centre 1/2 and each neighbour 1/4. Output is transposed as in blurHorizontal.
		final float temp = fv - (int) fv;
		final float sr = 1f / (1 + 2 * temp);
		int a;
		int r0;
		int b0;
		int r1;
		int p;
		int i;
		int ym;
		int g;
		int ti;
		for (int ri = 0, y = 0; y < h; y++, ri += w) {
			// The first and last pixels of each row are copied as they are, since each lacks a
			// neighbour on one side.
			pixels2[y] = pixels[ri];
			ti = y + h;
			for (int x = 1; x < w - 1; x++) {
				i = ri + x;
				p = pixels[i - 1];
				ym = pixels[i];
				r1 = pixels[i + 1];
				// The inner cast truncates the weighted neighbour sum before the centre is added,
				// so results round down.
				a = (int) (((int) ((((p >> 24) & 0xff) + ((r1 >> 24) & 0xff))
						* temp) + ((ym >> 24) & 0xff)) * sr);
				r0 = (int) (((int) ((((p >> 16) & 0xff) + ((r1 >> 16) & 0xff))
						* temp) + ((ym >> 16) & 0xff)) * sr);
				g = (int) (((int) ((((p >> 8) & 0xff) + ((r1 >> 8) & 0xff)) * temp) + ((ym >> 8) & 0xff))
						* sr);
				b0 = (int) (((int) (((r1 & 0xff) + (p & 0xff)) * temp) + (ym & 0xff)) * sr);
				pixels2[ti] = (a << 24) | (r0 << 16) | (g << 8) | b0;
				ti += h;
			}
			pixels2[ti] = pixels[ri + w - 1];
		}
	}

	public static int clampIndex(int input, int min, int max) {
		// Returns min if below, max if above, else input; 7 in the range 0..4 gives 4.
		return (input < min) ? min : (input > max) ? max : input;
	}

}
