/*
 * Finds the width an adapter's rows need when nothing limits them. Each row is built and measured
 * once, and the widest measurement is kept, so an empty adapter gives 0.
 */
package net.pridetia.floating.utils

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ListAdapter

object ViewMeasure {
    /**
     * The width of the adapter's widest item view, measured without constraints.
     */
    fun measureContentWidth(context: Context, adapter: ListAdapter): Int {
        // A throwaway parent, never attached, so rows inflated against it get layout parameters.
        // Its own size plays no part.
        val parent = FrameLayout(context)
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        var width = 0
        for (i in 0 until adapter.count) {
            // Passing no convertView creates a new view for every row, so the cost grows with the
            // row count.
            val item = adapter.getView(i, null, parent)
            item.measure(unspecified, unspecified)
            width = maxOf(width, item.measuredWidth)
        }
        return width
    }
}
