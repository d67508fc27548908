/*
 * An autocomplete text field that reports Enter-like actions and the Back key to one optional
 * listener. Editor actions from the soft keyboard and raw key events taken before the IME both go
 * through handleKeyEvent. Enter-like actions pass the trimmed text to onEnter.
 */
package net.pridetia.floating.tools.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import net.pridetia.floating.R

class KeyEventEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.autoCompleteTextViewStyle
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr) {

    interface OnKeyEventListener {
        fun onEnter(query: String)
        fun onBack()
    }

    /**
     * While this is null, handleKeyEvent does nothing.
     */
    private var listener: OnKeyEventListener? = null

    init {
        // The URI variation asks the keyboard for a URL-oriented layout.
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI

        setOnEditorActionListener { _, actionId, event ->
            handleKeyEvent(actionId, event)

            // Returning false reports the action as not consumed, so the view's default
            // editor-action handling still runs.
            false
        }
    }

    /**
     * onKeyPreIme sees keys before the soft keyboard does, so Back reaches the listener even while
     * the keyboard is open. The super result keeps the default behaviour.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        handleKeyEvent(keyCode, event)
        return super.onKeyPreIme(keyCode, event)
    }

    /**
     * keyCode holds either an EditorInfo action id or a KeyEvent key code, depending on the
     * caller, so both sets of constants are checked against the same int.
     */
    private fun handleKeyEvent(keyCode: Int, event: KeyEvent?) {
        listener?.let { listener ->
            when {
                keyCode == EditorInfo.IME_ACTION_NEXT ||
                        keyCode == EditorInfo.IME_ACTION_DONE -> {
                    listener.onEnter(text.toString().trim())
                }
            }

            // Editor actions may come with no KeyEvent. Reacting only to ACTION_UP makes one key
            // press fire the listener once instead of on both down and up.
            event?.let {
                if (it.action == KeyEvent.ACTION_UP) {
                    when {
                        keyCode == KeyEvent.KEYCODE_ENTER -> {
                            listener.onEnter(text.toString().trim())
                        }
                        keyCode == KeyEvent.KEYCODE_BACK -> {
                            listener.onBack()
                        }
                    }
                }
            }
        }
    }

    fun setOnKeyEventListener(listener: OnKeyEventListener?) {
        this.listener = listener
    }
}
