/*
 * Builds a tab switcher on DropDownBase: show takes the tab titles, prepends an "add new tab" row
 * while fewer than MAX_TAB tabs exist, stores the selected tab and the remove callback, then opens
 * the popup. Row positions are converted to tab indices through toTabIndex, so the extra row maps
 * to NEW_TAB (-1). The inner adapter reads the same shared state to bold the selected tab, hide
 * the delete button on the new-tab row and wire each delete button to the remove callback. show
 * must set this state before rows are drawn.
 */
package net.pridetia.floating.presentation.menu

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import net.pridetia.floating.R
import net.pridetia.floating.tools.app.DropDownBase
import net.pridetia.floating.tools.logic.ifElse

class TabMenu(private val menuContext: Context) : DropDownBase(menuContext) {

    /**
     * Holds a tab index rather than a row position; it is compared against toTabIndex results in
     * getView.
     */
    private var selectedPosition = -1;
    private var removeProducer : ((Int) -> Unit)? = null;
    /**
     * Set by show and read by toTabIndex, so it decides whether every row position is shifted by
     * one.
     */
    private var hasNewTabItem = false;

    override fun createAdapter(context: Context, items: List<String>): ArrayAdapter<String> {
        return TabAdapter(context, items)
    }

    fun show(anchorView: View, items: List<String>, selectedPosition : Int, onSelect: (Int) -> Unit, onRemove: (Int) -> Unit) {
        val rows = items.toMutableList();
        // Example: 4 tabs produce 5 rows with the new-tab row first; 5 tabs produce exactly 5 rows
        // with no extra row.
        hasNewTabItem = rows.size < MAX_TAB;
        if (hasNewTabItem) {
            rows.add(0, menuContext.getString(R.string.add_new_tab));
        }
        setItems(rows)
        this.selectedPosition = selectedPosition;
        this.removeProducer = onRemove;
        showPopup(anchorView) {
            // onSelect receives NEW_TAB (-1) when the prepended row is tapped, and a zero-based
            // tab index otherwise.
            onSelect(toTabIndex(it));
            dismiss();
        }
    }

    // the "add new tab" row, when shown, shifts every tab down by one
    fun toTabIndex(position: Int): Int {
        // Example: with the new-tab row shown, position 0 gives -1 and position 3 gives tab 2;
        // without it, positions equal tab indices.
        return ifElse(hasNewTabItem, position - 1, position);
    }

    companion object {
        const val MAX_TAB = 5;

        /**
         * Equals toTabIndex(0) when the new-tab row is present.
         */
        const val NEW_TAB = -1;
    }

    internal inner class TabAdapter(context: Context, items: List<String>) :
        ArrayAdapter<String>(
            context,
            R.layout.tab_list_popup_window,
            android.R.id.text1,
            items
        ) {
        /**
         * Captures the tab index at bind time and calls the remove callback stored by the most
         * recent show.
         */
        internal inner class TabRemoveClickListener(private val tabIndex: Int) :
            View.OnClickListener {
            override fun onClick(view: View) {
                removeProducer?.invoke(tabIndex);
                dismiss();
            }
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent);
            val tabIndex = toTabIndex(position);
            val isNewTab = tabIndex == NEW_TAB;

            // The new-tab row has no delete button because there is no tab to remove.
            view.findViewById<View>(R.id.del).visibility = ifElse(isNewTab, View.GONE, View.VISIBLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // View.foreground only exists from API 23, hence the guard. The new-tab row gets a
                // faint tint; the other rows are cleared to transparent.
                view.foreground = ColorDrawable(ifElse(isNewTab, Color.parseColor("#07000000"), Color.TRANSPARENT));
            }

            // Compares tab indices, so the highlighted row follows the shift caused by the new-tab
            // row.
            val isSelected = tabIndex == selectedPosition;
            val textView = view.findViewById<TextView>(android.R.id.text1);

            textView.typeface = ifElse(isSelected, Typeface.DEFAULT_BOLD, Typeface.DEFAULT);

            // A new listener is set on every bind because convertView may be a recycled view still
            // holding another row's tab index.
            view.findViewById<View>(R.id.del)
                .setOnClickListener(TabRemoveClickListener(tabIndex));
            return view;
        }
    }
}
