/*
 * Wraps a PopupWindow whose content view is built lazily and shown as a dropdown under an anchor
 * view.
 */
package net.pridetia.floating.tools.app

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

abstract class BasePopupWindow(
    private val context: Context
) {
    private val popupWindow = PopupWindow(context).apply {
        isOutsideTouchable = true
        setBackgroundDrawable(null)
    }

    /**
     * Null until the first show, so subclasses can read it in onViewCreated.
     */
    var view: View? = null

    protected abstract fun createView(inflater: LayoutInflater): View

    protected abstract fun onViewCreated()

    /**
     * The first call inflates the view, sets it as content, then runs onViewCreated; later calls
     * reuse that view. prepareProducer runs on every call, before the popup is shown.
     */
    protected open fun show(anchorView: View, prepareProducer: () -> Unit) {
        if (view == null) {
            val layoutInflator = LayoutInflater.from(context)
            view = createView(layoutInflator)
            popupWindow.contentView = view
            onViewCreated()
        }

        prepareProducer.invoke()

        popupWindow.showAsDropDown(anchorView)
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun setHeight(h: Int) {
        popupWindow.height = h
    }

    fun setOnDismissListener(l: PopupWindow.OnDismissListener) {
        popupWindow.setOnDismissListener(l)
    }

    fun setWidth(w: Int) {
        popupWindow.width = w
    }
}
