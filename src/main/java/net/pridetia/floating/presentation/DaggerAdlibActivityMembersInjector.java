/*
 * Supplies DaggerAdlibActivity with its dispatching injector. injectMembers pulls a value from the
 * provider on each call, while the static helper lets subclass injectors set the same field with a
 * value they already hold.
 */
package net.pridetia.floating.presentation;

import dagger.android.DispatchingAndroidInjector;

public final class DaggerAdlibActivityMembersInjector implements dagger.MembersInjector<DaggerAdlibActivity> {
  private final javax.inject.Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public DaggerAdlibActivityMembersInjector(
      javax.inject.Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static dagger.MembersInjector<DaggerAdlibActivity> create(
      javax.inject.Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new DaggerAdlibActivityMembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(DaggerAdlibActivity instance) {
    instance.androidInjector = androidInjectorProvider.get();
  }

  /**
   * MainActivityMembersInjector calls this helper so that a subclass fills the inherited field
   * without building a separate injector instance.
   */
  public static void injectAndroidInjector(
      DaggerAdlibActivity instance, DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }
}
