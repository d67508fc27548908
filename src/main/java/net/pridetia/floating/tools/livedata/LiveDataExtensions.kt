/*
 * Adds LiveData extension operators that filter items, map every item to one fixed value, forward
 * to AppLiveData, or join two to five sources into one MediatorLiveData. Each join operator keeps
 * a MutableTuples holder of nullable slots inside the returned mediator. One small Observer per
 * source writes that source's slot, and an emit lambda reads all the slots and sets the mediator
 * only when none of them is null. In combineLatest every observer calls emit, so a change in any
 * source re-emits. In withLatestFrom only the receiver's observer calls emit, so the other sources
 * just keep their slots current. Sources are observed only while the mediator has active
 * observers, and medi.value uses setValue, which LiveData allows only on the main thread.
 */
package net.pridetia.floating.tools.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import net.pridetia.floating.tools.logic.MutableTuples2
import net.pridetia.floating.tools.logic.MutableTuples3
import net.pridetia.floating.tools.logic.MutableTuples4
import net.pridetia.floating.tools.logic.MutableTuples5
import net.pridetia.floating.tools.logic.Tuples2
import net.pridetia.floating.tools.logic.Tuples3
import net.pridetia.floating.tools.logic.Tuples4
import net.pridetia.floating.tools.logic.Tuples5

/**
 * Stores the receiver's value in t1 of the five-slot holder that it shares with four other
 * observers, then calls onEmit so the whole set is checked again. It needs all five type
 * parameters because it names the holder's full type. The other slot writers star-project the
 * slots they never touch.
 */
private class CombineSource1Observer<T1, T2, T3, T4, T5>(val tuples: MutableTuples5<T1?, T2?, T3?, T4?, T5?>, val onEmit: () -> Unit) :
    Observer<T1> {
    override fun onChanged(value: T1?) {
        tuples.t1 = value
        onEmit()
    }
}

/**
 * Writes only t2. The star projections leave the other slots' types open, so this one class fits a
 * holder with any T1, T3, T4 and T5. A null value clears the slot, and emit then does nothing
 * until this source sends a non-null value again. Meanwhile the mediator keeps its last combined
 * value.
 */
private class CombineSource2Observer<T2>(val tuples: MutableTuples5<*, T2?, *, *, *>, val onEmit: () -> Unit) : Observer<T2> {
    override fun onChanged(value: T2?) {
        tuples.t2 = value
        onEmit()
    }
}

private class CombineSource3Observer<T3>(val tuples: MutableTuples5<*, *, T3?, *, *>, val onEmit: () -> Unit) : Observer<T3> {
    override fun onChanged(value: T3?) {
        tuples.t3 = value
        onEmit()
    }
}

private class CombineSource4Observer<T4>(val tuples: MutableTuples5<*, *, *, T4?, *>, val onEmit: () -> Unit) :
    Observer<T4> {
    override fun onChanged(value: T4?) {
        tuples.t4 = value
        onEmit()
    }
}

private class CombineSource5Observer<T5>(val tuples: MutableTuples5<*, *, *, *, T5?>, val onEmit: () -> Unit) :
    Observer<T5> {
    override fun onChanged(value: T5?) {
        tuples.t5 = value
        onEmit()
    }
}

/**
 * These are the two-slot versions of the observers above. Both two-source combineLatest overloads
 * use them, the one that builds tuples and the one that takes a combiner.
 */
private class Combine2Source1Observer<T1, T2>(val tuples: MutableTuples2<T1?, T2?>, val onEmit: () -> Unit) :
    Observer<T1> {
    override fun onChanged(value: T1?) {
        tuples.t1 = value
        onEmit()
    }
}

private class Combine2Source2Observer<T2>(val tuples: MutableTuples2<*, T2?>, val onEmit: () -> Unit) : Observer<T2> {
    override fun onChanged(value: T2?) {
        tuples.t2 = value
        onEmit()
    }
}

/**
 * In the three-slot set, every source's observer calls onEmit, not just the receiver's. That is
 * what makes combineLatest emit again after a change in any single source.
 */
private class Combine3Source1Observer<T1, T2, T3>(val tuples: MutableTuples3<T1?, T2?, T3?>, val onEmit: () -> Unit) :
    Observer<T1> {
    override fun onChanged(value: T1?) {
        tuples.t1 = value
        onEmit()
    }
}

private class Combine3Source2Observer<T2>(val tuples: MutableTuples3<*, T2?, *>, val onEmit: () -> Unit) :
    Observer<T2> {
    override fun onChanged(value: T2?) {
        tuples.t2 = value
        onEmit()
    }
}

private class Combine3Source3Observer<T3>(val tuples: MutableTuples3<*, *, T3?>, val onEmit: () -> Unit) :
    Observer<T3> {
    override fun onChanged(value: T3?) {
        tuples.t3 = value
        onEmit()
    }
}

/**
 * This starts the four-slot set. The combineLatest rules are the same here, spread over four
 * slots.
 */
private class Combine4Source1Observer<T1, T2, T3, T4>(
    val tuples: MutableTuples4<T1?, T2?, T3?, T4?>,
    val onEmit: () -> Unit
) : Observer<T1> {
    override fun onChanged(value: T1?) {
        tuples.t1 = value
        onEmit()
    }
}

private class Combine4Source2Observer<T2>(val tuples: MutableTuples4<*, T2?, *, *>, val onEmit: () -> Unit) :
    Observer<T2> {
    override fun onChanged(value: T2?) {
        tuples.t2 = value
        onEmit()
    }
}

private class Combine4Source3Observer<T3>(val tuples: MutableTuples4<*, *, T3?, *>, val onEmit: () -> Unit) :
    Observer<T3> {
    override fun onChanged(value: T3?) {
        tuples.t3 = value
        onEmit()
    }
}

private class Combine4Source4Observer<T4>(val tuples: MutableTuples4<*, *, *, T4?>, val onEmit: () -> Unit) :
    Observer<T4> {
    override fun onChanged(value: T4?) {
        tuples.t4 = value
        onEmit()
    }
}

/**
 * Has the same body as Combine2Source1Observer. The difference is its partner,
 * Latest2Source2Observer, which takes no callback, so in withLatestFrom only the receiver's
 * changes ever reach emit.
 */
private class Latest2Source1Observer<T1, T2>(val tuples: MutableTuples2<T1?, T2?>, val onEmit: () -> Unit) :
    Observer<T1> {
    override fun onChanged(value: T1?) {
        tuples.t1 = value
        onEmit()
    }
}

/**
 * Records source1's latest value without calling back. The new value only counts at the receiver's
 * next emission. If a null is written here, the receiver's emissions are dropped until source1
 * sends a non-null value again.
 */
private class Latest2Source2Observer<T2>(val tuples: MutableTuples2<*, T2?>) : Observer<T2> {
    override fun onChanged(value: T2?) {
        tuples.t2 = value
    }
}

private class Latest3Source1Observer<T1, T2, T3>(val tuples: MutableTuples3<T1?, T2?, T3?>, val onEmit: () -> Unit) :
    Observer<T1> {
    override fun onChanged(value: T1?) {
        tuples.t1 = value
        onEmit()
    }
}

/**
 * This is a silent slot writer for the three-slot withLatestFrom. A change here alone never
 * produces an emission.
 */
private class Latest3Source2Observer<T2>(val tuples: MutableTuples3<*, T2?, *>) : Observer<T2> {
    override fun onChanged(value: T2?) {
        tuples.t2 = value
    }
}

private class Latest3Source3Observer<T3>(val tuples: MutableTuples3<*, *, T3?>) : Observer<T3> {
    override fun onChanged(value: T3?) {
        tuples.t3 = value
    }
}

private class Latest4Source1Observer<T1, T2, T3, T4>(
    val tuples: MutableTuples4<T1?, T2?, T3?, T4?>,
    val onEmit: () -> Unit
) : Observer<T1> {
    override fun onChanged(value: T1?) {
        tuples.t1 = value
        onEmit()
    }
}

private class Latest4Source2Observer<T2>(val tuples: MutableTuples4<*, T2?, *, *>) : Observer<T2> {
    override fun onChanged(value: T2?) {
        tuples.t2 = value
    }
}

private class Latest4Source3Observer<T3>(val tuples: MutableTuples4<*, *, T3?, *>) : Observer<T3> {
    override fun onChanged(value: T3?) {
        tuples.t3 = value
    }
}

private class Latest4Source4Observer<T4>(val tuples: MutableTuples4<*, *, *, T4?>) : Observer<T4> {
    override fun onChanged(value: T4?) {
        tuples.t4 = value
    }
}

/**
 * Has the same body as CombineSource1Observer. In withLatestFrom its companions are
 * LatestSource2Observer through LatestSource5Observer, which never call back, so this observer is
 * the only trigger.
 */
private class LatestSource1Observer<T1, T2, T3, T4, T5>(val tuples: MutableTuples5<T1?, T2?, T3?, T4?, T5?>, val onEmit: () -> Unit): Observer<T1> {
    override fun onChanged(value: T1?) {
        tuples.t1 = value
        onEmit()
    }
}

/**
 * Refreshes t2 without emitting. The value is read at the receiver's next emission.
 */
private class LatestSource2Observer<T2>(val tuples: MutableTuples5<*, T2?, *, *, *>): Observer<T2> {
    override fun onChanged(value: T2?) {
        tuples.t2 = value
    }
}
private class LatestSource3Observer<T3>(val tuples: MutableTuples5<*, *, T3?, *, *>): Observer<T3> {
    override fun onChanged(value: T3?) {
        tuples.t3 = value
    }
}

private class LatestSource4Observer<T4>(val tuples: MutableTuples5<*, *, *, T4?, *>): Observer<T4> {
    override fun onChanged(value: T4?) {
        tuples.t4 = value
    }
}

private class LatestSource5Observer<T5>(val tuples: MutableTuples5<*, *, *, *, T5?>): Observer<T5> {
    override fun onChanged(value: T5?) {
        tuples.t5 = value
    }
}

/**
 * Ignores each item the receiver emits and emits the fixed value in its place, once per receiver
 * emission. The value is taken when this is called, so every emission hands out the same
 * reference. For example, `clicks map 5` emits 5 on each click.
 */
infix fun <T, R> LiveData<T>.map(value: R): LiveData<R> {
    return Transformations.map(this) {
        value
    }
}

/**
 * Like debounce, first and merge below, this adds no logic of its own. It passes the receiver and
 * arguments to AppLiveData, so its rules are the ones AppLiveData defines.
 */
fun <T> LiveData<T>.safe(value: T): LiveData<T> = AppLiveData.safe(this, value)
/**
 * Items that fail conditions are dropped, not replaced, so the result keeps the last item that
 * passed. Until an item passes, the result has no value and its observers are not called.
 */
fun <T> LiveData<T>.filter(conditions: (T) -> Boolean): LiveData<T> =
    MediatorLiveData<T>().also { medi ->
        medi.addSource(this) {
            // Every passing item is set again, even if it equals the previous one, so observers
            // see repeats.
            if (conditions(it)) medi.value = it
        }
    }

/**
 * A null from mapper is how an item gets dropped, so the result never carries a null from mapper.
 * For example, with mapper `it.toIntOrNull()`, the inputs "7", "x" and "9" emit 7 and then 9.
 */
fun <T, R> LiveData<T>.filterMap(mapper: (T) -> R?): LiveData<R> =
    MediatorLiveData<R>().also { medi ->
        medi.addSource(this) {
            mapper(it)?.let { result -> medi.value = result }
        }
    }

fun <T> LiveData<T>.debounce(timeout: Long): LiveData<T> =
    AppLiveData.debounce(this, timeout)

fun <T> LiveData<T>.first(): LiveData<T> = AppLiveData.first(this)

fun <T> LiveData<T>.merge(vararg sources: LiveData<T>): LiveData<T> =
    AppLiveData.merge(this, *sources)

/**
 * CombineLatest
 */

fun <T1, T2> LiveData<T1>.combineLatest(
    source1: LiveData<T2>
): LiveData<Tuples2<T1, T2>> =
    MediatorLiveData<Tuples2<T1, T2>>().also { medi ->
        val tuples2 = MutableTuples2<T1?, T2?>(null, null)
        // Runs after every slot write. The !! only repeats the check just made, because a var
        // property of another class cannot be smart-cast. For example: the receiver sends 1 while
        // source1 has sent nothing, so nothing is emitted. Then source1 sends "a", which gives (1,
        // "a"). Then the receiver sends 2, which gives (2, "a").
        val emit = {
            if (tuples2.t1 != null && tuples2.t2 != null) {
                // A new Tuples2 is built on each emission, rather than handing out the shared
                // holder. The holder is changed by the next slot write.
                medi.value = Tuples2(tuples2.t1!!, tuples2.t2!!)
            }
        }

        // When the mediator becomes active, each source that already holds a value delivers it in
        // the order added. emit succeeds at the delivery that fills the last empty slot, so there
        // is one initial emission. Passing the same LiveData twice, including the receiver as
        // source1, makes addSource throw IllegalArgumentException, because that source is already
        // added with a different observer.
        medi.addSource(this, Combine2Source1Observer<T1, T2>(tuples2, emit))
        medi.addSource(source1 , Combine2Source2Observer<T2>(tuples2, emit))
    }

fun <T1, T2, T3> LiveData<T1>.combineLatest(
    source1: LiveData<T2>,
    source2: LiveData<T3>
): LiveData<Tuples3<T1, T2, T3>> =
    MediatorLiveData<Tuples3<T1, T2, T3>>().also { medi ->
        val tuples3 = MutableTuples3<T1?, T2?, T3?>(null, null, null)
        // Needs all three slots to be non-null. Emission does not check whether anything changed,
        // so a source that sends an equal value still produces a new Tuples3.
        val emit = {
            if (tuples3.t1 != null && tuples3.t2 != null && tuples3.t3 != null) {
                medi.value = Tuples3(tuples3.t1!!, tuples3.t2!!, tuples3.t3!!)
            }
        }

        medi.addSource(this, Combine3Source1Observer<T1, T2, T3>(tuples3, emit))
        medi.addSource(source1 , Combine3Source2Observer<T2>(tuples3, emit))
        medi.addSource(source2, Combine3Source3Observer<T3>(tuples3, emit))
    }

fun <T1, T2, T3, T4> LiveData<T1>.combineLatest(
    source1: LiveData<T2>,
    source2: LiveData<T3>,
    source3: LiveData<T4>
): LiveData<Tuples4<T1, T2, T3, T4>> =
    MediatorLiveData<Tuples4<T1, T2, T3, T4>>().also { medi ->
        val tuples4 = MutableTuples4<T1?, T2?, T3?, T4?>(null, null, null, null)
        val emit = {
            if (tuples4.t1 != null && tuples4.t2 != null && tuples4.t3 != null && tuples4.t4 != null) {
                medi.value = Tuples4(tuples4.t1!!, tuples4.t2!!, tuples4.t3!!, tuples4.t4!!)
            }
        }

        // All four observers share the one holder and the one emit, so whichever source changes,
        // the other three slots keep their last values.
        medi.addSource(this, Combine4Source1Observer<T1, T2, T3, T4>(tuples4, emit))
        medi.addSource(source1 , Combine4Source2Observer<T2>(tuples4, emit))
        medi.addSource(source2, Combine4Source3Observer<T3>(tuples4, emit))
        medi.addSource(source3, Combine4Source4Observer<T4>(tuples4, emit))
    }

fun <T1, T2, T3, T4, T5> LiveData<T1>.combineLatest(
    source1: LiveData<T2>,
    source2: LiveData<T3>,
    source3: LiveData<T4>,
    source4: LiveData<T5>
): LiveData<Tuples5<T1, T2, T3, T4, T5>> =
    MediatorLiveData<Tuples5<T1, T2, T3, T4, T5>>().also { medi ->
        val tuples5 = MutableTuples5<T1?, T2?, T3?, T4?, T5?>(null, null, null, null, null)
        // A null from any one of the five sources suppresses every emission until that source
        // sends a non-null value. The mediator keeps its last value during that time.
        val emit = {
            if (tuples5.t1 != null && tuples5.t2 != null && tuples5.t3 != null && tuples5.t4 != null && tuples5.t5 != null) {
                medi.value = Tuples5(tuples5.t1!!, tuples5.t2!!, tuples5.t3!!, tuples5.t4!!, tuples5.t5!!)
            }
        }

        medi.addSource(this, CombineSource1Observer<T1, T2, T3, T4, T5>(tuples5, emit))
        medi.addSource(source1, CombineSource2Observer<T2>(tuples5, emit))
        medi.addSource(source2, CombineSource3Observer<T3>(tuples5, emit))
        medi.addSource(source3, CombineSource4Observer<T4>(tuples5, emit))
        medi.addSource(source4, CombineSource5Observer<T5>(tuples5, emit))
    }

/**
 * Calls combiner on every emission that passes the null check, with no comparison against the
 * previous inputs. If R is nullable, a null return is set as the mediator's value.
 */
fun <T1, T2, R> LiveData<T1>.combineLatest(
    source1: LiveData<T2>,
    combiner: (T1, T2) -> R
): LiveData<R> =
    MediatorLiveData<R>().also { medi ->
        val tuples2 = MutableTuples2<T1?, T2?>(null, null)
        val emit = {
            if (tuples2.t1 != null && tuples2.t2 != null) {
                medi.value = combiner(tuples2.t1!!, tuples2.t2!!)
            }
        }

        medi.addSource(this, Combine2Source1Observer<T1, T2>(tuples2, emit))
        medi.addSource(source1 , Combine2Source2Observer<T2>(tuples2, emit))
    }

fun <T1, T2, T3, R> LiveData<T1>.combineLatest(
    source1: LiveData<T2>,
    source2: LiveData<T3>,
    combiner: (T1, T2, T3) -> R
): LiveData<R> =
    MediatorLiveData<R>().also { medi ->
        val tuples3 = MutableTuples3<T1?, T2?, T3?>(null, null, null)
        val emit = {
            if (tuples3.t1 != null && tuples3.t2 != null && tuples3.t3 != null) {
                // combiner gets the three stored values as non-null arguments. It runs inside the
                // observer call, on the main thread.
                medi.value = combiner(tuples3.t1!!, tuples3.t2!!, tuples3.t3!!)
            }
        }

        medi.addSource(this, Combine3Source1Observer<T1, T2, T3>(tuples3, emit))
        medi.addSource(source1 , Combine3Source2Observer<T2>(tuples3, emit))
        medi.addSource(source2, Combine3Source3Observer<T3>(tuples3, emit))
    }

fun <T1, T2, T3, T4, R> LiveData<T1>.combineLatest(
    source1: LiveData<T2>,
    source2: LiveData<T3>,
    source3: LiveData<T4>,
    combiner: (T1, T2, T3, T4) -> R
): LiveData<R> =
    MediatorLiveData<R>().also { medi ->
        val tuples4 = MutableTuples4<T1?, T2?, T3?, T4?>(null, null, null, null)
        val emit = {
            if (tuples4.t1 != null && tuples4.t2 != null && tuples4.t3 != null && tuples4.t4 != null) {
                medi.value =
                    combiner(tuples4.t1!!, tuples4.t2!!, tuples4.t3!!, tuples4.t4!!)
            }
        }

        // As with the tuple overloads, the same LiveData must not be passed twice, or addSource
        // throws.
        medi.addSource(this, Combine4Source1Observer<T1, T2, T3, T4>(tuples4, emit))
        medi.addSource(source1 , Combine4Source2Observer<T2>(tuples4, emit))
        medi.addSource(source2, Combine4Source3Observer<T3>(tuples4, emit))
        medi.addSource(source3, Combine4Source4Observer<T4>(tuples4, emit))
    }

// CombineLatest 5

fun <T1, T2, T3, T4, T5, R> LiveData<T1>.combineLatest(
    source1: LiveData<T2>,
    source2: LiveData<T3>,
    source3: LiveData<T4>,
    source4: LiveData<T5>,
    combiner: (T1, T2, T3, T4, T5) -> R
): LiveData<R> =
    MediatorLiveData<R>().also { medi ->
        val tuples5 = MutableTuples5<T1?, T2?, T3?, T4?, T5?>(null, null, null, null, null)
        val emit = {
            if (tuples5.t1 != null && tuples5.t2 != null && tuples5.t3 != null && tuples5.t4 != null && tuples5.t5 != null) {
                // Produces one combiner call per source change once all five slots are filled. For
                // example, after the first full set, each later change in any source gives one
                // more call.
                medi.value = combiner(tuples5.t1!!, tuples5.t2!!, tuples5.t3!!, tuples5.t4!!, tuples5.t5!!)
            }
        }

        medi.addSource(this, CombineSource1Observer<T1, T2, T3, T4, T5>(tuples5, emit))
        medi.addSource(source1, CombineSource2Observer<T2>(tuples5, emit))
        medi.addSource(source2, CombineSource3Observer<T3>(tuples5, emit))
        medi.addSource(source3, CombineSource4Observer<T4>(tuples5, emit))
        medi.addSource(source4, CombineSource5Observer<T5>(tuples5, emit))
    }

/**
 * WithLatestFrom
 */
fun <T1, T2> LiveData<T1>.withLatestFrom(
    source1: LiveData<T2>
): LiveData<Tuples2<T1, T2>> =
    MediatorLiveData<Tuples2<T1, T2>>().also { medi ->
        val tuples2 = MutableTuples2<T1?, T2?>(null, null)
        // Called only from the receiver's observer. For example: source1 holds "a" and the
        // receiver sends 1, which gives (1, "a"). Then source1 sends "b", and nothing is emitted.
        // Then the receiver sends 2, which gives (2, "b").
        val emit = {
            if (tuples2.t1 != null && tuples2.t2 != null) {
                medi.value = Tuples2(tuples2.t1!!, tuples2.t2!!)
            }
        }

        // If this LiveData emits before source1 has ever held a non-null value, that emission is
        // dropped for good, not replayed once source1 catches up. The primary is plugged in last,
        // so values the secondaries already hold are in place when its current value arrives.
        medi.addSource(source1 , Latest2Source2Observer(tuples2))
        medi.addSource(this, Latest2Source1Observer(tuples2, emit))
    }

fun <T1, T2, T3> LiveData<T1>.withLatestFrom(
    source1: LiveData<T2>,
    source2: LiveData<T3>
): LiveData<Tuples3<T1, T2, T3>> =
    MediatorLiveData<Tuples3<T1, T2, T3>>().also { medi ->
        val tuples3 = MutableTuples3<T1?, T2?, T3?>(null, null, null)
        // A secondary source that sends null after a non-null value also blocks the receiver's
        // emissions, until it sends a non-null value again.
        val emit = {
            if (tuples3.t1 != null && tuples3.t2 != null && tuples3.t3 != null) {
                medi.value = Tuples3(tuples3.t1!!, tuples3.t2!!, tuples3.t3!!)
            }
        }

        medi.addSource(source1 , Latest3Source2Observer(tuples3))
        medi.addSource(source2, Latest3Source3Observer(tuples3))
        // If this line moved above the secondaries, a receiver that already holds a value would
        // lose its first emission on activation. emit would run while the secondary slots were
        // still empty.
        medi.addSource(this, Latest3Source1Observer(tuples3, emit))
    }

fun <T1, T2, T3, T4> LiveData<T1>.withLatestFrom(
    source1: LiveData<T2>,
    source2: LiveData<T3>,
    source3: LiveData<T4>
): LiveData<Tuples4<T1, T2, T3, T4>> =
    MediatorLiveData<Tuples4<T1, T2, T3, T4>>().also { medi ->
        val tuples4 = MutableTuples4<T1?, T2?, T3?, T4?>(null, null, null, null)
        val emit = {
            if (tuples4.t1 != null && tuples4.t2 != null && tuples4.t3 != null && tuples4.t4 != null) {
                medi.value = Tuples4(tuples4.t1!!, tuples4.t2!!, tuples4.t3!!, tuples4.t4!!)
            }
        }

        // Only the primary's observer calls emit, and it is plugged in last so the values the
        // others already hold are in place.
        medi.addSource(source1 , Latest4Source2Observer(tuples4))
        medi.addSource(source2, Latest4Source3Observer(tuples4))
        medi.addSource(source3, Latest4Source4Observer(tuples4))
        medi.addSource(this, Latest4Source1Observer(tuples4, emit))
    }

fun <T1, T2, T3, T4, T5> LiveData<T1>.withLatestFrom(
    source1: LiveData<T2>,
    source2: LiveData<T3>,
    source3: LiveData<T4>,
    source4: LiveData<T5>
): LiveData<Tuples5<T1, T2, T3, T4, T5>> =
    MediatorLiveData<Tuples5<T1, T2, T3, T4, T5>>().also { medi ->
        val tuples5 = MutableTuples5<T1?, T2?, T3?, T4?, T5?>(null, null, null, null, null)
        val emit = {
            if (tuples5.t1 != null && tuples5.t2 != null && tuples5.t3 != null && tuples5.t4 != null && tuples5.t5 != null) {
                // A new Tuples5 is built for each receiver emission, so observers never get the
                // holder that the silent observers keep writing.
                medi.value = Tuples5(tuples5.t1!!, tuples5.t2!!, tuples5.t3!!, tuples5.t4!!, tuples5.t5!!)
            }
        }

        // Only the primary's observer, plugged in last, has the emit callback; the other four just
        // refresh their slots.
        medi.addSource(source1, LatestSource2Observer<T2>(tuples5))
        medi.addSource(source2, LatestSource3Observer<T3>(tuples5))
        medi.addSource(source3, LatestSource4Observer<T4>(tuples5))
        medi.addSource(source4, LatestSource5Observer<T5>(tuples5))
        medi.addSource(this, LatestSource1Observer<T1, T2, T3, T4, T5>(tuples5, emit))
    }

fun <T1, T2, R> LiveData<T1>.withLatestFrom(
    source1: LiveData<T2>,
    combiner: (T1, T2) -> R
): LiveData<R> =
    MediatorLiveData<R>().also { medi ->
        val tuples2 = MutableTuples2<T1?, T2?>(null, null)
        val emit = {
            if (tuples2.t1 != null && tuples2.t2 != null) {
                // combiner runs once per receiver emission that passes the null check. Changes in
                // source1 alone never call it.
                medi.value = combiner(tuples2.t1!!, tuples2.t2!!)
            }
        }

        medi.addSource(source1 , Latest2Source2Observer(tuples2))
        medi.addSource(this, Latest2Source1Observer(tuples2, emit))
    }

fun <T1, T2, T3, R> LiveData<T1>.withLatestFrom(
    source1: LiveData<T2>,
    source2: LiveData<T3>,
    combiner: (T1, T2, T3) -> R
): LiveData<R> =
    MediatorLiveData<R>().also { medi ->
        val tuples3 = MutableTuples3<T1?, T2?, T3?>(null, null, null)
        val emit = {
            if (tuples3.t1 != null && tuples3.t2 != null && tuples3.t3 != null) {
                medi.value = combiner(tuples3.t1!!, tuples3.t2!!, tuples3.t3!!)
            }
        }

        medi.addSource(source1 , Latest3Source2Observer(tuples3))
        medi.addSource(source2, Latest3Source3Observer(tuples3))
        // The order here is the same as in the tuple form, with the secondaries first and the
        // receiver last. Passing the receiver again as a secondary makes addSource throw.
        medi.addSource(this, Latest3Source1Observer(tuples3, emit))
    }

fun <T1, T2, T3, T4, R> LiveData<T1>.withLatestFrom(
    source1: LiveData<T2>,
    source2: LiveData<T3>,
    source3: LiveData<T4>,
    combiner: (T1, T2, T3, T4) -> R
): LiveData<R> =
    MediatorLiveData<R>().also { medi ->
        val tuples4 = MutableTuples4<T1?, T2?, T3?, T4?>(null, null, null, null)
        val emit = {
            if (tuples4.t1 != null && tuples4.t2 != null && tuples4.t3 != null && tuples4.t4 != null) {
                medi.value =
                    combiner(tuples4.t1!!, tuples4.t2!!, tuples4.t3!!, tuples4.t4!!)
            }
        }

        medi.addSource(source1 , Latest4Source2Observer(tuples4))
        medi.addSource(source2, Latest4Source3Observer(tuples4))
        medi.addSource(source3, Latest4Source4Observer(tuples4))
        // If the receiver emits several times while the secondaries stay unchanged, each emission
        // calls combiner again with the same three secondary values.
        medi.addSource(this, Latest4Source1Observer(tuples4, emit))
    }

fun <T1, T2, T3, T4, T5, R> LiveData<T1>.withLatestFrom(
    source1: LiveData<T2>,
    source2: LiveData<T3>,
    source3: LiveData<T4>,
    source4: LiveData<T5>,
    combiner: (T1, T2, T3, T4, T5) -> R
): LiveData<R> =
    MediatorLiveData<R>().also { medi ->
        val tuples5 = MutableTuples5<T1?, T2?, T3?, T4?, T5?>(null, null, null, null, null)
        val emit = {
            if (tuples5.t1 != null && tuples5.t2 != null && tuples5.t3 != null && tuples5.t4 != null && tuples5.t5 != null) {
                // Reads the slots only at the receiver's emissions. A secondary that changes
                // several times between two receiver emissions contributes only its last value.
                medi.value = combiner(tuples5.t1!!, tuples5.t2!!, tuples5.t3!!, tuples5.t4!!, tuples5.t5!!)
            }
        }

        medi.addSource(source1, LatestSource2Observer<T2>(tuples5))
        medi.addSource(source2, LatestSource3Observer<T3>(tuples5))
        medi.addSource(source3, LatestSource4Observer<T4>(tuples5))
        medi.addSource(source4, LatestSource5Observer<T5>(tuples5))
        // Only this observer carries emit, so while the receiver is silent, no change in the four
        // secondaries sets the mediator.
        medi.addSource(this, LatestSource1Observer<T1, T2, T3, T4, T5>(tuples5, emit))
    }
