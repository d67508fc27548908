/*
 * Dagger provider for AdTimeManager. Each get pulls a PreferenceService from its provider, passes
 * it to the module method and refuses a null result.
 */
package net.pridetia.floating.tools.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.pridetia.floating.data2.PreferenceService;
import net.pridetia.floating.utils.AdTimeManager;

/**
 * Supplies an AdTimeManager from AppModule.provideAdUtils.
 */
public final class AdUtilsFactory implements Factory<AdTimeManager> {
  private final AppModule module;

  /**
   * Asked anew on every get call, so the factory keeps no PreferenceService of its own.
   */
  private final Provider<PreferenceService> preference;

  public AdUtilsFactory(AppModule module, Provider<PreferenceService> preference) {
    this.module = module;
    this.preference = preference;
  }

  @Override
  public AdTimeManager get() {
    return provideAdUtils(module, preference.get());
  }

  public static AdUtilsFactory create(AppModule module,
      Provider<PreferenceService> preference) {
    return new AdUtilsFactory(module, preference);
  }

  public static AdTimeManager provideAdUtils(AppModule instance,
      PreferenceService preference) {
    // checkNotNull throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideAdUtils(preference), "Cannot return null from a non-@Nullable @Provides method");
  }
}
