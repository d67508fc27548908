package net.pridetia.floating.tools.livedata

import androidx.lifecycle.Observer

/** An [Observer] for [Event]s, simplifying the pattern of checking if the [Event]'s content has
 * already been handled. */
class EventObserver<T>(private val onUnhandledEvent: (T) -> Unit) : Observer<Event<T>> {

    /**
     * Runs the callback only for the first observer that reads this Event; a null payload is never
     * delivered.
     */
    override fun onChanged(event: Event<T>) {
        event.getUnhandledValue()?.let {
            onUnhandledEvent(it)
        }
    }
}
