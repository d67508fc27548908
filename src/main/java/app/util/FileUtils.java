/*
 * File and storage helpers built on the application context from AppContext. They locate and
 * create app directories, read text from files, assets and raw resources, and resolve MediaStore
 * paths and MIME types. They also pick a free file name and write or delete files. All text reads
 * go through readStream, which joins lines into one string. Most failures are printed and returned
 * as an empty string, null or false instead of thrown, so callers must check those results.
 */
package app.util;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import app.AppContext;
import app.DensityUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {
	
	/** 기본 앱 경로의 디렉토리에 해당하는 유효한 경로를 리턴합니다. */  
	public static String getAndroidDirectory() {
		return getAndroidDirectory(null);
	}
	
	/** 기본 앱 경로의 디렉토리에 해당하는 유효한 경로를 리턴합니다. */  
	public static String getAndroidDirectory(String directory) {
		// getExternalFilesDirs gives one entry per storage volume, with the primary volume first.
		// An entry is null when its volume is unavailable, so only the first entry is used, and
		// null is returned when it is missing.
		File[] paths = ContextCompat.getExternalFilesDirs(AppContext.get(), directory);
		if (paths.length > 0 && paths[0] != null) {
			String path = paths[0].getPath();
			File file = new File(path);
			if (!file.isDirectory()) {
				file.mkdirs();
			}
			return path;
		}
		return null;
	}

	/** 기본 환경의 앱 경로 디렉토리를 리턴합니다. */
	public static String getPackageDirectory() {
		return getPackageDirectory(null);
	}

	/** 기본 환경의 앱 경로 디렉토리를 리턴합니다. */
	public static String getPackageDirectory(String directory) {
		String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		// Only the last dot-separated part of the package name is used. For example,
		// com.example.notes gives sdcard/notes, or sdcard/notes/dir when directory is dir.
		String[] appPath = StringUtil.split(AppContext.get().getPackageName(), ".");
		String packageName = appPath[appPath.length -1];
		String path = sdcardPath + '/' + packageName + (directory == null ? "" : "/" + directory);
		File file = new File(path);
		if (!file.isDirectory()) {
			file.mkdirs();
		}
		
		return path;
	}

	/** path에서 문자열을 읽어옵니다. */
	public static String getFileString(String path) {
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(path);
			// A missing file is printed and returns an empty string, the same result as an empty
			// file.
			return readStream(inputStream);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

	/** asset에서 문자열을 읽어옵니다. */
	public static String getAssetString(String path) {
		InputStream inputStream = null;
		try {
			inputStream = AppContext.get().getAssets().open(path);
			return readStream(inputStream);
			
		} catch (IOException e) {
			e.printStackTrace();
			
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}
	
	/** raw에서 문자열을 읽어옵니다. */
	public static String getRawString(int raw) {
		InputStream inputStream = AppContext.get().getResources().openRawResource(raw);
		return readStream(inputStream);
	}
	
	/** stream을 문자열을 읽어와 리턴합니다. */
	static String readStream(InputStream stream) {
		if (stream == null) {
			return "";
		}
		
		StringBuffer stringBuffer = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		
		String s;
		try {
			// readLine drops each line ending, and the loop adds the platform separator after
			// every line, including the last. Input "a\nb" therefore returns a, separator, b,
			// separator.
			while((s = reader.readLine()) != null) {
				stringBuffer.append(s);
				stringBuffer.append(System.getProperty("line.separator"));
			}
		} catch (IOException e) {
			e.printStackTrace();
			
		} finally {
			try {
				// Closing the reader also closes the stream passed in.
				reader.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return stringBuffer.toString();
	}
	
	/** MediaStore uri값의 실제 file path를 가져옵니다. */
	public static String getMediaPath(Uri uri) {
		if (uri == null) {
			return null;
		}
		
		// Only the DATA column is requested, since it holds the file path for a MediaStore row.
		Cursor cursor = AppContext.get().getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor != null) {
			// When the query returns null or no row the result is an empty string, while a null
			// uri gives null.
			String path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)) : "";
			cursor.close();
			return path;
			
		} 
		
		return "";
	}
	
	/** 확장자를 가져옵니다. */
	public static String getFileExtension(String path) {
    // Spaces and non-ASCII letters are encoded first, since the URL-based helper rejects them.
    return MimeTypeMap.getFileExtensionFromUrl(Uri.encode(path, "/"));
	}
	
	/** MimeType을 가져옵니다. */
	public static String getMimeType(String path) {
		// The extension is lowercased because MimeTypeMap matches lowercase extensions. An unknown
		// or missing extension gives an empty string.
		String extension = getFileExtension(path).toLowerCase();
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension );
		if (mimeType != null) {
			return mimeType;
		}
		return "";
	}
	
	/** 중복된 파일 이름일 경우 뒤에 파일 숫자를 붙여 유일한 파일이름을 생성합니다. */
	public static String checkDuplicateFileName(String path) {
		File file = new File(path);
		// Each pass bumps a bracket counter on the part of the name before the first dot, then
		// checks again. For example, dir/photo.jpg becomes dir/photo[0].jpg and then
		// dir/photo[1].jpg, and a.b.txt becomes a[0].b.txt.
		while (file.exists()) {
			String[] paths = StringUtil.split(path, "/");
			int last = paths.length - 1;
			String name = paths[last];
			String[] nameFormat = StringUtil.split(name, ".");
			int firstPosition = 0;
			String firstItem = nameFormat[firstPosition];
			Pattern pattern = Pattern.compile("(.*)\\[(\\d*)\\]$");
			Matcher m = pattern.matcher(firstItem);
			if (m.matches()) {
				int number = DensityUtils.parseInt(m.group(2));
				number += 1;
				firstItem = m.group(1) + "[" + number + "]";
				
			} else {
				firstItem += "[0]";
			}
			nameFormat[firstPosition] = firstItem;
			name = StringUtil.join(nameFormat, ".");
			paths[last] = name;
			path = StringUtil.join(paths, "/");
			file = new File(path);
		}
		return path;
	}

	/** 해당 경로에 파일을 만듭니다. */
	public static boolean createFile(String filePath) {
		File file = new File(filePath);
		boolean isCreate = false;
		// An existing regular file is left alone and reported as false, and a failed create also
		// returns false.
		if (!file.isFile()) {
			try {
				isCreate = file.createNewFile();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isCreate;
	}
	
	/** 해당 경로에 파일을 만듭니다. */
	@Deprecated
	public static boolean createFile(String filePath, String data) {
		// The file is always overwritten, since append is false.
		return writeFile(filePath, data, false);
	}
	
	/** 해당 경로에 파일을 만듭니다. */
	public static boolean writeFile(String filePath, String data, boolean append) {
		BufferedWriter bw = null;
		boolean isCreate = false;
		
		try {
			bw = new BufferedWriter(new FileWriter(filePath, append));
			bw.write(data);
			File file = new File(filePath);
			// Success means the file exists once the writer has opened it, and any IOException
			// leaves the result false.
			isCreate = file.exists();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return isCreate;
	}
	
	/** path 디렉토리 아래의 모든 파일을 제거합니다. */
	public static void removeAllFiles(String path) {
		removeAllFiles(path, false);
	}
	
	/** path 디렉토리 아래의 모든 파일을 제거합니다. */
	public static void removeAllFiles(String path, boolean recursive) {
		if (path == null) {
			return;
		}
		try {
			File file = new File(path);
			File[] files = file.listFiles();
			// listFiles returns null when path is not a readable directory. The loop then throws,
			// and the catch shows a toast instead of returning quietly.
			for(File f : files) {
				// In recursive mode a subdirectory's contents are removed but the subdirectory
				// itself is kept. Otherwise delete is called on every entry, which removes a
				// directory only if it is already empty.
				if (recursive && f.isDirectory()) {
					removeAllFiles(f.getAbsolutePath(), recursive);
					
				} else {
					f.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DensityUtils.toast("\ud30c\uc77c \uc0ad\uc81c\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4");
		}
	}
}
