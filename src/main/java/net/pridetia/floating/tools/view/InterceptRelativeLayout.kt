/*
 * A RelativeLayout that records where each touch gesture starts and lets an optional listener
 * decide whether touch events are taken from its children.
 */
package net.pridetia.floating.tools.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout

class InterceptRelativeLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    var touchX = 0f
    var touchY = 0f

    var touchListener: View.OnTouchListener? = null

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN is recorded, so touchX and touchY hold the gesture's starting point in
        // this layout's coordinates.
        if (event.action == MotionEvent.ACTION_DOWN) {
            touchX = event.x
            touchY = event.y
        }

        // The listener's return value decides whether the layout intercepts the event. With no
        // listener, RelativeLayout's default interception is used.
        return touchListener?.onTouch(this, event) ?: super.onInterceptTouchEvent(event)
    }

    fun setOnInterceptTouchEvent(listener: View.OnTouchListener?) {
        touchListener = listener
    }
}
