/*
 * Fills FloatingService's viewModel field, either from the stored provider through injectMembers
 * or from a value the caller passes to the static helper.
 */
package net.pridetia.floating.presentation;

public final class FloatingServiceMembersInjector implements dagger.MembersInjector<FloatingService> {
  private final javax.inject.Provider<MainViewModel> viewModelProvider;

  public FloatingServiceMembersInjector(javax.inject.Provider<MainViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static dagger.MembersInjector<FloatingService> create(javax.inject.Provider<MainViewModel> viewModelProvider) {
    return new FloatingServiceMembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(FloatingService instance) {
    // Each call asks the provider again, so whether services share one view model depends on how
    // the provider is scoped.
    instance.viewModel = viewModelProvider.get();
  }

  public static void injectViewModel(
      FloatingService instance, MainViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
