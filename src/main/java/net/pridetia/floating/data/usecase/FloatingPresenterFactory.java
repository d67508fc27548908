package net.pridetia.floating.data.usecase;

import dagger.internal.Factory;
import javax.inject.Provider;
import net.pridetia.floating.data2.PreferenceService;

/**
 * Dagger factory for ShortcutManager; every get() builds a new instance from fresh FaviconStorage
 * and PreferenceService values.
 */
public final class FloatingPresenterFactory implements Factory<ShortcutManager> {
  private final Provider<FaviconStorage> viewProvider;

  private final Provider<PreferenceService> configProvider;

  public FloatingPresenterFactory(Provider<FaviconStorage> viewProvider,
      Provider<PreferenceService> configProvider) {
    this.viewProvider = viewProvider;
    this.configProvider = configProvider;
  }

  @Override public ShortcutManager get() {
    return newInstance(viewProvider.get(), configProvider.get());
  }

  public static FloatingPresenterFactory create(Provider<FaviconStorage> viewProvider,
      Provider<PreferenceService> configProvider) {
    return new FloatingPresenterFactory(viewProvider, configProvider);
  }

  /**
   * Direct construction path, usable without going through the providers.
   */
  public static ShortcutManager newInstance(FaviconStorage view, PreferenceService config) {
    return new ShortcutManager(view, config);
  }
}
