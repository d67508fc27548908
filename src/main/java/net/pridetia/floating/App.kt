package net.pridetia.floating

import app.AppContext
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import net.pridetia.floating.tools.injection.DaggerAppComponent

class App : DaggerApplication() {

    override fun onCreate() {
        // The helpers' context comes first: classes that the injection loads read it.
        AppContext.set(this)
        super.onCreate()
    }

    /**
     * DaggerApplication injects this App from the component built here, during super.onCreate.
     */
    override fun applicationInjector(): AndroidInjector<out DaggerApplication> =
        DaggerAppComponent.factory().create(this)
}
