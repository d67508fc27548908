/*
 * Pairs a keyword with an integer type index that defaults to 10.
 */
package net.pridetia.floating.domain.entity

import androidx.annotation.Keep

@Keep
data class KeywordEntity(
    val keyword: String = "",
    val typeIndex: Int = 10
)
