/*
 * Builds ShortcutManager objects for dependency injection from a FaviconStorage and a
 * PreferenceService. Both are taken from their providers at once, not lazily. The cycle between
 * ShortcutManager and FaviconStorage is broken on the FaviconStorage side, which gets
 * ShortcutManager only through a lazy handle. create wraps providers in a factory, and newInstance
 * builds the object from ready values.
 */
package net.pridetia.floating.data.usecase;

import dagger.internal.Factory;
import javax.inject.Provider;
import net.pridetia.floating.data2.PreferenceService;

public final class ShortcutManagerFactory implements Factory<ShortcutManager> {
  private final Provider<FaviconStorage> faviconStorageProvider;

  private final Provider<PreferenceService> preferenceServiceProvider;

  public ShortcutManagerFactory(Provider<FaviconStorage> faviconStorageProvider,
      Provider<PreferenceService> preferenceServiceProvider) {
    this.faviconStorageProvider = faviconStorageProvider;
    this.preferenceServiceProvider = preferenceServiceProvider;
  }

  @Override public ShortcutManager get() {
    // Each call asks both providers again, so whether instances are shared depends on how those
    // providers are scoped.
    return newInstance(faviconStorageProvider.get(), preferenceServiceProvider.get());
  }

  public static ShortcutManagerFactory create(Provider<FaviconStorage> faviconStorageProvider,
      Provider<PreferenceService> preferenceServiceProvider) {
    return new ShortcutManagerFactory(faviconStorageProvider, preferenceServiceProvider);
  }

  public static ShortcutManager newInstance(FaviconStorage faviconStorage, PreferenceService preferenceService) {
    return new ShortcutManager(faviconStorage, preferenceService);
  }
}
