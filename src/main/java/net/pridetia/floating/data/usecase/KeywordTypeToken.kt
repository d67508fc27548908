/*
 * Subclassing ArrayList with KeywordEntity keeps the element type readable at runtime.
 */
package net.pridetia.floating.data.usecase

import net.pridetia.floating.domain.entity.KeywordEntity

class KeywordTypeToken : ArrayList<KeywordEntity>()
