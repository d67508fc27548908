/*
 * Dagger Android injector for ShortcutPopupWindow, created per popup instance by the nested
 * factory.
 */
package net.pridetia.floating.tools.injection;

import net.pridetia.floating.presentation.shortcut.ShortcutPopupWindow;

public interface ShortcutPopupWindowSubcomponent extends dagger.android.AndroidInjector<ShortcutPopupWindow> {

    interface ShortcutPopupWindowSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<ShortcutPopupWindow> {

    }
}
