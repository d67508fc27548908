/*
 * Dagger provider for ContentApi. get resolves an OkHttpClient from its provider and hands it to
 * the module's provideApiService, rejecting a null result.
 */
package net.pridetia.floating.tools.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.pridetia.floating.data.ContentApi;
import okhttp3.OkHttpClient;

public final class ApiServiceFactory implements Factory<ContentApi> {
  private final AppModule module;

  /**
   * Provider of the OkHttpClient, asked once per get call rather than at construction.
   */
  private final Provider<OkHttpClient> settings;

  public ApiServiceFactory(AppModule module, Provider<OkHttpClient> settings) {
    this.module = module;
    this.settings = settings;
  }

  @Override
  public ContentApi get() {
    return provideApiService(module, settings.get());
  }

  public static ApiServiceFactory create(AppModule module, Provider<OkHttpClient> settings) {
    return new ApiServiceFactory(module, settings);
  }

  /**
   * Builds the ContentApi from ready values without a factory instance; a null from the module
   * ends in NullPointerException.
   */
  public static ContentApi provideApiService(AppModule instance, OkHttpClient settings) {
    return Preconditions.checkNotNull(instance.provideApiService(settings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
