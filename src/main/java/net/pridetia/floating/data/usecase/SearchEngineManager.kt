/*
 * Offers three fixed search engines and stores the chosen one in preferences as its position in
 * the list.
 */
package net.pridetia.floating.data.usecase

import net.pridetia.floating.R
import net.pridetia.floating.data2.PreferenceService
import net.pridetia.floating.domain.entity.SearchEngineEntity

class SearchEngineManager(private val preference: PreferenceService) {
    private val searchEngines = listOf(
        SearchEngineEntity(
            R.drawable.g,
            "Google",
            "https://www.google.com/search?q="
        ),
        SearchEngineEntity(
            R.drawable.n,
            "Naver",
            "https://search.naver.com/search.naver?query="
        ),
        SearchEngineEntity(
            R.drawable.d,
            "Daum",
            "https://search.daum.net/search?q="
        )
    )
    val engineList: List<SearchEngineEntity>
        get() = searchEngines

    var currentEngine: SearchEngineEntity
        get() {
            // The stored index must stay within 0..2, the positions in searchEngines.
            return searchEngines[preference.searchEngineIndex]
        }
        set(entity) {
            // Pass an entry from engineList, because an entity that is not in the list is stored
            // as -1.
            preference.searchEngineIndex = searchEngines.indexOf(entity)
        }
}
