/*
 * Sets ShortcutPopupWindow.useCase, either from its provider in injectMembers or from a given
 * value in the static helper.
 */
package net.pridetia.floating.presentation.shortcut;

import net.pridetia.floating.data.usecase.ShortcutManager;

public final class ShortcutPopupWindowMembersInjector implements dagger.MembersInjector<ShortcutPopupWindow> {
  private final javax.inject.Provider<ShortcutManager> useCaseProvider;

  public ShortcutPopupWindowMembersInjector(javax.inject.Provider<ShortcutManager> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  public static dagger.MembersInjector<ShortcutPopupWindow> create(javax.inject.Provider<ShortcutManager> useCaseProvider) {
    return new ShortcutPopupWindowMembersInjector(useCaseProvider);
  }

  @Override
  public void injectMembers(ShortcutPopupWindow instance) {
    instance.useCase = useCaseProvider.get();
  }

  /**
   * ShortcutPopupWindowFactory.get calls this helper right after constructing a window, so windows
   * from that factory are filled without an injector instance.
   */
  public static void injectUseCase(
      ShortcutPopupWindow instance, ShortcutManager useCase) {
    instance.useCase = useCase;
  }
}
