/*
 * Builds FaviconStorage objects for dependency injection. FaviconStorage and ShortcutManager need
 * each other, since ShortcutManagerFactory asks for a FaviconStorage. This factory therefore hands
 * FaviconStorage only a lazy, caching handle to the ShortcutManager provider. That lets a
 * FaviconStorage exist before any ShortcutManager has been resolved. create wraps the two
 * providers in a factory, while newInstance builds the object from values already in hand.
 */
package net.pridetia.floating.data.usecase;

import android.content.Context;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FaviconStorageFactory implements Factory<FaviconStorage> {
  private final Provider<Context> contextProvider;

  private final Provider<ShortcutManager> shortcutManagerProvider;

  public FaviconStorageFactory(Provider<Context> contextProvider,
      Provider<ShortcutManager> shortcutManagerProvider) {
    this.contextProvider = contextProvider;
    this.shortcutManagerProvider = shortcutManagerProvider;
  }

  @Override public FaviconStorage get() {
    // The Context is fetched on each get(). DoubleCheck.lazy defers the ShortcutManager lookup
    // until FaviconStorage first asks for it, then caches the result.
    return newInstance(contextProvider.get(), DoubleCheck.lazy(shortcutManagerProvider));
  }

  public static FaviconStorageFactory create(Provider<Context> contextProvider,
      Provider<ShortcutManager> shortcutManagerProvider) {
    return new FaviconStorageFactory(contextProvider, shortcutManagerProvider);
  }

  public static FaviconStorage newInstance(Context context,
      Lazy<ShortcutManager> shortcutManagerProvider) {
    return new FaviconStorage(context, shortcutManagerProvider);
  }
}
