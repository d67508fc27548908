package kotlin.e0

internal open class ReversedViews {
    companion object {
        /**
         * The delegate's index of the reversed view's element at [index].
         */
        @JvmStatic
        fun reverseElementIndex(list: kotlin.collections.List<*>, index: Int): Int {
            val lastIndex = list.size - 1
            if (index !in 0..lastIndex) throw IndexOutOfBoundsException("Element index $index must be in range [0..$lastIndex].")
            // Example: for size 5, index 0 maps to 4 and 4 maps to 0. On an empty list lastIndex
            // is -1, so every index throws.
            return lastIndex - index
        }
    }
}
