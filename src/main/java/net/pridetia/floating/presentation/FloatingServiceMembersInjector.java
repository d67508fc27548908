package net.pridetia.floating.presentation;

/**
 * Sets FloatingService.viewModel from its provider; the field must not be private for this
 * assignment to compile.
 */
public final class FloatingServiceMembersInjector implements k.b<FloatingService> {
  private final m.a.a<MainViewModel> viewModelProvider;

  public FloatingServiceMembersInjector(m.a.a<MainViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static k.b<FloatingService> create(m.a.a<MainViewModel> viewModelProvider) {
    return new FloatingServiceMembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(FloatingService instance) {
    // One provider lookup per injection call.
    instance.viewModel = viewModelProvider.get();
  }

  public static void injectViewModel(
      FloatingService instance, MainViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
