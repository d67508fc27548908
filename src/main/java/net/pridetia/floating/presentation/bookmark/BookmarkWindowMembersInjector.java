/*
 * Fills a BookmarkWindow's bookmark manager and dialog from two providers, the use case first. The
 * static helpers set either field alone from a value already in hand.
 */
package net.pridetia.floating.presentation.bookmark;

import net.pridetia.floating.data.usecase.BookmarkManager;

/**
 * Injects BookmarkWindow, setting its use case and dialog fields.
 */
public final class BookmarkWindowMembersInjector implements dagger.MembersInjector<BookmarkWindow> {
  private final javax.inject.Provider<BookmarkManager> useCaseProvider;

  private final javax.inject.Provider<BookmarkDialog> dialogProvider;

  /**
   * Both providers are kept for the injector's lifetime and are queried only when injectMembers
   * runs, not here.
   */
  public BookmarkWindowMembersInjector(
      javax.inject.Provider<BookmarkManager> useCaseProvider, javax.inject.Provider<BookmarkDialog> dialogProvider) {
    this.useCaseProvider = useCaseProvider;
    this.dialogProvider = dialogProvider;
  }

  public static dagger.MembersInjector<BookmarkWindow> create(
      javax.inject.Provider<BookmarkManager> useCaseProvider, javax.inject.Provider<BookmarkDialog> dialogProvider) {
    return new BookmarkWindowMembersInjector(useCaseProvider, dialogProvider);
  }

  @Override
  public void injectMembers(BookmarkWindow instance) {
    instance.useCase = useCaseProvider.get();
    // The dialog comes from its own provider on each injection, so two windows get separate
    // dialogs unless that provider is scoped to return a shared one.
    instance.dialog = dialogProvider.get();
  }

  public static void injectUseCase(
      BookmarkWindow instance, BookmarkManager useCase) {
    instance.useCase = useCase;
  }

  public static void injectDialog(
      BookmarkWindow instance, BookmarkDialog dialog) {
    instance.dialog = dialog;
  }
}
