/*
 * Supplies the five pages of a coach-mark pager, each built from a freshly inflated layout. The
 * first four pages take their text from `texts` and their highlighted views from `ids`, both read
 * at the same position. The text is parsed as HTML before it is shown. The fifth page has no entry
 * in either list, so it stays an empty layout.
 */
package net.pridetia.floating.presentation

import android.content.Context
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import androidx.core.text.HtmlCompat
import net.pridetia.floating.R
import net.pridetia.floating.binding.CoachMarkAdapterBinding
import net.pridetia.floating.utils.HtmlUtils
import net.pridetia.floating.utils.pager.ItemViewPagerAdapter

class CoachMarkAdapter(private val context: Context) : ItemViewPagerAdapter() {

    /**
     * Five pages but only four texts, so the last position falls outside the data branch and
     * returns a bare layout.
     */
    override fun getCount(): Int = 5

    override fun getItemView(position: Int): View {
        // A new binding is inflated on each call with no parent, so no page reuses another page's
        // views.
        val binding = CoachMarkAdapterBinding.inflate(LayoutInflater.from(context))

        // 0, 1, 2, 3 위치의 View는 데이터가 있음.
        // 4 위치의 View는 빈 뷰.
        if (position < texts.size) {
            val text = parseHtml(context.getString(texts[position]))
            binding.description.text = text

            with(binding.coachmark) {
                clearView()
                // The id group is chosen by the same index as the text. For example, position 1
                // shows coach_mark2 and adds the prev and next views.
                ids[position].forEach {
                    // Targets are looked up in this page's own inflated root, so every id in the
                    // group must exist in the coach-mark layout.
                    addView(binding.root.findViewById<View>(it))
                }
            }
        }

        return binding.root
    }

    private fun parseHtml(html: String): Spanned {
        // Compact mode with the shared tag handler, then passed through HtmlUtils.fromSpanned
        // before display.
        val spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT, null, HtmlUtils.tagHandler)
        return HtmlUtils.fromSpanned(spanned)
    }

    companion object {
        val texts = listOf(
                R.string.coach_mark1,
                R.string.coach_mark2,
                R.string.coach_mark3,
                R.string.coach_mark4)

        /**
         * Must keep the same length and order as `texts`, one group of view ids per text.
         */
        val ids = listOf(
                listOf(R.id.search_engine, R.id.url_view, R.id.close, R.id.top),
                listOf(R.id.prev, R.id.next),
                listOf(R.id.multi_window, R.id.bookmark),
                listOf(R.id.resize, R.id.more))
    }
}
