/*
 * Gives a ShortcutDialog its ShortcutManager, pulled from the held provider on each injectMembers
 * call or passed in directly through the static helper.
 */
package net.pridetia.floating.presentation.shortcut;

import net.pridetia.floating.data.usecase.ShortcutManager;

/**
 * Sets ShortcutDialog.useCase from its provider; the field must be visible within this package.
 */
public final class ShortcutDialogMembersInjector implements dagger.MembersInjector<ShortcutDialog> {
  private final javax.inject.Provider<ShortcutManager> useCaseProvider;

  public ShortcutDialogMembersInjector(javax.inject.Provider<ShortcutManager> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  public static dagger.MembersInjector<ShortcutDialog> create(javax.inject.Provider<ShortcutManager> useCaseProvider) {
    return new ShortcutDialogMembersInjector(useCaseProvider);
  }

  @Override
  public void injectMembers(ShortcutDialog instance) {
    // Overwrites any value already in useCase, and a null from the provider is stored without a
    // check.
    instance.useCase = useCaseProvider.get();
  }

  public static void injectUseCase(
      ShortcutDialog instance, ShortcutManager useCase) {
    instance.useCase = useCase;
  }
}
