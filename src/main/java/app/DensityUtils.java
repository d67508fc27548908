package app;

import android.util.TypedValue;
import android.widget.Toast;

/**
 * Small shared helpers: dp to pixels, toasts, empty checks and lenient int parsing.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel: 1.5dp at density 2.0 gives 3px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                AppContext.get().getResources().getDisplayMetrics()));
    }

    public static void toast(String msg) {
        Toast.makeText(AppContext.get(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(int resId) {
        toast(AppContext.get().getString(resId));
    }

    public static boolean empty(String str) {
        return str == null || str.length() == 0;
    }

    /** The number in the string, or 0 when it holds none. */
    public static int parseInt(String str) {
        try {
            // Trimming lets " 42 " parse as 42; null, "4x" or "3000000000", which is past int
            // range, all give 0.
            return Integer.parseInt(str.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
