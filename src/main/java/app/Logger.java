package app;

import android.util.Log;

/**
 * Log helper. The tag may be a class, a string or any object (its class name is used). The
 * message is formatted only when arguments are given, since messages often hold URLs with '%'.
 */
public class Logger {
    private static final String DEFAULT_TAG = "Logger";

    public static void d(String msg) {
        Log.d(DEFAULT_TAG, msg);
    }

    public static void d(Object tag, String msg, Object... args) {
        Log.d(tag(tag), format(msg, args));
    }

    public static void i(Object tag, String msg, Object... args) {
        Log.i(tag(tag), format(msg, args));
    }

    public static void w(Object tag, String msg, Object... args) {
        Log.w(tag(tag), format(msg, args));
    }

    public static void e(Object tag, String msg, Object... args) {
        Log.e(tag(tag), format(msg, args));
    }

    private static String tag(Object tag) {
        // A String tag is used as is and a Class gives its simple name.
        if (tag instanceof String) return (String) tag;
        if (tag instanceof Class) return ((Class<?>) tag).getSimpleName();
        // A null tag falls back to DEFAULT_TAG; any other object gives its class's simple name.
        return tag == null ? DEFAULT_TAG : tag.getClass().getSimpleName();
    }

    private static String format(String msg, Object... args) {
        // With no arguments the message is not parsed as a format, so "100%" logs as written. A
        // null message logs as "null".
        return args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }
}
