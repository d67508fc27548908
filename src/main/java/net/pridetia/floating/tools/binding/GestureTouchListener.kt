package net.pridetia.floating.tools.binding

import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * A touch listener that reports down, move (as an offset from the down position) and finish actions.
 */
abstract class GestureTouchListener : OnTouchListener {
    private var touchSlop = 0
    private var downX = 0
    private var downY = 0
    private var withinSlop = false

    abstract fun onActionDown(): Boolean

    abstract fun onActionMove(x: Int, y: Int): Boolean

    abstract fun onActionFinish(): Boolean

    private fun cancelTouch(v: View) {
        // All-zero down and event times mark this event, so isCancelEvent can tell it from a real
        // cancel.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, ACTION_CANCEL, 0f, 0f, 0))
    }

    // Recognizes the synthetic cancel event sent by cancelTouch.
    private fun isCancelEvent(event: MotionEvent): Boolean {
        return event.action == ACTION_CANCEL &&
                event.downTime == 0L && event.eventTime == 0L
    }

    // True while the pointer stays within the touch slop of the down position.
    open fun isConsumed(event: MotionEvent, downX: Int, downY: Int): Boolean {
        return abs(downX - event.rawX) < touchSlop && abs(downY - event.rawY) < touchSlop
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The slop is read on first touch, since the Context only comes from the view.
        if(touchSlop == 0) {
            with(ViewConfiguration.get(v.context)) {
                touchSlop = scaledTouchSlop
            }
        }

        when(event.action) {
            ACTION_DOWN -> {
                downX = event.rawX.toInt()
                downY = event.rawY.toInt()
                withinSlop = true
                return onActionDown()
            }

            ACTION_MOVE -> {
                // Until a drag starts, moves inside the slop on both axes go unconsumed. Example:
                // slop 8, down at 100, raw 105 gives 5, so false.
                if(withinSlop && isConsumed(event, downX, downY)) {
                    return false
                } else if(withinSlop) {
                    withinSlop = false
                    // Dispatch a synthetic cancel event once the first move beyond the slop happens
                    cancelTouch(v)
                }
                val x = event.rawX.toInt() - downX
                val y = event.rawY.toInt() - downY
                return onActionMove(x, y)
            }

            ACTION_UP,
            ACTION_CANCEL -> {
                // The synthetic cancel comes back through onTouch and is ignored, so
                // onActionFinish does not fire mid-drag.
                return if(isCancelEvent(event)) {
                    false
                } else {
                    onActionFinish()
                }
            }

            else -> return true
        }
    }

}
