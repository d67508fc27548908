/*
 * Binds each ShortcutEntity into a shortcut_window_adapter row through data binding. Only the
 * row's remove button has a listener, and it forwards the current item to
 * ShortcutWindow.clickRemove. The row itself has no tap handling.
 */
package net.pridetia.floating.presentation.shortcut

import android.view.View
import android.view.ViewGroup
import net.pridetia.floating.R
import net.pridetia.floating.binding.ShortcutWindowAdapterBinding
import net.pridetia.floating.domain.entity.ShortcutEntity
import net.pridetia.floating.tools.app.BindingViewHolder
import net.pridetia.floating.tools.app.ItemListAdapter

class ShortcutWindowAdapter(private val window: ShortcutWindow) :
    ItemListAdapter<BindingViewHolder<ShortcutWindowAdapterBinding>, ShortcutEntity>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ShortcutWindowAdapterBinding> {
        val holder = BindingViewHolder<ShortcutWindowAdapterBinding>(
            parent,
            R.layout.shortcut_window_adapter
        )
        holder.binding.apply {
            // One listener per holder, attached at creation, so the item is looked up at click
            // time rather than captured.
            remove.setOnClickListener(RemoveClickListener(holder, this@ShortcutWindowAdapter))
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ShortcutWindowAdapterBinding>, position: Int) {
        holder.binding.apply {
            item = getItem(position)
            // Forces the binding to apply now, so the row shows the new item before RecyclerView
            // measures it.
            executePendingBindings()
        }
    }

    private class RemoveClickListener(
        private val holder: BindingViewHolder<ShortcutWindowAdapterBinding>,
        private val adapter: ShortcutWindowAdapter
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // The position is read when the button is tapped, so a recycled holder removes the
            // item it currently shows; when getItem gives null the tap is ignored.
            adapter.getItem(holder.adapterPosition)?.let {
                adapter.window.clickRemove(it)
            }
        }
    }
}
