/*
 * Dagger provider for FloatingRepository. get resolves the ContentApi first, then the
 * PreferenceService, and passes both to the module, which must not return null. Both dependencies
 * come through providers, so they are fetched at each get rather than captured when the factory is
 * built.
 */
package net.pridetia.floating.tools.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.pridetia.floating.data.ContentApi;
import net.pridetia.floating.data2.FloatingRepository;
import net.pridetia.floating.data2.PreferenceService;

/**
 * Produces FloatingRepository by combining the network-backed ContentApi with local
 * PreferenceService.
 */
public final class RepositoryFactory implements Factory<FloatingRepository> {
  private final AppModule module;

  /**
   * Provider of the ContentApi, the repository's first argument.
   */
  private final Provider<ContentApi> apiService;

  /**
   * Provider of the PreferenceService, the repository's second argument, resolved after the
   * ContentApi.
   */
  private final Provider<PreferenceService> preference;

  public RepositoryFactory(AppModule module, Provider<ContentApi> apiService,
      Provider<PreferenceService> preference) {
    this.module = module;
    this.apiService = apiService;
    this.preference = preference;
  }

  @Override
  public FloatingRepository get() {
    return provideRepository(module, apiService.get(), preference.get());
  }

  public static RepositoryFactory create(AppModule module, Provider<ContentApi> apiService,
      Provider<PreferenceService> preference) {
    return new RepositoryFactory(module, apiService, preference);
  }

  public static FloatingRepository provideRepository(AppModule instance, ContentApi apiService,
      PreferenceService preference) {
    // Throws NullPointerException with this message if provideRepository returns null.
    return Preconditions.checkNotNull(instance.provideRepository(apiService, preference), "Cannot return null from a non-@Nullable @Provides method");
  }
}
