/*
 * An autocomplete adapter whose filter picks keywords from KeywordManager by case-insensitive
 * substring match. Following the Filter contract, performFiltering computes the matches off the UI
 * thread. publishResults then replaces the adapter's contents with those matches, or empties and
 * invalidates it when there are none.
 */
package net.pridetia.floating.presentation.suggestion

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter
import net.pridetia.floating.R
import net.pridetia.floating.data.usecase.KeywordManager

class SuggestionAdapter constructor(context: Context,
                                    private val useCase: KeywordManager) : ArrayAdapter<String>(context, R.layout.list_popup_window) {

    /**
     * A new filter instance is created on each request.
     */
    override fun getFilter(): Filter = SuggestionFilter()

    inner class SuggestionFilter : Filter() {

        override fun performFiltering(constraint: CharSequence?): Filter.FilterResults? {
            val filterResults = FilterResults()
            // A null or blank query returns null results, so publishResults clears the list and
            // invalidates it.
            if (constraint.isNullOrBlank()) {
                return null
            }

            val keywordList = useCase.getList()
            val resultList = arrayListOf<String>()

            for (keyword in keywordList) {
                // The match ignores case. For example, "Wea" matches "weather".
                if (keyword.contains(constraint, true)) {
                    resultList.add(keyword)
                }
            }

            filterResults.values = resultList
            filterResults.count = resultList.size

            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults?) {
            clear()

            val values = results?.values

            // Only a list result refills the adapter. Anything else leaves it empty and
            // invalidated.
            if (values is List<*>) {
                @Suppress("UNCHECKED_CAST")
                addAll(values as List<String>)
                notifyDataSetChanged()
            } else {
                notifyDataSetInvalidated()
            }
        }
    }
}
