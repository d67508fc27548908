/*
 * Dagger Android injector for WebviewWindow, created per window instance by the nested factory.
 */
package net.pridetia.floating.tools.injection;

import net.pridetia.floating.presentation.browser.WebviewWindow;

public interface WebviewWindowSubcomponent extends dagger.android.AndroidInjector<WebviewWindow> {

    interface WebviewWindowSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<WebviewWindow> {

    }
}
