/*
 * Stores app settings as single keys in PrefsStore and exposes them as PreferenceService
 * properties plus a few extra getters and setters. Bookmarks, tabs, shortcuts and keyword
 * suggestions are kept as JSON strings that callers encode and decode themselves. Constructing an
 * instance first checks a stored schema version. While that version is below 1, it copies
 * bookmarks and shortcuts from the older BookmarkStore and ShortcutStore into the JSON keys, then
 * records version 1 so the copy does not repeat.
 */
package net.pridetia.floating.data

import android.content.Context
import app.PrefsStore
import com.zendelio.module.json.serializer.Json
import net.pridetia.floating.domain.entity.BookmarkEntity
import net.pridetia.floating.domain.entity.ShortcutEntity
import net.pridetia.floating.data2.PreferenceService
import net.pridetia.floating.utils.bookmark.BookmarkStore
import net.pridetia.floating.utils.bookmark.ShortcutStore

class PreferenceStore(private val context: Context): PreferenceService {
    companion object {
        const val AD_TIME = "PREFERENCE_AD_TIME"
        const val BOOKMARK_SORT_BY_NAME = "PREFERENCE_BOOKMARK_SORT"
        const val COMPLETE_GUIDE = "PREFERENCE_BOOLEAN_GUIDE"
        const val FIRST_RESIZE_TOUCH = "PREFERENCE_FIRST_RESIZE_TOUCH"
        const val IS_FLOATING = "IS_FLOATING"
        const val BOOKMARK_URLS = "PREFERENCE_BOOKMARK_URLS"
        const val SEARCH_ENGINE = "PREFERENCE_SEARCH_ENGINE"
        const val STOP_ON_ICON_MODE = "STOP_ON_ICON_MODE"
        const val TAB_URLS = "PREFERENCE_TAB_URLS"
        const val SHORTCUT_URLS = "PREFERENCE_SHORTCUT_URLS"
        const val KEYWORD_SUGGEST_LIST = "keyword_suggest_list"
        const val ICON_POSITION = "PREFERENCE_STRING_ICON_PARAMS"
        const val WINDOW_LAYOUT = "PREFERENCE_STRING_PARAMS"

        const val PREFERENCE_VERSION = "__preference_version"
    }

    init {
        // Preference 구조가 변경 될 때만 버전을 올리면 됨
        if (PrefsStore.getInt(PREFERENCE_VERSION, 0) < 1) {
            migratePreferences()
        }
    }

    private fun migratePreferences() {
        val bookmarkStore = BookmarkStore(context)
        val homepage = bookmarkStore.homepage
        // 북마크 이전
        val bookmarkEntities = bookmarkStore.bookmarks.map {
            // The homepage becomes a flag on the matching entry, found by equality with the old
            // store's homepage value; if none match, no entry is flagged.
            BookmarkEntity(it.name, it.url, it == homepage)
        }
        bookmark = Json.toJson(bookmarkEntities)

        // 숏컷 이전
        val shortcuts = ShortcutStore(context).shortcuts.map {
            ShortcutEntity(it.name, it.url)
        }
        // An empty list writes nothing, so hasShortcut stays false on an install with no stored
        // shortcuts.
        if (shortcuts.isNotEmpty()) {
            shortcut = Json.toJson(shortcuts)
        }

        // Written last, so a failure while copying leaves the version below 1 and the migration
        // runs again on the next construction.
        PrefsStore.put(PREFERENCE_VERSION, 1)
    }

    override fun isAdTime(): Boolean {
        // The interval is 1*60*60*1000 = 3,600,000 ms, so this is true once an hour has passed
        // since the time saved by saveAdTime.
        return System.currentTimeMillis() - PrefsStore.getLong(AD_TIME) >= 1 * 60 * 60 * 1000 // 1시간 간격
    }

    override fun saveAdTime() {
        PrefsStore.put(AD_TIME, System.currentTimeMillis())
    }

    override var isBookmarkSortByName: Boolean
        get() = PrefsStore.getBoolean(BOOKMARK_SORT_BY_NAME)
        set(value) { PrefsStore.put(BOOKMARK_SORT_BY_NAME, value) }

    fun isGuideComplete(): Boolean {
        return PrefsStore.getBoolean(COMPLETE_GUIDE)
    }

    fun setGuideComplete() {
        PrefsStore.put(COMPLETE_GUIDE, true)
    }

    fun isFirstResizeTouch(): Boolean {
        // Defaults to true, so the first resize touch is reported until setFirstResizeTouch stores
        // otherwise.
        return PrefsStore.getBoolean(FIRST_RESIZE_TOUCH, true)
    }

    fun setFirstResizeTouch(bool: Boolean): Boolean {
        return PrefsStore.put(FIRST_RESIZE_TOUCH, bool)
    }

    override var isFloatingWebView: Boolean
        get() = PrefsStore.getBoolean(IS_FLOATING)
        set(bool) { PrefsStore.put(IS_FLOATING, bool) }

    /**
     * JSON text; this class writes it only during migration, and all other encoding is left to
     * callers.
     */
    override var bookmark: String
        get() = PrefsStore.getString(BOOKMARK_URLS)
        set(json) { PrefsStore.put(BOOKMARK_URLS, json) }

    override var searchEngineIndex: Int
        get() = PrefsStore.getInt(SEARCH_ENGINE)
        set(engine) { PrefsStore.put(SEARCH_ENGINE, engine) }

    override var stopWebViewOnIconMode: Boolean
        get() = PrefsStore.getBoolean(STOP_ON_ICON_MODE)
        set(bool) { PrefsStore.put(STOP_ON_ICON_MODE, bool) }

    override var tabUrl: String
        get() = PrefsStore.getString(TAB_URLS)
        set(json) { PrefsStore.put(TAB_URLS, json) }

    override var shortcut: String
        get() = PrefsStore.getString(SHORTCUT_URLS)
        set(json) { PrefsStore.put(SHORTCUT_URLS, json) }

    override fun hasShortcut(): Boolean {
        // Tests whether the key exists at all, not whether the stored JSON holds any shortcuts.
        return PrefsStore.has(SHORTCUT_URLS)
    }

    override var keywordList: String
        get() = PrefsStore.getString(KEYWORD_SUGGEST_LIST)
        set(json) { PrefsStore.put(KEYWORD_SUGGEST_LIST, json) }

    override var iconPosition: String
        get() = PrefsStore.getString(ICON_POSITION)
        set(position) { PrefsStore.put(ICON_POSITION, position) }

    override var windowLayout: String
        get() = PrefsStore.getString(WINDOW_LAYOUT)
        set(layout) { PrefsStore.put(WINDOW_LAYOUT, layout) }
}
