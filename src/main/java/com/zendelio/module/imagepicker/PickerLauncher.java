/*
 * Launches the picker activity and turns its finish broadcast into a typed result. A PickerBuilder
 * collects source bits, crop aspect, size bounds, output directory and listeners. start() makes a
 * launcher that registers a one-shot receiver and then starts CcImagePickerActivity with those
 * options as extras. On success, deliverResult decodes the file within the bounds, resizes it and
 * writes it back. ResultLoader then gives the listener a Bitmap, File or Uri for the path. A
 * broadcast without a path goes to the failure listener, if one is set.
 */
package com.zendelio.module.imagepicker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.io.File;

public class PickerLauncher
{
	public interface PickListener<Type>
	{
		void onPick(Type result);
	}

	public interface FailureListener
	{
		void onFailed();
	}

	public static class PickerBuilder<Type>
	{
		Context context;
		/**
		 * By default both sources are set, so the activity asks the user to choose.
		 */
		int method = CcImagePickerActivity.METHOD_CAMERA | CcImagePickerActivity.METHOD_GALLERY;
		ResultLoader<Type> loader;
		Uri outputUri;
		int maxWidth = 2048, maxHeight = 2048;
		/**
		 * Left at 0 unless usingCrop(int, int) is called, and 0 means no aspect is sent to the
		 * crop screen.
		 */
		int aspectX, aspectY;
		FailureListener failureListener;

		public PickerBuilder(Context context, Class<Type> resultClass)
		{
			this.context = context;
			loader = new ResultLoader<Type>(resultClass);
			outputUri = defaultOutputUri();
		}

		Uri defaultOutputUri()
		{
			// Uses the last segment of the package name as a folder under DCIM: package "a.b.c"
			// gives DCIM/c. "[.]" matches a literal dot.
			String[] names = context.getPackageName().split("[.]");
			String lastName = names[names.length - 1];
			return Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), lastName));
		}

		public PickerBuilder<Type> into(PickListener<Type> listener)
		{
			loader.setListener(listener);
			return this;
		}

		public PickerBuilder<Type> into(ImageView target)
		{
			// Reads the view's current size, which is 0 before layout, so the view should already
			// be laid out.
			maxSize(target.getWidth(), target.getHeight());
			into(new ImageViewTarget<Type>(target));
			return this;
		}

		public PickerBuilder<Type> listener(FailureListener listener)
		{
			this.failureListener = listener;
			return this;
		}

		public PickerBuilder<Type> maxSize(int w, int h)
		{
			maxWidth = w;
			maxHeight = h;
			return this;
		}

		public PickerBuilder<Type> output(Uri path)
		{
			outputUri = path;
			return this;
		}

		public void start()
		{
			new PickerLauncher(context).launchPicker(this);
		}

		public PickerBuilder<Type> usingCamera()
		{
			// Replaces the whole method, which drops a crop bit set earlier, so usingCrop must
			// come after usingCamera or usingGallery.
			method = CcImagePickerActivity.METHOD_CAMERA;
			return this;
		}

		public PickerBuilder<Type> usingCrop()
		{
			// ORs the crop bit in and keeps the source bits already chosen.
			method |= CcImagePickerActivity.METHOD_CROP;
			return this;
		}

		public PickerBuilder<Type> usingGallery()
		{
			method = CcImagePickerActivity.METHOD_GALLERY;
			return this;
		}

		public PickerBuilder<Type> usingCrop(int aspectX, int aspectY)
		{
			method |= CcImagePickerActivity.METHOD_CROP;
			this.aspectX = aspectX;
			this.aspectY = aspectY;
			return this;
		}
	}

	static class ImageViewTarget<Type> implements PickListener<Type>
	{
		ImageView imageView;

		public ImageViewTarget(ImageView target)
		{
			imageView = target;
		}

		/**
		 * Works from the runtime type of the result, so one target handles each of the three
		 * result classes.
		 */
		@Override
		public void onPick(Object result)
		{
			if (result instanceof Bitmap) {
				Bitmap bitmap = (Bitmap)result;
				imageView.setImageBitmap(bitmap);
			} else if (result instanceof File) {
				File file = (File)result;
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				imageView.setImageBitmap(bitmap);
			} else if (result instanceof Uri) {
				Uri uri = (Uri)result;
				imageView.setImageURI(uri);
			}
		}
	}

	static class ResultLoader<Type>
	{
		private Class<Type> resultClass;
		private PickListener<Type> listener;

		public ResultLoader(Class<Type> resultClass)
		{
			this.resultClass = resultClass;
		}

		@SuppressWarnings("unchecked")
		void deliverFile(String filePath)
		{
			if (resultClass == Bitmap.class) {
				Bitmap bitmap = BitmapFactory.decodeFile(filePath);
				listener.onPick((Type)bitmap);
			} else if (resultClass == File.class) {
				File file = new File(filePath);
				listener.onPick((Type)file);
			} else if (resultClass == Uri.class) {
				Uri uri = Uri.fromFile(new File(filePath));
				listener.onPick((Type)uri);
			}
		}

		void setListener(PickListener<Type> listener)
		{
			this.listener = listener;
		}
	}

	Context context;

	public PickerLauncher(Context context)
	{
		this.context = context;
	}

	void deliverResult(PickerBuilder<?> builder, Intent data)
	{
		if (data.hasExtra(CcImagePickerActivity.EXTRA_STRING_FILE_PATH)) {
			String filePath = data.getStringExtra(CcImagePickerActivity.EXTRA_STRING_FILE_PATH);

			/* 비트맵 resize하고 다시 저장 */
			Bitmap bitmap = ImageUtils.fileToBitmap(filePath, builder.maxWidth, builder.maxHeight);
			// If decoding or resizing fails, the file is left as the activity wrote it and is
			// still delivered.
			if (bitmap != null) {
				bitmap = resizeResult(builder, bitmap);
				if (bitmap != null) {
					ImageUtils.bitmapToFile(bitmap, filePath);
				}
			}

			builder.loader.deliverFile(filePath);
		} else if (builder.failureListener != null) {
			builder.failureListener.onFailed();
		}
	}

	void registerResultReceiver(final PickerBuilder<?> builder)
	{
		BroadcastReceiver receiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				deliverResult(builder, intent);
				// Unregisters from the launcher's context, the one it was registered on, so each
				// start() is delivered once.
				PickerLauncher.this.context.unregisterReceiver(this);
			}
		};
		ContextCompat.registerReceiver(context, receiver, new IntentFilter(CcImagePickerActivity.ACTION_PICKER_FINISH),
				ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	void launchPicker(PickerBuilder<?> builder)
	{
		// Registered before the activity starts, so its finish broadcast cannot arrive first.
		registerResultReceiver(builder);
		// NEW_TASK lets a non-Activity context start it, and NO_ANIMATION starts the activity
		// without a transition.
		context.startActivity(new Intent(context, CcImagePickerActivity.class).
				putExtra(CcImagePickerActivity.EXTRA_INT_METHOD, builder.method).
				putExtra(CcImagePickerActivity.EXTRA_INT_ASPECTX, builder.aspectX).
				putExtra(CcImagePickerActivity.EXTRA_INT_ASPECTY, builder.aspectY).
				putExtra(CcImagePickerActivity.EXTRA_INT_MAXSIZEX, builder.maxWidth).
				putExtra(CcImagePickerActivity.EXTRA_INT_MAXSIZEY, builder.maxHeight).
				putExtra(CcImagePickerActivity.EXTRA_URI_PATH, builder.outputUri).
				addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION).
				addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION));
	}

	Bitmap resizeResult(PickerBuilder<?> builder, Bitmap bitmap)
	{
		if (bitmap == null) {
			return bitmap;
		} else {
			return ImageUtils.resize(bitmap, builder.maxWidth, builder.maxHeight);
		}
	}
}
