/*
 * Lets a Disposable hand itself to an owner's host in a chained call, as in
 * subscribe(...).addDisposable(this).
 */
package net.pridetia.floating.tools.app

import io.reactivex.disposables.Disposable

interface DisposableOwner {
    val appDisposable: DisposableHost
}

fun Disposable.addDisposable(owner: DisposableOwner) = owner.appDisposable.addDisposable(this)
