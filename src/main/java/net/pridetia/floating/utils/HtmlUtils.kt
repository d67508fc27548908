/*
 * Converts HTML list items into circle bullets in two passes. tagHandler is given to Html.fromHtml
 * and turns each li element into a framework BulletSpan. fromSpanned then replaces every
 * BulletSpan with a CircleBulletSpan sized in dp.
 */
package net.pridetia.floating.utils

import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import app.DensityUtils
import org.xml.sax.XMLReader

object HtmlUtils {
    /**
     * A zero-length marker span that records where an open li element began.
     */
    class Bullet

    val tagHandler: Html.TagHandler
        get() = BulletTagHandler

    // Marks each <li> with a BulletSpan, separated by blank lines.
    private object BulletTagHandler : Html.TagHandler {
        override fun handleTag(opening: Boolean, tag: String?, output: Editable, xmlReader: XMLReader?) {
            // The INCLUSIVE_EXCLUSIVE zero-length marker stays at the item's start offset while
            // the item's text is appended after it.
            if (tag == "li" && opening) output.setSpan(Bullet(), output.length, output.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            if (tag == "li" && !opening) {
                // The blank lines are appended before the range is measured, so the bullet covers
                // the item text plus its separator.
                output.append("\n\n")

                // lastOrNull takes the most recently placed marker, which belongs to the li being
                // closed.
                output.getSpans(0, output.length, Bullet::class.java)
                        .lastOrNull()
                        ?.let {
                            val start = output.getSpanStart(it)
                            output.removeSpan(it)
                            if (start != output.length) output.setSpan(BulletSpan(), start, output.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
            }
        }
    }

    /**
     * Works on a SpannableStringBuilder copy, so the input is not changed. Each BulletSpan keeps
     * its range but becomes a circle of radius 3 dp with an 8 dp gap, which reserves a margin of
     * 2*3dp+8dp = 14 dp in pixels.
     */
    fun fromSpanned(spanned: Spanned): Spanned {
        val spannableString = SpannableStringBuilder(spanned)
        val length = spannableString.length

        spannableString.getSpans(0, length, BulletSpan::class.java).forEach { bulletSpan ->
            val start = spannableString.getSpanStart(bulletSpan)
            val end = spannableString.getSpanEnd(bulletSpan)

            spannableString.removeSpan(bulletSpan)

            spannableString.setSpan(
                CircleBulletSpan(DensityUtils.dp2px(3f), DensityUtils.dp2px(8f)),
                start,
                end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }
}
