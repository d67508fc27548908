package net.pridetia.floating.data.usecase;

import android.content.Context;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger factory for FaviconStorage; the ShortcutManager is handed over lazily so the two types
 * can depend on each other without a construction cycle.
 */
public final class FloatingViewFactory implements Factory<FaviconStorage> {
  private final Provider<Context> contextProvider;

  private final Provider<ShortcutManager> presenterProvider;

  public FloatingViewFactory(Provider<Context> contextProvider,
      Provider<ShortcutManager> presenterProvider) {
    this.contextProvider = contextProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override public FaviconStorage get() {
    // DoubleCheck.lazy defers creating the ShortcutManager until first use and then reuses that
    // one instance.
    return newInstance(contextProvider.get(), DoubleCheck.lazy(presenterProvider));
  }

  public static FloatingViewFactory create(Provider<Context> contextProvider,
      Provider<ShortcutManager> presenterProvider) {
    return new FloatingViewFactory(contextProvider, presenterProvider);
  }

  public static FaviconStorage newInstance(Context context,
      Lazy<ShortcutManager> presenterProvider) {
    return new FaviconStorage(context, presenterProvider);
  }
}
