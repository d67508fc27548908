/*
 * Dagger provider for KeywordManager, built by the module from a PreferenceService fetched on
 * every get; a null module result throws instead of being returned.
 */
package net.pridetia.floating.tools.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.pridetia.floating.data2.PreferenceService;
import net.pridetia.floating.data.usecase.KeywordManager;

public final class AutoCompleteStorageFactory implements Factory<KeywordManager> {
  private final AppModule module;

  /**
   * Read at each get call rather than at construction, so the factory keeps no PreferenceService
   * itself.
   */
  private final Provider<PreferenceService> preference;

  public AutoCompleteStorageFactory(AppModule module, Provider<PreferenceService> preference) {
    this.module = module;
    this.preference = preference;
  }

  @Override
  public KeywordManager get() {
    return provideAutoCompleteStorage(module, preference.get());
  }

  /**
   * Static creator matching the constructor, so callers need not use new.
   */
  public static AutoCompleteStorageFactory create(AppModule module,
      Provider<PreferenceService> preference) {
    return new AutoCompleteStorageFactory(module, preference);
  }

  public static KeywordManager provideAutoCompleteStorage(AppModule instance,
      PreferenceService preference) {
    return Preconditions.checkNotNull(instance.provideAutoCompleteStorage(preference), "Cannot return null from a non-@Nullable @Provides method");
  }
}
