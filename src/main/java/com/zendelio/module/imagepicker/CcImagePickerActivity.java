/*
 * Runs without its own layout to get one image from the camera or the gallery. It sizes the image
 * to the requested bounds, rotates it by its EXIF orientation and saves it as a file, optionally
 * sending it through an external crop screen. onCreate picks the source from the method bits.
 * Camera requests check permissions first. onActivityResult passes camera and gallery results to
 * processResult on a worker thread, which ends in cropImage or finishWithFile. The crop result
 * ends in finishWithFile. Every outcome is a package-scoped ACTION_PICKER_FINISH broadcast,
 * carrying the file path only on success. The steps share imageUri and filePath between callbacks.
 */
package com.zendelio.module.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zendelio.module.common.permission.CcPermissionChecker;
import com.zendelio.module.common.permission.PermissionRequest;

import app.DensityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CcImagePickerActivity extends Activity
{
	/**
	 * PickerLauncher's receiver listens for this action. It reads a missing EXTRA_STRING_FILE_PATH
	 * as failure.
	 */
	public static final String ACTION_PICKER_FINISH = "com.zendelio.module.intent.action.PICKER_FINISH";

	public static final String EXTRA_INT_METHOD = "method";
	public static final String EXTRA_STRING_FILE_PATH = "file";

	public static final String EXTRA_INT_ASPECTX = "aspectx";
	public static final String EXTRA_INT_ASPECTY = "aspecty";
	public static final String EXTRA_INT_MAXSIZEX = "maxsizex";
	public static final String EXTRA_INT_MAXSIZEY = "maxsizey";
	public static final String EXTRA_URI_PATH = "path";

	public static final int REQUEST_CODE_CAMERA = 1;
	public static final int REQUEST_CODE_GALLERY = 2;
	public static final int REQUEST_CODE_CROP = 3;

	/**
	 * Bit flags that can be combined. CAMERA|CROP is 0x05, and CAMERA|GALLERY makes onCreate show
	 * a chooser.
	 */
	public static final int METHOD_CAMERA = 0x01;
	public static final int METHOD_GALLERY = 0x02;
	public static final int METHOD_CROP = 0x04;

	/**
	 * outputFile holds camera shots in the directory passed as EXTRA_URI_PATH. tempFile holds
	 * gallery copies under the cache directory.
	 */
	TempImageFile outputFile;
	TempImageFile tempFile;
	/**
	 * For the camera it is the content URI the camera writes to. For the gallery it is null until
	 * processResult takes the picked URI, then it points at the temp copy, which cropping edits in
	 * place.
	 */
	Uri imageUri;
	String filePath;
	/**
	 * Set by both finish methods, so onDestroy sends a cancel broadcast only if neither has run.
	 */
	boolean finished;
	int method;

	void processResult(final int requestCode, Intent data)
	{
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("처리중");
		progressDialog.setCancelable(false);
		progressDialog.show();

		new Thread(() ->
		{
			// A camera result already has imageUri from launchCamera, so data, which may be null
			// then, is read only for gallery picks.
			if (imageUri == null) {
				imageUri = data.getData();
			}

			int orientation = ImageUtils.getExifOrientation(getContentResolver(), imageUri);
			int maxWidth, maxHeight;
			// The code treats orientation as degrees. For 90 or 270 the bounds are swapped for the
			// pixels as stored. With maxsizex 2048 and maxsizey 1024, the stored image is held to
			// 1024x2048 and fits 2048x1024 after rotation.
			if (orientation == 0 || orientation == 180) {
				maxWidth = getIntent().getIntExtra(EXTRA_INT_MAXSIZEX, 0);
				maxHeight = getIntent().getIntExtra(EXTRA_INT_MAXSIZEY, 0);
			} else {
				maxWidth = getIntent().getIntExtra(EXTRA_INT_MAXSIZEY, 0);
				maxHeight = getIntent().getIntExtra(EXTRA_INT_MAXSIZEX, 0);
			}
			Bitmap origin = ImageUtils.uriToBitmap(getContentResolver(), imageUri, maxWidth, maxHeight);
			if (origin == null) {
				// Runs on the worker thread, so the dialog is dismissed on the main thread. A
				// failed decode is reported as a cancel.
				runOnUiThread(progressDialog::dismiss);
				finishCancelled();
				return;
			}

			origin = ImageUtils.resize(origin, maxWidth, maxHeight);
			if (origin == null) {
				runOnUiThread(progressDialog::dismiss);
				finishCancelled();
				return;
			}

			origin = ImageUtils.rotate(origin, orientation);
			if (origin == null) {
				runOnUiThread(progressDialog::dismiss);
				finishCancelled();
				return;
			}

			// A camera result overwrites the file the camera wrote. A gallery result gets a new
			// temp file, so the user's original is never changed.
			if (requestCode == REQUEST_CODE_CAMERA) {
				filePath = outputFile.getFilePath();
			} else {
				imageUri = tempFile.createContentUri();
				filePath = tempFile.getFilePath();
			}

			ImageUtils.bitmapToFile(origin, filePath);
			// Makes the saved file known to the media scanner.
			scanMedia();

			if ((method & METHOD_CROP) > 0) {
				cropImage();
			} else {
				finishWithFile();
			}

			// Dismissed only after the finish or crop call has been made.
			runOnUiThread(progressDialog::dismiss);
		}).start();
	}

	void scanMedia()
	{
		if (filePath != null) {
			MediaScannerConnection.scanFile(this, new String[] { filePath }, null, null);
		}
	}

	void finishWithFile()
	{
		// setPackage limits delivery to this app, which matches the receiver registered as not
		// exported.
		sendBroadcast(new Intent(ACTION_PICKER_FINISH).setPackage(getPackageName()).putExtra(EXTRA_STRING_FILE_PATH, filePath));
		finished = true;
		finish();
	}

	void finishCancelled()
	{
		sendBroadcast(new Intent(ACTION_PICKER_FINISH).setPackage(getPackageName()));
		finished = true;
		finish();
	}

	void showSourceDialog()
	{
		final String[] items = new String[] {
			"사진 촬영",
			"사진 앨범",
		};
		// The index of "which" follows the order of items. Cancelling the dialog sends a cancel
		// broadcast; picking an item does not.
		new AlertDialog.Builder(this).setTitle("선택하세요").setItems(items, (dialog, which) ->
		{
			if (which == 0) {
				takePhoto();
			} else if (which == 1) {
				pickFromGallery();
			}
		}).setOnCancelListener(dialog -> finishCancelled()).show();
	}

	void takePhoto()
	{
		launchCamera(false);
	}

	/**
	 * Called with false first, to request permissions. Only the granted callback calls it again
	 * with true.
	 */
	void launchCamera(boolean alreadyChecked)
	{
		if (alreadyChecked) {
			imageUri = outputFile.createContentUri();

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

			// Up to KitKat the intent's grant flags do not reach the EXTRA_OUTPUT URI, so each
			// package that can handle the intent is granted access directly.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
				List<ResolveInfo> resolveList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				for (ResolveInfo resolveInfo : resolveList) {
					String packageName = resolveInfo.activityInfo.packageName;
					grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				}
			}
			startActivityForResult(intent, REQUEST_CODE_CAMERA);
		} else {
			PermissionRequest.with(this).add(Manifest.permission.CAMERA).add(Manifest.permission.WRITE_EXTERNAL_STORAGE).into(new CcPermissionChecker.PermissionCallback()
			{
				@Override
				public void onDenied(ArrayList<String> deniedPermissions)
				{
					// CAMERA is checked first, so one message shows even when both are denied.
					// Every denial ends as a cancel.
					if (deniedPermissions.contains(Manifest.permission.CAMERA)) {
						DensityUtils.toast("카메라 권한이 필요합니다");
					} else if (deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						DensityUtils.toast("외장메모리 접근 권한이 필요합니다");
					}
					finishCancelled();
				}

				@Override
				public void onGranted()
				{
					launchCamera(true);
				}
			}).check();
		}
	}

	void cropImage()
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		// Output goes to the input URI, so the crop overwrites the processed file that filePath
		// already names.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		int aspectx = getIntent().getIntExtra(EXTRA_INT_ASPECTX, 0);
		int aspecty = getIntent().getIntExtra(EXTRA_INT_ASPECTY, 0);
		// An aspect value is passed only when positive; 0 leaves it to the crop screen.
		if (aspectx > 0) intent.putExtra("aspectX", aspectx);
		if (aspecty > 0) intent.putExtra("aspectY", aspecty);

		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);

		// Some devices have no handler for this action. The image is then delivered uncropped.
		if (intent.resolveActivity(getPackageManager()) != null) {
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
				List<ResolveInfo> resolveList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				for (ResolveInfo resolveInfo : resolveList) {
					String packageName = resolveInfo.activityInfo.packageName;
					grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				}
			}
			startActivityForResult(intent, REQUEST_CODE_CROP);
		} else {
			finishWithFile();
			// This runs on the worker thread, so the toast is shown from the main thread.
			runOnUiThread(() -> Toast.makeText(this, "이미지를 크롭할 수 없습니다", Toast.LENGTH_SHORT).show());
		}
	}

	void pickFromGallery()
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result, a cancelled crop included, deletes the last file made by each
		// TempImageFile and reports a cancel.
		if (resultCode != RESULT_OK) {
			outputFile.remove();
			tempFile.remove();
			finishCancelled();
		} else if (requestCode == REQUEST_CODE_CAMERA) {
			processResult(requestCode, data);
		} else if (requestCode == REQUEST_CODE_GALLERY) {
			processResult(requestCode, data);
		} else if (requestCode == REQUEST_CODE_CROP) {
			// The crop wrote over filePath's file, so the path saved before cropping is reported.
			finishWithFile();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Uri outputUri = getIntent().getParcelableExtra(EXTRA_URI_PATH);
		Uri cacheUri = Uri.fromFile(new File(getCacheDir(), "imagepicker"));
		outputFile = new TempImageFile(this, outputUri);
		tempFile = new TempImageFile(this, cacheUri);
		method = getIntent().getIntExtra(EXTRA_INT_METHOD, 0);
		// Both source bits set means the user chooses. Otherwise the camera bit is tested before
		// the gallery bit.
		if ((method & (METHOD_CAMERA | METHOD_GALLERY)) == (METHOD_CAMERA | METHOD_GALLERY)) {
			showSourceDialog();
		} else if ((method & METHOD_CAMERA) > 0) {
			takePhoto();
		} else if ((method & METHOD_GALLERY) > 0) {
			pickFromGallery();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// If the activity goes away without a result, such as when the system destroys it, the
		// launcher still gets a cancel broadcast.
		if (!finished) {
			finishCancelled();
		}
	}
}
