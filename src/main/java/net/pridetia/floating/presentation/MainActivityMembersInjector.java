/*
 * Injects MainActivity's four dependencies: the dispatching injector it inherits from
 * DaggerAdlibActivity, plus its AdTimeManager, repository and remote config fields. The
 * constructor, or create, stores one provider per field. injectMembers then calls each provider
 * once per injection, in the order shown. The static inject helpers set a single field from a
 * value the caller already has and touch no provider.
 */
package net.pridetia.floating.presentation;

import dagger.android.DispatchingAndroidInjector;

import net.pridetia.floating.data2.FloatingRepository;
import net.pridetia.floating.data2.RemoteConfigSource;
import net.pridetia.floating.utils.AdTimeManager;

public final class MainActivityMembersInjector implements dagger.MembersInjector<MainActivity> {
  private final javax.inject.Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final javax.inject.Provider<AdTimeManager> adUtilsProvider;

  private final javax.inject.Provider<FloatingRepository> repositoryProvider;

  private final javax.inject.Provider<RemoteConfigSource> remoteConfigServiceProvider;

  public MainActivityMembersInjector(
      javax.inject.Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      javax.inject.Provider<AdTimeManager> adUtilsProvider,
      javax.inject.Provider<FloatingRepository> repositoryProvider,
      javax.inject.Provider<RemoteConfigSource> remoteConfigServiceProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.adUtilsProvider = adUtilsProvider;
    this.repositoryProvider = repositoryProvider;
    this.remoteConfigServiceProvider = remoteConfigServiceProvider;
  }

  public static dagger.MembersInjector<MainActivity> create(
      javax.inject.Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      javax.inject.Provider<AdTimeManager> adUtilsProvider,
      javax.inject.Provider<FloatingRepository> repositoryProvider,
      javax.inject.Provider<RemoteConfigSource> remoteConfigServiceProvider) {
    return new MainActivityMembersInjector(
        androidInjectorProvider, adUtilsProvider, repositoryProvider, remoteConfigServiceProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The inherited field is set through the superclass injector's static helper because the field
    // is declared in DaggerAdlibActivity rather than here, and it is filled before this class's
    // own fields.
    DaggerAdlibActivityMembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    instance.adUtils = adUtilsProvider.get();
    instance.repository = repositoryProvider.get();
    instance.remoteConfigService = remoteConfigServiceProvider.get();
  }

  /**
   * These static helpers set one field at a time and call no provider, so a null argument is
   * stored as it is.
   */
  public static void injectAdUtils(MainActivity instance, AdTimeManager adUtils) {
    instance.adUtils = adUtils;
  }

  public static void injectRepository(
      MainActivity instance, FloatingRepository repository) {
    instance.repository = repository;
  }

  public static void injectRemoteConfigService(
      MainActivity instance, RemoteConfigSource remoteConfigService) {
    instance.remoteConfigService = remoteConfigService;
  }
}
