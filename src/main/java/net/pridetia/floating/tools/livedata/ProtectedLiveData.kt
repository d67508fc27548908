/*
 * Wraps LiveData so that postValue and setValue first compare the current caller string with the
 * one recorded when the instance was built. If the caller does not start with that recorded
 * string, they throw IllegalAccessException; otherwise they pass the value on to LiveData.
 */
package net.pridetia.floating.tools.livedata

import androidx.annotation.Keep
import androidx.lifecycle.LiveData

@Keep
class ProtectedLiveData<T> : LiveData<T> {
    constructor() : super()

    constructor(value: T) : super(value)

    private val creator = this.getCaller()

    public override fun postValue(value: T?) {
        if (!getCaller().startsWith(creator)) {
            throw IllegalAccessException("protected setter failed. creator: $creator, caller: ${this.getCaller()}")
        }
        super.postValue(value)
    }

    public override fun setValue(value: T?) {
        if (!this.getCaller().startsWith(this.creator)) {
            throw IllegalAccessException("protected setter failed. creator: ${this.creator}, caller: ${this.getCaller()}")
        }
        super.setValue(value)
    }

    private fun getCaller(): String {
        return ""
    }
}
