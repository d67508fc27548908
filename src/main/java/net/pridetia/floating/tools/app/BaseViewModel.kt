/*
 * Disposes the view model's DisposableManager when onCleared runs.
 */
package net.pridetia.floating.tools.app

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel(), DisposableOwner {

    override val appDisposable = DisposableManager()

    override fun onCleared() {
        appDisposable.dispose()
    }
}
