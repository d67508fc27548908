package net.pridetia.floating.presentation.shortcut;

import net.pridetia.floating.data.usecase.ShortcutManager;

/**
 * Sets ShortcutPopupWindow.useCase; the factory reuses its static helper after constructing the
 * window.
 */
public final class ShortcutPopupWindowMembersInjector implements k.b<ShortcutPopupWindow> {
  private final m.a.a<ShortcutManager> useCaseProvider;

  public ShortcutPopupWindowMembersInjector(m.a.a<ShortcutManager> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  public static k.b<ShortcutPopupWindow> create(m.a.a<ShortcutManager> useCaseProvider) {
    return new ShortcutPopupWindowMembersInjector(useCaseProvider);
  }

  @Override
  public void injectMembers(ShortcutPopupWindow instance) {
    // One provider lookup per injection call.
    instance.useCase = useCaseProvider.get();
  }

  public static void injectUseCase(
      ShortcutPopupWindow instance, ShortcutManager useCase) {
    instance.useCase = useCase;
  }
}
