/*
 * Robolectric tests drive the app's popup menus, dialogs, bookmark and shortcut windows,
 * suggestion filtering and icon-position store through real views, then check what the callbacks
 * and stores received. setUp puts a FrameLayout holding a 100 by 100 anchor view into a started
 * activity, so popups have something to attach to. The main looper is paused, so idle() must run
 * after any show or click whose effect is posted. windows() reads the views held by the window
 * manager, which is how the tests reach dialogs opened from inside another window.
 */
package net.pridetia.floating.presentation

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ListPopupWindow
import net.pridetia.floating.R
import net.pridetia.floating.data.PreferenceStore
import net.pridetia.floating.data.usecase.BookmarkManager
import net.pridetia.floating.data.usecase.KeywordManager
import net.pridetia.floating.data.usecase.SearchEngineManager
import net.pridetia.floating.domain.entity.BookmarkEntity
import net.pridetia.floating.presentation.bookmark.BookmarkWindow
import net.pridetia.floating.presentation.menu.ClipboardMenu
import net.pridetia.floating.presentation.menu.HistoryMenu
import net.pridetia.floating.presentation.menu.MessageDialog
import net.pridetia.floating.presentation.menu.SearchEngineMenu
import net.pridetia.floating.presentation.menu.TabMenu
import net.pridetia.floating.presentation.menu.WebViewContextMenu
import net.pridetia.floating.presentation.suggestion.SuggestionAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowListPopupWindow

@RunWith(RobolectricTestRunner::class)
class PresentationPartsTest {
    /**
     * A getter, so each use fetches the current application from the Robolectric environment
     * instead of holding one from construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var root: FrameLayout
    private lateinit var anchor: View

    @Before
    fun setUp() {
        // setup() takes the activity through create, start and resume, so its window exists before
        // the root view is set as content.
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        root = FrameLayout(activity)
        anchor = View(activity)
        root.addView(anchor, 100, 100)
        activity.setContentView(root)
        idle()
    }

    /**
     * Runs every task queued on the paused main looper, so posted shows, dismissals and list
     * updates take effect before the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns the most recently created popup, so it must be called after the show it checks; the
     * cast fails if that popup is not a ListPopupWindow.
     */
    private fun latestMenu() = ShadowListPopupWindow.getLatestListPopupWindow() as ListPopupWindow

    /**
     * Maps every adapter row to its toString in display order; the list view exists only once the
     * popup has been shown.
     */
    private fun titles(menu: ListPopupWindow) = (0 until menu.listView!!.adapter.count).map { menu.listView!!.adapter.getItem(it).toString() }

    @Test
    fun messageDialogAnswersOnce() {
        val answers = ArrayList<String>()
        // The listeners are chained on the dialog, and answers records their order so the test can
        // see that ok comes first and cancel never comes.
        val dialog = MessageDialog(app).setOnOkClickListener { answers.add("ok") }.setOnCancelClickListener { answers.add("cancel") }
            .setOnDismissListener { answers.add("dismiss") }
        dialog.show(root, "title", "message")
        idle()
        dialog.view!!.findViewById<View>(R.id.ok).performClick()
        idle()
        // One ok click must report ok before anything else, never report cancel, and take the
        // dialog's view off the window.
        assertEquals("ok", answers.first())
        assertEquals(false, answers.contains("cancel"))
        assertEquals(false, dialog.view!!.isAttachedToWindow)
    }

    @Test
    fun menusOfferTheirItemsAndReportThePick() {
        val picked = ArrayList<String>()
        // The three lambdas are passed in the order copy, paste, cut, matching the expected
        // labels; clicking row 2 must run only the third.
        ClipboardMenu(app).show(anchor, { picked.add("copy") }, { picked.add("paste") }, { picked.add("cut") })
        assertEquals(listOf("복사", "붙여넣기", "잘라내기"), titles(latestMenu()))
        latestMenu().performItemClick(2)
        assertEquals(listOf("cut"), picked)

        val web = WebView(app)
        // After three pushes the web view sits on the last entry, so two pages lie behind it.
        listOf("https://a/", "https://b/", "https://c/").forEach { shadowOf(web).pushEntryToHistory(it) }
        val steps = ArrayList<Int>()
        // Going back, the menu lists those two pages, and row 0 reports -2, the offset of the page
        // two steps back.
        HistoryMenu(web, HistoryMenu.Direction.Back).show(anchor) { steps.add(it) }
        assertEquals(2, latestMenu().listView!!.adapter.count)
        latestMenu().performItemClick(0)
        assertEquals(listOf(-2), steps)

        // A fresh PreferenceStore holds the default engine list, so row 2 is its third entry,
        // expected here to be Daum.
        val engines = SearchEngineManager(PreferenceStore(app))
        var engine = ""
        SearchEngineMenu(app, engines).show(anchor) { engine = it.name }
        latestMenu().performItemClick(2)
        assertEquals("Daum", engine)

        val tabMenu = TabMenu(app)
        var tab = 99
        // Two tabs with index 1 current; below the cap the first row is the add-new-tab item, and
        // picking it reports TabMenu.NEW_TAB instead of a tab index.
        tabMenu.show(anchor, listOf("one", "two"), 1, { tab = it }, {})
        assertEquals(listOf(app.getString(R.string.add_new_tab), "one", "two"), titles(latestMenu()))
        latestMenu().performItemClick(0)
        assertEquals(TabMenu.NEW_TAB, tab)
        // toTabIndex turns a row position into a tab index by skipping the add row, so row 2 maps
        // to tab 1.
        assertEquals(1, tabMenu.toTabIndex(2))
        // At the cap the same menu shows no add row, so the first row is the first tab.
        tabMenu.show(anchor, List(TabMenu.MAX_TAB) { "t$it" }, 0, { tab = it }, {})
        latestMenu().performItemClick(0)
        assertEquals(0, tab)
    }

    @Test
    fun contextMenuFollowsTheHitType() {
        // An attached web view has a handler; Robolectric's has none.
        val web = object : WebView(app) {
            override fun getHandler() = android.os.Handler(Looper.getMainLooper())
        }
        // The hit test result is a phone number, so the menu must offer the call action and pass
        // the extra through unchanged.
        shadowOf(web).setHitTestResult(WebView.HitTestResult().apply { setType(WebView.HitTestResult.PHONE_TYPE); setExtra("tel:123") })
        val called = ArrayList<String>()
        WebViewContextMenu(web).show(anchor, { called.add("copy $it") }, { called.add("download $it") }, { called.add("tab $it") }, { called.add("call $it") })
        val items = titles(latestMenu())
        assertEquals(true, items.contains(app.getString(R.string.context_menu_call)))
        // The call row is found by its label, not by a fixed position, because the rows on offer
        // depend on the hit type.
        latestMenu().performItemClick(items.indexOf(app.getString(R.string.context_menu_call)))
        assertEquals(listOf("call tel:123"), called)
    }

    @Test
    fun suggestionsFilterTheHistory() {
        val keywords = KeywordManager(PreferenceStore(app))
        // Two keywords and one URL are stored; filtering by MAP must match without regard to case
        // and inside words, so cats drops out and the URL comes before the keyword.
        keywords.addKeyword("Roadmap")
        keywords.addKeyword("cats")
        keywords.addUrl("https://maps.example.com")
        val adapter = SuggestionAdapter(app, keywords)
        adapter.filter.filter("MAP")
        // Filter results are published through the main looper, so it must idle before the adapter
        // count is read.
        idle()
        assertEquals(listOf("https://maps.example.com", "Roadmap"), (0 until adapter.count).map { adapter.getItem(it) })
    }

    @Test
    fun bookmarkWindowListsSortsAndOpens() {
        val bookmarks = BookmarkManager(PreferenceStore(app))
        // The bookmarks are added as b then a, so a comes first only once the sort button switches
        // to name order.
        bookmarks.addBookmark(BookmarkEntity("b", "https://b.com"))
        bookmarks.addBookmark(BookmarkEntity("a", "https://a.com"))
        var opened = ""
        val window = BookmarkWindow(app)
        // The current page c is passed to show but not saved, so the list holds only the two
        // stored bookmarks.
        window.show(root, "c", "https://c.com") { opened = it.url }
        idle()
        val list = window.view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.bookmark_list)
        assertEquals(2, list.adapter!!.itemCount)
        window.view!!.findViewById<View>(R.id.bookmark_sort).performClick()
        assertEquals(true, bookmarks.isSortByName)
        // After sorting, the list must be laid out again so that position 0 has a view holder to
        // click.
        layOut(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("https://a.com", opened)
    }

    private fun layOut(list: androidx.recyclerview.widget.RecyclerView) {
        idle()
        // Idles first so posted adapter updates are applied before the shared layOut helper runs.
        net.pridetia.floating.layOut(list)
    }

    @Test
    fun bookmarksAddHomeAndRemoveThroughTheWindow() {
        val bookmarks = BookmarkManager(PreferenceStore(app))
        val window = BookmarkWindow(app)
        window.show(root, "Page", "https://page.com") {}
        idle()
        // The add button opens a second window, found as the last view in the window manager;
        // submitting it keeps the page title Page as the name.
        window.view!!.findViewById<View>(R.id.bookmark_add).performClick()
        idle()
        val dialog = windows().last()
        dialog.findViewById<View>(R.id.bookmark_submit).performClick()
        idle()
        assertEquals(listOf("Page"), bookmarks.bookmarkList.map { it.name })

        val list = window.view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.bookmark_list)
        layOut(list)
        // Checking home on the only row stores that bookmark as the home page.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.widget.CheckBox>(R.id.home).performClick()
        assertEquals("https://page.com", bookmarks.bookmarkHome!!.url)
        // Laid out again before the remove click so position 0 still has a holder to use.
        layOut(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.remove).performClick()
        idle()
        // Remove asks for confirmation in a further window, and only its ok empties the list.
        windows().last().findViewById<View>(R.id.ok).performClick()
        assertEquals(emptyList<BookmarkEntity>(), bookmarks.bookmarkList)
    }

    @Test
    fun shortcutsAddOpenAndRemove() {
        val shortcuts = net.pridetia.floating.presentation.shortcut.ShortcutDialog(app)
        // An empty name must be refused with the required-name toast.
        shortcuts.show(root, "", "https://empty-name.com")
        idle()
        windows().last().findViewById<View>(R.id.bookmark_submit).performClick()
        assertEquals(app.getString(R.string.bookmark_require_msg), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        shortcuts.show(root, "Mine", "https://mine.com")
        idle()
        windows().last().findViewById<View>(R.id.bookmark_submit).performClick()
        // useCase is the dialog's shortcut store, read back to check that the new entry is last.
        val manager = shortcuts.useCase
        assertEquals("Mine", manager.shortcutList.last().name)

        var opened = ""
        val popup = net.pridetia.floating.presentation.shortcut.ShortcutPopupWindow(app)
        popup.show(anchor, { opened = it.url }, {}, {})
        idle()
        val grid = popup.view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
        layOut(grid)
        // The grid shows all five stored shortcuts with Mine at the end, so position 4 opens it.
        assertEquals(5, grid.adapter!!.itemCount)
        grid.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertEquals("https://mine.com", opened)

        val list = net.pridetia.floating.presentation.shortcut.ShortcutWindow(app)
        list.show(root)
        idle()
        val rows = list.view!!.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.bookmark_list)
        layOut(rows)
        // Removing row 0 and confirming leaves the other four, named by the list expected below.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.remove).performClick()
        idle()
        windows().last().findViewById<View>(R.id.ok).performClick()
        assertEquals(listOf("Youtube", "Naver", "Daum", "Mine"), manager.shortcutList.map { it.name })
    }

    @Test
    fun iconPositionIsKept() {
        val preferences = PreferenceStore(app)
        // The content API's observable never emits, so no fetch result can reach the view model
        // during the test.
        val model = net.pridetia.floating.presentation.browser.IconPositionViewModel(net.pridetia.floating.data.usecase.BrowserUseCase(
            net.pridetia.floating.data.FloatingRepositoryImpl(object : net.pridetia.floating.data.ContentApi {
                override fun getContents(url: String) = io.reactivex.Observable.never<retrofit2.Response<String>>()
            }, preferences), SearchEngineManager(preferences), KeywordManager(preferences), BookmarkManager(preferences)))
        // A fresh store has no saved position, so the getter returns null until one is set.
        assertEquals(null, model.getIconPosition())
        model.setIconPosition(12, 34)
        assertEquals(net.pridetia.floating.tools.logic.Tuples2(12, 34), model.getIconPosition())
    }

    /**
     * Robolectric's window manager shadow keeps the views added to it in order; the last one is
     * the newest window.
     */
    private fun windows() = org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowWindowManagerImpl>(
        app.getSystemService(android.content.Context.WINDOW_SERVICE) as android.view.WindowManager).views
}
