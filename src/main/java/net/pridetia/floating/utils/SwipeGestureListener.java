/*
 * Touch listener that turns a view's touch stream into swipe callbacks. A GestureDetector reports
 * taps, long presses and flings. onTouch reports drag distances measured from the down point in
 * raw screen coordinates. Velocity is sampled in screen coordinates by briefly moving each event
 * to its raw position. onTouch never consumes an event, so the view's own handling still runs.
 */
package net.pridetia.floating.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import net.pridetia.floating.tools.TouchSlopHelper;

public abstract class SwipeGestureListener implements View.OnTouchListener {
    TouchSlopHelper touchSlopHelper;

    /**
     * downX and downY hold the raw position of the last ACTION_DOWN; flingThreshold is the largest
     * vertical travel a fling may have and still count as horizontal.
     */
    float downX, downY,
            flingThreshold;

    VelocityTracker velocityTracker = VelocityTracker.obtain();

    GestureDetector gestureDetector;

    public SwipeGestureListener(Context context) {
        this.flingThreshold = app.DensityUtils.dp2px(50.0F);
        this.gestureDetector = new GestureDetector(context, new GestureCallback());
        this.touchSlopHelper = TouchSlopHelper.get(context);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector gets the event with its original local coordinates, before the location
        // swap below.
        gestureDetector.onTouchEvent(event);

        float prevX = event.getX();
        float prevY = event.getY();

        // Sampling at raw coordinates makes the velocity independent of where the view is; the
        // original location is then restored for any code that reads the event afterwards.
        event.setLocation(event.getRawX(), event.getRawY());
        velocityTracker.addMovement(event);
        event.setLocation(prevX, prevY);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clears the previous gesture's samples, including the down sample just added
                // above.
                velocityTracker.clear();
                downX = event.getRawX();
                downY = event.getRawY();

                onActionDown();
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchSlopHelper.isConsumed(event, downX, downY)) {
                    return false;
                }

                // Deltas are truncated to int; for example, a down at raw x 100 and a move at
                // 160.7 give 60.
                int deltaX = (int) (event.getRawX() - downX);
                int deltaY = (int) (event.getRawY() - downY);

                onActionMove(deltaX, deltaY);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onActionFinish();
                break;
        }
        return false;
    }

    public abstract void onActionDown();

    public abstract void onActionFinish();

    public abstract void onActionFling(boolean isLeftFling);

    public abstract void onActionMove(int deltaX, int deltaY);

    public abstract void onClick();

    public abstract void onLongClick();

    public class GestureCallback extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only near-horizontal flings count: the vertical travel between the two events must
            // stay under flingThreshold.
            float deltaY = Math.abs(e1.getRawY() - e2.getRawY());
            if (deltaY < flingThreshold) {
                // Units of 1000 give pixels per second; a negative x velocity reports a left
                // fling, a positive one a right fling, and exactly zero reports nothing.
                velocityTracker.computeCurrentVelocity(1000);

                if (velocityTracker.getXVelocity() < 0.0f) {
                    onActionFling(true);
                }
                else if (velocityTracker.getXVelocity() > 0.0f) {
                    onActionFling(false);
                }
            }

            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            onLongClick();
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onClick();
            return false;
        }
    }
}
