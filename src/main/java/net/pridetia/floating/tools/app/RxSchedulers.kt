package net.pridetia.floating.tools.app

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import l.a.b0

/**
 * Rx线程
 */
fun <T> b0<T>.ioMainScheduler(): b0<T> {
    // Work runs on the io pool, and results are delivered on the Android main thread.
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
