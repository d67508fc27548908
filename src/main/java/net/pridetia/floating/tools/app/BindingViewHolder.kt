/*
 * RecyclerView holder that inflates a layout into the parent and binds it with data binding when
 * constructed.
 */
package net.pridetia.floating.tools.app

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

class BindingViewHolder<out DB : ViewDataBinding>(
    parent: ViewGroup,
    @LayoutRes layoutResId: Int
) : RecyclerView.ViewHolder(inflate(parent, layoutResId)) {

    companion object {
        /**
         * Kept in the companion so the superclass constructor argument can call it; attachToRoot
         * is false because RecyclerView attaches the item view itself.
         */
        fun inflate(parent: ViewGroup, @LayoutRes layoutResId: Int): View {
            return LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
        }
    }

    val context: Context
        get() = itemView.context

    /**
     * Throws if the layout is not a data binding layout, because bind then returns null.
     */
    val binding = DataBindingUtil.bind<DB>(itemView)!!
}
