package net.pridetia.floating.tools.injection;

import net.pridetia.floating.presentation.shortcut.ShortcutDialog;

/**
 * Member-injects the shortcut package's ShortcutDialog instance with its dependencies.
 */
public interface ShortcutDialogSubcomponent extends dagger.android.AndroidInjector<ShortcutDialog> {

    /**
     * Factory that builds the member injector for one given ShortcutDialog instance.
     */
    interface ShortcutDialogSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<ShortcutDialog> {

    }
}
