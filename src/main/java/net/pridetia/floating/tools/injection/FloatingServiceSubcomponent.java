/*
 * Dagger Android injector for FloatingService; its nested factory takes the service instance and
 * returns its injector.
 */
package net.pridetia.floating.tools.injection;

import net.pridetia.floating.presentation.FloatingService;

public interface FloatingServiceSubcomponent extends dagger.android.AndroidInjector<FloatingService> {

    interface FloatingServiceSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<FloatingService> {

    }
}
