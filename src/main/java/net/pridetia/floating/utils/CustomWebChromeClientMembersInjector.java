/*
 * Dagger members injector that fills the faviconStorage field of a CustomWebChromeClient.
 * injectMembers asks the Provider for a value on each call and passes it to the static
 * injectFaviconStorage. That static method can also be called directly with a ready
 * FaviconStorage.
 */
package net.pridetia.floating.utils;

import dagger.MembersInjector;
import javax.inject.Provider;

import net.pridetia.floating.data.usecase.FaviconStorage;

public final class CustomWebChromeClientMembersInjector implements MembersInjector<CustomWebChromeClient> {
    private final Provider<FaviconStorage> faviconStorageProvider;

    public CustomWebChromeClientMembersInjector(Provider<FaviconStorage> faviconStorageProvider) {
        this.faviconStorageProvider = faviconStorageProvider;
    }

    public static MembersInjector<CustomWebChromeClient> create(Provider<FaviconStorage> faviconStorageProvider) {
        return new CustomWebChromeClientMembersInjector(faviconStorageProvider);
    }

    public static void injectFaviconStorage(CustomWebChromeClient instance, FaviconStorage faviconStorage) {
        instance.faviconStorage = faviconStorage;
    }

    public void injectMembers(CustomWebChromeClient instance) {
        injectFaviconStorage(instance, faviconStorageProvider.get());
    }
}
