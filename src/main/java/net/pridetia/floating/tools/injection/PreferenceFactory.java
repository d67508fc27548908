/*
 * Dagger provider for PreferenceService. get fetches a Context from its provider and lets the
 * module build the service, failing fast on null.
 */
package net.pridetia.floating.tools.injection;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import net.pridetia.floating.data2.PreferenceService;

public final class PreferenceFactory implements Factory<PreferenceService> {
  private final AppModule module;

  /**
   * Context provider, asked once per get call.
   */
  private final Provider<Context> context;

  public PreferenceFactory(AppModule module, Provider<Context> context) {
    this.module = module;
    this.context = context;
  }

  @Override
  public PreferenceService get() {
    return providePreference(module, context.get());
  }

  public static PreferenceFactory create(AppModule module, Provider<Context> context) {
    return new PreferenceFactory(module, context);
  }

  public static PreferenceService providePreference(AppModule instance, Context context) {
    // Static form used by get; a null from providePreference throws NullPointerException.
    return Preconditions.checkNotNull(instance.providePreference(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
