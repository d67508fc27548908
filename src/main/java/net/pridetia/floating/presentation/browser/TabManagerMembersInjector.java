/*
 * Dagger members injector that holds a PreferenceService provider. On each injectMembers call it
 * takes one value from the provider and stores it on the given TabManager through the static
 * setter, which callers may also use directly with a value they already hold.
 */
package net.pridetia.floating.presentation.browser;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.pridetia.floating.data2.PreferenceService;

/**
 * Fills the preferenceService field of an existing TabManager, which must be
 * non-private for the direct assignment to compile.
 */
public final class TabManagerMembersInjector implements MembersInjector<TabManager> {
    private final Provider<PreferenceService> preferenceServiceProvider;

    public TabManagerMembersInjector(Provider<PreferenceService> preferenceServiceProvider) {
        this.preferenceServiceProvider = preferenceServiceProvider;
    }

    public static MembersInjector<TabManager> create(Provider<PreferenceService> preferenceServiceProvider) {
        return new TabManagerMembersInjector(preferenceServiceProvider);
    }

    public static void injectPreferenceService(TabManager instance, PreferenceService preferenceService) {
        instance.preferenceService = preferenceService;
    }

    @Override
    public void injectMembers(TabManager instance) {
        // The value is fetched at injection time, so the provider is not touched until a
        // TabManager is injected.
        injectPreferenceService(instance, preferenceServiceProvider.get());
    }
}
