package net.pridetia.floating.tools.injection;

import net.pridetia.floating.presentation.shortcut.ShortcutWindow;

/**
 * Member-injects the shortcut package's ShortcutWindow, the list of shortcuts that shares the
 * bookmark window's layout.
 */
public interface ShortcutWindowSubcomponent extends dagger.android.AndroidInjector<ShortcutWindow> {

    /**
     * Factory type that builds the injector from the ShortcutWindow that will receive its fields.
     */
    interface ShortcutWindowSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<ShortcutWindow> {

    }
}
