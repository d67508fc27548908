/*
 * Subclassing ArrayList with ShortcutEntity keeps the element type readable at runtime.
 */
package net.pridetia.floating.data.usecase

import net.pridetia.floating.domain.entity.ShortcutEntity

class ShortcutTypeToken : ArrayList<ShortcutEntity>()
