/*
 * Full-screen, focusable popup that dims the screen with a translucent frame and centres a view
 * supplied by a subclass. On the first showAt, createView is called, its view is added with shared
 * WRAP_CONTENT centred params, and onViewCreated follows; later calls reuse that view. Each showAt
 * runs the caller's prepare callback before showing the window centred over the parent.
 */
package net.pridetia.floating.tools.app

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import net.pridetia.floating.R

abstract class BasePopup constructor(
        private val context: Context
) {
    /**
     * MATCH_PARENT both ways makes the window cover the screen so the dim container fills it;
     * focusable lets it take key input.
     */
    private val popupWindow: PopupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT).apply {
        isFocusable = true
    }
    private val container: FrameLayout = FrameLayout(context)
    private val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER)

    var parent: View? = null
    var view: View? = null

    init {
        popupWindow.contentView = container
        popupWindow.animationStyle = R.style.PopupAnimation
        // A clickable container consumes touches on the dimmed area instead of letting them pass
        // through.
        container.isClickable = true
        // ARGB 0x55000000 is black at alpha 0x55 of 0xFF, roughly one third opaque.
        container.setBackgroundColor(0x55000000.toInt())
    }

    protected open fun showAt(parent: View, prepareProducer: () -> Unit) {
        this.parent = parent
        // The view is built only once; later shows keep it and skip createView and onViewCreated.
        if (view == null) {
            val inflater = LayoutInflater.from(context)
            val view = createView(inflater, container)
            this.view = view
            container.addView(view, layoutParams)
            onViewCreated()
        }
        // Runs after the view exists, so the callback can fill it for this showing.
        prepareProducer.invoke()
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0)
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun setWidth(width: Int): BasePopup {
        // Stored in the shared params, so a size set before the first show is applied when showAt
        // adds the view; re-assigning params to an existing view makes it lay out again.
        layoutParams.width = width
        view?.let { it.layoutParams = layoutParams }
        return this
    }

    fun setHeight(height: Int): BasePopup {
        layoutParams.height = height
        view?.let { it.layoutParams = layoutParams }
        return this
    }

    fun setMargin(margin: Int) {
        // Padding on the dim container keeps the centred view that far from each edge.
        container.setPadding(margin, margin, margin, margin)
    }

    fun setOnDismissListener(listener: PopupWindow.OnDismissListener) {
        popupWindow.setOnDismissListener(listener)
    }

    protected abstract fun createView(inflater: LayoutInflater, container: ViewGroup): View
    protected abstract fun onViewCreated()
}
