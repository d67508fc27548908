/*
 * Keeps bookmarks as one JSON list in preferences, reading it again on every access and writing
 * the whole list back after each change. Every change works on the stored order, where
 * clickBookmark moves an entry to the front and addBookmark appends. Sorting by name only shapes
 * what bookmarkList and bookmarkHome return.
 */
package net.pridetia.floating.data.usecase

import com.zendelio.module.json.serializer.Json
import net.pridetia.floating.R
import net.pridetia.floating.data2.PreferenceService
import net.pridetia.floating.domain.entity.BookmarkEntity

class BookmarkManager(private val preferences: PreferenceService) {
    val isSortByName: Boolean
        get() = preferences.isBookmarkSortByName

    val bookmarkList: List<BookmarkEntity>
        get() = bookmarkList(isSortByName)

    /**
     * The first bookmark flagged as home, or null when none is flagged; setBookmarkHome flags only
     * entries equal to its argument.
     */
    val bookmarkHome: BookmarkEntity?
        get() = bookmarkList.find { it.homepage }

    fun toggleSortByName() {
        preferences.isBookmarkSortByName = !isSortByName
    }

    /**
     * Clears the flag on every other entry, so passing null leaves no home bookmark.
     */
    fun setBookmarkHome(entity: BookmarkEntity?) {
        bookmarkList(false).also { list ->
            list.forEach { bookmark ->
                bookmark.homepage = bookmark == entity
            }
        }.also { list ->
            saveBookmarks(list)
        }
    }

    /**
     * Changes and saves the stored recency order, whatever order is shown.
     */
    fun removeBookmark(item: BookmarkEntity) {
        val list = bookmarkList(false)
        list.remove(item)
        saveBookmarks(list)
    }

    /**
     * An entry equal to one already stored is refused with a toast, and nothing is saved.
     */
    fun addBookmark(item: BookmarkEntity) {
        val list = bookmarkList(false)
        if (list.contains(item)) {
            app.DensityUtils.toast(R.string.bookmark_already_msg)
            return
        }
        list.add(item)
        saveBookmarks(list)
    }

    /**
     * Moves the item to the front, or inserts it there if it is absent, so the stored list runs
     * from the most recently clicked entry.
     */
    fun clickBookmark(item: BookmarkEntity) {
        val list = bookmarkList(false).toMutableList()
        list.remove(item)
        list.add(0, item)
        saveBookmarks(list)
    }

    /**
     * Sorting affects only the parsed list, and the stored JSON keeps its order.
     */
    private fun bookmarkList(sortByName: Boolean): MutableList<BookmarkEntity> {
        val value = Json.fromJsonToList<MutableList<BookmarkEntity>>(preferences.bookmark, BookmarkTypeToken())
        if (sortByName) {
            value.sortWith(BookmarkNameComparator)
        }
        return value
    }

    private fun saveBookmarks(list: List<BookmarkEntity>) {
        preferences.bookmark = Json.toJson(list)
    }
}
