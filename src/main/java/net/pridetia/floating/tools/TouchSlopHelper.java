/*
 * Lazily built singleton that holds the system touch slop. It checks whether a pointer is still
 * within that slop of a start point, and it can send a cancel event that it can later recognize as
 * its own.
 */
package net.pridetia.floating.tools;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class TouchSlopHelper {
    //最小移動距離
    public int mTouchSlop;

    private static TouchSlopHelper instance;

    private TouchSlopHelper(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
    }

    /**
     * The context is used only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static TouchSlopHelper get(Context context) {
        if (instance == null) {
            synchronized (TouchSlopHelper.class) {
                if (instance == null) {
                    instance = new TouchSlopHelper(context);
                }
            }
        }

        return instance;
    }

    public void dispatchCancelEvent(View view) {
        // Down and event times of 0 mark this cancel so that isSelfCancelEvent can tell it apart
        // from other cancels.
        MotionEvent cancelEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        view.dispatchTouchEvent(cancelEvent);
    }

    public boolean isConsumed(MotionEvent ev, float sx, float sy) {
        // Uses raw screen coordinates: with a slop of 16 and a start x of 100, a raw x of 110
        // gives a distance of 10 and passes, while 120 would not.
        return (int) Math.abs(sx - ev.getRawX()) < mTouchSlop && (int) Math.abs(sy - ev.getRawY()) < mTouchSlop;
    }

    public boolean isConsumedX(MotionEvent ev, float sx) {
        return (int) Math.abs(sx - ev.getRawX()) < mTouchSlop;
    }

    public boolean isSelfCancelEvent(final MotionEvent event) {
        return (event.getAction() == MotionEvent.ACTION_CANCEL &&
                event.getDownTime() == 0 && event.getEventTime() == 0);
    }
}
