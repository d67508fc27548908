/*
 * Reports the device's active connection through the system ConnectivityManager, mapping it to the
 * TYPE_ codes below. It also converts URL strings: UTF-8 percent encoding and decoding, encoding
 * of Hangul letters only, and adding an http scheme when one is missing. Each connectivity call
 * queries the active network afresh.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.URLUtil;

import app.AppContext;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Network helper
 */
public class NetworkUtils {

	/**
	 * Codes returned by getNetworkType; connection types other than Wi-Fi and mobile also map to
	 * TYPE_NOT_CONNECTED.
	 */
	public static final int		TYPE_NOT_CONNECTED	= 0;
	public static final int		TYPE_WIFI			= 1;
	public static final int		TYPE_MOBILE_3G		= 2;
	public static final int		TYPE_LTE			= 3;

	/**
	 * Returns null when no network is active, and both callers check for that.
	 */
	private static NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager conn = (ConnectivityManager)AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		return conn.getActiveNetworkInfo();
	}
	public static String decodeUrl(String url) {
		if (url == null) return null;

		try {
			return URLDecoder.decode(url, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// UTF-8 is a charset every Java platform must support, so this branch would only
			// return url undecoded if that were not so.
			return url;
		}
	}
	public static String encodeUrl(String url) {
		if (url == null) return null;

		try {
			// Encodes every reserved character, including slash and colon, and turns spaces into
			// plus signs, so it fits single values better than whole URLs.
			return URLEncoder.encode(url, "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return url;
		}
	}
	public static String encodeUrlHangul(String s) {
		if (s == null)	return null;

		String newURL = s;
		// Only Hangul jamo and syllables are replaced by their UTF-8 percent escapes; everything
		// else, spaces included, is left as is.
		Matcher m = Pattern.compile("[ㄱ-ㅎㅏ-ㅣ가-힣]").matcher(s);

		while (m.find()) {
			try {
				String target = m.group();
				// replace changes every occurrence of the character at once, so later matches of
				// the same character find nothing left to replace.
				newURL = newURL.replace(target, URLEncoder.encode(target, "UTF-8"));

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return newURL;
	}
	public static int getNetworkType(){
		NetworkInfo activeNetwork = getActiveNetworkInfo();
		if(activeNetwork == null) return TYPE_NOT_CONNECTED;

		if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
			return TYPE_WIFI;
		}

		if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
			// getSubtypeName can return null on some devices; any mobile subtype other than LTE
			// counts as 3G.
			if("LTE".equalsIgnoreCase(activeNetwork.getSubtypeName())) {
				return TYPE_LTE;
			} else {
				return TYPE_MOBILE_3G;
			}
		}

		return TYPE_NOT_CONNECTED;
	}
	/**
	 * True only when there is an active network that reports itself both connected and available.
	 */
	public static boolean isAvailable()	{
		NetworkInfo activeNetwork = getActiveNetworkInfo();

		if (activeNetwork == null)			return false;
		if (!activeNetwork.isConnected()) 	return false;
		if (!activeNetwork.isAvailable()) 	return false;

		return true;
	}
	public static Uri parseUri(String url) {
		return Uri.parse(URLUtil.isNetworkUrl(url) ? url : "http://" + url);
	}
	public static String parseUriString(String url) {
		return URLUtil.isNetworkUrl(url) ? url : "http://" + url;
	}
}
