package app;

import android.content.Context;

/**
 * Holds the application context for the static helpers; the Application sets it first thing.
 */
public class AppContext {
    private static Context context;

    public static void set(Context ctx) {
        // The application context is preferred, so a passed activity is not held by the static
        // field.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context get() {
        // This is null until set runs, and every static helper reads it.
        return context;
    }
}
