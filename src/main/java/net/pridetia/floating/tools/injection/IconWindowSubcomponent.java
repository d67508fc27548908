/*
 * Dagger Android injector for IconWindow, created per window instance by the nested factory.
 */
package net.pridetia.floating.tools.injection;

import net.pridetia.floating.presentation.browser.IconWindow;

public interface IconWindowSubcomponent extends dagger.android.AndroidInjector<IconWindow> {

    interface IconWindowSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<IconWindow> {

    }
}
