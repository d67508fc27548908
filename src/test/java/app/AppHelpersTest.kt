/*
 * Exercises the app.util and app.url helpers under Robolectric: URL parsing, string and array
 * joins, files, bitmaps, drawables, screen and network state, view walking, keyboard, clipboard,
 * intent chooser and cache clearing. The class config fixes a 320x480 dp screen at mdpi density,
 * where one dp is one pixel, so size asserts compare raw pixels. Native graphics mode draws real
 * pixels, which the border test reads back. Each test checks results and edge cases, such as
 * empty, missing or invalid input, rather than only the normal path.
 */
package app

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Looper
import android.util.Size
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.drawable.RoundRectBorderDrawable
import app.url.UrlParser
import app.util.AppUtils
import app.util.ArrayUtils
import app.util.ColorStateUtils
import app.util.DrawableUtils
import app.util.FileUtils
import app.util.ImageUtils
import app.util.NetworkUtils
import app.util.ScreenUtils
import app.util.StringUtil
import app.util.ViewUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Robolectric supplies the Android framework, so these run as local JVM tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHelpersTest {
    private lateinit var context: Context

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        // Done before every test, since the helpers under test are called without a Context
        // argument.
        AppContext.set(context)
    }

    @Test
    fun urlParserSplitsTheParts() {
        // The query value is percent-encoded UTF-8, and getQuery is expected to return it decoded.
        // flag has no value but still counts as present.
        val url = UrlParser("https://user@www.example.com:8080/a/b/page.html?q=%ED%95%9C&flag#top")
        assertEquals("https", url.scheme)
        assertEquals("user", url.id)
        assertEquals("www.example.com", url.host)
        assertEquals("8080", url.port)
        assertEquals("page.html", url.lastPath)
        assertEquals("한", url.getQuery("q"))
        assertTrue(url.hasQuery("flag"))
        assertEquals("top", url.hash)
        assertTrue(url.isValidUrl)
        // localhost and text without a scheme are both rejected as URLs.
        assertFalse(UrlParser("http://localhost/").isValidUrl)
        assertFalse(UrlParser("not a url").isValidUrl)
        assertEquals("50000", UrlParser("http://example.com:50000/x").port)
        // Everything after the first # is the hash, even when it contains slashes, so the path
        // stops at /page.
        UrlParser("https://example.com/page#/section/1").run { assertEquals("/page" to "/section/1", path to hash) }
        // A trailing % without two hex digits after it is returned unchanged rather than failing.
        assertEquals("100%", UrlParser("https://example.com/s?q=100%").getQuery("q"))
    }

    @Test
    fun stringAndArrayHelpers() {
        // The dot separator is taken literally, giving three parts.
        assertArrayEquals(arrayOf("a", "b", "c"), StringUtil.split("a.b.c", "."))
        assertEquals("a-b", StringUtil.join(arrayOf("a", "b"), "-"))
        assertTrue(StringUtil.containsIgnoreCase("Hello", "ELL"))
        assertEquals(StringUtil.CHAR_TYPE_KOR, StringUtil.getCharacterType("한"))
        assertEquals(listOf("x", "y"), ArrayUtils.split("x,y", ","))
        // An empty string splits to no items, where Java's String.split would give one empty item.
        assertEquals(0, ArrayUtils.split("", ",").size)
        assertEquals("x,y", ArrayUtils.join(arrayListOf("x", "y"), ","))
        // Null entries are left out of the join, so no leading comma appears.
        assertEquals("y", ArrayUtils.join(arrayListOf(null, "y"), ","))
        assertEquals("a.com", StringUtil.cutString("https://a.com", "://", false))
        assertArrayEquals(arrayOf("a", "c"), ArrayUtils.removeArray(arrayOf("a", "b", "c"), "b"))
        // Versions compare part by part as numbers, so 10 beats 2 and 1.10 is newer. 1.2.0 is not
        // newer than 1.2.
        assertTrue(AppUtils.isAvailableUpdate("1.2", "1.10"))
        assertFalse(AppUtils.isAvailableUpdate("1.2", "1.2.0"))
    }

    @Test
    fun fileHelpersWriteReadAndAvoidDuplicates() {
        val path = File(context.cacheDir, "note.txt").path
        assertTrue(FileUtils.writeFile(path, "one", false))
        assertTrue(FileUtils.writeFile(path, "two", true))
        // Writing one and then appending two leaves a single line, which getFileString returns
        // with a trailing newline. A missing file gives an empty string instead of an error.
        assertEquals("onetwo\n", FileUtils.getFileString(path))
        assertEquals("", FileUtils.getFileString(path + ".missing"))
        // An existing name gets an index in brackets before the extension: note.txt becomes
        // note[0].txt.
        assertEquals(File(context.cacheDir, "note[0].txt").path, FileUtils.checkDuplicateFileName(path))
        assertEquals("txt", FileUtils.getFileExtension(path))
        assertEquals("jpg", FileUtils.getFileExtension("/sdcard/사진 1.jpg"))
        val media = android.net.Uri.parse("content://media/external/images/media/9")
        // A cursor whose moveToFirst fails stands for a media query that finds no row.
        val noRows = object : org.robolectric.fakes.BaseCursor() {
            override fun moveToFirst() = false
            override fun close() {}
        }
        shadowOf(context.contentResolver).setCursor(media, noRows)
        assertEquals("", FileUtils.getMediaPath(media))
        // Even with a null argument, a media-scanner broadcast is expected to be sent.
        AppUtils.startMediaScan(null)
        assertEquals(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last().action)
    }

    @Test
    fun imageHelpersKeepTheAspectRatio() {
        val source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)
        // A 400x200 bitmap fitted into 100x100 keeps its 2:1 ratio, giving 100x50.
        val fitted = ImageUtils.resize(source, 100, 100, false)
        assertEquals(100, fitted.width)
        assertEquals(50, fitted.height)
        // Rotating by 90 swaps the sides to 50x100. Passing true recycles the input, as the next
        // assert shows.
        val rotated = ImageUtils.rotate(fitted, 90, true)
        assertEquals(50, rotated.width)
        assertTrue(fitted.isRecycled)
        val file = ImageUtils.bitmapToFile(rotated, File(context.cacheDir, "r.jpg").path, 90)
        // The JPEG written at quality 90 reads back at the same 100-pixel height. A file that is
        // not an image makes resizeMax return null.
        assertEquals(100, ImageUtils.fileToBitmap(file).height)
        assertEquals(null, ImageUtils.resizeMax(File(context.cacheDir, "note.jpg").apply { writeText("not an image") }, 10, 10))

        // Without recycle the caller's bitmap stays usable, fitting the screen or not.
        val small = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)
        // The 40x40 bitmap fits the 320-pixel screen, and the 640-pixel-wide one does not. Both
        // must survive when recycle is false.
        ImageUtils.cropCircle(small, false)
        val wide = Bitmap.createBitmap(640, 100, Bitmap.Config.ARGB_8888)
        ImageUtils.flipHorizontal(wide, false)
        assertFalse(small.isRecycled || wide.isRecycled)
    }

    @Test
    fun drawableAndColourStatesFollowThePressedState() {
        // The second colour is used for the pressed state, and the first for every other state.
        val colours = ColorStateUtils.getPressedColor(Color.RED, Color.BLUE)
        assertEquals(Color.BLUE, colours.getColorForState(intArrayOf(android.R.attr.state_pressed), 0))
        assertEquals(Color.RED, colours.getColorForState(intArrayOf(), 0))
        val button = DrawableUtils.getButtonDrawable(Color.RED, Color.BLUE)
        button.state = intArrayOf(android.R.attr.state_pressed)
        val pressed = button.current
        button.state = intArrayOf()
        // Pressed and normal states resolve to different drawable objects.
        assertTrue(pressed !== button.current)
    }

    @Test
    fun roundRectBorderDrawsARingAroundTheFill() {
        // On a 20x20 canvas, pixel (1,10) lies inside the 4-pixel ring and is red, while the
        // centre (10,10) is blue.
        val drawable = RoundRectBorderDrawable(Color.RED, 4, Color.BLUE, 0)
        drawable.setBounds(0, 0, 20, 20)
        val bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
        drawable.draw(Canvas(bitmap))
        assertEquals(Color.RED, bitmap.getPixel(1, 10))
        assertEquals(Color.BLUE, bitmap.getPixel(10, 10))
    }

    @Test
    fun screenAndNetworkHelpers() {
        val size = ScreenUtils.getDisplaySize()
        assertEquals(320, size.width)
        assertEquals(480, size.height)
        // A view asking for a minimum width of 1000 is measured at no more than the 320-pixel
        // screen width.
        assertEquals(320, ScreenUtils.getMeasureViewSize(View(context).apply { minimumWidth = 1000 }).width)
        assertEquals("http://example.com", NetworkUtils.parseUriString("example.com"))
        assertEquals("a%ED%95%9Cb", NetworkUtils.encodeUrlHangul("a한b"))
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the type is TYPE_NOT_CONNECTED. A connected mobile network with
        // subtype 0 is expected to report TYPE_MOBILE_3G.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals(NetworkUtils.TYPE_NOT_CONNECTED, NetworkUtils.getNetworkType())
        shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED))
        assertEquals(NetworkUtils.TYPE_MOBILE_3G, NetworkUtils.getNetworkType())
    }

    @Test
    fun viewHelpersAndCallbacks() {
        val root = FrameLayout(context)
        val row = LinearLayout(context)
        val text = TextView(context)
        row.addView(text, LinearLayout.LayoutParams(10, 10))
        root.addView(row)
        ViewUtils.hide(text)
        assertEquals(View.GONE, text.visibility)
        ViewUtils.margin(text, 1, 2, 3, 4)
        // margin takes left, top, right, bottom, so the second value, 2, is the top margin.
        assertEquals(2, ViewUtils.marginTop(text))
        val found = ArrayList<View>()
        // The callback returns false to keep walking. The root itself is not reported, and each
        // child comes before its own children.
        ViewUtils.findRecursiveChildViews(root) { view -> found.add(view); false }
        assertEquals(listOf(row, text), found)
        val tree = LinearLayout(context)
        val leaves = List(4) { View(context) }
        listOf(leaves.take(2), leaves.drop(2)).forEach { pair -> tree.addView(LinearLayout(context).apply { pair.forEach { addView(it) } }) }
        found.clear()
        // With true, the children of each container are visited last to first. Each container
        // still comes before its own children, giving second group, leaf 3, leaf 2, first group,
        // leaf 1, leaf 0.
        ViewUtils.findRecursiveChildViews(tree, { view -> found.add(view); false }, true)
        assertEquals(listOf(tree.getChildAt(1), leaves[3], leaves[2], tree.getChildAt(0), leaves[1], leaves[0]), found)
        var calls = 0
        val main = android.widget.CheckBox(context)
        // Clicking the main box fires the callback once, whatever the number of dependent boxes.
        ViewUtils.setDependentCheckbox(main, { _, _ -> calls++ }, *Array(3) { android.widget.CheckBox(context) })
        main.performClick()
        assertEquals(1, calls)
        var laidOut: Size? = null
        // The listener receives the root's laid-out size of 30x40 once a global layout is
        // dispatched.
        ViewUtils.setGlobalLayoutListener(root) { laidOut = it }
        root.layout(0, 0, 30, 40)
        root.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(Size(30, 40), laidOut)
        val edit = android.widget.EditText(context)
        AppUtils.showKeyboard(edit)
        AppUtils.breakKeyboard(edit)
        // Hiding right after showing must leave the soft keyboard hidden.
        assertFalse(shadowOf(context.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager).isSoftInputVisible)
    }

    @Test
    fun clipboardKeepsTheLastText() {
        AppUtils.saveClipboard("copied")
        // The main looper is drained before the clipboard is read, so any posted work has run.
        shadowOf(Looper.getMainLooper()).idle()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("copied", clipboard.primaryClip!!.getItemAt(0).text.toString())
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("l", "one").apply { addItem(android.content.ClipData.Item("two")) })
        // Every text item of the clip is returned in order. A URI-only clip and an empty clipboard
        // both give an empty string.
        assertEquals(listOf("one", "two"), AppUtils.loadClipboards())
        clipboard.setPrimaryClip(android.content.ClipData.newRawUri("u", android.net.Uri.parse("content://x/1")))
        assertEquals("", AppUtils.loadClipboard())
        clipboard.clearPrimaryClip()
        assertEquals("", AppUtils.loadClipboard())
    }

    @Test
    fun chooserKeepsSameNamedTargetsOfOtherAppsAndTheCacheEmpties() {
        val packages = shadowOf(context.packageManager)
        // Two apps export activities with the same class name. The chooser must still offer the
        // second app's VIEW target, so the targets are not told apart by class name alone.
        val share = android.content.ComponentName("com.example.a", "com.example.Target")
        val view = android.content.ComponentName("com.example.b", "com.example.Target")
        packages.addActivityIfNotPresent(share)
        packages.addIntentFilterForActivity(share, android.content.IntentFilter(android.content.Intent.ACTION_SEND, "text/plain").apply { addCategory(android.content.Intent.CATEGORY_DEFAULT) })
        packages.addActivityIfNotPresent(view)
        packages.addIntentFilterForActivity(view, android.content.IntentFilter(android.content.Intent.ACTION_VIEW).apply { addCategory(android.content.Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        val chooser = AppUtils.createIntentChooser("pick", android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain"),
            android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://example.com/")))
        // The array extra is read through the deprecated untyped call, hence the suppression.
        @Suppress("DEPRECATION")
        assertTrue(chooser.getParcelableArrayExtra(android.content.Intent.EXTRA_INITIAL_INTENTS)!!.any { (it as android.content.Intent).component == view })

        // A file nested in a subfolder of the cache must be gone after clearAppCache, not just
        // top-level files.
        File(context.cacheDir, "WebView").apply { mkdirs() }.resolve("page.bin").writeText("x")
        AppUtils.clearAppCache()
        assertEquals(emptyList<File>(), context.cacheDir.walk().filter { it.isFile }.toList())
    }
}
