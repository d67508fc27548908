/*
 * Search engine record with an integer icon, a name and a URL, all required.
 */
package net.pridetia.floating.domain.entity

import androidx.annotation.Keep

@Keep
data class SearchEngineEntity(
    val icon: Int,
    val name: String,
    val url: String
)
