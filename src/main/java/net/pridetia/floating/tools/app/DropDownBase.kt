/*
 * Reusable modal drop-down list anchored to a view: callers set the string items and width
 * options, then a subclass calls showPopup, which builds an adapter from the current items,
 * optionally sizes the popup to the widest row, and reports the clicked position to a callback.
 * Subclasses can override createAdapter to change how rows are built.
 */
package net.pridetia.floating.tools.app

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import androidx.core.content.ContextCompat
import net.pridetia.floating.R
import net.pridetia.floating.utils.ViewMeasure

open class DropDownBase(
        private val context: Context
) {
    private val items: ArrayList<String> = ArrayList()
    private val popupWindow: ListPopupWindow = ListPopupWindow(context)
    /**
     * When true, each showPopup replaces any width given through setWidth with the measured
     * content width.
     */
    private var measureContentWidth = false

    fun dismiss() {
        this.popupWindow.dismiss()
    }

    fun setItems(items: List<String>) {
        // Items are copied, so the caller's list can change afterwards; the copy is read when
        // showPopup next builds an adapter.
        this.items.clear()
        this.items.addAll(items)
    }

    fun setMeasureContentWidth(measure: Boolean) {
        this.measureContentWidth = measure
    }

    fun setWidth(width: Int) {
        this.popupWindow.setContentWidth(width)
    }

    protected open fun showPopup(anchorView: View, listener: (index: Int) -> Unit) {
        val adapter = createAdapter(context, items)
        if (measureContentWidth) {
            // Measuring goes through the same adapter the popup shows, so the width fits the
            // widest of these rows.
            this.setWidth(ViewMeasure.measureContentWidth(context, adapter))
        }
        this.popupWindow.let {
            it.isModal = true
            it.anchorView = anchorView
            it.setAdapter(adapter)
            it.setOnItemClickListener(ItemClickListener(listener))
            it.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.base_bg)))
            it.show()
        }
    }

    protected open fun createAdapter(context: Context, items: List<String>): ArrayAdapter<String> {
        return ArrayAdapter(context, R.layout.list_popup_window, items)
    }

    private class ItemClickListener(private val listener: (index: Int) -> Unit) : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            this.listener.invoke(position)
        }
    }
}
