package net.pridetia.floating.presentation.shortcut;

import net.pridetia.floating.data.usecase.ShortcutManager;

/**
 * Sets ShortcutPresenter.useCase from its provider; the field must be visible within this package.
 */
public final class ShortcutPresenterMembersInjector implements k.b<ShortcutPresenter> {
  private final m.a.a<ShortcutManager> useCaseProvider;

  public ShortcutPresenterMembersInjector(m.a.a<ShortcutManager> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  public static k.b<ShortcutPresenter> create(m.a.a<ShortcutManager> useCaseProvider) {
    return new ShortcutPresenterMembersInjector(useCaseProvider);
  }

  @Override
  public void injectMembers(ShortcutPresenter instance) {
    // One provider lookup per injection call.
    instance.useCase = useCaseProvider.get();
  }

  public static void injectUseCase(
      ShortcutPresenter instance, ShortcutManager useCase) {
    instance.useCase = useCase;
  }
}
