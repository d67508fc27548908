/*
 * Tests the preference store and the managers built on it (bookmarks, shortcuts with favicons,
 * typed keywords), plus BrowserUseCase turning typed text into URLs, the remote config source and
 * ad timing. All of them share the application's stored preferences, which AppContext and
 * PrefsStore reach, and Robolectric clears that storage between tests. FaviconStorage and
 * ShortcutManager depend on each other: the favicon store gets a lambda that reads shortcuts, so
 * it can be built first. tearDown removes the remote config file property that one test sets.
 */
package net.pridetia.floating.data

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import app.AppContext
import app.PrefsStore
import kotlinx.coroutines.runBlocking
import net.pridetia.floating.R
import net.pridetia.floating.data.usecase.BookmarkManager
import net.pridetia.floating.data.usecase.BrowserUseCase
import net.pridetia.floating.data.usecase.FaviconStorage
import net.pridetia.floating.data.usecase.KeywordManager
import net.pridetia.floating.data.usecase.SearchEngineManager
import net.pridetia.floating.data.usecase.ShortcutManager
import net.pridetia.floating.domain.entity.BookmarkEntity
import net.pridetia.floating.domain.entity.ShortcutEntity
import net.pridetia.floating.tools.logic.Tuples2
import net.pridetia.floating.tools.logic.Tuples4
import net.pridetia.floating.utils.AdTimeManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DataLayerTest {
    private lateinit var app: Application
    private lateinit var preferences: PreferenceStore
    private lateinit var shortcuts: ShortcutManager
    private lateinit var favicons: FaviconStorage

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // AppContext receives the application before any store is built.
        AppContext.set(app)
        preferences = PreferenceStore(app)
        // The lambda reads shortcuts only when called. Passing the field directly here would throw
        // UninitializedPropertyAccessException, because it is not yet set.
        favicons = FaviconStorage(app) { shortcuts }
        shortcuts = ShortcutManager(favicons, preferences)
    }

    @After
    fun tearDown() {
        System.clearProperty(FirebaseRemoteConfig.SOURCE_PROPERTY)
    }

    @Test
    fun preferencesMigrateOnceAndKeepEveryKey() {
        // Version 0 makes the next PreferenceStore migrate from the old bookmark_store file.
        PrefsStore.put(PreferenceStore.PREFERENCE_VERSION, 0)
        app.getSharedPreferences("bookmark_store", Context.MODE_PRIVATE).edit()
            .putString("bookmarks", """[{"name":"A","url":"https://a.com"},{"name":"B","url":"https://b.com"}]""")
            .putString("homepage", "https://b.com")
            .putString("shortcuts", """[{"name":"S","url":"https://s.com"}]""").commit()
        val migrated = PreferenceStore(app)
        // The old homepage equals B's URL, so B comes back with its third field set to true.
        assertEquals(listOf(BookmarkEntity("A", "https://a.com"), BookmarkEntity("B", "https://b.com", true)),
            BookmarkManager(migrated).bookmarkList)
        assertEquals(listOf("S"), ShortcutManager(favicons, migrated).shortcutList.map { it.name })

        migrated.isFloatingWebView = true
        migrated.stopWebViewOnIconMode = true
        migrated.searchEngineIndex = 2
        migrated.keywordList = "k"
        migrated.iconPosition = "1,2"
        migrated.windowLayout = "1,2,3,4"
        migrated.tabUrl = "t"
        migrated.isBookmarkSortByName = true
        assertTrue(migrated.setFirstResizeTouch(false))
        migrated.setGuideComplete()
        // A second store must not migrate again, so the bookmark count stays 2 instead of
        // doubling.
        val again = PreferenceStore(app)
        assertTrue(again.isFloatingWebView && again.stopWebViewOnIconMode && again.isBookmarkSortByName && again.isGuideComplete())
        assertFalse(again.isFirstResizeTouch())
        assertEquals(listOf(2, "k", "1,2", "1,2,3,4", "t"), listOf(again.searchEngineIndex, again.keywordList, again.iconPosition, again.windowLayout, again.tabUrl))
        assertEquals(2, BookmarkManager(again).bookmarkList.size)
    }

    @Test
    fun bookmarksAddRefuseRemoveSortAndHome() {
        val bookmarks = BookmarkManager(preferences)
        assertEquals(emptyList<BookmarkEntity>(), bookmarks.bookmarkList)
        bookmarks.addBookmark(BookmarkEntity("b", "https://b.com"))
        bookmarks.addBookmark(BookmarkEntity("a", "https://a.com"))
        bookmarks.addBookmark(BookmarkEntity("a", "https://a.com"))
        // A duplicate is refused and reported by a toast. The list keeps insertion order, b before
        // a.
        assertEquals(app.getString(R.string.bookmark_already_msg), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("b", "a"), bookmarks.bookmarkList.map { it.name })
        bookmarks.toggleSortByName()
        assertEquals(listOf("a", "b"), bookmarks.bookmarkList.map { it.name })
        bookmarks.toggleSortByName()
        bookmarks.clickBookmark(BookmarkEntity("a", "https://a.com"))
        // With name sorting off again the order is b, a, and clicking a moves it to the front.
        assertEquals(listOf("a", "b"), bookmarks.bookmarkList.map { it.name })
        bookmarks.setBookmarkHome(BookmarkEntity("b", "https://b.com"))
        assertEquals("https://b.com", bookmarks.bookmarkHome!!.url)
        bookmarks.removeBookmark(BookmarkEntity("a", "https://a.com"))
        assertEquals(listOf("b"), bookmarks.bookmarkList.map { it.name })
    }

    @Test
    fun shortcutsSeedAddRemoveAndKeepFavicons() {
        // A fresh store is seeded with these four shortcuts.
        assertEquals(listOf("Google", "Youtube", "Naver", "Daum"), shortcuts.shortcutList.map { it.name })
        shortcuts.addShortcut(ShortcutEntity("Mine", "https://mine.example.com/page"))
        shortcuts.removeShortcut(ShortcutEntity("Youtube", "https://www.youtube.com"))
        // New shortcuts go to the end, and the others keep their order.
        assertEquals(listOf("Google", "Naver", "Daum", "Mine"), shortcuts.shortcutList.map { it.name })

        val big = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // Favicons are keyed by host, so a page on another path of the same host gives Mine its
        // icon, saved as cacheDir/icons/<host>.
        favicons.setFavicon("https://mine.example.com/other", big)
        val path = shortcuts.shortcutList.last().favicon!!
        assertEquals(File(app.cacheDir, "icons/mine.example.com").path, path)
        // A 64-pixel favicon is saved at its own size.
        assertEquals(64, BitmapFactory.decodeFile(path).width)

        // A 2×2 favicon is not saved as is. The file read back is taller than 2 pixels, and its
        // pixel at top middle, two rows down, is mostly red, so the saved picture takes its colour
        // from the tiny favicon.
        favicons.setFavicon("https://www.google.com/", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) })
        val letter = BitmapFactory.decodeFile(favicons.getFaviconUri("https://www.google.com/x"))
        val corner = letter.getPixel(letter.width / 2, 2)
        assertTrue(Color.red(corner) > 200 && Color.blue(corner) < 60)
        favicons.setFavicon("https://unknown.com/", big)
        // A host that no shortcut points to gets no file.
        assertNull(favicons.getFaviconUri("https://unknown.com/"))

        // A shortcut with an empty name still gets its favicon saved.
        shortcuts.addShortcut(ShortcutEntity("", "https://empty.example.com"))
        favicons.setFavicon("https://empty.example.com/", big)
        assertTrue(favicons.getFaviconUri("https://empty.example.com/") != null)
    }

    @Test
    fun keywordsKeepUrlsFirstAndTheNewest200() {
        val keywords = KeywordManager(preferences)
        keywords.addKeyword("cat")
        keywords.addUrl("https://a.com")
        keywords.addKeyword("dog")
        keywords.addKeyword("cat")
        // URLs are listed before keywords. Adding cat again moves it behind dog instead of adding
        // a second copy.
        assertEquals(listOf("https://a.com", "dog", "cat"), keywords.getList())
        for (i in 0 until 200) keywords.addKeyword("k$i")
        keywords.addKeyword("newest")
        val list = keywords.getList()
        // After 201 more keywords the list holds 200 entries. The newest is last and the oldest,
        // such as dog, are dropped.
        assertEquals(200, list.size)
        assertEquals("newest", list.last())
        assertFalse(list.contains("dog"))
    }

    @Test
    fun unreadableJsonGivesEmptyLists() {
        preferences.bookmark = "{broken"
        preferences.keywordList = "not json"
        // Text that is not valid JSON gives empty lists rather than an error.
        assertEquals(emptyList<BookmarkEntity>(), BookmarkManager(preferences).bookmarkList)
        assertEquals(emptyList<String>(), KeywordManager(preferences).getList())
    }

    @Test
    fun browserUseCaseTurnsTextIntoAUrl() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("ok"))
        server.start()
        // The Retrofit base URL is never called here. The mock server only answers the probe of a
        // typed host.
        val api = Retrofit.Builder().baseUrl("http://api.example").client(OkHttpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build().create(ContentApi::class.java)
        val engines = SearchEngineManager(preferences)
        val keywords = KeywordManager(preferences)
        val useCase = BrowserUseCase(FloatingRepositoryImpl(api, preferences), engines, keywords, BookmarkManager(preferences))

        // Non-ASCII path characters are percent-encoded as UTF-8 bytes.
        assertEquals("https://x.com/%ED%95%9C", useCase.getUrl("https://x.com/한").blockingFirst())
        val host = "localhost:${server.port}"
        assertEquals("http://$host", useCase.getUrl(host).blockingFirst())
        assertEquals("/", server.takeRequest().path)
        server.shutdown()
        // Once the server is down the same text becomes a search: the default engine with the
        // colon encoded as %3A.
        assertEquals("https://www.google.com/search?q=localhost%3A${server.port}", useCase.getUrl(host).blockingFirst())
        useCase.setSearchEngine(engines.engineList[1])
        assertEquals(R.drawable.n, useCase.searchEngineImage)
        // Engine 1 builds its own query URL with its own parameter name.
        assertEquals("https://search.naver.com/search.naver?query=cats", useCase.getUrl("cats").blockingFirst())
        // Each call records the text as typed, not the URL it became, so the host appears once per
        // call.
        assertEquals(listOf("https://x.com/한", host, host, "cats"), keywords.getList())

        assertNull(useCase.windowLayout)
        useCase.setWindowLayout(1, 2, 300, 400)
        useCase.setIconPosition(5, 6)
        assertEquals(Tuples4(1, 2, 300, 400), useCase.windowLayout)
        assertEquals(Tuples2(5, 6), useCase.iconPosition)
        preferences.windowLayout = "10,abc,300,"
        // Parts that are not numbers read as 0 and a missing height reads as 100: "10,abc,300,"
        // gives (10, 0, 300, 100).
        assertEquals(Tuples4(10, 0, 300, 100), useCase.windowLayout)
        useCase.toggleFloatingWebView()
        assertTrue(preferences.isFloatingWebView)
    }

    @Test
    fun remoteConfigFromTheSourceOrTheFallback() {
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        // Without a source file, all three versions are the app's versionName and AdMob mediation
        // is on.
        assertEquals(listOf(version, version, version, true), entity())
        val source = File(app.cacheDir, "remote.properties")
        source.writeText("version={\"min_version\":\"1.0\",\"new_version\":\"2.0\"}\nadvertisement={\"admob_mediation\":false}\n")
        System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, source.path)
        // Keys in the file override the fallback. The first field stays the app's own version.
        assertEquals(listOf(version, "1.0", "2.0", false), entity())
    }

    /**
     * getEntity is a suspend function, so runBlocking waits for it.
     */
    private fun entity() = runBlocking { RemoteConfigSource().getEntity() }
        .let { listOf(it.version, it.minVersion, it.newVersion, it.admobMediation) }

    @Test
    fun adTimeComesOnceAnHour() {
        val ads = AdTimeManager(preferences)
        // A fresh store has no saved time, so an ad is due at once. Right after saveAdTime none is
        // due, and a time one hour old makes one due again.
        assertTrue(ads.isAdTime())
        ads.saveAdTime()
        assertFalse(ads.isAdTime())
        PrefsStore.put(PreferenceStore.AD_TIME, System.currentTimeMillis() - 60 * 60 * 1000)
        assertTrue(ads.isAdTime())
    }
}
