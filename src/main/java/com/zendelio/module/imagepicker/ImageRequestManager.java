/*
 * Entry points that create picker builders typed by the result wanted: Bitmap, File or Uri, with
 * with() returning the Bitmap form. get() creates one shared instance under double-checked
 * locking. The instance's only effect is to store the context in AppContext.
 */
package com.zendelio.module.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.AppContext;

import java.io.File;

public class ImageRequestManager
{
	private static ImageRequestManager instance;

	private ImageRequestManager(Context context)
	{
		// Only the context from the first get() call is stored; later calls do not change it.
		AppContext.set(context);
	}

	public static ImageRequestManager get(Context context)
	{
		if (instance == null) {
			synchronized (ImageRequestManager.class) {
				if (instance == null) {
					instance = new ImageRequestManager(context);
				}
			}
		}
		return instance;
	}

	public static PickerLauncher.PickerBuilder<Bitmap> asBitmap(Context context)
	{
		// The class token tells ResultLoader how to convert the finished file path.
		return new PickerLauncher.PickerBuilder<Bitmap>(context, Bitmap.class);
	}

	public static PickerLauncher.PickerBuilder<File> asFile(Context context)
	{
		return new PickerLauncher.PickerBuilder<File>(context, File.class);
	}

	public static PickerLauncher.PickerBuilder<Uri> asUri(Context context)
	{
		return new PickerLauncher.PickerBuilder<Uri>(context, Uri.class);
	}

	public static PickerLauncher.PickerBuilder<Bitmap> with(Context context)
	{
		return asBitmap(context);
	}
}
