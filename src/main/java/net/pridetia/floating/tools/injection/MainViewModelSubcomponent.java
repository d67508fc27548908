/*
 * Dagger Android injector for MainViewModel, created per view model instance by the nested
 * factory.
 */
package net.pridetia.floating.tools.injection;

import net.pridetia.floating.presentation.MainViewModel;

public interface MainViewModelSubcomponent extends dagger.android.AndroidInjector<MainViewModel> {

    interface MainViewModelSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<MainViewModel> {

    }
}
