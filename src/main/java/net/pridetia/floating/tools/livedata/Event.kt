package net.pridetia.floating.tools.livedata

/** Used as a wrapper for data that is exposed via a LiveData that represents an event. */
class Event<out T>(val value: T) {

    /** Creates an event that carries no payload. */
    @Suppress("UNCHECKED_CAST")
    constructor() : this(Unit as T)

    /**
     * Set on the first read of the value, so later observers of the same Event get null.
     */
    var handled = false
        private set // Allow external read but not write

    /** Returns the content and prevents its use again. */
    fun getUnhandledValue(): T? = if (handled) {
        null
    } else {
        handled = true
        value
    }
}
