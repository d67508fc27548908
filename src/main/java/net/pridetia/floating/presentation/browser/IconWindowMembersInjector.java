/*
 * Sets the viewModel field of an already built IconWindow from a Dagger provider: create wraps the
 * provider, and injectMembers takes one IconPositionViewModel from it and passes it to the static
 * setter.
 */
package net.pridetia.floating.presentation.browser;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IconWindowMembersInjector implements MembersInjector<IconWindow> {
    private final Provider<IconPositionViewModel> viewModelProvider;

    public IconWindowMembersInjector(Provider<IconPositionViewModel> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<IconWindow> create(Provider<IconPositionViewModel> viewModelProvider) {
        return new IconWindowMembersInjector(viewModelProvider);
    }

    public static void injectViewModel(IconWindow instance, IconPositionViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    @Override
    public void injectMembers(IconWindow instance) {
        // The provider is asked for a value again on every injection.
        injectViewModel(instance, viewModelProvider.get());
    }
}
