/*
 * Collects a shortcut name and URL in a popup and, on submit, stores them as a new ShortcutEntity
 * through the injected ShortcutManager. The constructor injects useCase, createView inflates the
 * binding, and onViewCreated wires the submit and cancel buttons. show pre-fills both fields
 * through showAt's block. Submit and cancel both empty the fields before dismissing, so the next
 * opening shows only what show passes in.
 */
package net.pridetia.floating.presentation.shortcut

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dp2px
import app.toast
import net.pridetia.floating.R
import net.pridetia.floating.binding.BookmarkDialogWindowBinding
import net.pridetia.floating.data.usecase.ShortcutManager
import net.pridetia.floating.domain.entity.ShortcutEntity
import net.pridetia.floating.tools.app.BasePopup
import net.pridetia.floating.tools.injection.DependencyInjector

class ShortcutDialog(context: Context) : BasePopup(context) {

    /**
     * Filled by DependencyInjector.inject in init; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var useCase: ShortcutManager

    private lateinit var binding: BookmarkDialogWindowBinding

    private val context = context

    init {
        DependencyInjector.inject(context, this)
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        binding = BookmarkDialogWindowBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated() {
        setMargin(10f.dp2px())
        binding.title.setText(R.string.shortcut_title)
        binding.bookmarkSubmit.setOnClickListener {
            val name = binding.bookmarkName.text.toString()
            val url = binding.bookmarkUrl.text.toString()
            // Both fields must hold a visible character: "  " fails isNotBlank, so the toast
            // appears and the dialog stays open with its input.
            if (name.isNotBlank() && url.isNotBlank()) {
                useCase.addShortcut(ShortcutEntity(name, url))
                // Clearing before dismiss keeps the typed values from showing up on the next
                // opening.
                clearInputs()
                dismiss()
            } else {
                R.string.bookmark_require_msg.toast()
            }
        }
        binding.bookmarkCancel.setOnClickListener {
            clearInputs()
            dismiss()
        }
    }

    private fun clearInputs() {
        binding.bookmarkUrl.setText("")
        binding.bookmarkName.setText("")
    }

    /**
     * A null name or url leaves that field empty, since TextView.setText treats null as empty
     * text.
     */
    fun show(parent: View, name: String?, url: String?) {
        showAt(parent) {
            // binding is lateinit, so it must already be set by createView when this block runs.
            binding.bookmarkName.setText(name)
            binding.bookmarkUrl.setText(url)
        }
    }
}
