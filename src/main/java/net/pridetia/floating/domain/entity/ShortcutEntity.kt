/*
 * Shortcut with a name and URL; favicon can change and stays null until assigned.
 */
package net.pridetia.floating.domain.entity

import androidx.annotation.Keep

@Keep
data class ShortcutEntity(
    val name: String = "",
    val url: String = "",
    var favicon: String? = null
)
