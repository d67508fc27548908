package net.pridetia.floating.presentation.shortcut;

import net.pridetia.floating.data.usecase.ShortcutManager;

/**
 * Sets ShortcutViewModel.useCase from its provider; the field must be visible within this package.
 */
public final class ShortcutViewModelMembersInjector implements k.b<ShortcutViewModel> {
  private final m.a.a<ShortcutManager> useCaseProvider;

  public ShortcutViewModelMembersInjector(m.a.a<ShortcutManager> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  public static k.b<ShortcutViewModel> create(m.a.a<ShortcutManager> useCaseProvider) {
    return new ShortcutViewModelMembersInjector(useCaseProvider);
  }

  @Override
  public void injectMembers(ShortcutViewModel instance) {
    // One provider lookup per injection call.
    instance.useCase = useCaseProvider.get();
  }

  public static void injectUseCase(
      ShortcutViewModel instance, ShortcutManager useCase) {
    instance.useCase = useCase;
  }
}
