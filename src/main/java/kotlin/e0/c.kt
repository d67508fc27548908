package kotlin.e0

import java.util.NoSuchElementException

/**
 * A base class to simplify implementing iterators so that implementations only have to implement [a] to implement the iterator, calling [b] when
 * the iteration is complete.
 */
public abstract class c<T> : Iterator<T> {
    /**
     * Starts NotReady, so the first hasNext runs a() to compute an item.
     */
    private var a = i1.NotReady

    private var b: T? = null

    override fun hasNext(): kotlin.Boolean {
        // Throws IllegalArgumentException once an earlier a() threw or returned without calling c
        // or b.
        require(a != i1.Failed)
        return when(a) {
            i1.Done -> false
            i1.Ready -> true
            else -> d()
        }
    }

    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        // Back to NotReady so the next hasNext computes a new item; otherwise the same item would
        // repeat.
        a = i1.NotReady
        @Suppress("UNCHECKED_CAST")
        return b as T
    }

    private fun d(): kotlin.Boolean {
        // Failed is set before a() runs, so it stays Failed unless a() calls c or b.
        a = i1.Failed
        a()
        return a == i1.Ready
    }

    /**
     * Computes the next item in the iterator.
     *
     * This callback method is called by the iterator framework when [hasNext] or [next] is called
     * and the iterator is in the [i1.NotReady] state.
     *
     * This method should call either [c] or [b], depending on whether
     * the next item was found or not.
     */
    protected abstract fun a(): kotlin.Unit

    /**
     * Sets the next item in the iterator.
     *
     * This method should be called in the [a] method before it returns.
     * And the [a] method should return immediately after calling
     * this method.
     */
    protected fun c(value: T): kotlin.Unit {
        b = value
        a = i1.Ready
    }

    /**
     * Sets the state of the iterator to done.
     *
     * This method should be called in the [a] method before it returns,
     * when no more elements can be returned. And the [a] method should
     * return immediately after calling this method.
     */
    protected fun b(): kotlin.Unit {
        a = i1.Done
    }
}
