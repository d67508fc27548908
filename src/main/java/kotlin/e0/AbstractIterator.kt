package kotlin.e0

import java.util.NoSuchElementException

/**
 * A base class to simplify implementing iterators so that implementations only have to implement [computeNext] to implement the iterator, calling [done] when
 * the iteration is complete.
 */
public abstract class AbstractIterator<T> : Iterator<T> {
    /**
     * Starts NotReady, so the first hasNext runs computeNext() to compute an item.
     */
    private var state = State.NotReady

    /**
     * Holds the value from the last setNext; it is read only when the state is Ready.
     */
    private var nextValue: T? = null

    override fun hasNext(): kotlin.Boolean {
        // Throws IllegalArgumentException once an earlier computeNext() threw or returned without
        // calling setNext or done.
        require(state != State.Failed)
        return when(state) {
            State.Done -> false
            State.Ready -> true
            else -> tryToComputeNext()
        }
    }

    override fun next(): T {
        // hasNext computes an item when needed, so next works without a prior hasNext call.
        if (!hasNext()) throw NoSuchElementException()
        // Back to NotReady so the next hasNext computes a new item; otherwise the same item would
        // repeat.
        state = State.NotReady
        @Suppress("UNCHECKED_CAST")
        return nextValue as T
    }

    private fun tryToComputeNext(): kotlin.Boolean {
        // Failed is set before computeNext() runs, so it stays Failed unless it calls setNext or done.
        state = State.Failed
        computeNext()
        // Done and Failed both give false here; Failed then makes every later hasNext throw.
        return state == State.Ready
    }

    /**
     * Computes the next item in the iterator.
     *
     * This callback method is called by the iterator framework when [hasNext] or [next] is called
     * and the iterator is in the [State.NotReady] state.
     *
     * This method should call either [setNext] or [done], depending on whether
     * the next item was found or not.
     */
    protected abstract fun computeNext(): kotlin.Unit

    /**
     * Sets the next item in the iterator.
     *
     * This method should be called in the [computeNext] method before it returns.
     * And the [computeNext] method should return immediately after calling
     * this method.
     */
    protected fun setNext(value: T): kotlin.Unit {
        // The value is stored before the state, and both are read only on this iterator's own
        // calls.
        nextValue = value
        state = State.Ready
    }

    /**
     * Sets the state of the iterator to done.
     *
     * This method should be called in the [computeNext] method before it returns,
     * when no more elements can be returned. And the [computeNext] method should
     * return immediately after calling this method.
     */
    protected fun done(): kotlin.Unit {
        state = State.Done
    }
}
