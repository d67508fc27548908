/*
 * Dagger Android injector for TabManager, created per TabManager instance by the nested factory.
 */
package net.pridetia.floating.tools.injection;

import net.pridetia.floating.presentation.browser.TabManager;

public interface TabManagerSubcomponent extends dagger.android.AndroidInjector<TabManager> {

    interface TabManagerSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<TabManager> {

    }
}
