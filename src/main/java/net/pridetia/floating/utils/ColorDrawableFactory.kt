/*
 * Creates a ColorDrawable from a packed color int. @JvmStatic lets Java callers use it without
 * INSTANCE.
 */
package net.pridetia.floating.utils

import android.graphics.drawable.ColorDrawable
import androidx.annotation.ColorInt

object ColorDrawableFactory {
    @JvmStatic
    fun create(@ColorInt color: Int): ColorDrawable {
        return ColorDrawable(color)
    }
}
