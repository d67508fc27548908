/*
 * Each call reopens the preferences file named after the package plus _preferences, the file
 * Android's default shared preferences use. Each put commits synchronously and returns whether the
 * write reached storage. Reads fall back to false, 0, 0L or the given default when the key is
 * missing.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value store over its default SharedPreferences. A missing string reads as "".
 */
public class PrefsStore {

    /**
     * Needs AppContext.set to have run first; with no context stored this throws a
     * NullPointerException.
     */
    private static SharedPreferences prefs() {
        Context context = AppContext.get();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean put(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    public static boolean put(String key, int value) {
        return prefs().edit().putInt(key, value).commit();
    }

    public static boolean put(String key, long value) {
        return prefs().edit().putLong(key, value).commit();
    }

    /**
     * A null value removes the key, so getString then returns "".
     */
    public static boolean put(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    public static boolean has(String key) {
        return prefs().contains(key);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }
}
