/*
 * Orders bookmarks by name with case-sensitive String.compareTo.
 */
package net.pridetia.floating.data.usecase

import net.pridetia.floating.domain.entity.BookmarkEntity

object BookmarkNameComparator : Comparator<BookmarkEntity> {
    override fun compare(o1: BookmarkEntity, o2: BookmarkEntity): Int =
        o1.name.compareTo(o2.name)
}
