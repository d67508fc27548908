/*
 * Builds derived LiveData streams by wrapping one or more sources in a MediatorLiveData whose
 * source callbacks decide when and what to emit. Several helpers keep per-call closure state, such
 * as a tuple of latest values, a pending job, a guard flag or an Rx subject, so each returned
 * LiveData has its own. A MediatorLiveData only listens to its sources while it has active
 * observers, and it plugs them in in the order of the addSource calls, so that order decides which
 * source delivers first. The observable helper bridges into RxJava through a BehaviorSubject.
 */
package net.pridetia.floating.tools.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.pridetia.floating.tools.logic.MutableTuples2
import net.pridetia.floating.tools.logic.MutableTuples3
import net.pridetia.floating.tools.logic.MutableTuples4
import net.pridetia.floating.tools.logic.MutableTuples5

object AppLiveData {

    /**
     * Two-way binding: the result is true only when every source is true, and a value written to
     * the result is copied into every source. A source holding null counts as false. Example:
     * sources true and false give false; setting the result to true makes both sources true, and
     * the result stays true.
     */
    fun checkAll(vararg sources: MutableLiveData<Boolean>): MutableLiveData<Boolean> {
        // 0: idle, 1: pushing the result to the sources, 2: collecting the sources into the result
        var process = 0
        return MediatorLiveData<Boolean>().also { result ->

            result.addSource(Transformations.distinctUntilChanged(result)) {
                // The result observes itself through distinctUntilChanged, so only real changes
                // are pushed out, and the guard keeps the source writes below from re-entering
                // this branch.
                if (process == 0) {
                    process = 1
                    sources.forEach { source ->
                        source.value = result.value
                    }
                    process = 0
                }
            }

            val observer = Observer<Boolean> {
                // Skipped while process is 1; otherwise writing true into the first of two sources
                // would recompute the result as false before the second source is set.
                if (process == 0) {
                    process = 2
                    result.value = sources.all { source -> source.value == true }
                    process = 0
                }
            }

            sources.forEach { out ->
                result.addSource(out, observer)
            }
        }
    }

    fun <T1, T2, R> combineLatest(source1: LiveData<T1>, source2: LiveData<T2>, combiner: (T1?, T2?) -> R?): LiveData<R?> {
        val result = MediatorLiveData<R?>()
        // Latest value per source, all null at first, so nothing is emitted until every source has
        // delivered a non-null value. Example: source1 gives 2, nothing; source2 gives 3,
        // combiner(2, 3); source1 gives 5, combiner(5, 3).
        val tuple = MutableTuples2<T1?, T2?>(null, null)

        // If any stored value becomes null again, emission stops and the result keeps its last
        // value.
        val combine = {
            val v1 = tuple.t1
            val v2 = tuple.t2
            if (v1 != null && v2 != null) {
                result.value = combiner(v1, v2)
            }
        }

        result.addSource(source1) { tuple.t1 = it; combine() }
        result.addSource(source2) { tuple.t2 = it; combine() }

        return result
    }

    // Emits the latest value once the source has stayed unchanged for delayMillis
    fun <T> debounce(source: LiveData<T>, delayMillis: Long): LiveData<T> {
        // Shared by every callback of this result, so a new value can cancel the wait started by
        // the previous one.
        var job: Job? = null
        val result = MediatorLiveData<T>()

        // Each new value restarts the wait, so only a value that stays unchanged for delayMillis
        // is emitted. Example: values at 0 ms and 100 ms with delayMillis 300 emit only the
        // second, at about 400 ms.
        result.addSource(source) {
            job?.cancel()
            job = CoroutineScope(Dispatchers.IO).launch {
                delay(delayMillis)
                // The wait runs on IO, but setting a LiveData value must happen on the main
                // thread, so the write is moved to Main.
                CoroutineScope(Dispatchers.Main).launch {
                    result.value = it
                }
            }
        }
        return result
    }

    /**
     * Values failing conditions are dropped, and the result keeps its previous value.
     */
    fun <T> filter(source: LiveData<T>, conditions: ((T) -> Boolean)): LiveData<T> {
        return MediatorLiveData<T>().also { result ->
            result.addSource(source) {
                if (conditions(it)) {
                    result.value = it
                }
            }
        }
    }

    /**
     * A null from mapper drops the value, which is what lets the result type be the non-null R.
     */
    fun <T, R : Any> filterMap(source: LiveData<T>, mapper: ((T) -> R?)): LiveData<R> {
        return MediatorLiveData<R>().also { result ->
            result.addSource(source) {
                val value = mapper(it)
                if (value != null) {
                    result.value = value
                }
            }
        }
    }

    fun <T> first(source: LiveData<T>): LiveData<T> {
        return MediatorLiveData<T>().also { result ->
            result.addSource(source) {
                result.value = it
                // Detaching after the first delivery means later source changes are ignored for
                // good; the first delivery can be the value the source already held when the
                // result became active.
                result.removeSource(source)
            }
        }
    }

    /**
     * All sources write into one result, so it holds whichever source delivered last; on
     * activation they deliver in the order given.
     */
    fun <T> merge(vararg sources: LiveData<T>): LiveData<T> {
        return MediatorLiveData<T>().also { result ->
            sources.forEach {
                result.addSource(it) {
                    result.value = it
                }
            }
        }
    }

    fun <T> observable(source: LiveData<T>, operator: ((Observable<T>) -> Observable<T>)): LiveData<T> {
        // Shared by the eager subscription below and by onActive and removeObserver, so at most
        // one subscription is live at a time.
        var disposable: Disposable? = null
        val subject = BehaviorSubject.create<T>()

        // Dispose the rx subscription after the last observer leaves; it is made again when an
        // observer comes back
        val result = object : MediatorLiveData<T>() {
            override fun onActive() {
                super.onActive()
                // Only resubscribes if the last observer's removal disposed the previous
                // subscription.
                if (disposable == null) disposable = operator(subject).subscribe { postValue(it) }
            }

            override fun removeObserver(observer: Observer<in T>) {
                super.removeObserver(observer)
                if (!hasObservers()) {
                    disposable?.dispose()
                    disposable = null
                }
            }
        }
        // The operator chain is built once over the subject, so stateful operators keep their
        // state. postValue is used because the operator may emit off the main thread.
        disposable = operator(subject)
            .subscribe { result.postValue(it) }

        // Put source on the subject stream
        result.addSource(source) {
            // Null is set directly because RxJava 2 subjects reject null in onNext, so null skips
            // the operator chain.
            val value = source.value
            if (value != null) subject.onNext(value)
            else result.value = null
        }

        return result
    }

    /**
     * Replaces null with default, so the result never holds null.
     */
    fun <T> safe(source: LiveData<out T?>, default: T): LiveData<T> {
        return MediatorLiveData<T>().also { result ->
            result.addSource(source) {
                result.value = it ?: default
            }
            // A new MediatorLiveData has no value yet, so this seeds it at once from the source's
            // current value, letting result.value be read before any observer attaches.
            if (result.value == null) {
                result.value = source.value ?: default
            }
        }
    }

    /**
     * Only source1 triggers an emission; source2 just updates its stored value. Example: source2
     * gives 3, nothing; source1 gives 2, combiner(2, 3); source2 gives 4, nothing; source1 gives
     * 6, combiner(6, 4).
     */
    fun <T1, T2, R> withLatestFrom(source1: LiveData<T1>, source2: LiveData<T2>, combiner: (T1?, T2?) -> R?): LiveData<R?> {
        val result = MediatorLiveData<R?>()
        val tuple = MutableTuples2<T1?, T2?>(null, null)

        val combine = {
            val v1 = tuple.t1
            val v2 = tuple.t2
            if (v1 != null && v2 != null) {
                result.value = combiner(v1, v2)
            }
        }

        // source2 is added before source1 so that, when the result activates and plugs sources in
        // order, source2's current value is stored before source1 delivers and runs combine.
        result.addSource(source2) { tuple.t2 = it }
        result.addSource(source1) { tuple.t1 = it; combine() }

        return result
    }

    /**
     * Same rule as the two-source combineLatest: any of the three sources triggers, but only once
     * all three stored values are non-null.
     */
    fun <T1, T2, T3, R> combineLatest(source1: LiveData<T1>, source2: LiveData<T2>, source3: LiveData<T3>, combiner: (T1?, T2?, T3?) -> R?): LiveData<R?> {
        val result = MediatorLiveData<R?>()
        val tuple = MutableTuples3<T1?, T2?, T3?>(null, null, null)

        val combine = {
            val v1 = tuple.t1
            val v2 = tuple.t2
            val v3 = tuple.t3
            if (v1 != null && v2 != null && v3 != null) {
                result.value = combiner(v1, v2, v3)
            }
        }

        result.addSource(source1) { tuple.t1 = it; combine() }
        result.addSource(source2) { tuple.t2 = it; combine() }
        result.addSource(source3) { tuple.t3 = it; combine() }

        return result
    }

    /**
     * Only source1 triggers; source2 and source3 are passive and must both be non-null for combine
     * to emit.
     */
    fun <T1, T2, T3, R> withLatestFrom(source1: LiveData<T1>, source2: LiveData<T2>, source3: LiveData<T3>, combiner: (T1?, T2?, T3?) -> R?): LiveData<R?> {
        val result = MediatorLiveData<R?>()
        val tuple = MutableTuples3<T1?, T2?, T3?>(null, null, null)

        val combine = {
            val v1 = tuple.t1
            val v2 = tuple.t2
            val v3 = tuple.t3
            if (v1 != null && v2 != null && v3 != null) {
                result.value = combiner(v1, v2, v3)
            }
        }

        // Passive sources are registered before source1 so their current values are stored before
        // source1's first delivery on activation.
        result.addSource(source2) { tuple.t2 = it }
        result.addSource(source3) { tuple.t3 = it }
        result.addSource(source1) { tuple.t1 = it; combine() }

        return result
    }

    /**
     * Any of the four sources triggers, once all four stored values are non-null.
     */
    fun <T1, T2, T3, T4, R> combineLatest(source1: LiveData<T1>, source2: LiveData<T2>, source3: LiveData<T3>, source4: LiveData<T4>, combiner: (T1?, T2?, T3?, T4?) -> R?): LiveData<R?> {
        val result = MediatorLiveData<R?>()
        val tuple = MutableTuples4<T1?, T2?, T3?, T4?>(null, null, null, null)

        val combine = {
            val v1 = tuple.t1
            val v2 = tuple.t2
            val v3 = tuple.t3
            val v4 = tuple.t4
            if (v1 != null && v2 != null && v3 != null && v4 != null) {
                result.value = combiner(v1, v2, v3, v4)
            }
        }

        result.addSource(source1) { tuple.t1 = it; combine() }
        result.addSource(source2) { tuple.t2 = it; combine() }
        result.addSource(source3) { tuple.t3 = it; combine() }
        result.addSource(source4) { tuple.t4 = it; combine() }

        return result
    }

    /**
     * Only source1 triggers; the other three just keep their latest value.
     */
    fun <T1, T2, T3, T4, R> withLatestFrom(source1: LiveData<T1>, source2: LiveData<T2>, source3: LiveData<T3>, source4: LiveData<T4>, combiner: (T1?, T2?, T3?, T4?) -> R?): LiveData<R?> {
        val result = MediatorLiveData<R?>()
        val tuple = MutableTuples4<T1?, T2?, T3?, T4?>(null, null, null, null)

        val combine = {
            val v1 = tuple.t1
            val v2 = tuple.t2
            val v3 = tuple.t3
            val v4 = tuple.t4
            if (v1 != null && v2 != null && v3 != null && v4 != null) {
                result.value = combiner(v1, v2, v3, v4)
            }
        }

        // Registered ahead of source1 for the same ordering reason as in the smaller overloads.
        result.addSource(source2) { tuple.t2 = it }
        result.addSource(source3) { tuple.t3 = it }
        result.addSource(source4) { tuple.t4 = it }
        result.addSource(source1) { tuple.t1 = it; combine() }

        return result
    }

    /**
     * Any of the five sources triggers, once all five stored values are non-null.
     */
    fun <T1, T2, T3, T4, T5, R> combineLatest(source1: LiveData<T1>, source2: LiveData<T2>, source3: LiveData<T3>, source4: LiveData<T4>, source5: LiveData<T5>, combiner: (T1?, T2?, T3?, T4?, T5?) -> R?): LiveData<R?> {
        val result = MediatorLiveData<R?>()
        val tuple = MutableTuples5<T1?, T2?, T3?, T4?, T5?>(null, null, null, null, null)

        val combine = {
            val v1 = tuple.t1
            val v2 = tuple.t2
            val v3 = tuple.t3
            val v4 = tuple.t4
            val v5 = tuple.t5
            if (v1 != null && v2 != null && v3 != null && v4 != null && v5 != null) {
                result.value = combiner(v1, v2, v3, v4, v5)
            }
        }

        result.addSource(source1) { tuple.t1 = it; combine() }
        result.addSource(source2) { tuple.t2 = it; combine() }
        result.addSource(source3) { tuple.t3 = it; combine() }
        result.addSource(source4) { tuple.t4 = it; combine() }
        result.addSource(source5) { tuple.t5 = it; combine() }

        return result
    }

    /**
     * Only source1 triggers; sources two to five are passive.
     */
    fun <T1, T2, T3, T4, T5, R> withLatestFrom(source1: LiveData<T1>, source2: LiveData<T2>, source3: LiveData<T3>, source4: LiveData<T4>, source5: LiveData<T5>, combiner: (T1?, T2?, T3?, T4?, T5?) -> R?): LiveData<R?> {
        val result = MediatorLiveData<R?>()
        val tuple = MutableTuples5<T1?, T2?, T3?, T4?, T5?>(null, null, null, null, null)

        val combine = {
            val v1 = tuple.t1
            val v2 = tuple.t2
            val v3 = tuple.t3
            val v4 = tuple.t4
            val v5 = tuple.t5
            if (v1 != null && v2 != null && v3 != null && v4 != null && v5 != null) {
                result.value = combiner(v1, v2, v3, v4, v5)
            }
        }

        // The passive sources come first so their values are stored before source1 runs combine on
        // activation.
        result.addSource(source2) { tuple.t2 = it }
        result.addSource(source3) { tuple.t3 = it }
        result.addSource(source4) { tuple.t4 = it }
        result.addSource(source5) { tuple.t5 = it }
        result.addSource(source1) { tuple.t1 = it; combine() }

        return result
    }
}
