/*
 * Modal drop-down menu over a fixed string list: show builds a new adapter each time, optionally
 * sizes the popup to the widest row, anchors it to the given view and passes the clicked index to
 * the callback.
 */
package net.pridetia.floating.tools.app

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import net.pridetia.floating.R
import net.pridetia.floating.utils.ViewMeasure

/**
 * 弹出菜单
 */
open class DropDownMenu(
        private val context: Context,
        private val items: List<String>
) {
    private val popupWindow: ListPopupWindow = ListPopupWindow(context)
    private var measureContentWidth = false

    fun dismiss() {
        this.popupWindow.dismiss()
    }

    /**
     * Returns this so a width can be chained before show.
     */
    fun setContentWidth(width: Int): DropDownMenu {
        this.popupWindow.setContentWidth(width)
        return this
    }

    fun setMeasureContentWidth(measure: Boolean) {
        this.measureContentWidth = measure
    }

    fun show(anchorView: View, listener: (DropDownMenu, Int) -> Unit) {
        val adapter = ArrayAdapter(context, R.layout.list_popup_window, items)
        if (measureContentWidth) {
            // Replaces any width set earlier through setContentWidth.
            this.setContentWidth(ViewMeasure.measureContentWidth(context, adapter))
        }
        this.popupWindow.let {
            it.isModal = true
            it.anchorView = anchorView
            it.setAdapter(adapter)
            // Passing this lets the callback call dismiss on the menu once it has handled the
            // index.
            it.setOnItemClickListener { _, _, index, _ -> listener.invoke(this, index) }
            it.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.base_bg)))
            it.show()
        }
    }
}
