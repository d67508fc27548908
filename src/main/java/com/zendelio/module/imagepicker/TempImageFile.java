/*
 * Creates timestamp-named JPEG files in one directory and returns FileProvider content URIs for
 * them. The path of the last file created is kept for getFilePath and remove.
 */
package com.zendelio.module.imagepicker;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TempImageFile
{
	Context context;
	String directoryPath;
	String filePath;

	public TempImageFile(Context context, Uri directoryUri)
	{
		this.context = context;
		directoryPath = directoryUri.getPath();
	}

	public Uri createContentUri()
	{
		File directory = new File(directoryPath);
		if (!directory.exists() && !directory.mkdirs()) {
			return null;
		}

		// Names are only as fine as one second, so two calls within the same second reuse one
		// file, and the existing file is kept.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
		String imageFileName = timeStamp.concat(".jpg");

		File image = new File(directory, imageFileName);
		try {
			if (!image.exists()) {
				if (!image.createNewFile()) {
					return null;
				}
			}
			filePath = image.getPath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		String mAuthority = context.getPackageName().concat(".fileprovider");
		// The "<package>.fileprovider" authority and this directory must match a provider declared
		// by the app, or getUriForFile throws IllegalArgumentException.
		return FileProvider.getUriForFile(context, mAuthority, image);
	}

	public String getFilePath()
	{
		return filePath;
	}

	public void remove()
	{
		if (filePath != null) {
			// Deletes only the last file created, and ignores the result of the delete.
			new File(filePath).delete();
		}
	}
}
