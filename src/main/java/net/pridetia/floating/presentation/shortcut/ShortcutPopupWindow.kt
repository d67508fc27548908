/*
 * Shows a dropdown of stored shortcuts under an anchor view, plus add and modify buttons. show
 * sets the width to the anchor's width, reloads the list from ShortcutManager, and stores the item
 * callback in onItemClick. ShortcutPopupAdapter later calls clickItem, which reads that callback
 * and then dismisses. The add and modify handlers run their callbacks and post the dismiss.
 */
package net.pridetia.floating.presentation.shortcut

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import net.pridetia.floating.binding.ShortcutPopupWindowBinding
import net.pridetia.floating.data.usecase.ShortcutManager
import net.pridetia.floating.domain.entity.ShortcutEntity
import net.pridetia.floating.tools.app.BasePopupWindow
import net.pridetia.floating.tools.injection.DependencyInjector
import net.pridetia.floating.tools.logic.ifElse

class ShortcutPopupWindow(context: Context) : BasePopupWindow(context) {

    lateinit var useCase: ShortcutManager

    private val context = context

    /**
     * Built with this, so rows can call back into clickItem.
     */
    private val adapter = ShortcutPopupAdapter(this)

    private lateinit var binding: ShortcutPopupWindowBinding

    init {
        DependencyInjector.inject(context, this)
    }

    override fun createView(inflater: LayoutInflater): View {
        binding = ShortcutPopupWindowBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated() {
        binding.recycler.apply {
            adapter = this@ShortcutPopupWindow.adapter
        }
    }

    private fun refreshList() {
        val list = useCase.shortcutList
        adapter.items = list
        // Both lines use the same isEmpty test with GONE and VISIBLE swapped, so the recycler and
        // shortcutEmpty are set to opposite states.
        binding.recycler.visibility = ifElse(list.isEmpty(), View.GONE, View.VISIBLE)
        binding.shortcutEmpty.visibility = ifElse(list.isEmpty(), View.VISIBLE, View.GONE)
    }

    /**
     * Null until the first show; a clickItem before then only dismisses. Each show replaces it.
     */
    private var onItemClick: ((ShortcutEntity) -> Unit)? = null

    fun clickItem(entity: ShortcutEntity) {
        onItemClick?.invoke(entity)
        // Dismiss follows the callback, so the callback runs while the popup is still showing.
        dismiss()
    }

    fun show(
        anchorView: View,
        onItemClick: (ShortcutEntity) -> Unit,
        onAddClick: () -> Unit,
        onEditClick: () -> Unit
    ) {
        // Listeners and the callback are set again on every show, so each opening uses only the
        // lambdas passed in that call.
        show(anchorView) {
            // Matches the anchor's current measured width; an anchor not yet laid out gives 0.
            setWidth(anchorView.width)

            refreshList()

            this@ShortcutPopupWindow.onItemClick = onItemClick

            binding.shortcutAdd.setOnClickListener {
                onAddClick()
                // Dismiss is posted to anchorView's message queue, so it runs after this handler
                // and onAddClick return, not inside them.
                anchorView.post { dismiss() }
            }
            binding.shortcutModify.setOnClickListener {
                onEditClick()
                anchorView.post { dismiss() }
            }
        }
    }
}
