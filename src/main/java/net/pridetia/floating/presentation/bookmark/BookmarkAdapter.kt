/*
 * Binds bookmark entities into list rows and routes row taps, home switch changes and remove
 * clicks back to the owning BookmarkWindow. Listeners are attached once per holder and look up the
 * current item from the adapter position when they fire.
 */
package net.pridetia.floating.presentation.bookmark

import android.view.ViewGroup
import net.pridetia.floating.R
import net.pridetia.floating.binding.BookmarkWindowAdapterBinding
import net.pridetia.floating.domain.entity.BookmarkEntity
import net.pridetia.floating.tools.app.BindingViewHolder
import net.pridetia.floating.tools.app.ItemListAdapter

class BookmarkAdapter(private val window: BookmarkWindow) :
    ItemListAdapter<BindingViewHolder<BookmarkWindowAdapterBinding>, BookmarkEntity>() {

    // True while a row is being bound, so the home switch does not report programmatic changes
    var isBinding = false

    /**
     * The flag wraps executePendingBindings so the switch's state, which the binding sets
     * synchronously, is applied while isBinding is still true; otherwise the checked listener
     * would report it as a user change.
     */
    override fun onBindViewHolder(holder: BindingViewHolder<BookmarkWindowAdapterBinding>, position: Int) {
        isBinding = true
        holder.binding.item = getItem(position)
        holder.binding.executePendingBindings()
        isBinding = false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<BookmarkWindowAdapterBinding> =
        BindingViewHolder<BookmarkWindowAdapterBinding>(parent, R.layout.bookmark_window_adapter).apply {
            // Nothing is reported when getItem yields null for the current position.
            binding.root.setOnClickListener {
                getItem(adapterPosition)?.let {
                    window.clickItem(it)
                }
            }
            binding.home.setOnCheckedChangeListener { _, checked ->
                getItem(adapterPosition)?.let {
                    if (!isBinding) window.clickHome(it, checked)
                }

            }
            binding.remove.setOnClickListener {
                getItem(adapterPosition)?.let {
                    window.clickRemove(it)
                }
            }
        }
}
