/*
 * Base RecyclerView adapter whose item list setter refreshes every row; subclasses supply binding
 * view holders and bind items by position.
 */
package net.pridetia.floating.tools.app

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * 默认Item适配器
 */
abstract class ItemListAdapter<VH : BindingViewHolder<out ViewDataBinding>, T : Any> : RecyclerView.Adapter<VH>() {

    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun clear() {
        this.items = emptyList()
    }

    fun getItem(position: Int): T? {
        // Returns null for an out-of-range position instead of throwing.
        return items.getOrNull(position)
    }

    override fun getItemCount(): Int {
        return this.items.size
    }
}
