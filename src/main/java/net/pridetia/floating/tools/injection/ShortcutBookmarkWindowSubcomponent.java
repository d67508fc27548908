package net.pridetia.floating.tools.injection;

import net.pridetia.floating.presentation.shortcut.BookmarkWindow;

/**
 * Member-injects the shortcut package's BookmarkWindow, whose simple name also exists in the
 * bookmark package.
 */
public interface ShortcutBookmarkWindowSubcomponent extends dagger.android.AndroidInjector<BookmarkWindow> {

    interface ShortcutBookmarkWindowSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<BookmarkWindow> {

    }
}
