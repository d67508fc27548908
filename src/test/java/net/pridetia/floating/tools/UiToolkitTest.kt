/*
 * Robolectric tests cover the app's shared UI tools: generated list-row bindings, the web chrome
 * client, lifecycle-bound broadcast receivers, one-shot LiveData events and the combining
 * operators, the drop-down menu, the clipboard helper, HTML bullets, key and touch views, the
 * swipe listener, the empty-list decoration, the auto-scrolling pager and nested scrolling. setUp
 * registers the Robolectric application with AppContext before each test. Most tests feed
 * synthetic touches, keys or broadcasts and compare a recorded list of callbacks with the expected
 * order, idling the paused main looper wherever delivery is posted.
 */
package net.pridetia.floating.tools

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import app.AppContext
import com.google.android.material.appbar.AppBarLayout
import net.pridetia.floating.R
import net.pridetia.floating.binding.BookmarkWindowAdapterBinding
import net.pridetia.floating.binding.ShortcutPopupAdapterBinding
import net.pridetia.floating.binding.ShortcutWindowAdapterBinding
import net.pridetia.floating.domain.entity.BookmarkEntity
import net.pridetia.floating.domain.entity.ShortcutEntity
import net.pridetia.floating.tools.app.AppLifecycleReceiver
import net.pridetia.floating.tools.app.DropDownMenu
import net.pridetia.floating.tools.livedata.Event
import net.pridetia.floating.tools.livedata.EventObserver
import net.pridetia.floating.tools.livedata.combineLatest
import net.pridetia.floating.tools.livedata.withLatestFrom
import net.pridetia.floating.utils.CustomViewHandler
import net.pridetia.floating.utils.CustomWebChromeClient
import net.pridetia.floating.utils.HtmlUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowListPopupWindow

@RunWith(RobolectricTestRunner::class)
class UiToolkitTest {
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        AppContext.set(app)
    }

    @Test
    fun listRowsShowTheirItems() {
        val inflater = LayoutInflater.from(app)
        val bookmark = BookmarkWindowAdapterBinding.inflate(inflater)
        // The third argument true marks the bookmark as home, which the bound checkbox must show
        // as checked.
        bookmark.item = BookmarkEntity("Home page", "https://h.com", true)
        bookmark.executePendingBindings()
        assertEquals("Home page", bookmark.name.text.toString())
        assertTrue(bookmark.home.isChecked)

        val shortcut = ShortcutPopupAdapterBinding.inflate(inflater)
        shortcut.item = ShortcutEntity("Naver", "https://www.naver.com")
        shortcut.executePendingBindings()
        // Given only a name and URL, the row shows the name's first letter as a text placeholder
        // and hides the image view.
        assertEquals("N", shortcut.imgTxt.text.toString())
        assertEquals(View.VISIBLE, shortcut.imgTxt.visibility)
        assertEquals(View.GONE, shortcut.img.visibility)

        // The tag names a different layout, so binding must throw IllegalArgumentException;
        // reaching the throw below means it did not.
        val wrong = TextView(app).apply { tag = "layout/other_0" }
        try {
            ShortcutWindowAdapterBinding.bind(wrong)
            throw AssertionError("a view of another layout was bound")
        } catch (e: IllegalArgumentException) {
        }
    }

    @Test
    fun chromeClientHandsPageRequestsToTheBrowser() {
        val parent = FrameLayout(app)
        val appBar = AppBarLayout(android.view.ContextThemeWrapper(app, R.style.AppTheme))
        val calls = ArrayList<String>()
        // Each page request is routed to its own lambda, and calls records them in order so the
        // whole sequence can be compared at the end.
        val client = CustomWebChromeClient(app, CustomViewHandler(parent, appBar),
            onCreateWindow = { calls.add("window"); true },
            onCloseWindow = { calls.add("close") },
            onGeolocation = { origin, _ -> calls.add("location $origin") },
            onShowFileChooser = { calls.add("chooser $it") },
            onJsAlert = { message, confirm, _ -> calls.add("js $message $confirm") })
        val web = android.webkit.WebView(app)
        // The same JsResult is passed to both dialogs, since the lambdas record only the message
        // and the confirm flag.
        val result = object : JsResult(null) {}
        // Both calls return true; alert passes false and confirm passes true as the second value,
        // as the expected list shows.
        assertTrue(client.onJsAlert(web, null, "hi", result))
        assertTrue(client.onJsConfirm(web, null, "sure?", result))
        client.onGeolocationPermissionsShowPrompt("https://maps", object : GeolocationPermissions.Callback {
            override fun invoke(origin: String?, allow: Boolean, retain: Boolean) {}
        })
        assertTrue(client.onCreateWindow(web, false, true, Message.obtain()))
        client.onCloseWindow(web)
        assertEquals(listOf("js hi false", "js sure? true", "location https://maps", "window", "close"), calls)

        val video = View(app)
        var hidden = false
        // Showing a custom view puts it into the parent; hiding it removes it again and runs the
        // callback given with it.
        client.onShowCustomView(video, WebChromeClient.CustomViewCallback { hidden = true })
        assertEquals(video, parent.getChildAt(0))
        client.onHideCustomView()
        assertEquals(0, parent.childCount)
        assertTrue(hidden)
    }

    @Test
    fun receiversFollowTheOwnersLifecycle() {
        val owner = object : LifecycleOwner {
            // A bare LifecycleRegistry lets the test move the owner through create and destroy by
            // hand.
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        val seen = ArrayList<String>()
        val receivers = AppLifecycleReceiver(app, owner)
        // Added before ON_CREATE, this receiver must wait until creation registers it.
        receivers.addBroadcastReceiver(IntentFilter(Intent.ACTION_SCREEN_OFF)) { seen.add(it.action!!) }
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        // One added after creation is registered at once.
        receivers.addBroadcastReceiver(IntentFilter(Intent.ACTION_SCREEN_ON)) { seen.add(it.action!!) }
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_ON))
        shadowOf(Looper.getMainLooper()).idle()
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // After ON_DESTROY the receivers are unregistered, so this broadcast adds nothing to seen.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Intent.ACTION_SCREEN_OFF, Intent.ACTION_SCREEN_ON), seen)
    }

    @Test
    fun eventsReachOneObserverOnce() {
        val data = MutableLiveData<Event<String>>()
        val first = ArrayList<String>()
        val second = ArrayList<String>()
        // Both observers watch the same Events; LiveData calls them in the order they were added,
        // and the first consumes each Event, so the second never sees a or b.
        data.observeForever(EventObserver { first.add(it) })
        data.observeForever(EventObserver { second.add(it) })
        data.value = Event("a")
        data.value = Event("b")
        assertEquals(listOf("a", "b"), first)
        assertEquals(emptyList<String>(), second)
    }

    @Test
    fun dropDownMenuReportsThePickedItem() {
        val anchor = View(app)
        FrameLayout(app).addView(anchor)
        var picked = -1
        // The callback gets the menu and the row index, and dismisses the menu itself.
        DropDownMenu(app, listOf("one", "two")).show(anchor) { menu, index -> picked = index; menu.dismiss() }
        val popup = ShadowListPopupWindow.getLatestListPopupWindow() as ListPopupWindow
        assertEquals(2, popup.listView!!.adapter.count)
        popup.performItemClick(1)
        assertEquals(1, picked)
    }

    @Test
    fun clipboardAndGuideFlag() {
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // An empty clipboard reads as an empty string, not null.
        assertEquals("", ClipboardHelper.getClipboard(app))
        clipboard.setPrimaryClip(ClipData.newPlainText("url", "https://copied"))
        assertEquals("https://copied", ClipboardHelper.getClipboard(app))
        // The guide flag is set and read with no context passed.
        ClipboardHelper.setGuideComplete()
        assertTrue(ClipboardHelper.isGuideComplete())
    }

    @Test
    fun htmlListItemsBecomeBullets() {
        // Two list items must give exactly two CircleBulletSpan spans once both the tag handler
        // and fromSpanned have run.
        val spanned = HtmlUtils.fromSpanned(HtmlCompat.fromHtml("<ul><li>one</li><li>two</li></ul>", HtmlCompat.FROM_HTML_MODE_COMPACT, null, HtmlUtils.tagHandler))
        assertTrue(spanned.toString().contains("one"))
        assertEquals(2, spanned.getSpans(0, spanned.length, net.pridetia.floating.utils.CircleBulletSpan::class.java).size)
    }

    @Test
    fun liveDataCombineAndLatestDeliverInOrder() {
        val a = MutableLiveData<Int>()
        val b = MutableLiveData<String>()
        val combined = ArrayList<String>()
        val latest = ArrayList<String>()
        // combineLatest emits once both sides hold a value and again on each later change: a=1
        // alone gives nothing, then 1x, 2x, 2y. withLatestFrom emits only when a changes while b
        // holds a value, so only a=2 gives 2x.
        a.combineLatest(b) { x, y -> "$x$y" }.observeForever { combined.add(it) }
        a.withLatestFrom(b).observeForever { latest.add("${it.t1}${it.t2}") }
        a.value = 1
        b.value = "x"
        a.value = 2
        b.value = "y"
        assertEquals(listOf("1x", "2x", "2y"), combined)
        assertEquals(listOf("2x"), latest)
        // Sources that already hold values give a result at once.
        val held = ArrayList<String>()
        MutableLiveData(1).withLatestFrom(MutableLiveData("z")).observeForever { held.add("${it.t1}${it.t2}") }
        assertEquals(listOf("1z"), held)

        // The operator runs once over the stream, and one observer leaving does not stop the other.
        val source = MutableLiveData<Int>()
        // observable applies an Rx operator to the source; skip(1) drops the first value, and
        // because the operator runs once for the stream, second sees 2 and 3 rather than a
        // separate skip per observer.
        val skipped = net.pridetia.floating.tools.livedata.AppLiveData.observable(source) { it.skip(1) }
        val first = androidx.lifecycle.Observer<Int> {}
        val second = ArrayList<Int>()
        skipped.observeForever(first)
        skipped.observeForever { second.add(it) }
        source.value = 1
        source.value = 2
        shadowOf(Looper.getMainLooper()).idle()
        // Removing one observer while another remains keeps the stream running, so 3 still reaches
        // second.
        skipped.removeObserver(first)
        source.value = 3
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(2, 3), second)
    }

    @Test
    fun keyEditTextAndInterceptLayoutReportTouchesAndKeys() {
        val edit = net.pridetia.floating.tools.view.KeyEventEditText(app)
        val keys = ArrayList<String>()
        edit.setOnKeyEventListener(object : net.pridetia.floating.tools.view.KeyEventEditText.OnKeyEventListener {
            override fun onEnter(query: String) { keys.add("enter $query") }
            override fun onBack() { keys.add("back") }
        })
        edit.setText(" cats ")
        // Enter is sent as down then up yet reported once, with the query trimmed from " cats " to
        // "cats"; back is then reported on its own.
        edit.onKeyPreIme(android.view.KeyEvent.KEYCODE_ENTER, android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER))
        edit.onKeyPreIme(android.view.KeyEvent.KEYCODE_ENTER, android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER))
        edit.onKeyPreIme(android.view.KeyEvent.KEYCODE_BACK, android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK))
        assertEquals(listOf("enter cats", "back"), keys)

        val layout = net.pridetia.floating.tools.view.InterceptRelativeLayout(app)
        val down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 12f, 34f, 0)
        // The listener returns true, so the layout intercepts the down event and keeps its point
        // as touchX 12 and touchY 34.
        layout.setOnInterceptTouchEvent { _, _ -> true }
        assertTrue(layout.onInterceptTouchEvent(down))
        assertEquals(12f, layout.touchX)
        assertEquals(34f, layout.touchY)
    }

    @Test
    fun swipeListenerTellsTapsMovesAndFlingsApart() {
        val seen = ArrayList<String>()
        val listener = object : net.pridetia.floating.utils.SwipeGestureListener(app) {
            override fun onActionDown() { seen.add("down") }
            override fun onActionMove(deltaX: Int, deltaY: Int) { seen.add("move $deltaX,$deltaY") }
            override fun onActionFinish() { seen.add("finish") }
            override fun onActionFling(toLeft: Boolean) { seen.add("fling $toLeft") }
            override fun onClick() { seen.add("click") }
            override fun onLongClick() { seen.add("long") }
        }
        val view = View(app)
        // Every synthetic event keeps y at 100 and sets only x and the event time, so only
        // horizontal movement and timing vary.
        fun touch(action: Int, x: Float, time: Long) = listener.onTouch(view, android.view.MotionEvent.obtain(0, time, action, x, 100f, 0))
        // A down and an up at the same x 50 ms apart count as a click.
        touch(android.view.MotionEvent.ACTION_DOWN, 100f, 0)
        touch(android.view.MotionEvent.ACTION_UP, 100f, 50)
        assertEquals("down", seen.first())
        assertTrue(seen.contains("click"))
        seen.clear()
        // Moving from 300 to 100 within 20 ms: the move reports the change from the down point,
        // 100 - 300 = -200, and the quick release to the left is a fling with toLeft true.
        touch(android.view.MotionEvent.ACTION_DOWN, 300f, 1000)
        touch(android.view.MotionEvent.ACTION_MOVE, 250f, 1010)
        touch(android.view.MotionEvent.ACTION_MOVE, 100f, 1020)
        touch(android.view.MotionEvent.ACTION_UP, 0f, 1030)
        assertTrue(seen.contains("move -200,0"))
        assertTrue(seen.contains("fling true"))
        seen.clear()
        // A cancel ends the gesture with finish and no click.
        touch(android.view.MotionEvent.ACTION_DOWN, 100f, 2000)
        touch(android.view.MotionEvent.ACTION_CANCEL, 100f, 2010)
        assertEquals(listOf("down", "finish"), seen)
    }

    @Test
    fun browserWindowBindsWithoutAViewModel() {
        // Inflated with the app theme but no view model set, so clicks and editor actions must not
        // throw and the address field stays empty.
        val binding = net.pridetia.floating.binding.WebViewWindowBinding.inflate(LayoutInflater.from(android.view.ContextThemeWrapper(app, R.style.AppTheme)))
        binding.executePendingBindings()
        binding.prev.performClick()
        binding.urlView.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        assertEquals("", binding.urlView.text.toString())
    }

    @Test
    fun webViewShownAgainStillHidesTheKeyboardOnBack() {
        val activity = org.robolectric.Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        activity.setContentView(root)
        shadowOf(Looper.getMainLooper()).idle()
        // Adding, removing and adding again attaches the view twice; the back handling must still
        // work after the second attach.
        val web = NestedWebView(app)
        root.addView(web)
        root.removeView(web)
        root.addView(web)
        // A decor taller than the visible frame means the keyboard covers part of the window.
        val decor = activity.window.decorView
        // Once this layout change is dispatched, back with the keyboard judged open must be
        // consumed, returning true.
        decor.layout(0, 0, decor.width, decor.height * 2)
        decor.viewTreeObserver.dispatchOnGlobalLayout()
        assertTrue(web.onKeyPreIme(android.view.KeyEvent.KEYCODE_BACK, android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK)))
    }

    @Test
    fun emptyListMarkRestoresTheListAndKeepsAGivenPicture() {
        val rows = ArrayList<String>()
        val list = androidx.recyclerview.widget.RecyclerView(app)
        list.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(app)
        list.adapter = object : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) = object : androidx.recyclerview.widget.RecyclerView.ViewHolder(TextView(app)) {}
            override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) { (holder.itemView as TextView).text = rows[position] }
            override fun getItemCount() = rows.size
        }
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(500, 1000, android.graphics.Bitmap.Config.ARGB_8888))
        // Each draw notifies the adapter, lays the list out and runs the decoration's onDraw, as
        // one frame would.
        fun draw(mark: net.pridetia.floating.utils.EmptyListDecoration) {
            list.adapter!!.notifyDataSetChanged()
            net.pridetia.floating.layOut(list)
            mark.onDraw(canvas, list, androidx.recyclerview.widget.RecyclerView.State())
        }
        val mark = net.pridetia.floating.utils.EmptyListDecoration(app).apply { setBgColor(android.graphics.Color.GRAY) }
        // Two draws while empty and then one with a row must leave the list background null.
        draw(mark)
        draw(mark)
        rows.add("row")
        draw(mark)
        assertEquals(null, list.background)

        rows.clear()
        val picture = android.graphics.Bitmap.createBitmap(7, 7, android.graphics.Bitmap.Config.ARGB_8888)
        // A decoration given a 7 by 7 picture makes the empty list at least that tall, seen as a
        // minimum height of 7.
        draw(net.pridetia.floating.utils.EmptyListDecoration(app).apply { setDrawable(android.graphics.drawable.BitmapDrawable(app.resources, picture)) })
        assertEquals(7, list.minimumHeight)
    }

    @Test
    fun pagerMeasuresAFragmentPageAndScrollsOnlyWhileAttached() {
        val activity = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        // The pager needs an id because FragmentPagerAdapter uses the container id in its fragment
        // tags.
        val pager = net.pridetia.floating.utils.pager.CcViewPager(activity).apply { id = View.generateViewId() }
        val root = FrameLayout(activity)
        activity.setContentView(root)
        root.addView(pager)
        pager.addView(View(activity))
        @Suppress("DEPRECATION")
        pager.adapter = object : androidx.fragment.app.FragmentPagerAdapter(activity.supportFragmentManager) {
            override fun getCount() = 3
            override fun getItem(position: Int) = androidx.fragment.app.Fragment()
        }
        // The page's fragment has no view yet.
        pager.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST))

        // Auto-scroll every 100 ms: detached for 150 ms the page stays at 0, reattached for 150 ms
        // it moves on once, to 1.
        pager.setAutoScroll(100)
        root.removeView(pager)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150))
        assertEquals(0, pager.currentItem)
        root.addView(pager)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150))
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun webViewHandsVerticalDragsToItsScrollingParent() {
        val scrolled = ArrayList<Int>()
        val parent = object : FrameLayout(app) {
            // The parent accepts every nested scroll and records each vertical pre-scroll amount
            // offered to it.
            override fun onStartNestedScroll(child: View, target: View, axes: Int) = true
            override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
                scrolled.add(dy)
            }
        }
        val web = NestedWebView(app)
        parent.addView(web)
        fun touch(action: Int, y: Float) = web.onTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 10f, y, 0))
        // A down at y 200 then a move to 150 is a 50 pixel drag upward, offered to the parent as
        // dy 200 - 150 = 50.
        touch(android.view.MotionEvent.ACTION_DOWN, 200f)
        touch(android.view.MotionEvent.ACTION_MOVE, 150f)
        touch(android.view.MotionEvent.ACTION_UP, 150f)
        assertEquals(listOf(50), scrolled)
    }
}
