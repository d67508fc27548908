/*
 * Holds a bookmark's name and URL; only homepage can change after construction.
 */
package net.pridetia.floating.domain.entity

import androidx.annotation.Keep

@Keep
data class BookmarkEntity(
    val name: String = "",
    val url: String = "",
    var homepage: Boolean = false
)
