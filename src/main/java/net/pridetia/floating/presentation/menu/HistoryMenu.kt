/*
 * Lists page titles from the WebView's history on one side of the current entry, rebuilding them
 * on each show. A tap is reported as a signed step count from the current page: negative for back
 * and positive for forward.
 */
package net.pridetia.floating.presentation.menu

import android.view.View
import android.webkit.WebView
import net.pridetia.floating.tools.app.DropDownMenu

class HistoryMenu(private val webView: WebView, private val direction: Direction) {

    private val titles: MutableList<String> = ArrayList();

    private val popupMenu: DropDownMenu = DropDownMenu(webView.context, titles);

    enum class Direction {
        Back, Forward
    }

    private fun loadTitles() {
        titles.clear();
        // Works on a snapshot of the history, so the titles and the currentIndex used for offsets
        // come from the same moment.
        val history = webView.copyBackForwardList();
        var currentIndex = history.currentIndex


        // up to 10 entries on the chosen side of the current page, nearest last
        val indices =  if (direction == Direction.Back) {
            (Math.max(0, currentIndex - 10)..currentIndex -1)
        } else {
            ((Math.min(currentIndex + 10, history.size - 1) downTo currentIndex + 1))
        }

        indices.forEach { i ->
            val item = history.getItemAtIndex(i);
            // A missing title still adds a row, which keeps the row positions aligned with the
            // history indices.
            titles.add(item.title ?: "");
        }
    }

    fun dismiss() {
        popupMenu.dismiss();
    }

    fun show(anchorView: View, listener: (Int) -> Unit) {
        loadTitles();
        // set dropdown content width to 70%
        popupMenu.setContentWidth((webView.width * 0.7f).toInt());
        popupMenu.show(anchorView) { _, i: Int ->
            if (direction == Direction.Back) {
                // Example: with currentIndex 3, the back rows are indices 0..2 and titles.size is
                // 3, so tapping row 0 gives 0 - 3 = -3, which is three steps back.
                listener(i - titles.size)
            } else {
                // Example: with currentIndex 1 and size 5, the rows are indices 4, 3, 2, so
                // tapping row 0 gives 3 - 0 = 3 and row 2 gives 1.
                listener(titles.size - i)
            }
            dismiss();
        };
    }
}
