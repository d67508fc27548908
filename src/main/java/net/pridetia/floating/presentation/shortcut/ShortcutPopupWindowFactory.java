/*
 * Builds ShortcutPopupWindow objects in two steps. get constructs one from a context, then sets
 * its use case through ShortcutPopupWindowMembersInjector, so each window it returns has both set.
 */
package net.pridetia.floating.presentation.shortcut;

import android.content.Context;

import net.pridetia.floating.data.usecase.ShortcutManager;

public final class ShortcutPopupWindowFactory implements dagger.internal.Factory<ShortcutPopupWindow> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<ShortcutManager> useCaseProvider;

  public ShortcutPopupWindowFactory(
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ShortcutManager> useCaseProvider) {
    this.contextProvider = contextProvider;
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public ShortcutPopupWindow get() {
    // The constructor takes only the context, so the use case cannot be passed in and must be set
    // right after, before the window is returned.
    ShortcutPopupWindow instance = newInstance(contextProvider.get());
    ShortcutPopupWindowMembersInjector.injectUseCase(instance, useCaseProvider.get());
    return instance;
  }

  public static ShortcutPopupWindowFactory create(
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ShortcutManager> useCaseProvider) {
    return new ShortcutPopupWindowFactory(contextProvider, useCaseProvider);
  }

  /**
   * Returns a window whose use case is not yet set, so a caller using this directly must inject
   * the use case itself.
   */
  public static ShortcutPopupWindow newInstance(Context context) {
    return new ShortcutPopupWindow(context);
  }
}
