package net.pridetia.floating.presentation.menu;

import net.pridetia.floating.data2.FloatingPreferenceApi;

/**
 * Despite its name, this injects ActionMenu, setting only its repository field.
 */
public final class SearchPresenterMembersInjector implements dagger.MembersInjector<ActionMenu> {
  private final javax.inject.Provider<FloatingPreferenceApi> repositoryProvider;

  public SearchPresenterMembersInjector(javax.inject.Provider<FloatingPreferenceApi> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static dagger.MembersInjector<ActionMenu> create(javax.inject.Provider<FloatingPreferenceApi> repositoryProvider) {
    return new SearchPresenterMembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(ActionMenu instance) {
    // Each injection call gets the instance returned by the provider at that time.
    instance.repository = repositoryProvider.get();
  }

  public static void injectRepository(
      ActionMenu instance, FloatingPreferenceApi repository) {
    instance.repository = repository;
  }
}
