package net.pridetia.floating.tools.injection

import android.content.Context
import dagger.android.HasAndroidInjector

/**
 * Helper that injects objects through the application's Dagger injector.
 */
object DependencyInjector {

    /**
     * Injects [any] when the application implements [HasAndroidInjector]; otherwise does nothing.
     */
    fun inject(context: Context, any: Any) {
        // Uses the application context, so an activity or service context reaches the same
        // injector.
        when (val application = context.applicationContext) {
            is HasAndroidInjector -> {
                application.androidInjector().inject(any)
            }
        }
    }
}
