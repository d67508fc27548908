/*
 * Dagger Android injector for MainActivity, created per activity instance by the nested factory.
 */
package net.pridetia.floating.tools.injection;

import net.pridetia.floating.presentation.MainActivity;

public interface MainActivitySubcomponent extends dagger.android.AndroidInjector<MainActivity> {

    interface MainActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Factory<MainActivity> {

    }
}
