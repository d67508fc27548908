/*
 * Injects WebViewActivity's six fields: the inherited dispatching injector plus the browser view
 * model, search engine menu, shortcut popup, suggestion adapter and page scripts. Each field has
 * its own provider, held from construction. injectMembers asks every provider once per call and
 * assigns the results in declaration order. Unlike MainActivity, the inherited field is set
 * through DaggerAppCompatActivity's helper, so this activity's base chain runs through that
 * support class rather than DaggerAdlibActivity.
 */
package net.pridetia.floating.presentation;

import dagger.android.DispatchingAndroidInjector;

import net.pridetia.floating.presentation.browser.BrowserViewModel;
import net.pridetia.floating.presentation.menu.SearchEngineMenu;
import net.pridetia.floating.presentation.shortcut.ShortcutPopupWindow;
import net.pridetia.floating.presentation.suggestion.SuggestionAdapter;
import net.pridetia.floating.data.WebViewScripts;

public final class WebViewActivityMembersInjector implements dagger.MembersInjector<WebViewActivity> {
  private final javax.inject.Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final javax.inject.Provider<BrowserViewModel> viewModelProvider;

  private final javax.inject.Provider<SearchEngineMenu> searchEnginePopupWindowProvider;

  private final javax.inject.Provider<ShortcutPopupWindow> shortcutPopupWindowProvider;

  private final javax.inject.Provider<SuggestionAdapter> autoCompleteAdapterProvider;

  private final javax.inject.Provider<WebViewScripts> scriptDelegateProvider;

  /**
   * Providers are passed by position, but all six generic types differ, so passing arguments in
   * the wrong order fails to compile rather than wiring the wrong dependency.
   */
  public WebViewActivityMembersInjector(
      javax.inject.Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      javax.inject.Provider<BrowserViewModel> viewModelProvider,
      javax.inject.Provider<SearchEngineMenu> searchEnginePopupWindowProvider,
      javax.inject.Provider<ShortcutPopupWindow> shortcutPopupWindowProvider,
      javax.inject.Provider<SuggestionAdapter> autoCompleteAdapterProvider,
      javax.inject.Provider<WebViewScripts> scriptDelegateProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelProvider = viewModelProvider;
    this.searchEnginePopupWindowProvider = searchEnginePopupWindowProvider;
    this.shortcutPopupWindowProvider = shortcutPopupWindowProvider;
    this.autoCompleteAdapterProvider = autoCompleteAdapterProvider;
    this.scriptDelegateProvider = scriptDelegateProvider;
  }

  public static dagger.MembersInjector<WebViewActivity> create(
      javax.inject.Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      javax.inject.Provider<BrowserViewModel> viewModelProvider,
      javax.inject.Provider<SearchEngineMenu> searchEnginePopupWindowProvider,
      javax.inject.Provider<ShortcutPopupWindow> shortcutPopupWindowProvider,
      javax.inject.Provider<SuggestionAdapter> autoCompleteAdapterProvider,
      javax.inject.Provider<WebViewScripts> scriptDelegateProvider) {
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
    // The inherited injector field is declared in DaggerAppCompatActivity rather than in this
    // activity, so it is assigned through that class's static helper before the activity's own
    // fields.
    dagger.android.support.DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    instance.viewModel = viewModelProvider.get();
    instance.searchEnginePopupWindow = searchEnginePopupWindowProvider.get();
    instance.shortcutPopupWindow = shortcutPopupWindowProvider.get();
    instance.autoCompleteAdapter = autoCompleteAdapterProvider.get();
    // Each get runs at injection time, so if any provider throws, the earlier fields are already
    // assigned and the later ones stay unset.
    instance.scriptDelegate = scriptDelegateProvider.get();
  }

  /**
   * The static helpers assign one field from a supplied value, for callers that build that value
   * themselves instead of going through the stored providers.
   */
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
