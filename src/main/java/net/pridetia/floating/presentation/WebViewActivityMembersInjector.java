package net.pridetia.floating.presentation;

import dagger.android.DispatchingAndroidInjector;

import net.pridetia.floating.presentation.browser.BrowserViewModel;
import net.pridetia.floating.presentation.menu.SearchEngineMenu;
import net.pridetia.floating.presentation.shortcut.ShortcutPopupWindow;
import net.pridetia.floating.presentation.suggestion.SuggestionAdapter;
import net.pridetia.floating.data.WebViewScripts;

/**
 * Injects a WebViewActivity: the android injector through a support-library helper, then five
 * fields, each from its own provider.
 */
public final class WebViewActivityMembersInjector implements k.b<WebViewActivity> {
  private final m.a.a<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final m.a.a<BrowserViewModel> viewModelProvider;

  private final m.a.a<SearchEngineMenu> searchEnginePopupWindowProvider;

  private final m.a.a<ShortcutPopupWindow> shortcutPopupWindowProvider;

  private final m.a.a<SuggestionAdapter> autoCompleteAdapterProvider;

  private final m.a.a<WebViewScripts> scriptDelegateProvider;

  public WebViewActivityMembersInjector(
      m.a.a<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      m.a.a<BrowserViewModel> viewModelProvider,
      m.a.a<SearchEngineMenu> searchEnginePopupWindowProvider,
      m.a.a<ShortcutPopupWindow> shortcutPopupWindowProvider,
      m.a.a<SuggestionAdapter> autoCompleteAdapterProvider,
      m.a.a<WebViewScripts> scriptDelegateProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelProvider = viewModelProvider;
    this.searchEnginePopupWindowProvider = searchEnginePopupWindowProvider;
    this.shortcutPopupWindowProvider = shortcutPopupWindowProvider;
    this.autoCompleteAdapterProvider = autoCompleteAdapterProvider;
    this.scriptDelegateProvider = scriptDelegateProvider;
  }

  public static k.b<WebViewActivity> create(
      m.a.a<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      m.a.a<BrowserViewModel> viewModelProvider,
      m.a.a<SearchEngineMenu> searchEnginePopupWindowProvider,
      m.a.a<ShortcutPopupWindow> shortcutPopupWindowProvider,
      m.a.a<SuggestionAdapter> autoCompleteAdapterProvider,
      m.a.a<WebViewScripts> scriptDelegateProvider) {
    return new WebViewActivityMembersInjector(
        androidInjectorProvider,
        viewModelProvider,
        searchEnginePopupWindowProvider,
        shortcutPopupWindowProvider,
        autoCompleteAdapterProvider,
        scriptDelegateProvider);
  }

  @Override
  public void injectMembers(WebViewActivity instance) {
    // The inherited injector field is set through the helper from dagger.android.support, not
    // through DaggerAdlibActivityMembersInjector, so WebViewActivity's injector field comes from
    // that support superclass.
    dagger.android.support.a.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Each get() is called once per injection. Whether two activities share an instance depends on
    // the provider's scoping, not on this class.
    instance.viewModel = viewModelProvider.get();
    // Despite the field name, the value is a SearchEngineMenu.
    instance.searchEnginePopupWindow = searchEnginePopupWindowProvider.get();
    instance.shortcutPopupWindow = shortcutPopupWindowProvider.get();
    // Despite the field name, the value is a SuggestionAdapter.
    instance.autoCompleteAdapter = autoCompleteAdapterProvider.get();
    // Despite the field name, the value is a WebViewScripts.
    instance.scriptDelegate = scriptDelegateProvider.get();
  }

  public static void injectViewModel(
      WebViewActivity instance, BrowserViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectSearchEnginePopupWindow(
      WebViewActivity instance, SearchEngineMenu searchEnginePopupWindow) {
    instance.searchEnginePopupWindow = searchEnginePopupWindow;
  }

  public static void injectShortcutPopupWindow(
      WebViewActivity instance, ShortcutPopupWindow shortcutPopupWindow) {
    instance.shortcutPopupWindow = shortcutPopupWindow;
  }

  public static void injectAutoCompleteAdapter(
      WebViewActivity instance, SuggestionAdapter autoCompleteAdapter) {
    instance.autoCompleteAdapter = autoCompleteAdapter;
  }

  public static void injectScriptDelegate(
      WebViewActivity instance, WebViewScripts scriptDelegate) {
    instance.scriptDelegate = scriptDelegate;
  }
}
