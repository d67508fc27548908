/*
 * Holds added Disposables in a CompositeDisposable; dispose clears it, disposing each one while
 * leaving the manager usable for new additions.
 */
package net.pridetia.floating.tools.app

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class DisposableManager : DisposableHost {
    private val disposables = CompositeDisposable()

    override fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

    fun dispose() {
        disposables.clear()
    }
}
