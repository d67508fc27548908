/*
 * Dagger members injector for WebviewWindow that holds one provider for each of the window's five
 * injected fields. injectMembers pulls one value from each provider and writes it through the
 * matching static setter. create and the constructor take the providers in the same fixed order
 * and only store them, so nothing is fetched before injection. The setters assign fields on the
 * window directly, so those fields must stay reachable from this package.
 */
package net.pridetia.floating.presentation.browser;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.pridetia.floating.data.WebViewScripts;
import net.pridetia.floating.presentation.suggestion.SuggestionAdapter;
import net.pridetia.floating.presentation.menu.SearchEngineMenu;
import net.pridetia.floating.presentation.shortcut.ShortcutPopupWindow;

public final class WebviewWindowMembersInjector implements MembersInjector<WebviewWindow> {
    private final Provider<BrowserViewModel> viewModelProvider;
    private final Provider<SearchEngineMenu> searchEnginePopupWindowProvider;
    private final Provider<ShortcutPopupWindow> shortcutPopupWindowProvider;
    private final Provider<SuggestionAdapter> autoCompleteAdapterProvider;
    private final Provider<WebViewScripts> scriptDelegateProvider;

    public WebviewWindowMembersInjector(Provider<BrowserViewModel> viewModelProvider,
                                      Provider<SearchEngineMenu> searchEnginePopupWindowProvider,
                                      Provider<ShortcutPopupWindow> shortcutPopupWindowProvider,
                                      Provider<SuggestionAdapter> autoCompleteAdapterProvider,
                                      Provider<WebViewScripts> scriptDelegateProvider) {
        this.viewModelProvider = viewModelProvider;
        this.searchEnginePopupWindowProvider = searchEnginePopupWindowProvider;
        this.shortcutPopupWindowProvider = shortcutPopupWindowProvider;
        this.autoCompleteAdapterProvider = autoCompleteAdapterProvider;
        this.scriptDelegateProvider = scriptDelegateProvider;
    }

    /**
     * Static factory that does the same as the constructor; the five providers must arrive in this
     * order, which matches the field order.
     */
    public static MembersInjector<WebviewWindow> create(Provider<BrowserViewModel> viewModelProvider,
                                            Provider<SearchEngineMenu> searchEnginePopupWindowProvider,
                                            Provider<ShortcutPopupWindow> shortcutPopupWindowProvider,
                                            Provider<SuggestionAdapter> autoCompleteAdapterProvider,
                                            Provider<WebViewScripts> scriptDelegateProvider) {
        return new WebviewWindowMembersInjector(viewModelProvider, searchEnginePopupWindowProvider, shortcutPopupWindowProvider, autoCompleteAdapterProvider, scriptDelegateProvider);
    }

    /**
     * Each static setter writes one field with no check, so passing null leaves that field null on
     * the window.
     */
    public static void injectViewModel(WebviewWindow instance, BrowserViewModel viewModel) {
        instance.viewModel = viewModel;
    }

    public static void injectSearchEnginePopupWindow(WebviewWindow instance, SearchEngineMenu searchEnginePopupWindow) {
        instance.searchEnginePopupWindow = searchEnginePopupWindow;
    }

    public static void injectShortcutPopupWindow(WebviewWindow instance, ShortcutPopupWindow shortcutPopupWindow) {
        instance.shortcutPopupWindow = shortcutPopupWindow;
    }

    public static void injectAutoCompleteAdapter(WebviewWindow instance, SuggestionAdapter autoCompleteAdapter) {
        instance.autoCompleteAdapter = autoCompleteAdapter;
    }

    public static void injectScriptDelegate(WebviewWindow instance, WebViewScripts scriptDelegate) {
        instance.scriptDelegate = scriptDelegate;
    }

    @Override
    public void injectMembers(WebviewWindow instance) {
        // Fields are set in declaration order, view model first, and each get runs just before its
        // assignment, so a provider that throws leaves the later fields unset.
        injectViewModel(instance, viewModelProvider.get());
        injectSearchEnginePopupWindow(instance, searchEnginePopupWindowProvider.get());
        injectShortcutPopupWindow(instance, shortcutPopupWindowProvider.get());
        injectAutoCompleteAdapter(instance, autoCompleteAdapterProvider.get());
        injectScriptDelegate(instance, scriptDelegateProvider.get());
    }
}
