/*
 * Shows a popup alert with a message, an optional title, an OK button and a cancel button that
 * appears only when a cancel action has been set. Callers chain the setters to store actions, then
 * call one of the show overloads, which sizes the popup and fills in the text.
 */
package net.pridetia.floating.presentation.menu

import android.content.Context
import android.widget.PopupWindow
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import net.pridetia.floating.binding.AlertDialogWindowBinding
import net.pridetia.floating.tools.app.BasePopup

class MessageDialog(context: Context) : BasePopup(context) {

    private lateinit var binding: AlertDialogWindowBinding
    private var okProducer: (() -> Unit)? = null
    private var cancelProducer: (() -> Unit)? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup): View {
        binding = AlertDialogWindowBinding.inflate(inflater, null, false)
        return binding.root
    }

    override fun onViewCreated() {
        binding.apply {
            // Both buttons run their stored action, if any, and then always dismiss the popup.
            ok.setOnClickListener {
                okProducer?.invoke()
                dismiss()
            }
            cancel.apply {
                // The cancel button is only shown when a cancel action was set
                visibility = cancelProducer?.let {
                    View.VISIBLE
                } ?: View.GONE
                setOnClickListener {
                    cancelProducer?.invoke()
                    dismiss()
                }
            }
        }
    }

    fun setOnCancelClickListener(producer: () -> Unit): MessageDialog = this.apply {
        cancelProducer = producer
    }

    fun setOnOkClickListener(producer: () -> Unit): MessageDialog = this.apply {
        okProducer = producer
    }

    fun setOnDismissListener(producer: () -> Unit): MessageDialog = this.apply {
        setOnDismissListener(PopupWindow.OnDismissListener(producer))
    }

    fun show(parent: View, title: String, msg: String) = showAt(parent) {
        // The popup width is 80% of the anchor's width, truncated, so a 1000 px parent gives 800
        // px.
        setWidth((parent.width * 0.8F).toInt())
        binding.apply {
            this.title.text = title
            this.title.visibility = View.VISIBLE
            this.msg.text = msg
        }
    }

    fun show(parent: View, msg: CharSequence) = showAt(parent) {
        setWidth((parent.width * 0.8F).toInt())
        binding.msg.text = msg
    }
}
