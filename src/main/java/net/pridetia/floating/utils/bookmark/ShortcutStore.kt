package net.pridetia.floating.utils.bookmark

import android.content.Context

/**
 * The program's older shortcut store, read once when preferences are migrated.
 */
class ShortcutStore(context: Context) {
    /**
     * Read once at construction; a missing key reads as an empty list.
     */
    val shortcuts: List<StoredLink> = context.readLinks("shortcuts")
}
