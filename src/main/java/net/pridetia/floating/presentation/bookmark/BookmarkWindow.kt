/*
 * A full-screen popup listing bookmarks from the injected BookmarkManager. It offers a sort
 * toggle, add, set-as-home, remove and open actions. Each change goes through the manager first,
 * then refreshList replaces the adapter's items with the manager's current list. `dialog` must be
 * assigned from outside before onViewCreated, because the submit handler is attached to it there.
 */
package net.pridetia.floating.presentation.bookmark

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.DividerItemDecoration
import javax.inject.Inject
import net.pridetia.floating.R
import net.pridetia.floating.binding.BookmarkWindowBinding
import net.pridetia.floating.data.usecase.BookmarkManager
import net.pridetia.floating.domain.entity.BookmarkEntity
import net.pridetia.floating.presentation.menu.MessageDialog
import net.pridetia.floating.tools.app.BasePopup
import net.pridetia.floating.tools.injection.DependencyInjector
import net.pridetia.floating.tools.logic.ifElse
import net.pridetia.floating.utils.EmptyListDecoration

class BookmarkWindow(private val context: Context) : BasePopup(context) {

    /**
     * Injected in createView, so it cannot be used before the view has been created.
     */
    @Inject lateinit var useCase: BookmarkManager

    /**
     * Must be set before the window is shown, or onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialog: BookmarkDialog

    private lateinit var binding: BookmarkWindowBinding
    private val adapter = BookmarkAdapter(this)
    private var itemProducer: ((BookmarkEntity) -> Unit)? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        DependencyInjector.inject(context, this)
        binding = BookmarkWindowBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onViewCreated() {
        setWidth(MATCH_PARENT)
        setHeight(MATCH_PARENT)

        binding.bookmarkList.adapter = adapter
        // One decoration handles the empty-list state and another draws dividers between rows.
        binding.bookmarkList.addItemDecoration(EmptyListDecoration(binding.bookmarkList.context))
        binding.bookmarkList.addItemDecoration(DividerItemDecoration(binding.bookmarkList.context, DividerItemDecoration.VERTICAL))

        binding.bookmarkTitleText.setText(R.string.bookmark)
        binding.bookmarkBtnLayout.visibility = View.VISIBLE

        // Sets the button label from the current sort mode before the first tap.
        updateSortLabel()

        binding.bookmarkSort.setOnClickListener {
            // The order is toggle, then relabel, then reload, so the label and the list both
            // reflect the new mode.
            useCase.toggleSortByName()
            updateSortLabel()
            refreshList()
        }

        binding.bookmarkClose.setOnClickListener {
            dismiss()
        }

        dialog.setOnSubmitClickListener { item ->
            useCase.addBookmark(item)
            refreshList()
        }
    }

    private fun updateSortLabel() {
        // The label names the other mode. When sorting by name it reads sort_recently, otherwise
        // sort_name.
        val label = context.getString(ifElse(useCase.isSortByName, R.string.sort_recently, R.string.sort_name))
        binding.bookmarkSort.text = label
    }

    internal fun refreshList() {
        adapter.items = useCase.bookmarkList
    }

    /**
     * Records the click in the manager, hands the entity to the caller's callback, then closes the
     * window.
     */
    fun clickItem(entity: BookmarkEntity) {
        useCase.clickBookmark(entity)
        itemProducer?.invoke(entity)
        dismiss()
    }

    fun clickHome(entity: BookmarkEntity, isHome: Boolean) {
        // Unchecking passes null, which clears the home bookmark in the manager rather than acting
        // on this entity alone.
        useCase.setBookmarkHome(if (isHome) entity else null)
        refreshList()
    }

    fun clickRemove(entity: BookmarkEntity) {
        // Removal happens only after the user confirms; cancel does nothing. `parent!!` requires
        // the window to be showing.
        MessageDialog(context)
            .setOnOkClickListener {
                useCase.removeBookmark(entity)
                refreshList()
            }
            .setOnCancelClickListener {  }
            .show(parent!!, context.getString(R.string.bookmark_remove_msg))
    }

    fun show(parent: View, name: String?, url: String?, producer: (BookmarkEntity) -> Unit) {
        // Each show reloads the list, replaces the callback, and rebinds Add so the dialog opens
        // with this call's name and URL.
        showAt(parent, {
            refreshList()
            this.itemProducer = producer

            binding.bookmarkAdd.setOnClickListener {
                dialog.show(parent, name, url)
            }
        })
    }
}
