/*
 * Subclassing ArrayList with BookmarkEntity keeps the element type readable at runtime.
 */
package net.pridetia.floating.data.usecase

import net.pridetia.floating.domain.entity.BookmarkEntity

class BookmarkTypeToken : ArrayList<BookmarkEntity>()
