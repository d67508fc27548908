/*
 * Read-only view listing the delegate backwards; for size 3, index 0 reads delegate index 2.
 */
package kotlin.e0

internal open class ReversedListReadOnly<T> (delegate: List<T>) : AbstractList<T>() {
    private val delegate: List<T> = delegate

    override val size: Int
        get() = delegate.size

    override fun get(index: Int): T {
        return delegate[ReversedViews.reverseElementIndex(this, index)]
    }
}
