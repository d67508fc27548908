/*
 * Gives an ActionMenu its FloatingRepository, either by asking the held provider during
 * injectMembers or by taking a ready repository in the static helper.
 */
package net.pridetia.floating.presentation.menu;

import net.pridetia.floating.data2.FloatingRepository;

/**
 * Injects ActionMenu, setting only its repository field.
 */
public final class ActionMenuMembersInjector implements dagger.MembersInjector<ActionMenu> {
  private final javax.inject.Provider<FloatingRepository> repositoryProvider;

  public ActionMenuMembersInjector(javax.inject.Provider<FloatingRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static dagger.MembersInjector<ActionMenu> create(javax.inject.Provider<FloatingRepository> repositoryProvider) {
    return new ActionMenuMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(ActionMenu instance) {
    // The provider is consulted on every call, so injecting the same menu twice replaces the
    // earlier repository reference.
    instance.repository = repositoryProvider.get();
  }

  public static void injectRepository(
      ActionMenu instance, FloatingRepository repository) {
    instance.repository = repository;
  }
}
