/*
 * Gives a ShortcutWindow its ShortcutManager, the same dependency that ShortcutDialog and
 * ShortcutPopupWindow receive, either from the held provider or from a value passed to the static
 * helper.
 */
package net.pridetia.floating.presentation.shortcut;

import net.pridetia.floating.data.usecase.ShortcutManager;

/**
 * Sets ShortcutWindow.useCase from its provider; the field must be visible within this package.
 */
public final class ShortcutWindowMembersInjector implements dagger.MembersInjector<ShortcutWindow> {
  private final javax.inject.Provider<ShortcutManager> useCaseProvider;

  public ShortcutWindowMembersInjector(javax.inject.Provider<ShortcutManager> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  public static dagger.MembersInjector<ShortcutWindow> create(javax.inject.Provider<ShortcutManager> useCaseProvider) {
    return new ShortcutWindowMembersInjector(useCaseProvider);
  }

  @Override
  public void injectMembers(ShortcutWindow instance) {
    // A fresh get on each call means the provider's scope, not this class, decides whether windows
    // share one manager.
    instance.useCase = useCaseProvider.get();
  }

  public static void injectUseCase(
      ShortcutWindow instance, ShortcutManager useCase) {
    instance.useCase = useCase;
  }
}
