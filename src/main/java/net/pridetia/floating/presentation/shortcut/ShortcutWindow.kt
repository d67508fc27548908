/*
 * Lists all stored shortcuts in a window that fills its parent, each row with a remove action,
 * reusing the bookmark window layout with its button row hidden. show loads useCase.shortcutList
 * into ShortcutWindowAdapter. A row's remove button calls clickRemove, which asks for confirmation
 * in a MessageDialog and, on OK, removes the entry and reloads the list. Dividers and
 * EmptyListDecoration are added once, in onViewCreated.
 */
package net.pridetia.floating.presentation.shortcut

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import net.pridetia.floating.R
import net.pridetia.floating.binding.BookmarkWindowBinding
import net.pridetia.floating.data.usecase.ShortcutManager
import net.pridetia.floating.domain.entity.ShortcutEntity
import net.pridetia.floating.presentation.menu.MessageDialog
import net.pridetia.floating.tools.app.BasePopup
import net.pridetia.floating.tools.injection.DependencyInjector
import net.pridetia.floating.utils.EmptyListDecoration

class ShortcutWindow(context: Context) : BasePopup(context) {

    /**
     * Filled by DependencyInjector.inject in init; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var useCase: ShortcutManager

    private val context = context

    private lateinit var binding: BookmarkWindowBinding

    private val adapter = ShortcutWindowAdapter(this)

    init {
        DependencyInjector.inject(context, this)
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        // parent supplies layout params, while attachToParent false leaves adding the view to
        // BasePopup.
        binding = BookmarkWindowBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onViewCreated() {
        // MATCH_PARENT for both sizes makes the window cover its parent.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)

        binding.bookmarkList.apply {
            adapter = this@ShortcutWindow.adapter
            addItemDecoration(EmptyListDecoration(this.context))
            addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL))
        }

        binding.bookmarkTitleText.setText(R.string.shortcut)
        // The bookmark layout's button row has no use here, so it is hidden.
        binding.bookmarkBtnLayout.visibility = View.GONE
        binding.bookmarkClose.setOnClickListener {
            dismiss()
        }
    }

    private fun refreshList() {
        val list = useCase.shortcutList
        // The list is read again from useCase each time, so it reflects any add or remove made
        // since the last call.
        adapter.items = list
    }

    /**
     * Nothing is removed until OK is pressed; cancel does nothing. On OK the list reloads so the
     * removed row disappears. parent!! throws NullPointerException when BasePopup's parent is
     * null.
     */
    fun clickRemove(entity: ShortcutEntity) {
        MessageDialog(context)
            .setOnOkClickListener {
                useCase.removeShortcut(entity)
                refreshList()
            }
            .setOnCancelClickListener {}
            .show(
                parent!!,
                context.getString(R.string.bookmark_remove_msg)
            )
    }

    fun show(parent: View) {
        // The list is loaded on each opening, not once in onViewCreated.
        showAt(parent) {
            refreshList()
        }
    }
}
