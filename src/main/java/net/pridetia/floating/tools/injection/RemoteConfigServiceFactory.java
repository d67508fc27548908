/*
 * Dagger provider for RemoteConfigSource with no inputs. get delegates to the module's
 * provideRemoteConfigService and rejects a null result.
 */
package net.pridetia.floating.tools.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.pridetia.floating.data2.RemoteConfigSource;

public final class RemoteConfigServiceFactory implements Factory<RemoteConfigSource> {
  private final AppModule module;

  public RemoteConfigServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RemoteConfigSource get() {
    return provideRemoteConfigService(module);
  }

  public static RemoteConfigServiceFactory create(AppModule module) {
    return new RemoteConfigServiceFactory(module);
  }

  public static RemoteConfigSource provideRemoteConfigService(AppModule instance) {
    // Throws NullPointerException with the message below when the module returns null.
    return Preconditions.checkNotNull(instance.provideRemoteConfigService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
