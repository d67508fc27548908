/*
 * Dagger Android injector for WebViewActivity, created per activity instance by the nested
 * factory.
 */
package net.pridetia.floating.tools.injection;

import net.pridetia.floating.presentation.WebViewActivity;

public interface WebViewActivitySubcomponent extends dagger.android.AndroidInjector<WebViewActivity> {

    interface WebViewActivitySubcomponentBuilder extends dagger.android.AndroidInjector.Factory<WebViewActivity> {

    }
}
