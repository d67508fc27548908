/*
 * Two entry kinds, each with a fixed integer index: URL is 1, KEYWORD is 2.
 */
package net.pridetia.floating.domain.entity

enum class EntryKind(val index: Int) {
    URL(1),
    KEYWORD(2)
}
