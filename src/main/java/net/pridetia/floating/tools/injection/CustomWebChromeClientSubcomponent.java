/*
 * Lets dagger-android fill the @Inject members of a CustomWebChromeClient. A module binds the
 * nested factory type, and that factory creates the injector for each client instance on request.
 */
package net.pridetia.floating.tools.injection;

import net.pridetia.floating.utils.CustomWebChromeClient;

/**
 * Member-injects a CustomWebChromeClient instance.
 */
public interface CustomWebChromeClientSubcomponent extends dagger.android.AndroidInjector<CustomWebChromeClient> {

    interface CustomWebChromeClientSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<CustomWebChromeClient> {

    }
}
