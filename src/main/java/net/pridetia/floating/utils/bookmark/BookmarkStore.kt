package net.pridetia.floating.utils.bookmark

import android.content.Context
import com.zendelio.module.json.serializer.Json

/**
 * A link as the older stores kept it.
 */
data class StoredLink(val name: String = "", val url: String = "")

/**
 * Reads a JSON list of links kept under [key] in the older stores' own preferences file.
 */
internal fun Context.readLinks(key: String): List<StoredLink> =
    Json.fromJsonToList<List<StoredLink>>(
        getSharedPreferences("bookmark_store", Context.MODE_PRIVATE).getString(key, null) ?: "[]",
        object : ArrayList<StoredLink>() {})

/**
 * The program's older bookmark store, read once when preferences are migrated.
 */
class BookmarkStore(private val context: Context) {
    // Read once at construction. homepage re-reads its preference on each access and matches it
    // against this list, so a URL with no matching bookmark gives null.
    val bookmarks: List<StoredLink> = context.readLinks("bookmarks")

    /**
     * The bookmark whose URL was kept as the home page, or null.
     */
    val homepage: StoredLink?
        get() = context.getSharedPreferences("bookmark_store", Context.MODE_PRIVATE).getString("homepage", null)
            ?.let { url -> bookmarks.find { it.url == url } }
}
