/*
 * Contract for an object that accepts RxJava Disposables to hold for its caller.
 */
package net.pridetia.floating.tools.app

import io.reactivex.disposables.Disposable

interface DisposableHost {
    fun addDisposable(disposable: Disposable)
}
