package net.pridetia.floating.tools.injection;

import net.pridetia.floating.presentation.shortcut.BookmarkDialog;

/**
 * Member-injects the shortcut package's BookmarkDialog instance with its dependencies.
 */
public interface BookmarkDialogSubcomponent extends dagger.android.AndroidInjector<BookmarkDialog> {

    interface BookmarkDialogSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<BookmarkDialog> {

    }
}
