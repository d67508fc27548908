/*
 * Shows a three-row dropdown for copy, paste and cut. Each call to show rebuilds the titles and
 * their callbacks as two parallel lists, so the tapped position runs the callback at the same
 * index and then closes the menu.
 */
package net.pridetia.floating.presentation.menu

import android.content.Context
import android.view.View
import net.pridetia.floating.R
import net.pridetia.floating.tools.app.DropDownMenu

class ClipboardMenu(private val context: Context) {
    private val titles: MutableList<String> = ArrayList();
    private val producers: MutableList<() -> Unit> = ArrayList();
    private val popupMenu: DropDownMenu = DropDownMenu(context, titles);

    data class MenuItem(val title: String, val producer: () -> Unit);

    private fun createItem(resId: Int, producer: () -> Unit): MenuItem {
        val text = context.resources.getString(resId);
        return MenuItem(text, producer);
    }

    private fun buildItems(copyProducer: () -> Unit, pasteProducer: () -> Unit, cutProducer: () -> Unit) {
        titles.clear();
        producers.clear();
        // Items are built in a fixed copy, paste, cut order, and the titles and producers are
        // filled from this one list so their indices stay aligned.
        val items = ArrayList<MenuItem>()
            items.add(createItem(R.string.copy) { copyProducer() });
            items.add(createItem(R.string.paste) { pasteProducer() });
            items.add(createItem(R.string.cut) { cutProducer() });

            titles.addAll(items.map { it.title });
            producers.addAll(items.map { it.producer });
    }

    fun dismiss() {
        popupMenu.dismiss();
    }
    fun show(anchorView: View, copyProducer: () -> Unit, pasteProducer: () -> Unit, cutProducer: () -> Unit) {

        buildItems(copyProducer, pasteProducer, cutProducer);

        popupMenu.show(anchorView) { _, i: Int ->
            producers[i]()
            dismiss();
        }
    }
}
