/*
 * Owns one overlay window's layout parameters and the view attached with them. Every setter
 * changes layoutParams and then calls updateLayout, which pushes them to the WindowManager only
 * while a view is attached. Values set before addView are applied when the view is added, and
 * setters called after removeView only change the stored parameters.
 */
package net.pridetia.floating.presentation.browser

import android.content.Context
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
import android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
import android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH

class FloatingWindowManager(context: Context) {
    companion object {
        /**
         * From Android 8.0 (O), overlay windows must use TYPE_APPLICATION_OVERLAY, so TYPE_PHONE
         * is only used on earlier releases.
         */
        private val WINDOW_TYPE =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE

        @Suppress("unused")
        fun getWINDOW_TYPE_COMPAT() = WINDOW_TYPE
    }

    private val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Starts full screen with no flags; top-left gravity makes x and y offsets from the screen's
     * top-left corner. Until setSize or setLayout runs, getSize reports MATCH_PARENT, which is -1,
     * for both sides.
     */
    private val layoutParams = WindowManager.LayoutParams(
        MATCH_PARENT, MATCH_PARENT,
        WINDOW_TYPE,
        0,
        PixelFormat.TRANSLUCENT
    ).apply { gravity = Gravity.TOP or Gravity.LEFT }
    private var view: View? = null

    /**
     * Does nothing when no view is attached, so calling it before addView or after removeView is
     * harmless.
     */
    private fun updateLayout() {
        view?.let { windowManager.updateViewLayout(it, layoutParams) }
    }

    fun addView(view: View) {
        this.view = view
        windowManager.addView(view, layoutParams)
    }

    val position get() = Position(layoutParams.x, layoutParams.y)

    fun getSize() = Size(layoutParams.width, layoutParams.height)

    fun isOrientationUnspecified(): Boolean {
        return layoutParams.screenOrientation == SCREEN_ORIENTATION_UNSPECIFIED
    }

    fun removeView() {
        // Removes the view synchronously and clears the reference, so a second call, or later
        // setters, do not touch a detached view.
        view?.let { windowManager.removeViewImmediate(it); view = null }
    }

    fun setFlag(flag: WindowFlag) {
        // Replaces every flag instead of adding to them, so only one WindowFlag is in effect at a
        // time; for example, setFlag(NOT_TOUCHABLE) followed by setFlag(OUTSIDE_TOUCHABLE) leaves
        // the window touchable.
        layoutParams.flags = when (flag) {
            WindowFlag.OUTSIDE_TOUCHABLE -> FLAG_NOT_TOUCH_MODAL or FLAG_WATCH_OUTSIDE_TOUCH
            WindowFlag.NOT_FOCUSABLE -> FLAG_NOT_FOCUSABLE
            WindowFlag.NOT_TOUCHABLE -> FLAG_NOT_TOUCHABLE or FLAG_NOT_FOCUSABLE
            WindowFlag.NO_LIMITS -> FLAG_NOT_FOCUSABLE or FLAG_LAYOUT_NO_LIMITS
        }
        updateLayout()
    }

    fun setLayout(x: Int, y: Int, width: Int, height: Int) {
        // also assigns y before x, and height before width, so all four values change before a
        // single relayout; setLayout(10, 20, 300, 400) gives one update call.
        layoutParams.x = x.also { layoutParams.y = y }
        layoutParams.width = width.also { layoutParams.height = height }
        updateLayout()
    }

    fun setOrientation(screenOrientation: Int) {
        layoutParams.screenOrientation = screenOrientation
        updateLayout()
    }

    fun setPosition(x: Int, y: Int) {
        layoutParams.x = x
        layoutParams.y = y
        updateLayout()
    }

    fun setSize(width: Int, height: Int) {
        layoutParams.width = width
        layoutParams.height = height
        updateLayout()
    }

    fun setX(x: Int) {
        layoutParams.x = x
        updateLayout()
    }

    fun setY(y: Int) {
        layoutParams.y = y
        updateLayout()
    }

    enum class WindowFlag { OUTSIDE_TOUCHABLE, NOT_FOCUSABLE, NOT_TOUCHABLE, NO_LIMITS }

    data class Position(val x: Int, val y: Int)

    data class Size(val width: Int, val height: Int)

}
