/*
 * A popup form that collects a bookmark name and URL. `show` prefills the fields, and submit
 * checks that both are non-blank before passing a BookmarkEntity to the callback set by
 * setOnSubmitClickListener. Both submit and cancel clear the fields and dismiss the popup.
 */
package net.pridetia.floating.presentation.bookmark

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.DensityUtils
import net.pridetia.floating.R
import net.pridetia.floating.binding.BookmarkDialogWindowBinding
import net.pridetia.floating.domain.entity.BookmarkEntity
import net.pridetia.floating.tools.app.BasePopup

class BookmarkDialog(context: Context) : BasePopup(context) {

    private lateinit var binding: BookmarkDialogWindowBinding
    /**
     * Null until setOnSubmitClickListener is called. A valid submit without a callback still
     * clears the fields and dismisses.
     */
    private var submitProducer: ((BookmarkEntity) -> Unit)? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        binding = BookmarkDialogWindowBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onViewCreated() {
        // A 10dp margin, converted to pixels for the popup.
        setMargin(DensityUtils.dp2px(10f))

        binding.bookmarkSubmit.setOnClickListener {
            val name = binding.bookmarkName.text.toString()
            val url = binding.bookmarkUrl.text.toString()

            // Whitespace-only input counts as blank. The popup shows a toast and stays open with
            // the entered text kept.
            if (name.isBlank() || url.isBlank()) {
                DensityUtils.toast(R.string.bookmark_require_msg)
                return@setOnClickListener
            }

            submitProducer?.invoke(BookmarkEntity(name, url))
            // Cleared after submitting so that leftover text does not carry into the next show.
            clearFields()
            dismiss()
        }

        binding.bookmarkCancel.setOnClickListener {
            clearFields()
            dismiss()
        }
    }

    private fun clearFields() {
        binding.bookmarkUrl.setText("")
        binding.bookmarkName.setText("")
    }

    /**
     * Returns this so the call can be chained.
     */
    fun setOnSubmitClickListener(producer: (BookmarkEntity) -> Unit): BookmarkDialog {
        submitProducer = producer
        return this
    }

    fun show(parent: View, name: String?, url: String?) {
        // Prefilling runs inside showAt because `binding` exists only after createView has run.
        showAt(parent) {
            binding.bookmarkName.setText(name)
            binding.bookmarkUrl.setText(url)
        }
    }
}
