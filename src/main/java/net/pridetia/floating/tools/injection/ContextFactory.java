/*
 * Dagger provider that turns the Application into a Context through the module's provideContext.
 * It fetches the Application on every get and rejects a null result.
 */
package net.pridetia.floating.tools.injection;

import android.app.Application;
import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  /**
   * Source of the Application passed to provideContext; read per get, not at construction.
   */
  private final Provider<Application> application;

  public ContextFactory(AppModule module, Provider<Application> application) {
    this.module = module;
    this.application = application;
  }

  @Override
  public Context get() {
    return provideContext(module, application.get());
  }

  public static ContextFactory create(AppModule module, Provider<Application> application) {
    return new ContextFactory(module, application);
  }

  public static Context provideContext(AppModule instance, Application application) {
    // A null from the module raises NullPointerException with the message below.
    return Preconditions.checkNotNull(instance.provideContext(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
