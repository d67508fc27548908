/*
 * Stores shortcuts as a JSON list in preferences and seeds four defaults the first time the list
 * is read with none stored. Each read parses the list again and sets the cached favicon path from
 * FaviconStorage on every entity before returning it.
 */
package net.pridetia.floating.data.usecase

import com.zendelio.module.json.serializer.Json
import net.pridetia.floating.R
import net.pridetia.floating.data2.PreferenceService
import net.pridetia.floating.domain.entity.ShortcutEntity

class ShortcutManager(
    private val faviconStorage: FaviconStorage,
    private val preferences: PreferenceService
) {
    val shortcutList: List<ShortcutEntity>
        get() {
            // Every read passes through here, so the default shortcuts exist before any caller
            // sees an empty store.
            addDefaultShortcuts()
            val item = preferences.shortcut
            val list =
                Json.fromJsonToList<List<ShortcutEntity>>(item, ShortcutTypeToken())
            // The favicon is looked up per entity on each read, so a newly saved icon appears on
            // the next read.
            return list.map { entity ->
                entity.favicon = faviconStorage.getFaviconUri(entity.url)
                entity
            }
        }

    fun removeShortcut(item: ShortcutEntity) {
        // Removal relies on the item being equal to a listed entity, and the remaining entries are
        // saved back in their order.
        val list = shortcutList.toMutableList()
        list.remove(item)
        saveShortcuts(list)
    }

    fun addShortcut(item: ShortcutEntity) {
        val list = shortcutList.toMutableList()
        // Name and address decide duplicates; the favicon path set on listed entities does not.
        if (list.any { it.name == item.name && it.url == item.url }) {
            app.DensityUtils.toast(R.string.bookmark_already_msg)
            return
        }
        list.add(item)
        saveShortcuts(list)
    }

    private fun saveShortcuts(list: List<ShortcutEntity>) {
        preferences.shortcut = Json.toJson(list)
    }

    private fun addDefaultShortcuts() {
        // Seeds the defaults only when preferences report that no shortcut entry exists.
        if (preferences.hasShortcut()) { return }
        val list = mutableListOf(
            ShortcutEntity("Google", "https://www.google.com"),
            ShortcutEntity("Youtube", "https://www.youtube.com"),
            ShortcutEntity("Naver", "https://www.naver.com"),
            ShortcutEntity("Daum", "https://www.daum.net")
        )
        saveShortcuts(list)
    }
}
