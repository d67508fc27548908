/*
 * Extension that makes an Observable subscribe on the io scheduler and deliver results on the
 * Android main thread.
 */
package net.pridetia.floating.tools.app

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable

/**
 * Rx线程
 */
fun <T> Observable<T>.ioMainScheduler(): Observable<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
