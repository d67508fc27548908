/*
 * Decodes image files at a reduced sample size and transforms bitmaps by scaling, flipping,
 * rotating, cropping to a circle or rounded rectangle, and adding a border. A file decode first
 * measures the image, then picks an inSampleSize from the ratio of image size to requested size.
 * On OutOfMemoryError it keeps doubling that sample size until it passes MAX_SAMPLE_SIZE. Most
 * transforms return a new bitmap and, when recycle is true, recycle the source if the result is a
 * different object, so callers must stop using the source afterward. Several transforms first
 * shrink their input to fit the display through resizeMatchScreen, and most return their input
 * instead of throwing when memory runs out.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import app.AppContext;
import app.DensityUtils;
import app.model.Size;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image helper
 */
public class ImageUtils {

	/**
	 * Upper bound for the sample-size retry loops: once doubling takes the value above this, the
	 * loop gives up and returns null.
	 */
	public static final int	MAX_SAMPLE_SIZE					= 32;
	/**
	 * Pixel format for every bitmap this class creates and for its decode options; it is static
	 * and mutable, so changing it affects all later calls.
	 */
	public static Bitmap.Config	BITMAP_CONFIG				= Bitmap.Config.ARGB_8888;
	/**
	 * @param bitmap	source
	 * @param vertical	true - flip vertical, false - flip horizontal
	 * @param recycle 	recycle source bitmap
	 * @return			destination bitmap
	 */
	private static Bitmap flipBitmap(Bitmap bitmap, boolean vertical, boolean recycle) {
		if (bitmap == null)	return bitmap;

		// always fitted to the screen; the source is recycled only when asked
		Bitmap sNew = resizeMatchScreen(bitmap, recycle);

		int width	= sNew.getWidth();
		int height	= sNew.getHeight();

		Matrix matrix = new Matrix();
		// A scale of -1 on one axis mirrors the image; the vertical flag chooses which axis is
		// negated.
		if (vertical) {
			matrix.setScale(1, -1);
			matrix.postTranslate(width, 0);
		} else {
			matrix.setScale(-1, 1);
			matrix.postTranslate(0, height);
		}
		try {
			Bitmap sFlip = Bitmap.createBitmap(sNew, 0, 0, sNew.getWidth(), sNew.getHeight(), matrix, true);

			if (recycle) {
				if (sFlip != sNew) sNew.recycle();
			}

			return sFlip;

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// If memory runs out, the bitmap comes back fitted to the screen but not flipped.
			return sNew;
		}
	}
	/**
	 * Takes the larger of the width and height ratios, so the dimension that limits the fit stays
	 * at or above its request, and rounds it down to one of the steps 32, 16, 8, 6, 4, 2 or 1.
	 * Example: a 4000x3000 image requested at 1080x1920 gives dw 3.70 and dh 1.56, so ds is 3.70
	 * and inSampleSize is 2. outWidth and outHeight must already be filled by a bounds-only
	 * decode.
	 */
	private static BitmapFactory.Options configureOptions(BitmapFactory.Options o, int requestWidth, int requestHeight)
	{
		float ds;

		float dw = (float)o.outWidth	/ (float)requestWidth;
		float dh = (float)o.outHeight	/ (float)requestHeight;

		ds = (dw > dh) ? dw : dh;

		if (ds >= 32) {
			o.inSampleSize = 32;
		} else if (ds >= 16) {
			o.inSampleSize = 16;
		} else if (ds >= 8) {
			o.inSampleSize = 8;
		} else if (ds >= 6) {
			o.inSampleSize = 6;
		} else if (ds >= 4) {
			o.inSampleSize = 4;
		} else if (ds >= 2) {
			o.inSampleSize = 2;
		} else {
			o.inSampleSize = 1;
		}

		o.inPreferredConfig	= BITMAP_CONFIG;
		o.inPurgeable		= true;
		o.inDither			= true;

		return o;
	}
	/**
	 * Wraps s with the application resources so the drawable uses the app's display density.
	 */
	public static Drawable bitmapToDrawable(Bitmap s) {
		Resources r = AppContext.get().getResources();
		return new BitmapDrawable(r, s);
	}
	/**
	 * Saves as JPEG at quality 90; fileName is used as a full path.
	 */
	public static File bitmapToFile(Bitmap bitmap, String fileName)
	{
		return bitmapToFile(bitmap, fileName, 90);
	}
	/**
	 * Returns a mutable copy in the source's own pixel format; s must not be null.
	 */
	public static Bitmap copyBitmap(Bitmap s) {
		return s.copy(s.getConfig(), true);
	}
	public static Bitmap cropCircle(Bitmap bitmap) {
		return cropCircle(bitmap, true);
	}
	/**
	 * Default corner radius is 30 pixels.
	 */
	public static Bitmap cropRoundCorner(Bitmap bitmap) {
		return cropRoundCorner(bitmap, 30);
	}
	/**
	 * Default border is light gray, 1 dp wide.
	 */
	public static Bitmap drawBorder(Bitmap s) {
		return drawBorder(s, Color.LTGRAY);
	}
	/**
	 * @param drawable	drawable
	 * @return			bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A BitmapDrawable returns its own bitmap, so nothing is drawn.
		if (drawable instanceof BitmapDrawable)	return ((BitmapDrawable)drawable).getBitmap();

		// Drawables with no positive intrinsic size, such as plain colors, get a 1x1 bitmap
		// instead.
		Bitmap bitmap = drawable.getIntrinsicWidth() > 0 &&
						drawable.getIntrinsicHeight() > 0 ? Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG) :
														    Bitmap.createBitmap(1, 1, BITMAP_CONFIG);

		Canvas canvas = new Canvas(bitmap);
		// Bounds are set to the whole canvas so the drawable fills the new bitmap.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}
	/**
	 * @param 		file
	 * @return		bitmap
	 */
	public static Bitmap fileToBitmap(File file) {
		try {
			// A full-resolution decode is tried first; if memory runs out, the file is decoded
			// again, sampled down to fit the display, and a missing file then yields null.
			return BitmapFactory.decodeFile(file.getAbsolutePath());

		} catch (OutOfMemoryError e) {
			e.printStackTrace();

			try {
				return resizeMatchScreen(file);

			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				return null;
			}
		}
	}
	public static Bitmap flipHorizontal(Bitmap bitmap) {
		return flipHorizontal(bitmap, true);
	}
	public static Bitmap flipVertical(Bitmap bitmap) {
		return flipVertical(bitmap, true);
	}
	public static Options getBitmapFactoryOptions(String path, int w, int h) {
		// A zero requested dimension would make the ratios infinite, so the file is not measured
		// and decodes at full size.
		if (w == 0 || h == 0)
		{
			return getBitmapFactoryOptions(1);
		}

		BitmapFactory.Options o = new BitmapFactory.Options();
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels, and the flag
		// is then cleared so the same options can decode pixels.
		o.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(path, o);
		o.inJustDecodeBounds = false;

		return configureOptions(o, w, h);
	}
	public static Options getBitmapFactoryOptions(int sampleSize)
	{
		BitmapFactory.Options o = new BitmapFactory.Options();

		o.inPreferredConfig	= BITMAP_CONFIG;
		o.inPurgeable		= true;
		o.inDither			= true;

		o.inSampleSize		= sampleSize;

		return o;
	}
	public static Options getBitmapFactoryOptions(InputStream is, int w, int h) {
		if (w == 0 || h == 0)
		{
			return getBitmapFactoryOptions(1);
		}

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;

		// This bounds pass reads from is, so a later pixel decode with these options needs the
		// stream back at the start of the image.
		BitmapFactory.decodeStream(is, new Rect(), o);
		o.inJustDecodeBounds = false;

		return configureOptions(o, w, h);
	}
	public static Options getBitmapFactoryReduceOptions(Options o) {
		// Mutates and returns the same options object. The retry loops step through 2, 4, 8, 16,
		// 32, 64, and a start of 6 gives 6, 12, 24, 48; each run ends once the value passes
		// MAX_SAMPLE_SIZE.
		o.inSampleSize *= 2;
		return o;
	}
	/**
	 * @param		s		source
	 * @return		d		destination
	 */
	public static Bitmap resize(Bitmap s, int w, int h) {
		// s is recycled when a new bitmap is produced.
		return resize(s, w, h, true);
	}
	public static Bitmap resizeMatchScreen(Bitmap s) {
		return resizeMatchScreen(s, true);
	}
	public static Bitmap resizeMax(File file, int w, int h) throws FileNotFoundException {
		if (!file.exists())	throw new FileNotFoundException("Image file not found : " + file.getAbsolutePath());

		// Sampling brings the image close to w by h, and resizeMax then scales it to fit exactly
		// inside that box.
		Options options = getBitmapFactoryOptions(file.getAbsolutePath(), w, h);

		while (true) {
			try {
				// If the file is not an image the decode returns null, and so does resizeMax.
				return resizeMax(BitmapFactory.decodeFile(file.getAbsolutePath(), options), w, h);

			} catch (OutOfMemoryError e) {
				e.printStackTrace();

				options = getBitmapFactoryReduceOptions(options);

				if (options.inSampleSize > MAX_SAMPLE_SIZE)	return null;
			}
		}
	}
	/**
	 * @param		s			source
	 * @param		degrees		rotation degrees
	 * @return		d			destination
	 */
	public static Bitmap rotate(Bitmap s, int degrees) {
		return rotate(s, degrees, true);
	}
	/**
	 * @param 		bitmap		bitmap
	 * @param 		filePath	save file path
	 * @param 		quality		save image quality
	 * @return		file		save file
	 */
	public static File bitmapToFile(Bitmap bitmap, String filePath, int quality)
	{
		if (bitmap == null)	return null;

		// Any exception while creating, writing or closing the file is printed, and the method
		// returns null instead of a file.
		try {
			File f = new File(filePath);
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				f.createNewFile();
			}

			FileOutputStream fo = new FileOutputStream(f);
			// Always JPEG whatever the file extension, so any transparency is lost; quality runs
			// from 0 to 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fo);
			fo.close();

			return f;

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	public static Bitmap cropCircle(Bitmap s, boolean recycle) {
		if (s == null)	return s;

		// The circle's diameter is the shorter side of the screen-fitted image.
		Bitmap	sNew = resizeMatchScreen(s, recycle);
		int		w	 = sNew.getWidth();
		int		h	 = sNew.getHeight();

		try {
			// Example: for a 300x200 bitmap, size is 200 and c is 100; dx is 50 and dy is 0, so
			// the shader shifts the image 50 pixels left and the radius-100 circle covers its
			// middle 200 columns.
			int size  = Math.min(w, h);
			int c	  = size / 2;

			BitmapShader shader = new BitmapShader(sNew, TileMode.CLAMP, TileMode.CLAMP);
			if (w != 0 || h != 0) {
				float dx = (w - size)  / 2f;
				float dy = (h - size) / 2f;

				Matrix matrix = new Matrix();
				matrix.setTranslate(-dx, -dy);

				shader.setLocalMatrix(matrix);
			}

			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setShader(shader);

			// The output is a size by size square; outside the circle only the circle is painted,
			// so nothing else of the source shows.
			Bitmap d = Bitmap.createBitmap(size, size, BITMAP_CONFIG);
			Canvas canvas = new Canvas(d);
			canvas.drawCircle(c, c, c, p);

			// sNew was used only as the shader source and is freed here unless it is s itself,
			// which the recycle branch below decides on.
			if (sNew != s) sNew.recycle();

			if (recycle) {
				if (d != s) s.recycle();
			}

			return d;

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// s may already have been recycled by resizeMatchScreen, so the resized copy is returned.
			return sNew;
		}
	}
	public static Bitmap cropRoundCorner(Bitmap s, float r)
	{
		return cropRoundCorner(s, r, true);
	}
	/**
	 * Border width is 1 dp converted to pixels.
	 */
	public static Bitmap drawBorder(Bitmap s, int c)
	{
		return drawBorder(s, c, DensityUtils.dp2px(1));
	}
	public static Bitmap flipHorizontal(Bitmap s, boolean recycle) {
		return flipBitmap(s, false, recycle);
	}
	public static Bitmap flipVertical(Bitmap s, boolean recycle) {
		return flipBitmap(s, true, recycle);
	}
	/**
	 * @param s			source
	 * @param width		condition width
	 * @param height	condition height
	 * @param recycle	s recycle
	 * @return			d
	 */
	public static Bitmap resize(Bitmap s, int width, int height, boolean recycle)
	{
		float sw = s.getWidth();
		float sh = s.getHeight();
		float w  = width;
		float h  = height;

		float sRatio = sw / sh;
		float rRatio = w  / h;

		// Fits s inside width by height keeping its aspect ratio, scaling up as well as down, so
		// the limiting side matches the box exactly. Example: 400x200 into 100x100 has source
		// ratio 2 against box ratio 1, so h becomes 200 * 100 / 400 = 50 and the result is 100x50;
		// a 50x25 source grows to the same 100x50.
		if (sRatio > rRatio)
		{
			h = sh * (w / sw);
		}
		else
		{
			w = sw * (h / sh);
		}

		try {
			Bitmap d = Bitmap.createScaledBitmap(s, Math.round(w), Math.round(h), true);

			if (recycle) {
				if (d != s) s.recycle();
			}

			return d;

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// If memory runs out, s is returned unchanged and is not recycled.
			return s;
		}
	}
	public static Bitmap resizeMatchScreen(Bitmap s, boolean recycle) {
		// Fits s within the current display size; it only ever shrinks.
		Size d = ScreenUtils.getDisplaySize();

		try {
			Bitmap sNew = resizeMax(s, d.width, d.height, recycle);
			if (recycle) {
				if (sNew != s) s.recycle();
			}

			return sNew;

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return s;
		}
	}
	/**
	 * @param s			source
	 * @param degrees	rotation degrees
	 * @param recycle	s recycle
	 * @return			d
	 */
	public static Bitmap rotate(Bitmap s, int degrees, boolean recycle) {
		// A null input or zero degrees returns s itself, so nothing is recycled.
		if (s == null || degrees == 0)	return s;

		Matrix m = new Matrix();
		// Rotates about the bitmap center; the result takes the rotated bounds, so 90 degrees
		// turns 400x200 into 200x400.
		m.setRotate(degrees, (float)s.getWidth() / 2, (float)s.getHeight() / 2);

		try {
			Bitmap d = Bitmap.createBitmap(s, 0, 0, s.getWidth(), s.getHeight(), m, true);
			if (recycle) {
				if (d != s) s.recycle();
			}

			return d;

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return s;
		}
	}
	public static Bitmap cropRoundCorner(Bitmap s, float r, boolean recycle) {
		// A zero radius returns s untouched, skipping the screen fitting.
		if (s == null || r == 0)	return s;

		// From here s refers to the screen-fitted bitmap, and the recycle step below applies to
		// that bitmap.
		s = resizeMatchScreen(s, recycle);
		int width  = s.getWidth();
		int height = s.getHeight();

		try {
			Rect  rcIcon 	 = new Rect(0, 0, width, height);
			RectF rcfDest	 = new RectF(rcIcon);
			BitmapShader bs	 = new BitmapShader(s, TileMode.CLAMP, TileMode.CLAMP);
			Paint p			 = new Paint();
			p.setAntiAlias(true);
			p.setShader(bs);

			Bitmap d   = Bitmap.createBitmap(width, height, BITMAP_CONFIG);
			Canvas can = new Canvas(d);

			// r is both the x and the y corner radius, in pixels of the fitted image.
			can.drawRoundRect(rcfDest, r, r, p);

			if (recycle) {
				if (d != s) s.recycle();
			}

			return d;

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return s;
		}
	}
	public static Bitmap drawBorder(Bitmap s, int c, float px) {
		return drawBorder(s, c, px, true);
	}
	public static Bitmap drawBorder(Bitmap s, int c, float px, boolean recycle) {
		// A zero width returns s unchanged; this path does no screen fitting and does not catch
		// OutOfMemoryError.
		if (s == null || px == 0)	return s;

		int    width  = s.getWidth();
		int    height = s.getHeight();
		// d is always a new bitmap, so when recycle is set, s is always recycled.
		Bitmap d 	  = Bitmap.createBitmap(width, height, BITMAP_CONFIG);

		Paint paint = new Paint();
		paint.setColor(c);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(px);
		paint.setStyle(Style.STROKE);

		Canvas can = new Canvas(d);
		can.drawBitmap(s, 0, 0, null);

		// Strokes are centered on the edges, so about half of px falls outside the bitmap and is
		// clipped.
		can.drawLine(0, 0, width, 0, paint);
		can.drawLine(width, 0, width, height, paint);
		can.drawLine(width, height, 0, height, paint);
		can.drawLine(0, height, 0, 0, paint);

		if (recycle) {
			if (d != s) s.recycle();
		}

		return d;
	}
	/**
	 * @param 		file
	 * @return		bitmap
	 * @throws 		FileNotFoundException
	 */
	public static Bitmap resizeMatchScreen(File file) throws FileNotFoundException {
		if (!file.exists())	throw new FileNotFoundException("Image file not found : " + file.getAbsolutePath());

		Size		  d 		= ScreenUtils.getDisplaySize();
		// Unlike resizeMax(File, ...), the sampled bitmap is returned without an exact rescale, so
		// it can stay larger than the display: a ratio of 3.7 only gives sample 2.
		BitmapFactory.Options options	= getBitmapFactoryOptions(file.getAbsolutePath(), d.width, d.height);

		while (true) {
			try {
				return BitmapFactory.decodeFile(file.getAbsolutePath(), options);

			} catch (OutOfMemoryError e) {
				e.printStackTrace();

				options = getBitmapFactoryReduceOptions(options);

				if (options.inSampleSize > MAX_SAMPLE_SIZE)	return null;
			}
		}
	}
	public static Bitmap resizeMax(Bitmap s, int width, int height) {
		return resizeMax(s, width, height, true);
	}
	/**
	 * @param s			source
	 * @param width		condition width
	 * @param height	condition height
	 * @param recycle	s recycle
	 * @return			d
	 */
	public static Bitmap resizeMax(Bitmap s, int width, int height, boolean recycle) {
		// Shrinks s to fit inside width by height keeping its aspect ratio, and never enlarges it.
		if (s == null)	return s;

		float sw  = s.getWidth();
		float sh  = s.getHeight();

		float w = sw;
		float h = sh;

		float sRatio = sw / sh;
		float rRatio = (float)width  / (float)height;

		// If s already fits, it is returned as is and never recycled.
		if (sw <= width && sh <= height)	return s;

		// Example: 2000x1000 into 1080x1920 has source ratio 2 above the box ratio 0.5625, so
		// width limits; h = 1000 * 1080 / 2000 = 540, giving 1080x540.
		if (sRatio > rRatio)
		{
			if (sw > width)
			{
				h  = sh * width / sw;
				w  = width;
			}
		}
		else
		{
			if (sh > height)
			{
				w  = sw * height / sh;
				h  = height;
			}
		}

		try {
			Bitmap d = Bitmap.createScaledBitmap(s, Math.round(w), Math.round(h), true);
			if (recycle) {
				if (d != s) s.recycle();
			}

			return d;

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return s;
		}
	}
}
