/*
 * Records searched keywords and visited URLs as one JSON history in preferences, each tagged with
 * its EntryKind index. Saving moves a repeated entry to the end, and getList returns the texts
 * grouped by that index.
 */
package net.pridetia.floating.data.usecase

import com.zendelio.module.json.serializer.Json
import net.pridetia.floating.data2.PreferenceService
import net.pridetia.floating.domain.entity.EntryKind
import net.pridetia.floating.domain.entity.KeywordEntity

class KeywordManager(private val preferences: PreferenceService) {

    /**
     * Removing the equal entry first means a repeated entry is stored only once, in the newest
     * position.
     */
    private fun saveKeyword(keyword: String, index: Int) {
        val list = loadKeywords()
        val entry = KeywordEntity(keyword, index)
            .also { list.remove(it) }
        list.add(entry)
        // Only the last 200 entries are kept, so once full the oldest ones are dropped.
        preferences.keywordList = Json.toJson(list.takeLast(200))
    }

    private fun loadKeywords(): MutableList<KeywordEntity> =
        Json.fromJsonToList(preferences.keywordList, KeywordTypeToken())

    fun addKeyword(keyword: String) =
        saveKeyword(keyword, EntryKind.KEYWORD.index)

    fun addUrl(url: String) =
        saveKeyword(url, EntryKind.URL.index)

    /**
     * sortedWith is stable, so entries of the same kind stay oldest first.
     */
    fun getList(): List<String> =
        loadKeywords().sortedWith(KeywordTypeIndexComparator()).map { it.keyword }
}
