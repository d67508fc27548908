/*
 * Dagger Android injector for BookmarkWindow, with a nested factory that creates it from the
 * window instance.
 */
package net.pridetia.floating.tools.injection;

import net.pridetia.floating.presentation.bookmark.BookmarkWindow;

public interface BookmarkWindowSubcomponent extends dagger.android.AndroidInjector<BookmarkWindow> {

    interface BookmarkWindowSubcomponentBuilder extends dagger.android.AndroidInjector.Factory<BookmarkWindow> {

    }
}
