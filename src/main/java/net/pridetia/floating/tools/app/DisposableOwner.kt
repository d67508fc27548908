package net.pridetia.floating.tools.app

/**
 * Exposes a shared disposable host for app-level subscriptions.
 */
interface DisposableOwner {
    val appDisposable: DisposableHost
}
