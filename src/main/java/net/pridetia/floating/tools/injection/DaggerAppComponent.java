/*
 * Builds and wires the app's object graph. A single top-level component, made through factory(),
 * holds application-wide cached providers for the context, preferences, ad timing, HTTP client,
 * content API, repository, remote config and keyword manager. Nested injector classes fill the
 * fields of activities, a service, windows, menus and helpers. Injecting App installs a
 * DispatchingAndroidInjector whose class-keyed map sends each of thirteen registered classes to a
 * builder, and that builder returns a fresh injector. Each injector builds short-lived objects per
 * call and pulls shared ones from the outer provider fields, so initialize must finish before any
 * injection runs. Several injectors close a ShortcutManager and FaviconStorage cycle through a
 * DelegateFactory, which they fill in their own constructor.
 */
package net.pridetia.floating.tools.injection;

import android.app.Application;
import android.content.Context;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import net.pridetia.floating.App;
import net.pridetia.floating.data2.FloatingRepository;
import net.pridetia.floating.data2.PreferenceService;
import net.pridetia.floating.data2.RemoteConfigSource;
import net.pridetia.floating.data.usecase.KeywordManager;
import net.pridetia.floating.data.usecase.BookmarkManager;
import net.pridetia.floating.data.usecase.BrowserUseCase;
import net.pridetia.floating.data.usecase.FaviconStorage;
import net.pridetia.floating.data.usecase.ShortcutManagerFactory;
import net.pridetia.floating.data.usecase.FaviconStorageFactory;
import net.pridetia.floating.data.usecase.SearchEngineManager;
import net.pridetia.floating.data.usecase.ShortcutManager;
import net.pridetia.floating.presentation.DaggerAdlibActivityMembersInjector;
import net.pridetia.floating.presentation.FloatingService;
import net.pridetia.floating.presentation.FloatingServiceMembersInjector;
import net.pridetia.floating.presentation.MainActivity;
import net.pridetia.floating.presentation.MainActivityMembersInjector;
import net.pridetia.floating.presentation.MainViewModel;
import net.pridetia.floating.presentation.WebViewActivity;
import net.pridetia.floating.presentation.WebViewActivityMembersInjector;
import net.pridetia.floating.presentation.suggestion.SuggestionAdapter;
import net.pridetia.floating.presentation.bookmark.BookmarkDialog;
import net.pridetia.floating.presentation.bookmark.BookmarkWindow;
import net.pridetia.floating.presentation.bookmark.BookmarkWindowMembersInjector;
import net.pridetia.floating.presentation.menu.ActionMenu;
import net.pridetia.floating.presentation.menu.SearchEngineMenu;
import net.pridetia.floating.presentation.menu.ActionMenuMembersInjector;
import net.pridetia.floating.presentation.shortcut.ShortcutDialog;
import net.pridetia.floating.presentation.shortcut.ShortcutDialogMembersInjector;
import net.pridetia.floating.presentation.shortcut.ShortcutPopupWindow;
import net.pridetia.floating.presentation.shortcut.ShortcutPopupWindowFactory;
import net.pridetia.floating.presentation.shortcut.ShortcutPopupWindowMembersInjector;
import net.pridetia.floating.presentation.shortcut.ShortcutWindowMembersInjector;
import net.pridetia.floating.presentation.shortcut.ShortcutWindow;
import net.pridetia.floating.presentation.browser.WebviewWindowMembersInjector;
import net.pridetia.floating.presentation.browser.BrowserViewModel;
import net.pridetia.floating.presentation.browser.IconPositionViewModel;
import net.pridetia.floating.presentation.browser.IconWindow;
import net.pridetia.floating.presentation.browser.TabManagerMembersInjector;
import net.pridetia.floating.presentation.browser.TabManager;
import net.pridetia.floating.presentation.browser.IconWindowMembersInjector;
import net.pridetia.floating.presentation.browser.WebviewWindow;
import net.pridetia.floating.utils.AutoCompleteUtils;
import net.pridetia.floating.utils.CustomWebChromeClient;
import net.pridetia.floating.utils.CustomWebChromeClientMembersInjector;
import net.pridetia.floating.data.ContentApi;
import net.pridetia.floating.data.WebViewScripts;

import okhttp3.OkHttpClient;

/**
 * Only the nested AppComponentFactoryImpl can call the private constructor, and factory() hands it
 * out. Each instance owns its own cached objects, so two components would hold two repositories,
 * two HTTP clients, two preference services and so on.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Wrapped in DoubleCheck in initialize, so the first get() builds the ContentApi from
   * okHttpClientProvider and every later get() returns that same object.
   */
  private Provider<ContentApi> contentApiProvider;

  private Provider<KeywordManager> keywordManagerProvider;
  private Provider<OkHttpClient> okHttpClientProvider;
  private Provider<FloatingRepository> repositoryProvider;
  /**
   * Cached Context built by AppModule from the Application. Windows, menus, dialogs, popups,
   * AutoCompleteUtils and FaviconStorage all receive this one object.
   */
  private Provider<Context> context;
  /**
   * Cached ad timing helper built from preferences. MainActivity and every BrowserViewModel
   * receive the same instance.
   */
  private Provider<net.pridetia.floating.utils.AdTimeManager> adUtilsProvider;

  /**
   * Cached preference store. SearchEngineManager, BookmarkManager, ShortcutManager,
   * KeywordManager, the ad helper, the repository and TabManager all read it, and because it is
   * cached they all share one instance.
   */
  private Provider<PreferenceService> preferenceServiceProvider;
  /**
   * These builder providers are not cached: each get() returns a new builder, and each create()
   * returns a new injector, so nothing carries over from one injected MainActivity to the next.
   */
  private Provider<MainActivitySubcomponent.MainActivitySubcomponentBuilder>
      mainActivityInjectorFactory;

  private Provider<WebViewActivitySubcomponent.WebViewActivitySubcomponentBuilder>
      webViewActivityInjectorFactory;

  private Provider<FloatingServiceSubcomponent.FloatingServiceSubcomponentBuilder>
      floatingServiceInjectorFactory;

  /**
   * Cached remote config source with no dependencies. Only the MainActivity injection reads it.
   */
  private Provider<RemoteConfigSource> remoteConfigServiceProvider;

  private Provider<MainViewModelSubcomponent.MainViewModelSubcomponentBuilder>
      mainViewModelInjectorFactory;

  /**
   * WebviewWindow gets the same set of fields as WebViewActivity, so its builder leads to an
   * injector that mirrors WebViewActivityInjectorImpl.
   */
  private Provider<WebviewWindowSubcomponent.WebviewWindowSubcomponentBuilder>
      webviewWindowInjectorFactory;

  private Provider<IconWindowSubcomponent.IconWindowSubcomponentBuilder> iconWindowInjectorFactory;

  private Provider<BookmarkWindowSubcomponent.BookmarkWindowSubcomponentBuilder>
      bookmarkWindowInjectorFactory;

  private Provider<ShortcutPopupWindowSubcomponent.ShortcutPopupWindowSubcomponentBuilder>
      shortcutPopupWindowInjectorFactory;

  private Provider<ShortcutWindowSubcomponent.ShortcutWindowSubcomponentBuilder>
      shortcutWindowInjectorFactory;

  private Provider<ShortcutDialogSubcomponent.ShortcutDialogSubcomponentBuilder>
      shortcutDialogInjectorFactory;

  /**
   * Leads to an injector that sets only a FaviconStorage on the chrome client.
   */
  private Provider<CustomWebChromeClientSubcomponent.CustomWebChromeClientSubcomponentBuilder> customWebChromeClientInjectorFactory;

  private Provider<ActionMenuSubcomponent.ActionMenuSubcomponentBuilder>
      actionMenuInjectorFactory;

  private Provider<TabManagerSubcomponent.TabManagerSubcomponentBuilder>
      tabManagerInjectorFactory;

  /**
   * Provider of the Application given to the factory. ContextFactory reads it, so it is the root
   * of the context chain.
   */
  private Provider<Application> application;

  /**
   * Kept because createAutoCompleteAdapter passes the module to AutoCompleteAdapterFactory on
   * every call. The cached providers capture the module once, in initialize.
   */
  private final AppModule appModule;

  /**
   * All provider fields are non-final and stay null until initialize assigns them. The nested
   * injector classes read them when inject runs, not when they are created, so they only work on a
   * fully constructed component.
   */
  private DaggerAppComponent(AppModule appModuleParam, Application applicationParam) {
    this.appModule = appModuleParam;
    initialize(appModuleParam, applicationParam);
  }

  /**
   * Callers obtain this factory and call create(application) once for each component they want.
   */
  public static AppComponent.Factory factory() {
    return new AppComponentFactoryImpl();
  }

  private static final class AppComponentFactoryImpl implements AppComponent.Factory {
    @Override
    public AppComponent create(Application application) {
      // A null Application is rejected here, before any provider is built, so the failure shows up
      // at the call site instead of later inside a factory.
      Preconditions.checkNotNull(application);
      // The AppModule is created here for each component rather than supplied by the caller.
      return new DaggerAppComponent(new AppModule(), application);
    }
  }

  /**
   * AutoCompleteAdapter is not cached. Each call creates a new adapter that shares the component's
   * single context and KeywordManager.
   */
  private SuggestionAdapter createAutoCompleteAdapter() {
    // context and keywordManagerProvider are read when this runs, not when the component is built.
    // Every caller is an injector method, and those run only after the constructor has set both
    // fields.
    return AutoCompleteAdapterFactory.provideAutoCompleteAdapter(
        appModule, context.get(), keywordManagerProvider.get());
  }

  /**
   * Builds a new dispatcher and a new map on every call: once for the App, and once for each
   * MainActivity or WebViewActivity injection. The map holds builder providers rather than
   * injectors, so building it creates no injector. The second argument is the string-keyed map,
   * passed empty, so lookups rely only on the class-keyed entries.
   */
  private DispatchingAndroidInjector<Object> createDispatchingInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(
        injectorMap(), Collections.emptyMap());
  }

  /**
   * Holds thirteen entries, matching the capacity passed to newMapBuilder. To add a target, add a
   * field, assign it in initialize and add a put here; without the put, the dispatcher has no
   * builder for that class. The raw Provider casts let each typed builder provider be stored as
   * Provider<AndroidInjector.Factory<?>>.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorMap() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(13)
        .put(MainActivity.class, (Provider) mainActivityInjectorFactory)
        .put(WebViewActivity.class, (Provider) webViewActivityInjectorFactory)
        .put(FloatingService.class, (Provider) floatingServiceInjectorFactory)
        .put(MainViewModel.class, (Provider) mainViewModelInjectorFactory)
        .put(WebviewWindow.class, (Provider) webviewWindowInjectorFactory)
        .put(IconWindow.class, (Provider) iconWindowInjectorFactory)
        .put(BookmarkWindow.class, (Provider) bookmarkWindowInjectorFactory)
        .put(ShortcutPopupWindow.class, (Provider) shortcutPopupWindowInjectorFactory)
        .put(ShortcutWindow.class, (Provider) shortcutWindowInjectorFactory)
        .put(ShortcutDialog.class, (Provider) shortcutDialogInjectorFactory)
        .put(CustomWebChromeClient.class, (Provider) customWebChromeClientInjectorFactory)
        .put(ActionMenu.class, (Provider) actionMenuInjectorFactory)
        .put(TabManager.class, (Provider) tabManagerInjectorFactory)
        .build();
  }

  /**
   * The builder providers capture no other field, so their place in this sequence does not matter.
   * Among the cached providers, each factory receives provider objects, not values, so every
   * provider passed in must already have been assigned. A provider assigned later would be passed
   * in as null.
   */
  private void initialize(final AppModule appModuleParam, final Application applicationParam) {
    // Each anonymous provider returns a brand-new builder on every get(), with no caching, and the
    // twelve that follow behave the same way.
    this.mainActivityInjectorFactory =
        new Provider<MainActivitySubcomponent.MainActivitySubcomponentBuilder>() {
          @Override
          public MainActivitySubcomponent.MainActivitySubcomponentBuilder get() {
            return new MainActivityInjectorFactory();
          }
        };
    this.webViewActivityInjectorFactory =
        new Provider<WebViewActivitySubcomponent.WebViewActivitySubcomponentBuilder>() {
          @Override
          public WebViewActivitySubcomponent.WebViewActivitySubcomponentBuilder get() {
            return new WebViewActivityInjectorFactory();
          }
        };
    this.floatingServiceInjectorFactory =
        new Provider<FloatingServiceSubcomponent.FloatingServiceSubcomponentBuilder>() {
          @Override
          public FloatingServiceSubcomponent.FloatingServiceSubcomponentBuilder get() {
            return new FloatingServiceInjectorFactory();
          }
        };
    this.mainViewModelInjectorFactory =
        new Provider<MainViewModelSubcomponent.MainViewModelSubcomponentBuilder>() {
          @Override
          public MainViewModelSubcomponent.MainViewModelSubcomponentBuilder get() {
            return new MainViewModelInjectorFactory();
          }
        };
    this.webviewWindowInjectorFactory =
        new Provider<WebviewWindowSubcomponent.WebviewWindowSubcomponentBuilder>() {
          @Override
          public WebviewWindowSubcomponent.WebviewWindowSubcomponentBuilder get() {
            return new WebviewWindowInjectorFactory();
          }
        };
    this.iconWindowInjectorFactory =
        new Provider<IconWindowSubcomponent.IconWindowSubcomponentBuilder>() {
          @Override
          public IconWindowSubcomponent.IconWindowSubcomponentBuilder get() {
            return new IconWindowInjectorFactory();
          }
        };
    this.bookmarkWindowInjectorFactory =
        new Provider<BookmarkWindowSubcomponent.BookmarkWindowSubcomponentBuilder>() {
          @Override
          public BookmarkWindowSubcomponent.BookmarkWindowSubcomponentBuilder get() {
            return new BookmarkWindowInjectorFactory();
          }
        };
    this.shortcutPopupWindowInjectorFactory =
        new Provider<ShortcutPopupWindowSubcomponent.ShortcutPopupWindowSubcomponentBuilder>() {
          @Override
          public ShortcutPopupWindowSubcomponent.ShortcutPopupWindowSubcomponentBuilder get() {
            return new ShortcutPopupWindowInjectorFactory();
          }
        };
    this.shortcutWindowInjectorFactory =
        new Provider<ShortcutWindowSubcomponent.ShortcutWindowSubcomponentBuilder>() {
          @Override
          public ShortcutWindowSubcomponent.ShortcutWindowSubcomponentBuilder get() {
            return new ShortcutWindowInjectorFactory();
          }
        };
    this.shortcutDialogInjectorFactory =
        new Provider<ShortcutDialogSubcomponent.ShortcutDialogSubcomponentBuilder>() {
          @Override
          public ShortcutDialogSubcomponent.ShortcutDialogSubcomponentBuilder get() {
            return new ShortcutDialogInjectorFactory();
          }
        };
    this.customWebChromeClientInjectorFactory =
        new Provider<CustomWebChromeClientSubcomponent.CustomWebChromeClientSubcomponentBuilder>() {
          @Override
          public CustomWebChromeClientSubcomponent.CustomWebChromeClientSubcomponentBuilder get() {
            return new CustomWebChromeClientInjectorFactory();
          }
        };
    this.actionMenuInjectorFactory =
        new Provider<ActionMenuSubcomponent.ActionMenuSubcomponentBuilder>() {
          @Override
          public ActionMenuSubcomponent.ActionMenuSubcomponentBuilder get() {
            return new ActionMenuInjectorFactory();
          }
        };
    this.tabManagerInjectorFactory =
        new Provider<TabManagerSubcomponent.TabManagerSubcomponentBuilder>() {
          @Override
          public TabManagerSubcomponent.TabManagerSubcomponentBuilder get() {
            return new TabManagerInjectorFactory();
          }
        };
    // InstanceFactory returns the given Application on every get(). It needs no DoubleCheck
    // because the instance already exists.
    this.application = InstanceFactory.create(applicationParam);
    // DoubleCheck lets ContextFactory run at most once, on the first get(), and returns the cached
    // Context afterwards. This line must follow the application assignment above, since it passes
    // that field in.
    this.context = DoubleCheck.provider(ContextFactory.create(appModuleParam, this.application));
    // Reads this.context, so it must come after the line above. PreferenceFactory runs only when
    // the first get() arrives.
    this.preferenceServiceProvider =
        DoubleCheck.provider(PreferenceFactory.create(appModuleParam, this.context));
    // Passes preferenceServiceProvider in, so it has to follow that assignment. Once cached,
    // MainActivity and every BrowserViewModel get one ad helper.
    this.adUtilsProvider =
        DoubleCheck.provider(
            AdUtilsFactory.create(appModuleParam, this.preferenceServiceProvider));
    // There is a single OkHttpClient per component. contentApiProvider on the next line depends
    // on it.
    this.okHttpClientProvider = DoubleCheck.provider(OkHttpClientFactory.create(appModuleParam));
    // Only provider objects are combined here. DoubleCheck does not call the factory until the
    // first get(), so assigning this builds neither a ContentApi nor an OkHttpClient.
    this.contentApiProvider =
        DoubleCheck.provider(ApiServiceFactory.create(appModuleParam, this.okHttpClientProvider));
    // This depends on both contentApiProvider and preferenceServiceProvider. Reordering the
    // assignments above would pass a null provider into RepositoryFactory.create.
    this.repositoryProvider =
        DoubleCheck.provider(
            RepositoryFactory.create(
                appModuleParam, this.contentApiProvider, this.preferenceServiceProvider));
    // Has no dependencies, so its place in the order is free. It is cached and read only when
    // MainActivity is injected.
    this.remoteConfigServiceProvider =
        DoubleCheck.provider(RemoteConfigServiceFactory.create(appModuleParam));
    // This cached KeywordManager is shared by createAutoCompleteAdapter and every
    // BrowserUseCase built by the subcomponents.
    this.keywordManagerProvider =
        DoubleCheck.provider(
            AutoCompleteStorageFactory.create(
                appModuleParam, this.preferenceServiceProvider));
  }

  /**
   * The only field set on App is its Android injector, through which registered classes are later
   * injected.
   */
  @Override
  public void inject(App app) {
    injectApp(app);
  }

  @SuppressWarnings("unchecked")
  private App injectApp(App instance) {
    // A fresh dispatcher is installed on the App. Its map is built now, but no injector is created
    // until the dispatcher is asked to inject one of the registered classes.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, createDispatchingInjector());
    return instance;
  }

  /**
   * Rejects a null activity, then returns a new injector for each create() call.
   */
  private final class MainActivityInjectorFactory
      implements MainActivitySubcomponent.MainActivitySubcomponentBuilder {
    @Override
    public MainActivitySubcomponent create(MainActivity mainActivity) {
      Preconditions.checkNotNull(mainActivity);
      return new MainActivityInjectorImpl(mainActivity);
    }
  }

  private final class MainActivityInjectorImpl implements MainActivitySubcomponent {
    /**
     * The activity argument is not stored. Injection uses only the instance later passed to
     * inject.
     */
    private MainActivityInjectorImpl(MainActivity mainActivity) {}

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    /**
     * Sets four fields in this order: the activity's own Android injector, the ad helper, the
     * repository and the remote config source. The Android injector is a fresh
     * DispatchingAndroidInjector so the activity can dispatch injection for objects it hosts. The
     * last three providers are cached, so every MainActivity receives the same three objects.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      // This activity's Android injector field is set through DaggerAdlibActivityMembersInjector,
      // while WebViewActivity uses DaggerAppCompatActivity_MembersInjector.
      DaggerAdlibActivityMembersInjector.injectAndroidInjector(instance, createDispatchingInjector());
      MainActivityMembersInjector.injectAdUtils(instance, adUtilsProvider.get());
      MainActivityMembersInjector.injectRepository(instance, repositoryProvider.get());
      MainActivityMembersInjector.injectRemoteConfigService(instance, remoteConfigServiceProvider.get());
      return instance;
    }
  }

  private final class WebViewActivityInjectorFactory
      implements WebViewActivitySubcomponent.WebViewActivitySubcomponentBuilder {
    @Override
    public WebViewActivitySubcomponent create(WebViewActivity webViewActivity) {
      Preconditions.checkNotNull(webViewActivity);
      return new WebViewActivityInjectorImpl(webViewActivity);
    }
  }

  private final class WebViewActivityInjectorImpl implements WebViewActivitySubcomponent {
    /**
     * Built in initialize from the outer context provider and the placeholder below. Unlike the
     * outer providers, it is not wrapped in DoubleCheck.
     */
    private Provider<FaviconStorage> faviconStorageProvider;

    /**
     * Holds the DelegateFactory placeholder. Once setDelegate has run, get() forwards to
     * ShortcutManagerFactory. It is not cached.
     */
    private Provider<ShortcutManager> shortcutManagerProvider;

    private WebViewActivityInjectorImpl(WebViewActivity webViewActivity) {
      initialize(webViewActivity);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final WebViewActivity webViewActivity) {
      // FaviconStorage and ShortcutManager depend on each other; the cycle is closed through a DelegateFactory.
      this.shortcutManagerProvider =
          new DelegateFactory<ShortcutManager>();
      // context here is the outer component's field, so this relies on the outer initialize having
      // completed, which the constructor guarantees.
      this.faviconStorageProvider = FaviconStorageFactory.create(context, shortcutManagerProvider);
      // setDelegate must run after faviconStorageProvider exists and before any get() on
      // shortcutManagerProvider. Until it runs, the DelegateFactory has no target, so calling get()
      // any earlier would fail instead of returning a ShortcutManager.
      DelegateFactory.setDelegate(
          shortcutManagerProvider, ShortcutManagerFactory.create(faviconStorageProvider, preferenceServiceProvider));
    }

    private BrowserUseCase createBrowserUseCase() {
      // BrowserUseCase is rebuilt per call. It gets new SearchEngineManager and BookmarkManager
      // objects but shares the scoped repository and KeywordManager.
      return new BrowserUseCase(repositoryProvider.get(), createSearchEngineManager(), keywordManagerProvider.get(), createBookmarkManager());
    }

    private AutoCompleteUtils createAutoCompleteUtils() {
      return new AutoCompleteUtils(context.get());
    }

    /**
     * Combines a fresh BrowserUseCase, a fresh AutoCompleteUtils and the cached ad helper. It runs
     * once per WebViewActivity injection, so two injections produce two unrelated view models.
     */
    private BrowserViewModel createViewModel() {
      return new BrowserViewModel(createBrowserUseCase(), createAutoCompleteUtils(), adUtilsProvider.get());
    }

    /**
     * Every call makes a new SearchEngineManager over the shared preferences. For example, the
     * manager inside the view model's BrowserUseCase and the one inside SearchEngineMenu are two
     * separate objects that read the same store.
     */
    private SearchEngineManager createSearchEngineManager() {
      return new SearchEngineManager(preferenceServiceProvider.get());
    }

    private SearchEngineMenu createSearchEngineMenu() {
      return new SearchEngineMenu(context.get(), createSearchEngineManager());
    }

    /**
     * A new BookmarkManager per call. Only the preference store behind it is shared with other
     * managers.
     */
    private BookmarkManager createBookmarkManager() {
      return new BookmarkManager(preferenceServiceProvider.get());
    }

    /**
     * The ShortcutManager is reached through DoubleCheck.lazy. It is built on the first get() of
     * that Lazy and reused by this FaviconStorage only, and each call here wraps a new Lazy. That
     * manager comes from the DelegateFactory, meaning ShortcutManagerFactory, not from
     * createShortcutManager.
     */
    private FaviconStorage createFaviconStorage() {
      return new FaviconStorage(context.get(), DoubleCheck.lazy(shortcutManagerProvider));
    }

    /**
     * Trace: createShortcutManager calls createFaviconStorage, which only wraps
     * shortcutManagerProvider in a Lazy, so nothing recurses while building. The ShortcutManager
     * returned here is a different object from the one the FaviconStorage later obtains from its
     * Lazy.
     */
    private ShortcutManager createShortcutManager() {
      return new ShortcutManager(createFaviconStorage(), preferenceServiceProvider.get());
    }

    private ShortcutPopupWindow createShortcutPopupWindow() {
      // Built with the cached Context. Its ShortcutManager field is filled on the next line,
      // before the activity receives it.
      ShortcutPopupWindow instance = ShortcutPopupWindowFactory.newInstance(context.get());
      injectUseCase(instance);
      return instance;
    }

    @Override
    public void inject(WebViewActivity webViewActivity) {
      injectWebViewActivity(webViewActivity);
    }

    @SuppressWarnings("unchecked")
    private WebViewActivity injectWebViewActivity(WebViewActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, createDispatchingInjector());
      injectViewModel(instance);
      injectSearchEnginePopupWindow(instance);
      injectShortcutPopupWindow(instance);
      // Calls the outer component's createAutoCompleteAdapter, since this injector has no adapter
      // method of its own.
      injectAutoCompleteAdapter(instance);
      // A new WebViewScripts is created for each injection and has no dependencies.
      injectScriptDelegate(instance);
      return instance;
    }

    private WebViewActivity injectViewModel(WebViewActivity instance) {
      WebViewActivityMembersInjector.injectViewModel(instance, createViewModel());
      return instance;
    }

    private WebViewActivity injectSearchEnginePopupWindow(WebViewActivity instance) {
      WebViewActivityMembersInjector.injectSearchEnginePopupWindow(instance, createSearchEngineMenu());
      return instance;
    }

    private WebViewActivity injectShortcutPopupWindow(WebViewActivity instance) {
      WebViewActivityMembersInjector.injectShortcutPopupWindow(instance, createShortcutPopupWindow());
      return instance;
    }

    private WebViewActivity injectAutoCompleteAdapter(WebViewActivity instance) {
      WebViewActivityMembersInjector.injectAutoCompleteAdapter(
              instance, createAutoCompleteAdapter());
      return instance;
    }

    private WebViewActivity injectScriptDelegate(WebViewActivity instance) {
      WebViewActivityMembersInjector.injectScriptDelegate(instance, new WebViewScripts());
      return instance;
    }

    /**
     * The value set is a ShortcutManager, even though the members-injector method is named
     * injectUseCase. It is a new manager per popup.
     */
    private ShortcutPopupWindow injectUseCase(ShortcutPopupWindow instance) {
      ShortcutPopupWindowMembersInjector.injectUseCase(instance, createShortcutManager());
      return instance;
    }
  }

  /**
   * Rejects a null service and returns a new injector for each create() call.
   */
  private final class FloatingServiceInjectorFactory
      implements FloatingServiceSubcomponent.FloatingServiceSubcomponentBuilder {
    @Override
    public FloatingServiceSubcomponent create(FloatingService floatingService) {
      Preconditions.checkNotNull(floatingService);
      return new FloatingServiceInjectorImpl(floatingService);
    }
  }

  private final class FloatingServiceInjectorImpl implements FloatingServiceSubcomponent {
    private FloatingServiceInjectorImpl(FloatingService floatingService) {}

    @Override
    public void inject(FloatingService floatingService) {
      injectViewModel(floatingService);
    }

    private FloatingService injectViewModel(FloatingService instance) {
      // Creates a MainViewModel directly with its no-argument constructor. This path does not pass
      // it through MainViewModelInjectorImpl, so the component injects nothing into it here.
      FloatingServiceMembersInjector.injectViewModel(instance, new MainViewModel());
      return instance;
    }
  }

  private final class MainViewModelInjectorFactory
      implements MainViewModelSubcomponent.MainViewModelSubcomponentBuilder {
    @Override
    public MainViewModelSubcomponent create(MainViewModel mainViewModel) {
      Preconditions.checkNotNull(mainViewModel);
      return new MainViewModelInjectorImpl(mainViewModel);
    }
  }

  private final class MainViewModelInjectorImpl implements MainViewModelSubcomponent {
    private MainViewModelInjectorImpl(MainViewModel mainViewModel) {}

    /**
     * Does nothing. Because MainViewModel is in the dispatcher map, a lookup for it succeeds but
     * leaves the instance unchanged.
     */
    @Override
    public void inject(MainViewModel mainViewModel) {}
  }

  private final class WebviewWindowInjectorFactory
      implements WebviewWindowSubcomponent.WebviewWindowSubcomponentBuilder {
    @Override
    public WebviewWindowSubcomponent create(WebviewWindow webviewWindow) {
      Preconditions.checkNotNull(webviewWindow);
      return new WebviewWindowInjectorImpl(webviewWindow);
    }
  }

  /**
   * Follows WebViewActivityInjectorImpl step for step, except that it sets no Android injector on
   * the window.
   */
  private final class WebviewWindowInjectorImpl implements WebviewWindowSubcomponent {
    private Provider<FaviconStorage> faviconStorageProvider;

    private Provider<ShortcutManager> shortcutManagerProvider;

    private WebviewWindowInjectorImpl(WebviewWindow webviewWindow) {
      initialize(webviewWindow);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final WebviewWindow webviewWindow) {
      // This builds the same ShortcutManager/FaviconStorage cycle as WebViewActivityInjectorImpl, and it
      // is closed through a DelegateFactory in the same way. The delegate is set in this
      // subcomponent's constructor, before any inject call, so the provider is always wired by the
      // time it is used.
      this.shortcutManagerProvider =
              new DelegateFactory<ShortcutManager>();
      this.faviconStorageProvider = FaviconStorageFactory.create(context, shortcutManagerProvider);
      DelegateFactory.setDelegate(
              shortcutManagerProvider, ShortcutManagerFactory.create(faviconStorageProvider, preferenceServiceProvider));
    }

    private BrowserUseCase createBrowserUseCase() {
      return new BrowserUseCase(repositoryProvider.get(), createSearchEngineManager(), keywordManagerProvider.get(), createBookmarkManager());
    }

    private AutoCompleteUtils createAutoCompleteUtils() {
      return new AutoCompleteUtils(context.get());
    }

    /**
     * Every WebviewWindow gets its own BrowserViewModel, BrowserUseCase, SearchEngineManager and
     * BookmarkManager. It shares only the cached repository, keyword manager, ad helper and
     * Context.
     */
    private BrowserViewModel createViewModel() {
      return new BrowserViewModel(createBrowserUseCase(), createAutoCompleteUtils(), adUtilsProvider.get());
    }

    private SearchEngineManager createSearchEngineManager() {
      return new SearchEngineManager(preferenceServiceProvider.get());
    }

    private SearchEngineMenu createSearchEngineMenu() {
      return new SearchEngineMenu(context.get(), createSearchEngineManager());
    }

    private BookmarkManager createBookmarkManager() {
      return new BookmarkManager(preferenceServiceProvider.get());
    }

    private FaviconStorage createFaviconStorage() {
      return new FaviconStorage(context.get(), DoubleCheck.lazy(shortcutManagerProvider));
    }

    private ShortcutManager createShortcutManager() {
      return new ShortcutManager(createFaviconStorage(), preferenceServiceProvider.get());
    }

    private ShortcutPopupWindow createShortcutPopupWindow() {
      ShortcutPopupWindow instance = ShortcutPopupWindowFactory.newInstance(context.get());
      injectUseCase(instance);
      return instance;
    }

    @Override
    public void inject(WebviewWindow webviewWindow) {
      injectWebviewWindow(webviewWindow);
    }

    /**
     * The same field order as the activity path, minus the Android injector.
     */
    @SuppressWarnings("unchecked")
    private WebviewWindow injectWebviewWindow(WebviewWindow instance) {
      injectViewModel(instance);
      injectSearchEnginePopupWindow(instance);
      injectShortcutPopupWindow(instance);
      injectAutoCompleteAdapter(instance);
      injectScriptDelegate(instance);
      return instance;
    }

    private WebviewWindow injectViewModel(WebviewWindow instance) {
      WebviewWindowMembersInjector.injectViewModel(instance, createViewModel());
      return instance;
    }

    private WebviewWindow injectSearchEnginePopupWindow(WebviewWindow instance) {
      WebviewWindowMembersInjector.injectSearchEnginePopupWindow(instance, createSearchEngineMenu());
      return instance;
    }

    private WebviewWindow injectShortcutPopupWindow(WebviewWindow instance) {
      WebviewWindowMembersInjector.injectShortcutPopupWindow(instance, createShortcutPopupWindow());
      return instance;
    }

    /**
     * Uses the outer createAutoCompleteAdapter as well, so the window's adapter shares its Context
     * and KeywordManager with the activity's adapter.
     */
    private WebviewWindow injectAutoCompleteAdapter(WebviewWindow instance) {
      WebviewWindowMembersInjector.injectAutoCompleteAdapter(
              instance, createAutoCompleteAdapter());
      return instance;
    }

    private WebviewWindow injectScriptDelegate(WebviewWindow instance) {
      WebviewWindowMembersInjector.injectScriptDelegate(instance, new WebViewScripts());
      return instance;
    }

    private ShortcutPopupWindow injectUseCase(ShortcutPopupWindow instance) {
      ShortcutPopupWindowMembersInjector.injectUseCase(instance, createShortcutManager());
      return instance;
    }
  }

  private final class IconWindowInjectorFactory
      implements IconWindowSubcomponent.IconWindowSubcomponentBuilder {
    @Override
    public IconWindowSubcomponent create(IconWindow iconWindow) {
      Preconditions.checkNotNull(iconWindow);
      return new IconWindowInjectorImpl(iconWindow);
    }
  }

  /**
   * Injects one field: a view model built from fresh managers over the cached repository, keyword
   * manager and preferences.
   */
  private final class IconWindowInjectorImpl implements IconWindowSubcomponent {
    private IconWindowInjectorImpl(IconWindow iconWindow) {}

    @Override
    public void inject(IconWindow iconWindow) {
      injectViewModel(iconWindow);
    }

    /**
     * Each inject call gets its own BrowserUseCase and IconPositionViewModel. Only the repository
     * and KeywordManager are shared, through the outer providers.
     */
    private BrowserUseCase createBrowserUseCase() {
      return new BrowserUseCase(repositoryProvider.get(), createSearchEngineManager(), keywordManagerProvider.get(), createBookmarkManager());
    }

    private IconPositionViewModel createIconPositionViewModel() {
      return new IconPositionViewModel(createBrowserUseCase());
    }

    private BookmarkManager createBookmarkManager() {
      return new BookmarkManager(preferenceServiceProvider.get());
    }

    private SearchEngineManager createSearchEngineManager() {
      return new SearchEngineManager(preferenceServiceProvider.get());
    }

    /**
     * Each IconWindow injection builds a complete new chain: BrowserUseCase, SearchEngineManager,
     * BookmarkManager and the IconPositionViewModel.
     */
    private IconWindow injectViewModel(IconWindow instance) {
      IconWindowMembersInjector.injectViewModel(instance, createIconPositionViewModel());
      return instance;
    }
  }

  private final class BookmarkWindowInjectorFactory
      implements BookmarkWindowSubcomponent.BookmarkWindowSubcomponentBuilder {
    @Override
    public BookmarkWindowSubcomponent create(BookmarkWindow bookmarkWindow) {
      Preconditions.checkNotNull(bookmarkWindow);
      return new BookmarkWindowInjectorImpl(bookmarkWindow);
    }
  }

  /**
   * Sets two fields on the window. Neither object is cached, so each injected window gets its own.
   */
  private final class BookmarkWindowInjectorImpl implements BookmarkWindowSubcomponent {
    private BookmarkWindowInjectorImpl(BookmarkWindow bookmarkWindow) {}

    @Override
    public void inject(BookmarkWindow bookmarkWindow) {
      injectBookmarkWindow(bookmarkWindow);
    }

    private BookmarkManager createBookmarkManager() {
      return new BookmarkManager(preferenceServiceProvider.get());
    }

    /**
     * The dialog receives the cached application Context, not the window itself.
     */
    private BookmarkDialog createDialog() {
      return new BookmarkDialog(context.get());
    }

    /**
     * The BookmarkManager set here is a different object from the ones inside any BrowserUseCase,
     * though all of them read the same preference store.
     */
    private BookmarkWindow injectBookmarkWindow(BookmarkWindow instance) {
      BookmarkWindowMembersInjector.injectUseCase(instance, createBookmarkManager());
      BookmarkWindowMembersInjector.injectDialog(instance, createDialog());
      return instance;
    }
  }

  private final class ShortcutPopupWindowInjectorFactory
      implements ShortcutPopupWindowSubcomponent.ShortcutPopupWindowSubcomponentBuilder {
    @Override
    public ShortcutPopupWindowSubcomponent create(ShortcutPopupWindow shortcutPopupWindow) {
      Preconditions.checkNotNull(shortcutPopupWindow);
      return new ShortcutPopupWindowInjectorImpl(shortcutPopupWindow);
    }
  }

  /**
   * Builds the same ShortcutManager and FaviconStorage cycle as the other shortcut injectors,
   * wired in its own constructor.
   */
  private final class ShortcutPopupWindowInjectorImpl implements ShortcutPopupWindowSubcomponent {
    private Provider<FaviconStorage> faviconStorageProvider;

    private Provider<ShortcutManager> shortcutManagerProvider;

    private ShortcutPopupWindowInjectorImpl(ShortcutPopupWindow shortcutPopupWindow) {
      initialize(shortcutPopupWindow);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ShortcutPopupWindow shortcutPopupWindow) {
      this.shortcutManagerProvider =
              new DelegateFactory<ShortcutManager>();
      this.faviconStorageProvider = FaviconStorageFactory.create(context, shortcutManagerProvider);
      // After this call, shortcutManagerProvider.get() goes to ShortcutManagerFactory, which reads
      // faviconStorageProvider, which holds shortcutManagerProvider. The loop exists only between
      // providers, and DelegateFactory lets the first one exist before its target.
      DelegateFactory.setDelegate(
              shortcutManagerProvider,
              ShortcutManagerFactory.create(faviconStorageProvider, preferenceServiceProvider));
    }

    private FaviconStorage createFaviconStorage() {
      // This lazy handle defers creating the ShortcutManager. Without it, createShortcutManager and
      // createFaviconStorage would recurse through each other.
      return new FaviconStorage(context.get(), DoubleCheck.lazy(shortcutManagerProvider));
    }

    /**
     * Returns a new ShortcutManager for each injection, over a new FaviconStorage and the cached
     * preferences.
     */
    private ShortcutManager createShortcutManager() {
      return new ShortcutManager(createFaviconStorage(), preferenceServiceProvider.get());
    }

    @Override
    public void inject(ShortcutPopupWindow shortcutPopupWindow) {
      injectUseCase(shortcutPopupWindow);
    }

    private ShortcutPopupWindow injectUseCase(ShortcutPopupWindow instance) {
      ShortcutPopupWindowMembersInjector.injectUseCase(instance, createShortcutManager());
      return instance;
    }
  }

  private final class ShortcutWindowInjectorFactory
      implements ShortcutWindowSubcomponent.ShortcutWindowSubcomponentBuilder {
    @Override
    public ShortcutWindowSubcomponent create(ShortcutWindow shortcutWindow) {
      Preconditions.checkNotNull(shortcutWindow);
      return new ShortcutWindowInjectorImpl(shortcutWindow);
    }
  }

  /**
   * Same cycle as ShortcutPopupWindowInjectorImpl. Only the members injector used for the target
   * differs.
   */
  private final class ShortcutWindowInjectorImpl implements ShortcutWindowSubcomponent {
    private Provider<FaviconStorage> faviconStorageProvider;

    private Provider<ShortcutManager> shortcutManagerProvider;

    private ShortcutWindowInjectorImpl(ShortcutWindow shortcutWindow) {
      initialize(shortcutWindow);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ShortcutWindow shortcutWindow) {
      // This creates the placeholder first, because FaviconStorageFactory needs a ShortcutManager
      // provider before the real ShortcutManager factory can be built.
      this.shortcutManagerProvider =
              new DelegateFactory<ShortcutManager>();
      this.faviconStorageProvider = FaviconStorageFactory.create(context, shortcutManagerProvider);
      DelegateFactory.setDelegate(
              shortcutManagerProvider, ShortcutManagerFactory.create(faviconStorageProvider, preferenceServiceProvider));
    }

    private FaviconStorage createFaviconStorage() {
      return new FaviconStorage(context.get(), DoubleCheck.lazy(shortcutManagerProvider));
    }

    /**
     * Example: injecting two ShortcutWindows yields two ShortcutManagers and two FaviconStorages,
     * each storage with its own Lazy. All of them share one preference store and one Context.
     */
    private ShortcutManager createShortcutManager() {
      return new ShortcutManager(createFaviconStorage(), preferenceServiceProvider.get());
    }

    @Override
    public void inject(ShortcutWindow shortcutWindow) {
      injectUseCase(shortcutWindow);
    }

    private ShortcutWindow injectUseCase(ShortcutWindow instance) {
      // ShortcutWindow fields are set through ShortcutWindowMembersInjector, not
      // ShortcutPopupWindowMembersInjector.
      ShortcutWindowMembersInjector.injectUseCase(instance, createShortcutManager());
      return instance;
    }
  }

  private final class ShortcutDialogInjectorFactory
      implements ShortcutDialogSubcomponent.ShortcutDialogSubcomponentBuilder {
    @Override
    public ShortcutDialogSubcomponent create(ShortcutDialog shortcutDialog) {
      Preconditions.checkNotNull(shortcutDialog);
      return new ShortcutDialogInjectorImpl(shortcutDialog);
    }
  }

  /**
   * Same cycle and the same ShortcutManager chain, applied to the dialog's use-case field.
   */
  private final class ShortcutDialogInjectorImpl implements ShortcutDialogSubcomponent {
    private Provider<FaviconStorage> faviconStorageProvider;

    private Provider<ShortcutManager> shortcutManagerProvider;

    private ShortcutDialogInjectorImpl(ShortcutDialog shortcutDialog) {
      initialize(shortcutDialog);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ShortcutDialog shortcutDialog) {
      this.shortcutManagerProvider =
          new DelegateFactory<ShortcutManager>();
      this.faviconStorageProvider = FaviconStorageFactory.create(context, shortcutManagerProvider);
      DelegateFactory.setDelegate(
          shortcutManagerProvider, ShortcutManagerFactory.create(faviconStorageProvider, preferenceServiceProvider));
    }

    /**
     * createFaviconStorage is declared below, but its order in the class has no effect. The Lazy
     * inside it keeps the two methods from calling each other.
     */
    private ShortcutManager createShortcutManager() {
      return new ShortcutManager(createFaviconStorage(), preferenceServiceProvider.get());
    }

    private FaviconStorage createFaviconStorage() {
      return new FaviconStorage(context.get(), DoubleCheck.lazy(shortcutManagerProvider));
    }

    @Override
    public void inject(ShortcutDialog shortcutDialog) {
      injectUseCase(shortcutDialog);
    }

    private ShortcutDialog injectUseCase(ShortcutDialog instance) {
      ShortcutDialogMembersInjector.injectUseCase(instance, createShortcutManager());
      return instance;
    }
  }

  private final class CustomWebChromeClientInjectorFactory
      implements CustomWebChromeClientSubcomponent.CustomWebChromeClientSubcomponentBuilder {
    @Override
    public CustomWebChromeClientSubcomponent create(CustomWebChromeClient customWebChromeClient) {
      Preconditions.checkNotNull(customWebChromeClient);
      return new CustomWebChromeClientInjectorImpl(customWebChromeClient);
    }
  }

  /**
   * Sets one field, a FaviconStorage. Its ShortcutManager is resolved through the delegate
   * provider the first time the storage uses its Lazy.
   */
  private final class CustomWebChromeClientInjectorImpl implements CustomWebChromeClientSubcomponent {
    private Provider<FaviconStorage> faviconStorageProvider;

    private Provider<ShortcutManager> shortcutManagerProvider;

    private CustomWebChromeClientInjectorImpl(CustomWebChromeClient customWebChromeClient) {
      initialize(customWebChromeClient);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CustomWebChromeClient customWebChromeClient) {
      this.shortcutManagerProvider =
          new DelegateFactory<ShortcutManager>();
      this.faviconStorageProvider = FaviconStorageFactory.create(context, shortcutManagerProvider);
      DelegateFactory.setDelegate(
          shortcutManagerProvider, ShortcutManagerFactory.create(faviconStorageProvider, preferenceServiceProvider));
    }

    private FaviconStorage createFaviconStorage() {
      return new FaviconStorage(context.get(), DoubleCheck.lazy(shortcutManagerProvider));
    }

    @Override
    public void inject(CustomWebChromeClient customWebChromeClient) {
      injectCustomWebChromeClient(customWebChromeClient);
    }

    /**
     * A new FaviconStorage for each chrome client injected. Only the Context behind it is shared.
     */
    private CustomWebChromeClient injectCustomWebChromeClient(CustomWebChromeClient instance) {
      CustomWebChromeClientMembersInjector.injectFaviconStorage(instance, createFaviconStorage());
      return instance;
    }
  }

  private final class ActionMenuInjectorFactory
      implements ActionMenuSubcomponent.ActionMenuSubcomponentBuilder {
    @Override
    public ActionMenuSubcomponent create(ActionMenu actionMenu) {
      Preconditions.checkNotNull(actionMenu);
      return new ActionMenuInjectorImpl(actionMenu);
    }
  }

  /**
   * Sets only the cached repository, the same object that MainActivity and every BrowserUseCase
   * receive.
   */
  private final class ActionMenuInjectorImpl implements ActionMenuSubcomponent {
    private ActionMenuInjectorImpl(ActionMenu actionMenu) {}

    @Override
    public void inject(ActionMenu actionMenu) {
      injectActionMenu(actionMenu);
    }

    private ActionMenu injectActionMenu(ActionMenu instance) {
      ActionMenuMembersInjector.injectRepository(instance, repositoryProvider.get());
      return instance;
    }
  }

  private final class TabManagerInjectorFactory
      implements TabManagerSubcomponent.TabManagerSubcomponentBuilder {
    @Override
    public TabManagerSubcomponent create(TabManager tabManager) {
      Preconditions.checkNotNull(tabManager);
      return new TabManagerInjectorImpl(tabManager);
    }
  }

  /**
   * Sets only the cached preference service, so TabManager shares the one store that all the
   * managers read.
   */
  private final class TabManagerInjectorImpl implements TabManagerSubcomponent {
    private TabManagerInjectorImpl(TabManager tabManager) {}

    @Override
    public void inject(TabManager tabManager) {
      injectTabManager(tabManager);
    }

    private TabManager injectTabManager(TabManager instance) {
      TabManagerMembersInjector.injectPreferenceService(
          instance, preferenceServiceProvider.get());
      return instance;
    }
  }
}
