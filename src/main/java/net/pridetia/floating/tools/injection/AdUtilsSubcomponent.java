package net.pridetia.floating.tools.injection;

import net.pridetia.floating.utils.CustomWebChromeClient;

/**
 * Member-injects a CustomWebChromeClient instance, even though the interface name refers to ad
 * utilities.
 */
public interface AdUtilsSubcomponent extends dagger.android.AndroidInjector<CustomWebChromeClient> {

    interface AdUtilsSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<CustomWebChromeClient> {

    }
}
