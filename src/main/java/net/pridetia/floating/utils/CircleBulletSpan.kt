/*
 * A paragraph span that reserves a left margin and draws a filled circle in it on the paragraph's
 * first line. On a software canvas the circle is drawn directly. On a hardware canvas a path built
 * once is reused and positioned by translating the canvas.
 */
package net.pridetia.floating.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

class CircleBulletSpan(
    private val radius: Int = 4,
    private val indent: Int = 2,
    // Not used: the bullet is drawn with the paint's current color.
    color: Int = 0
) : LeadingMarginSpan {
    /**
     * Built on the first hardware-accelerated draw and reused after that.
     */
    lateinit var bulletPath: Path

    override fun getLeadingMargin(first: Boolean): Int {
        // The margin is the bullet's diameter plus the gap. With the defaults that is 2*4+2 = 10
        // px.
        return 2 * radius + indent
    }

    override fun drawLeadingMargin(
        canvas: Canvas, paint: Paint,
        x: Int, dir: Int,
        top: Int, baseline: Int, bottom: Int,
        text: CharSequence,
        start: Int, end: Int,
        first: Boolean, layout: Layout?
    ) {
        // drawLeadingMargin runs for every line of the paragraph. Comparing against the span start
        // draws the bullet only on the first line.
        if ((text as Spanned).getSpanStart(this) == start) {
            // The paint is shared with the text, so its style is saved here and restored after
            // drawing the circle.
            val style = paint.style
            paint.style = Paint.Style.FILL

            // With a layout, the centre sits two radii above the line's baseline, for example
            // baseline 40 and radius 4 give 32. Without one, the centre is the middle of the line,
            // for example top 0 and bottom 20 give 10.
            val yPosition = layout?.let {
                val line = it.getLineForOffset(start)
                it.getLineBaseline(line) - radius * 2f
            } ?: (top + bottom) / 2f

            // For left-to-right text dir is 1, so x=0 and radius 4 put the centre at 4 and the
            // circle covers 0 to 8 inside the margin.
            val position = (x + dir * radius).toFloat()

            when {
                !canvas.isHardwareAccelerated -> {
                    canvas.drawCircle(position, yPosition, radius.toFloat(), paint)
                }
                else -> {
                    if (!this::bulletPath.isInitialized) {
                        bulletPath = Path().apply {
                            addCircle(0f, 0f, radius.toFloat(),
                                Path.Direction.CW)
                        }
                    }

                    // The path is centred on the origin, so the canvas is translated to the bullet
                    // position. save and restore undo that translation for later drawing.
                    canvas.save()
                    canvas.translate(position, yPosition)

                    canvas.drawPath(bulletPath, paint)

                    canvas.restore()
                }
            }

            paint.style = style
        }
    }

    companion object
}
