/*
 * Builds and shows a context menu for a long press in a WebView, offering link, phone, image and
 * text actions based on what was hit. Each show call rebuilds the menu. The hit is resolved into a
 * link address, an image source and a title, and matching items are created. Their titles and
 * actions are then split into two lists kept in the same order.
 */
package net.pridetia.floating.presentation.menu

import android.view.View
import android.webkit.WebView
import androidx.annotation.StringRes
import net.pridetia.floating.R
import net.pridetia.floating.tools.app.DropDownMenu

class WebViewContextMenu(private val webView: WebView) {

    /**
     * This list is passed to the DropDownMenu on construction, so it is cleared and refilled in
     * place rather than replaced; index i here matches producers[i].
     */
    private val titles = mutableListOf<String>()
    private val producers = mutableListOf<() -> Unit>()

    private val menu = DropDownMenu(webView.context, titles)

    private fun createItem(@StringRes resId: Int, producer: () -> Unit): MenuItem =
        MenuItem(webView.resources.getString(resId), producer)

    private fun buildHitResult(view: WebView): WebViewHitResult {
        val focus = view.handler.obtainMessage()
        val image = view.handler.obtainMessage()

        val type = view.hitTestResult.type
        val extra = view.hitTestResult.extra

        // This fills the focus message's data with the focused node's url, title and src entries,
        // which seed the result below.
        view.requestFocusNodeHref(focus)
        view.requestImageRef(image)

        // The hit test extra overrides the link or image address depending on the hit type
        return WebViewHitResult(
            type, src = focus.data.getString("src"),
            url = focus.data.getString("url"),
            title = focus.data.getString("title")
        ).apply {
            // For these types the hit-test extra holds the phone number, link or image address and
            // replaces the value taken from the focus node; other types keep the focus data.
            when (this.type) {
                WebView.HitTestResult.PHONE_TYPE -> {
                    url = extra
                }
                WebView.HitTestResult.IMAGE_TYPE -> {
                    src = extra
                }
                WebView.HitTestResult.SRC_ANCHOR_TYPE -> {
                    url = extra
                }
                WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> {
                    src = extra
                }
            }
        }
    }

    private fun populateMenu(
        copyProducer: (String) -> Unit,
        downloadProducer: (String) -> Unit,
        newTabProducer: (String) -> Unit,
        callProducer: (String) -> Unit
    ) {
        titles.clear()
        producers.clear()
        val menus = mutableListOf<MenuItem>()
        // Items go in a fixed order: link copy and new tab, call for phone hits, image download,
        // copy and new tab, then text copy. A linked image with url and src but no title yields
        // five rows, indices 0 to 4.
        buildHitResult(webView).apply {
            this.url?.let { url ->
                menus.add(createItem(R.string.context_menu_copy_link) { copyProducer.invoke(url) })
                menus.add(createItem(R.string.context_menu_new_tab_link) { newTabProducer.invoke(url) })
            }
            if (type == WebView.HitTestResult.PHONE_TYPE) {
                url?.let { url ->
                    menus.add(createItem(R.string.context_menu_call) { callProducer.invoke(url) })
                }
            }
            src?.let { src ->
                menus.add(createItem(R.string.context_menu_download_img) { downloadProducer.invoke(src) })
                menus.add(createItem(R.string.context_menu_copy_img) { copyProducer.invoke(src) })
                menus.add(createItem(R.string.context_menu_new_tab_img) { newTabProducer.invoke(src) })
            }
            title?.let { title ->
                menus.add(createItem(R.string.context_menu_copy_text) { copyProducer.invoke(title) })
            }
        }
        titles.addAll(menus.map { it.title })
        producers.addAll(menus.map { it.producer })
    }

    fun dismiss() {
        menu.dismiss()
    }

    fun show(
        anchorView: View,
        copyProducer: (String) -> Unit,
        downloadProducer: (String) -> Unit,
        newTabProducer: (String) -> Unit,
        callProducer: (String) -> Unit
    ) {
        populateMenu(copyProducer, downloadProducer, newTabProducer, callProducer)
        // Nothing is shown when the hit produced no items.
        if (producers.size > 0) {
            menu.show(anchorView) { _, postion ->
                producers[postion].invoke()
                dismiss()
            }
        }
    }

    data class WebViewHitResult(val type: Int, var src: String?, var url: String?, var title: String?)

    data class MenuItem(val title: String, val producer: () -> Unit)
}
