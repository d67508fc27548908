/*
 * Decodes images from file paths or content URIs at a reduced resolution, reads their EXIF
 * rotation, and scales, rotates, saves or copies them. Decoding takes two passes: a bounds-only
 * pass fills outWidth and outHeight, getSampleSize turns those into a power-of-two inSampleSize,
 * and a second pass decodes the pixels. resize and rotate recycle their input whenever they return
 * a different bitmap, and bitmapToFile recycles it after writing, so callers must use only the
 * returned bitmap from then on. Most failures are printed and show up as null, 0 or false results
 * instead of being thrown.
 */
package com.zendelio.module.imagepicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

public class ImageUtils {
	/**
	 * Drains the stream in 1 KB chunks into memory; on an IOException the bytes read so far are
	 * still returned, possibly an empty array.
	 */
	static byte[] readAll(InputStream stream) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] b = new byte[1024];
			int read = 0;
			while ((read = stream.read(b)) > -1) {
				bos.write(b, 0, read);
			}
			
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return bos.toByteArray();
	}
	
	/**
	 * Writes the bitmap to the given path as JPEG and recycles it.
	 */
	public static void bitmapToFile(Bitmap bitmap, String path) {
		FileOutputStream fos = null;
		try {
			File file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}
			
			fos = new FileOutputStream(file);
			// Quality 100 is the maximum JPEG quality; the bitmap is recycled only after compress
			// has finished with it.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			bitmap.recycle();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Copies the whole file channel to channel and returns true only when every byte was
	 * transferred; any open or I/O error yields false.
	 */
	public static boolean copy(String in, String out) {
		FileInputStream inStream;
		FileOutputStream outStream = null;
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		boolean result = false;
		
		try {
			inStream = new FileInputStream(in);
			inChannel = inStream.getChannel();

			outStream = new FileOutputStream(out);
			outChannel = outStream.getChannel();

			// transferTo may move fewer bytes than asked, so only a full transfer counts.
			result = inChannel.transferTo(0, inChannel.size(), outChannel) == inChannel.size();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inChannel != null) {
				try {
					inChannel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (outChannel != null) {
				try {
					outChannel.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	public static Bitmap fileToBitmap(String url, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		
		// With inJustDecodeBounds set this call allocates no pixels and only fills outWidth and
		// outHeight for the sample size.
		BitmapFactory.decodeFile(url, options);
		options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(url, options);
	}
	
	/**
	 * Returns the clockwise rotation in degrees for the image's EXIF orientation; a missing tag,
	 * the normal value 1, mirrored values or any read error give 0.
	 */
	public static int getExifOrientation(ContentResolver cr, Uri uri) {
		InputStream is = null;
		int result = 0;
		
		try {
			is = cr.openInputStream(uri);
			if (is != null) {
				ExifInterface exif = new ExifInterface(is);
				int value = exif.getAttributeInt("Orientation", 1);
				// EXIF orientation values: 6 = rotated 90, 3 = rotated 180, 8 = rotated 270
				if (value == 6) {
					result = 90;
				} else if (value == 3) {
					result = 180;
				} else if (value == 8) {
					result = 270;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Picks the largest power of two not above the smaller of the two image/view ratios, so both
	 * decoded sides stay at least as large as the view. Example: image 4000x3000, view 1000x1000
	 * gives ratios 4 and 3, limit 3, so sample goes 1 to 2 and stops, since 4 > 3.
	 */
	public static int getSampleSize(int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
		int sample = 1;
		
		// A zero view dimension means no target size, so the image is decoded at full size; this
		// also avoids dividing by zero.
		if (viewWidth != 0 && viewHeight != 0) {
			float vLimit = (float)imageWidth / (float)viewWidth;
			float hLimit = (float)imageHeight / (float)viewHeight;
			float limit = Math.min(vLimit, hLimit);
			
			while (sample * 2 <= limit) {
				sample = sample * 2;
			}
		}
		
		return sample;
	}
	
	/**
	 * Scales the bitmap down to fit inside width x height keeping its aspect ratio, and never
	 * scales up.
	 */
	public static Bitmap resize(Bitmap bitmap, int width, int height) {
		float bitmapWidth = bitmap.getWidth();
		float bitmapHeight = bitmap.getHeight();
		
		// In these cases the same bitmap is returned and not recycled; otherwise the input is
		// always recycled, even when scaling fails.
		if ((bitmapWidth <= width && bitmapHeight <= height) || (width == 0 || height == 0)) {
			return bitmap;
		}
		
		Bitmap result = null;
		float limitRatio = ((float)width / (float)height);
		float bitmapRatio = (bitmapWidth / bitmapHeight);
		
		try {
			// A bitmap wider in proportion than the box is bound by width, otherwise by height.
			// Example: 2000x1000 into 500x500 gives ratios 1 < 2, so height becomes 1000*500/2000
			// = 250 and the result is 500x250.
			if (limitRatio < bitmapRatio) {
				if (bitmapWidth > width) {
					bitmapHeight = (bitmapHeight * (float)width) / bitmapWidth;
					bitmapWidth = width;
				}
			} else {
				if (bitmapHeight > height) {
					bitmapWidth = (bitmapWidth * (float)height) / bitmapHeight;
					bitmapHeight = height;
				}
			}
			
			try {
				result = Bitmap.createScaledBitmap(bitmap, Math.round(bitmapWidth), Math.round(bitmapHeight), true);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		} finally {
			bitmap.recycle();
		}
		
		return result;
	}
	
	/**
	 * Returns a new bitmap turned by the given degrees and recycles the input; 0 returns the input
	 * untouched.
	 */
	public static  Bitmap rotate(Bitmap bitmap, int rotation) {
		if (rotation == 0) return bitmap;
		Bitmap result = null;

		Matrix matrix = new Matrix();
		matrix.setRotate(rotation, ((float)bitmap.getWidth() / 2), ((float)bitmap.getHeight() / 2));
		// createBitmap sizes the output to the rotated bounds, so a 90 or 270 degree turn swaps
		// width and height.
		result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		bitmap.recycle();
		
		return result;
	}
	
	public static Bitmap uriToBitmap(ContentResolver cr, Uri uri, int width, int height) {
		Bitmap result = null;
		InputStream is = null;
		
		try {
			is = cr.openInputStream(uri);
			if (is != null) {
				// The stream is buffered because it is consumed once but must be decoded twice,
				// first for bounds and then for pixels.
				byte[] buffer = readAll(is);
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
				options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, width, height);
				options.inJustDecodeBounds = false;
				result = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return result;
	}
}
