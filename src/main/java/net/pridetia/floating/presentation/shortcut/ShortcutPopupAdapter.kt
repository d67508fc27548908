/*
 * Binds each ShortcutEntity into a shortcut_popup_adapter row through data binding and forwards
 * row taps to the owning ShortcutPopupWindow's clickItem.
 */
package net.pridetia.floating.presentation.shortcut

import android.view.View
import android.view.ViewGroup
import net.pridetia.floating.R
import net.pridetia.floating.binding.ShortcutPopupAdapterBinding
import net.pridetia.floating.domain.entity.ShortcutEntity
import net.pridetia.floating.tools.app.BindingViewHolder
import net.pridetia.floating.tools.app.ItemListAdapter

/**
 * window is the only link back to the popup; taps reach it through ItemClickListener, not through
 * a callback field.
 */
class ShortcutPopupAdapter(private val window: ShortcutPopupWindow) :
    ItemListAdapter<BindingViewHolder<ShortcutPopupAdapterBinding>, ShortcutEntity>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ShortcutPopupAdapterBinding> {
        val holder = BindingViewHolder<ShortcutPopupAdapterBinding>(parent, R.layout.shortcut_popup_adapter)
        holder.binding.apply {
            // Created once per holder, not per bind, so the listener must look the item up at
            // click time instead of capturing one.
            root.setOnClickListener(ItemClickListener(holder, this@ShortcutPopupAdapter))
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ShortcutPopupAdapterBinding>, position: Int) {
        holder.binding.apply {
            item = getItem(position)
            // Forces the binding to apply now instead of on the next frame, so the row shows the
            // new item before RecyclerView measures it.
            executePendingBindings()
        }
    }

    private class ItemClickListener(
        private val holder: BindingViewHolder<ShortcutPopupAdapterBinding>,
        private val adapter: ShortcutPopupAdapter
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // adapterPosition is read at click time, so a recycled holder reports the item it
            // currently shows; when getItem gives null the tap is ignored.
            adapter.getItem(holder.adapterPosition)?.let {
                adapter.window.clickItem(it)
            }
        }
    }
}
