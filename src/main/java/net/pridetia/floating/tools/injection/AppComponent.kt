/*
 * Singleton-scoped Dagger component that injects App, built from AppModule, UiModule and the
 * Android support injection module.
 */
package net.pridetia.floating.tools.injection

import android.app.Application
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton
import net.pridetia.floating.App

/**
 * The core Dagger component.
 */
@Singleton
@Component(
    modules = [
        AppModule::class,
        UiModule::class,
        AndroidSupportInjectionModule::class
    ]
)
interface AppComponent : AndroidInjector<App> {

    @Component.Factory
    interface Factory {
        /**
         * The Application passed here is bound into the graph, which AppModule's provideContext
         * then exposes as Context.
         */
        fun create(@BindsInstance application: Application): AppComponent
    }
}
