/*
 * Saves site icons as PNG files in the icons folder of the app cache, one file per host, and finds
 * them again by host. setFavicon keeps a bitmap only when its host matches a saved shortcut. A
 * bitmap no wider than MIN_WIDTH is replaced by a rounded tile that shows the shortcut's first
 * letter, colored from that bitmap. The shortcut manager is fetched lazily, inside setFavicon
 * only, because ShortcutManager takes this class in its constructor.
 */
package net.pridetia.floating.data.usecase

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * 파비콘 스토리지
 */
class FaviconStorage(private val context: Context, private val useCase: dagger.Lazy<ShortcutManager>) {

    /**
     * Builds a square tile dp2px(30) pixels wide, filled with the bitmap's vibrant swatch color,
     * or with light gray when the bitmap has no vibrant swatch.
     */
    private fun createIcon(s: String, bitmap: Bitmap): Bitmap {
        val palette = androidx.palette.graphics.Palette.from(bitmap).generate()
        val color =
            (palette.vibrantSwatch?.rgb ?: Color.LTGRAY)
        val iconSize = app.DensityUtils.dp2px(30f)
        val contentRect = RectF(0f, 0f, iconSize.toFloat(), iconSize.toFloat())
        val paint = Paint().also {
            it.color = color
        }
        val icon = Bitmap.createBitmap(
            iconSize, iconSize,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(icon)
        // The corner radius is 15 raw pixels and is not converted from dp.
        canvas.drawRoundRect(contentRect, 15f, 15f, paint)
        // The text turns dark gray only when all three channels of the fill exceed 0xDD. The light
        // gray fallback has 0xCC in each channel, so it gets white text.
        val lightColor = Color.parseColor("#FFDDDDDD")
        if (Color.red(color) > Color.red(lightColor)
            && Color.green(color) > Color.green(lightColor)
            && Color.blue(color) > Color.blue(lightColor)
        ) {
            paint.color = Color.parseColor("#FF666666")
        } else {
            paint.color = Color.WHITE
        }
        paint.textSize = app.DensityUtils.dp2px(22f).toFloat()
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = Typeface.create(
            null as String?,
            Typeface.BOLD
        )
        val xPos = canvas.width / 2
        // Ascent is negative, so this puts the baseline where the text is centered vertically. For
        // example, height 90, ascent -50 and descent 12 give (90+50-12)/2 = 64.
        val yPos = (canvas.height -
            paint.ascent() - paint.descent()).toInt() / 2
        canvas.drawText(s, xPos.toFloat(), yPos.toFloat(), paint)
        return icon
    }

    /**
     * The file is named after the host, and an existing file for that host is overwritten. I/O
     * failures are only printed.
     */
    private fun saveIcon(s: String?, bitmap: Bitmap) {
        try {
            val dir =
                File(context.cacheDir, "icons")
            dir.mkdirs()
            val file = File(dir, s)
            file.createNewFile()
            val fileOutputStream =
                FileOutputStream(file)
            bitmap.compress(
                Bitmap.CompressFormat.PNG,
                100,
                fileOutputStream
            )
            fileOutputStream.close()
        } catch (exception: FileNotFoundException) {
            exception.printStackTrace()
        } catch (exception: IOException) {
            exception.printStackTrace()
        }
    }

    private fun extractHost(url: String): String? {
        val uri = Uri.parse(url)
        return uri.host
    }

    /**
     * Returns null when the URL has no host or when no icon was saved for that host.
     */
    fun getFaviconUri(url: String): String? {
        val host = extractHost(url)
        val dir = File(context.cacheDir, "icons")
        if (host == null) return null
        val icon =
            File(dir, host)
        return if (icon.exists()) icon.path else null
    }

    fun setFavicon(url: String, bitmap: Bitmap) {
        // Reading shortcutList also seeds the default shortcuts and looks up a favicon path for
        // each of them.
        val host = extractHost(url)
        val item =
            useCase.get().shortcutList.find { item ->
                host == extractHost(item.url)
            }
                ?: return
        // The letter icon is drawn only when the bitmap is too small to use.
        val icon = if (bitmap.width > MIN_WIDTH) bitmap else createIcon(item.name.substring(0, 1), bitmap)
        saveIcon(host, icon)
    }

    companion object {
        /**
         * Computed once, when the companion object is first used.
         */
        val MIN_WIDTH = app.DensityUtils.dp2px(5f)
    }
}
