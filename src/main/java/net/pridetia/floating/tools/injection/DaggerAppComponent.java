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
import net.pridetia.floating.utils.FaviconMembersInjector;
import net.pridetia.floating.data.ContentApi;
import net.pridetia.floating.data.WebViewScripts;

import okhttp3.OkHttpClient;

/**
 * This is the application-level component. Singleton-style dependencies live in the DoubleCheck
 * providers, and each inner *Impl class is a per-target subcomponent that builds unscoped objects
 * on every inject call.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<ContentApi> scriptEngineProvider;

  private Provider<KeywordManager> searchProvider;
  private Provider<OkHttpClient> networkProvider;
  private Provider<FloatingRepository> repositoryProvider;
  private Provider<Context> context;
  private Provider<net.pridetia.floating.utils.AdTimeManager> adUtilsProvider;

  private Provider<PreferenceService> preferenceServiceProvider;
  private Provider<MainActivitySubcomponent.MainActivitySubcomponentBuilder>
      mainActivityInjectorFactory;

  private Provider<WebViewActivitySubcomponent.WebViewActivitySubcomponentBuilder>
      webViewActivityInjectorFactory;

  private Provider<FloatingServiceSubcomponent.FloatingServiceSubcomponentBuilder>
      floatingServiceInjectorFactory;

  private Provider<RemoteConfigSource> remoteConfigServiceProvider;

  private Provider<MainViewModelSubcomponent.MainViewModelSubcomponentBuilder>
      fragmentInjectorFactory;

  private Provider<WebviewWindowSubcomponent.WebviewWindowSubcomponentBuilder>
      searchInjectorFactory;

  private Provider<IconWindowSubcomponent.IconWindowSubcomponentBuilder> viewModelInjectorFactory;

  private Provider<BookmarkWindowSubcomponent.BookmarkWindowSubcomponentBuilder>
      dialogInjectorFactory;

  private Provider<ShortcutPopupWindowSubcomponent.ShortcutPopupWindowSubcomponentBuilder>
      shortcutInjectorFactory;

  private Provider<ShortcutBookmarkWindowSubcomponent.ShortcutBookmarkWindowSubcomponentBuilder>
      actionInjectorFactory;

  private Provider<BookmarkDialogSubcomponent.BookmarkDialogSubcomponentBuilder>
      useCaseInjectorFactory;

  private Provider<AdUtilsSubcomponent.AdUtilsSubcomponentBuilder> faviconInjectorFactory;

  private Provider<ActionMenuSubcomponent.ActionMenuSubcomponentBuilder>
      repositoryInjectorFactory;

  private Provider<TabManagerSubcomponent.TabManagerSubcomponentBuilder>
      preferenceInjectorFactory;

  private Provider<Application> application;

  private final AppModule appModule;

  /**
   * appModule is stored before initialize runs, so createAutoCompleteAdapter can use it later.
   * initialize must complete before any inject call, because the providers stay null until then.
   */
  private DaggerAppComponent(AppModule appModuleParam, Application applicationParam) {
    this.appModule = appModuleParam;
    initialize(appModuleParam, applicationParam);
  }

  public static AppComponent.Factory factory() {
    return new AppComponentFactoryImpl();
  }

  private static final class AppComponentFactoryImpl implements AppComponent.Factory {
    @Override
    public AppComponent create(Application application) {
      // A null Application is rejected here, before any providers are built.
      Preconditions.checkNotNull(application);
      return new DaggerAppComponent(new AppModule(), application);
    }
  }

  /**
   * AutoCompleteAdapter is not cached. Each call creates a new adapter that shares the component's
   * single context and KeywordManager.
   */
  private SuggestionAdapter createAutoCompleteAdapter() {
    return AutoCompleteAdapterFactory.provideAutoCompleteAdapter(
        appModule, context.get(), searchProvider.get());
  }

  /**
   * A new dispatching injector is built on each call from the current providers. The second map,
   * for string keys, is always empty here.
   */
  private DispatchingAndroidInjector<Object> createDispatchingInjector() {
    return DispatchingAndroidInjector_Factory.newInstance(
        injectorMap(), Collections.emptyMap());
  }

  /**
   * The map keys are the injected target classes. DispatchingAndroidInjector looks up a target by
   * its exact class here. A class with no entry here cannot be injected through the dispatching
   * injector. The 13 passed to newMapBuilder matches the number of put calls below.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorMap() {
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(13)
        .put(MainActivity.class, (Provider) mainActivityInjectorFactory)
        .put(WebViewActivity.class, (Provider) webViewActivityInjectorFactory)
        .put(FloatingService.class, (Provider) floatingServiceInjectorFactory)
        .put(MainViewModel.class, (Provider) fragmentInjectorFactory)
        .put(WebviewWindow.class, (Provider) searchInjectorFactory)
        .put(IconWindow.class, (Provider) viewModelInjectorFactory)
        .put(BookmarkWindow.class, (Provider) dialogInjectorFactory)
        .put(ShortcutPopupWindow.class, (Provider) shortcutInjectorFactory)
        .put(ShortcutWindow.class, (Provider) actionInjectorFactory)
        .put(ShortcutDialog.class, (Provider) useCaseInjectorFactory)
        .put(CustomWebChromeClient.class, (Provider) faviconInjectorFactory)
        .put(ActionMenu.class, (Provider) repositoryInjectorFactory)
        .put(TabManager.class, (Provider) preferenceInjectorFactory)
        .build();
  }

  private void initialize(final AppModule appModuleParam, final Application applicationParam) {
    // These builder providers return a new factory object on every get(). They are not cached, so
    // each injection gets a fresh subcomponent. They only capture the outer instance, so they can
    // be assigned before the scoped providers.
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
            return new WebViewInjectorFactory();
          }
        };
    this.floatingServiceInjectorFactory =
        new Provider<FloatingServiceSubcomponent.FloatingServiceSubcomponentBuilder>() {
          @Override
          public FloatingServiceSubcomponent.FloatingServiceSubcomponentBuilder get() {
            return new FloatingServiceInjectorFactory();
          }
        };
    this.fragmentInjectorFactory =
        new Provider<MainViewModelSubcomponent.MainViewModelSubcomponentBuilder>() {
          @Override
          public MainViewModelSubcomponent.MainViewModelSubcomponentBuilder get() {
            return new FragmentInjectorFactory();
          }
        };
    this.searchInjectorFactory =
        new Provider<WebviewWindowSubcomponent.WebviewWindowSubcomponentBuilder>() {
          @Override
          public WebviewWindowSubcomponent.WebviewWindowSubcomponentBuilder get() {
            return new SearchInjectorFactory();
          }
        };
    this.viewModelInjectorFactory =
        new Provider<IconWindowSubcomponent.IconWindowSubcomponentBuilder>() {
          @Override
          public IconWindowSubcomponent.IconWindowSubcomponentBuilder get() {
            return new ViewModelInjectorFactory();
          }
        };
    this.dialogInjectorFactory =
        new Provider<BookmarkWindowSubcomponent.BookmarkWindowSubcomponentBuilder>() {
          @Override
          public BookmarkWindowSubcomponent.BookmarkWindowSubcomponentBuilder get() {
            return new DialogInjectorFactory();
          }
        };
    this.shortcutInjectorFactory =
        new Provider<ShortcutPopupWindowSubcomponent.ShortcutPopupWindowSubcomponentBuilder>() {
          @Override
          public ShortcutPopupWindowSubcomponent.ShortcutPopupWindowSubcomponentBuilder get() {
            return new ShortcutInjectorFactory();
          }
        };
    this.actionInjectorFactory =
        new Provider<ShortcutBookmarkWindowSubcomponent.ShortcutBookmarkWindowSubcomponentBuilder>() {
          @Override
          public ShortcutBookmarkWindowSubcomponent.ShortcutBookmarkWindowSubcomponentBuilder get() {
            return new ActionInjectorFactory();
          }
        };
    this.useCaseInjectorFactory =
        new Provider<BookmarkDialogSubcomponent.BookmarkDialogSubcomponentBuilder>() {
          @Override
          public BookmarkDialogSubcomponent.BookmarkDialogSubcomponentBuilder get() {
            return new UseCaseInjectorFactory();
          }
        };
    this.faviconInjectorFactory =
        new Provider<AdUtilsSubcomponent.AdUtilsSubcomponentBuilder>() {
          @Override
          public AdUtilsSubcomponent.AdUtilsSubcomponentBuilder get() {
            return new FaviconInjectorFactory();
          }
        };
    this.repositoryInjectorFactory =
        new Provider<ActionMenuSubcomponent.ActionMenuSubcomponentBuilder>() {
          @Override
          public ActionMenuSubcomponent.ActionMenuSubcomponentBuilder get() {
            return new RepositoryInjectorFactory();
          }
        };
    this.preferenceInjectorFactory =
        new Provider<TabManagerSubcomponent.TabManagerSubcomponentBuilder>() {
          @Override
          public TabManagerSubcomponent.TabManagerSubcomponentBuilder get() {
            return new PreferenceInjectorFactory();
          }
        };
    // InstanceFactory wraps the given Application as a provider that always returns that same
    // object. The context provider below is built on it, so this assignment must come first.
    this.application = InstanceFactory.create(applicationParam);
    // The DoubleCheck providers below are scoped to this component. Each one calls its factory at
    // most once and then returns the cached value. Their order follows dependencies, because each
    // create call takes providers assigned above it.
    this.context = DoubleCheck.provider(ContextFactory.create(appModuleParam, this.application));
    // This is built on the cached context, so PreferenceService is created once per component and
    // shared by every subcomponent.
    this.preferenceServiceProvider =
        DoubleCheck.provider(PreferenceFactory.create(appModuleParam, this.context));
    // This needs preferenceServiceProvider, so it must be assigned after it.
    this.adUtilsProvider =
        DoubleCheck.provider(
            AdUtilsFactory.create(appModuleParam, this.preferenceServiceProvider));
    // There is a single OkHttpClient per component. scriptEngineProvider on the next line depends
    // on it.
    this.networkProvider = DoubleCheck.provider(OkHttpClientFactory.create(appModuleParam));
    this.scriptEngineProvider =
        DoubleCheck.provider(ApiServiceFactory.create(appModuleParam, this.networkProvider));
    // This depends on both scriptEngineProvider and preferenceServiceProvider. Reordering the
    // assignments above would pass a null provider into RepositoryFactory.create.
    this.repositoryProvider =
        DoubleCheck.provider(
            RepositoryFactory.create(
                appModuleParam, this.scriptEngineProvider, this.preferenceServiceProvider));
    this.remoteConfigServiceProvider =
        DoubleCheck.provider(RemoteConfigServiceFactory.create(appModuleParam));
    // This cached KeywordManager is shared by createAutoCompleteAdapter and every
    // BrowserUseCase built by the subcomponents.
    this.searchProvider =
        DoubleCheck.provider(
            AutoCompleteStorageFactory.create(
                appModuleParam, this.preferenceServiceProvider));
  }

  @Override
  public void inject(App app) {
    injectApp(app);
  }

  @SuppressWarnings("unchecked")
  private App injectApp(App instance) {
    // The App receives a dispatching injector, so later Android targets can be routed through
    // injectorMap.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, createDispatchingInjector());
    return instance;
  }

  private final class MainActivityInjectorFactory
      implements MainActivitySubcomponent.MainActivitySubcomponentBuilder {
    @Override
    public MainActivitySubcomponent create(MainActivity mainActivity) {
      // Each builder rejects a null target before it creates the subcomponent.
      Preconditions.checkNotNull(mainActivity);
      return new MainActivityInjectorImpl(mainActivity);
    }
  }

  private final class MainActivityInjectorImpl implements MainActivitySubcomponent {
    private MainActivityInjectorImpl(MainActivity mainActivity) {}

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      // Every call here resolves the cached adUtils, repository and remoteConfig instances. Only
      // the dispatching injector is newly built.
      DaggerAdlibActivityMembersInjector.injectAndroidInjector(instance, createDispatchingInjector());
      MainActivityMembersInjector.injectAdUtils(instance, adUtilsProvider.get());
      MainActivityMembersInjector.injectRepository(instance, repositoryProvider.get());
      MainActivityMembersInjector.injectRemoteConfigService(instance, remoteConfigServiceProvider.get());
      return instance;
    }
  }

  private final class WebViewInjectorFactory
      implements WebViewActivitySubcomponent.WebViewActivitySubcomponentBuilder {
    @Override
    public WebViewActivitySubcomponent create(WebViewActivity webViewActivity) {
      Preconditions.checkNotNull(webViewActivity);
      return new WebViewInjectorImpl(webViewActivity);
    }
  }

  private final class WebViewInjectorImpl implements WebViewActivitySubcomponent {
    private Provider<FaviconStorage> faviconLoaderProvider;

    private Provider<ShortcutManager> faviconStorageProvider;

    /**
     * Wiring happens in the constructor, so the delegate is set before inject() can be called.
     */
    private WebViewInjectorImpl(WebViewActivity webViewActivity) {
      initialize(webViewActivity);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final WebViewActivity webViewActivity) {
      // FaviconStorage and ShortcutManager depend on each other; the cycle is closed through a DelegateFactory.
      this.faviconStorageProvider =
          new DelegateFactory<ShortcutManager>();
      this.faviconLoaderProvider = FaviconStorageFactory.create(context, faviconStorageProvider);
      // setDelegate must run after faviconLoaderProvider exists and before any get() on
      // faviconStorageProvider. Until it runs, the DelegateFactory has no target, so calling get()
      // any earlier would fail instead of returning a ShortcutManager.
      DelegateFactory.setDelegate(
          faviconStorageProvider, ShortcutManagerFactory.create(faviconLoaderProvider, preferenceServiceProvider));
    }

    private BrowserUseCase createRepositoryImpl() {
      // BrowserUseCase is rebuilt per call. It gets new SearchEngineManager and BookmarkManager
      // objects but shares the scoped repository and KeywordManager.
      return new BrowserUseCase(repositoryProvider.get(), createEngineManager(), searchProvider.get(), createRepository());
    }

    private AutoCompleteUtils createUtils() {
      return new AutoCompleteUtils(context.get());
    }

    private BrowserViewModel createViewModel() {
      return new BrowserViewModel(createRepositoryImpl(), createUtils(), adUtilsProvider.get());
    }

    private SearchEngineManager createEngineManager() {
      return new SearchEngineManager(preferenceServiceProvider.get());
    }

    private SearchEngineMenu createPopupWindow() {
      return new SearchEngineMenu(context.get(), createEngineManager());
    }

    private BookmarkManager createRepository() {
      return new BookmarkManager(preferenceServiceProvider.get());
    }

    private FaviconStorage createDataSource() {
      // DoubleCheck.lazy keeps this constructor from asking for a ShortcutManager right away. A
      // direct get() here would build a ShortcutManager, which needs a FaviconStorage, which would
      // need another ShortcutManager, with no end. The lazy wrapper also caches, so every get() on
      // it returns the same instance.
      return new FaviconStorage(context.get(), DoubleCheck.lazy(faviconStorageProvider));
    }

    private net.pridetia.floating.data.usecase.ShortcutManager createUseCase() {
      return new ShortcutManager(createDataSource(), preferenceServiceProvider.get());
    }

    private ShortcutPopupWindow createShortcutWindow() {
      // The popup window is created by its factory and then field-injected right away, so it is
      // returned with its ShortcutManager already set.
      ShortcutPopupWindow instance = ShortcutPopupWindowFactory.newInstance(context.get());
      injectUseCase(instance);
      return instance;
    }

    @Override
    public void inject(WebViewActivity webViewActivity) {
      injectWebView(webViewActivity);
    }

    @SuppressWarnings("unchecked")
    private WebViewActivity injectWebView(WebViewActivity instance) {
      // These injections run in sequence on the same activity. Each helper creates its own fresh
      // object graph, so no two fields share a BrowserUseCase, SearchEngineManager or
      // ShortcutManager.
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, createDispatchingInjector());
      injectViewModel(instance);
      injectSearchEnginePopupWindow(instance);
      injectShortcutPopupWindow(instance);
      injectAutoCompleteAdapter(instance);
      injectScriptDelegate(instance);
      return instance;
    }

    private WebViewActivity injectViewModel(WebViewActivity instance) {
      WebViewActivityMembersInjector.injectViewModel(instance, createViewModel());
      return instance;
    }

    private WebViewActivity injectSearchEnginePopupWindow(WebViewActivity instance) {
      WebViewActivityMembersInjector.injectSearchEnginePopupWindow(instance, createPopupWindow());
      return instance;
    }

    private WebViewActivity injectShortcutPopupWindow(WebViewActivity instance) {
      WebViewActivityMembersInjector.injectShortcutPopupWindow(instance, createShortcutWindow());
      return instance;
    }

    private WebViewActivity injectAutoCompleteAdapter(WebViewActivity instance) {
      WebViewActivityMembersInjector.injectAutoCompleteAdapter(
              instance, createAutoCompleteAdapter());
      return instance;
    }

    private WebViewActivity injectScriptDelegate(WebViewActivity instance) {
      // Each inject call creates a new WebViewScripts instance.
      WebViewActivityMembersInjector.injectScriptDelegate(instance, new WebViewScripts());
      return instance;
    }

    private ShortcutPopupWindow injectUseCase(ShortcutPopupWindow instance) {
      ShortcutPopupWindowMembersInjector.injectUseCase(instance, createUseCase());
      return instance;
    }
  }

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
      // A new MainViewModel is created directly for each injected service.
      FloatingServiceMembersInjector.injectViewModel(instance, new MainViewModel());
      return instance;
    }
  }

  private final class FragmentInjectorFactory
      implements MainViewModelSubcomponent.MainViewModelSubcomponentBuilder {
    @Override
    public MainViewModelSubcomponent create(MainViewModel mainViewModel) {
      Preconditions.checkNotNull(mainViewModel);
      return new FragmentInjectorImpl(mainViewModel);
    }
  }

  private final class FragmentInjectorImpl implements MainViewModelSubcomponent {
    private FragmentInjectorImpl(MainViewModel mainViewModel) {}

    /**
     * This method has no members to inject, so it does nothing with its argument.
     */
    @Override
    public void inject(MainViewModel mainViewModel) {}
  }

  private final class SearchInjectorFactory
      implements WebviewWindowSubcomponent.WebviewWindowSubcomponentBuilder {
    @Override
    public WebviewWindowSubcomponent create(WebviewWindow webviewWindow) {
      Preconditions.checkNotNull(webviewWindow);
      return new SearchInjectorImpl(webviewWindow);
    }
  }

  private final class SearchInjectorImpl implements WebviewWindowSubcomponent {
    private Provider<FaviconStorage> faviconLoaderProvider;

    private Provider<ShortcutManager> faviconStorageProvider;

    private SearchInjectorImpl(WebviewWindow webviewWindow) {
      initialize(webviewWindow);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final WebviewWindow webviewWindow) {
      // This builds the same ShortcutManager/FaviconStorage cycle as WebViewInjectorImpl, and it
      // is closed through a DelegateFactory in the same way. The delegate is set in this
      // subcomponent's constructor, before any inject call, so the provider is always wired by the
      // time it is used.
      this.faviconStorageProvider =
              new DelegateFactory<ShortcutManager>();
      this.faviconLoaderProvider = FaviconStorageFactory.create(context, faviconStorageProvider);
      DelegateFactory.setDelegate(
              faviconStorageProvider, ShortcutManagerFactory.create(faviconLoaderProvider, preferenceServiceProvider));
    }

    private BrowserUseCase createRepositoryImpl() {
      return new BrowserUseCase(repositoryProvider.get(), createEngineManager(), searchProvider.get(), createRepository());
    }

    private AutoCompleteUtils createUtils() {
      return new AutoCompleteUtils(context.get());
    }

    private BrowserViewModel createViewModel() {
      return new BrowserViewModel(createRepositoryImpl(), createUtils(), adUtilsProvider.get());
    }

    private SearchEngineManager createEngineManager() {
      return new SearchEngineManager(preferenceServiceProvider.get());
    }

    private SearchEngineMenu createPopupWindow() {
      return new SearchEngineMenu(context.get(), createEngineManager());
    }

    private BookmarkManager createRepository() {
      return new BookmarkManager(preferenceServiceProvider.get());
    }

    private FaviconStorage createDataSource() {
      // The lazy wrapper breaks the FaviconStorage to ShortcutManager recursion. ShortcutManager
      // is only resolved on the first get() made on it.
      return new FaviconStorage(context.get(), DoubleCheck.lazy(faviconStorageProvider));
    }

    private net.pridetia.floating.data.usecase.ShortcutManager createUseCase() {
      return new ShortcutManager(createDataSource(), preferenceServiceProvider.get());
    }

    private ShortcutPopupWindow createShortcutWindow() {
      ShortcutPopupWindow instance = ShortcutPopupWindowFactory.newInstance(context.get());
      injectUseCase(instance);
      return instance;
    }

    @Override
    public void inject(WebviewWindow webviewWindow) {
      injectSearch(webviewWindow);
    }

    @SuppressWarnings("unchecked")
    private WebviewWindow injectSearch(WebviewWindow instance) {
      // WebviewWindow gets the same set of objects as WebViewActivity, apart from the dispatching
      // injector.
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
      WebviewWindowMembersInjector.injectSearchEnginePopupWindow(instance, createPopupWindow());
      return instance;
    }

    private WebviewWindow injectShortcutPopupWindow(WebviewWindow instance) {
      WebviewWindowMembersInjector.injectShortcutPopupWindow(instance, createShortcutWindow());
      return instance;
    }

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
      ShortcutPopupWindowMembersInjector.injectUseCase(instance, createUseCase());
      return instance;
    }
  }

  private final class ViewModelInjectorFactory
      implements IconWindowSubcomponent.IconWindowSubcomponentBuilder {
    @Override
    public IconWindowSubcomponent create(IconWindow iconWindow) {
      Preconditions.checkNotNull(iconWindow);
      return new ViewModelInjectorImpl(iconWindow);
    }
  }

  private final class ViewModelInjectorImpl implements IconWindowSubcomponent {
    private ViewModelInjectorImpl(IconWindow iconWindow) {}

    @Override
    public void inject(IconWindow iconWindow) {
      injectViewModel(iconWindow);
    }

    /**
     * Each inject call gets its own BrowserUseCase and IconPositionViewModel. Only the repository
     * and KeywordManager are shared, through the outer providers.
     */
    private BrowserUseCase createViewModelDependencies() {
      return new BrowserUseCase(repositoryProvider.get(), createEngineManager(), searchProvider.get(), createRepository());
    }

    private IconPositionViewModel createUseCase() {
      return new IconPositionViewModel(createViewModelDependencies());
    }

    private BookmarkManager createRepository() {
      return new BookmarkManager(preferenceServiceProvider.get());
    }

    private SearchEngineManager createEngineManager() {
      return new SearchEngineManager(preferenceServiceProvider.get());
    }

    private IconWindow injectViewModel(IconWindow instance) {
      IconWindowMembersInjector.injectViewModel(instance, createUseCase());
      return instance;
    }
  }

  private final class DialogInjectorFactory
      implements BookmarkWindowSubcomponent.BookmarkWindowSubcomponentBuilder {
    @Override
    public BookmarkWindowSubcomponent create(BookmarkWindow bookmarkWindow) {
      Preconditions.checkNotNull(bookmarkWindow);
      return new DialogInjectorImpl(bookmarkWindow);
    }
  }

  private final class DialogInjectorImpl implements BookmarkWindowSubcomponent {
    private DialogInjectorImpl(BookmarkWindow bookmarkWindow) {}

    @Override
    public void inject(BookmarkWindow bookmarkWindow) {
      injectDialog(bookmarkWindow);
    }

    private BookmarkManager createRepository() {
      return new BookmarkManager(preferenceServiceProvider.get());
    }

    private BookmarkDialog createDialog() {
      return new BookmarkDialog(context.get());
    }

    private BookmarkWindow injectDialog(BookmarkWindow instance) {
      // The BookmarkManager and BookmarkDialog are created fresh for each window. Only the
      // PreferenceService and context are shared.
      BookmarkWindowMembersInjector.injectUseCase(instance, createRepository());
      BookmarkWindowMembersInjector.injectDialog(instance, createDialog());
      return instance;
    }
  }

  private final class ShortcutInjectorFactory
      implements ShortcutPopupWindowSubcomponent.ShortcutPopupWindowSubcomponentBuilder {
    @Override
    public ShortcutPopupWindowSubcomponent create(ShortcutPopupWindow shortcutPopupWindow) {
      Preconditions.checkNotNull(shortcutPopupWindow);
      return new ShortcutInjectorImpl(shortcutPopupWindow);
    }
  }

  private final class ShortcutInjectorImpl implements ShortcutPopupWindowSubcomponent {
    private Provider<FaviconStorage> faviconLoaderProvider;

    private Provider<ShortcutManager> faviconStorageProvider;

    private ShortcutInjectorImpl(ShortcutPopupWindow shortcutPopupWindow) {
      initialize(shortcutPopupWindow);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ShortcutPopupWindow shortcutPopupWindow) {
      // This is the same cycle-breaking order as in the other subcomponents: create the
      // placeholder, build the provider that depends on it, then point the placeholder at the real
      // factory. Changing this order leaves the placeholder empty when something reads it.
      this.faviconStorageProvider =
              new DelegateFactory<ShortcutManager>();
      this.faviconLoaderProvider = FaviconStorageFactory.create(context, faviconStorageProvider);
      DelegateFactory.setDelegate(
              faviconStorageProvider,
              ShortcutManagerFactory.create(faviconLoaderProvider, preferenceServiceProvider));
    }

    private FaviconStorage createFaviconStorage() {
      // This lazy handle defers creating the ShortcutManager. Without it, createUseCase and
      // createFaviconStorage would recurse through each other.
      return new FaviconStorage(context.get(), DoubleCheck.lazy(faviconStorageProvider));
    }

    private ShortcutManager createUseCase() {
      return new ShortcutManager(createFaviconStorage(), preferenceServiceProvider.get());
    }

    @Override
    public void inject(ShortcutPopupWindow shortcutPopupWindow) {
      injectUseCase(shortcutPopupWindow);
    }

    private ShortcutPopupWindow injectUseCase(ShortcutPopupWindow instance) {
      ShortcutPopupWindowMembersInjector.injectUseCase(instance, createUseCase());
      return instance;
    }
  }

  private final class ActionInjectorFactory
      implements ShortcutBookmarkWindowSubcomponent.ShortcutBookmarkWindowSubcomponentBuilder {
    @Override
    public ShortcutBookmarkWindowSubcomponent create(ShortcutWindow shortcutWindow) {
      Preconditions.checkNotNull(shortcutWindow);
      return new ActionInjectorImpl(shortcutWindow);
    }
  }

  private final class ActionInjectorImpl implements ShortcutBookmarkWindowSubcomponent {
    private Provider<FaviconStorage> faviconLoaderProvider;

    private Provider<ShortcutManager> faviconStorageProvider;

    private ActionInjectorImpl(ShortcutWindow shortcutWindow) {
      initialize(shortcutWindow);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ShortcutWindow shortcutWindow) {
      // This creates the placeholder first, because FaviconStorageFactory needs a ShortcutManager
      // provider before the real ShortcutManager factory can be built.
      this.faviconStorageProvider =
              new DelegateFactory<ShortcutManager>();
      this.faviconLoaderProvider = FaviconStorageFactory.create(context, faviconStorageProvider);
      DelegateFactory.setDelegate(
              faviconStorageProvider, ShortcutManagerFactory.create(faviconLoaderProvider, preferenceServiceProvider));
    }

    private FaviconStorage createFaviconStorage() {
      // This is lazy so that constructing a FaviconStorage never requires a finished
      // ShortcutManager.
      return new FaviconStorage(context.get(), DoubleCheck.lazy(faviconStorageProvider));
    }

    private ShortcutManager createUseCase() {
      return new ShortcutManager(createFaviconStorage(), preferenceServiceProvider.get());
    }

    @Override
    public void inject(ShortcutWindow shortcutWindow) {
      injectUseCase(shortcutWindow);
    }

    private ShortcutWindow injectUseCase(ShortcutWindow instance) {
      // ShortcutWindow fields are set through ShortcutWindowMembersInjector, not
      // ShortcutPopupWindowMembersInjector.
      ShortcutWindowMembersInjector.injectUseCase(instance, createUseCase());
      return instance;
    }
  }

  private final class UseCaseInjectorFactory
      implements BookmarkDialogSubcomponent.BookmarkDialogSubcomponentBuilder {
    @Override
    public BookmarkDialogSubcomponent create(ShortcutDialog shortcutDialog) {
      Preconditions.checkNotNull(shortcutDialog);
      return new UseCaseInjectorImpl(shortcutDialog);
    }
  }

  private final class UseCaseInjectorImpl implements BookmarkDialogSubcomponent {
    private Provider<FaviconStorage> faviconLoaderProvider;

    private Provider<ShortcutManager> faviconStorageProvider;

    private UseCaseInjectorImpl(ShortcutDialog shortcutDialog) {
      initialize(shortcutDialog);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ShortcutDialog shortcutDialog) {
      // This uses the same delegate setup as the other favicon/shortcut subcomponents. Each
      // subcomponent instance owns its own DelegateFactory, so the cycles are never shared between
      // injections.
      this.faviconStorageProvider =
          new DelegateFactory<ShortcutManager>();
      this.faviconLoaderProvider = FaviconStorageFactory.create(context, faviconStorageProvider);
      DelegateFactory.setDelegate(
          faviconStorageProvider, ShortcutManagerFactory.create(faviconLoaderProvider, preferenceServiceProvider));
    }

    private ShortcutManager createUseCase() {
      return new ShortcutManager(createFaviconStorage(), preferenceServiceProvider.get());
    }

    private FaviconStorage createFaviconStorage() {
      // The lazy wrapper defers the ShortcutManager lookup until FaviconStorage first calls get(),
      // which avoids endless construction.
      return new FaviconStorage(context.get(), DoubleCheck.lazy(faviconStorageProvider));
    }

    @Override
    public void inject(ShortcutDialog shortcutDialog) {
      injectUseCase(shortcutDialog);
    }

    private ShortcutDialog injectUseCase(ShortcutDialog instance) {
      ShortcutDialogMembersInjector.injectUseCase(instance, createUseCase());
      return instance;
    }
  }

  private final class FaviconInjectorFactory
      implements AdUtilsSubcomponent.AdUtilsSubcomponentBuilder {
    @Override
    public AdUtilsSubcomponent create(CustomWebChromeClient customWebChromeClient) {
      Preconditions.checkNotNull(customWebChromeClient);
      return new FaviconInjectorImpl(customWebChromeClient);
    }
  }

  private final class FaviconInjectorImpl implements AdUtilsSubcomponent {
    private Provider<FaviconStorage> faviconLoaderProvider;

    private Provider<ShortcutManager> faviconStorageProvider;

    private FaviconInjectorImpl(CustomWebChromeClient customWebChromeClient) {
      initialize(customWebChromeClient);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CustomWebChromeClient customWebChromeClient) {
      // The delegate is wired here even though only FaviconStorage is injected. FaviconStorage
      // still reaches ShortcutManager through the lazy handle.
      this.faviconStorageProvider =
          new DelegateFactory<ShortcutManager>();
      this.faviconLoaderProvider = FaviconStorageFactory.create(context, faviconStorageProvider);
      DelegateFactory.setDelegate(
          faviconStorageProvider, ShortcutManagerFactory.create(faviconLoaderProvider, preferenceServiceProvider));
    }

    private FaviconStorage createFaviconStorage() {
      // FaviconStorage gets a lazy ShortcutManager. Resolving it builds a fresh ShortcutManager
      // and FaviconStorage pair through the delegate.
      return new FaviconStorage(context.get(), DoubleCheck.lazy(faviconStorageProvider));
    }

    @Override
    public void inject(CustomWebChromeClient customWebChromeClient) {
      injectFavicon(customWebChromeClient);
    }

    private CustomWebChromeClient injectFavicon(CustomWebChromeClient instance) {
      FaviconMembersInjector.injectFaviconStorage(instance, createFaviconStorage());
      return instance;
    }
  }

  private final class RepositoryInjectorFactory
      implements ActionMenuSubcomponent.ActionMenuSubcomponentBuilder {
    @Override
    public ActionMenuSubcomponent create(ActionMenu actionMenu) {
      Preconditions.checkNotNull(actionMenu);
      return new RepositoryInjectorImpl(actionMenu);
    }
  }

  private final class RepositoryInjectorImpl implements ActionMenuSubcomponent {
    private RepositoryInjectorImpl(ActionMenu actionMenu) {}

    @Override
    public void inject(ActionMenu actionMenu) {
      injectRepository(actionMenu);
    }

    private ActionMenu injectRepository(ActionMenu instance) {
      // ActionMenu receives the component-wide cached repository instance.
      ActionMenuMembersInjector.injectRepository(instance, repositoryProvider.get());
      return instance;
    }
  }

  private final class PreferenceInjectorFactory
      implements TabManagerSubcomponent.TabManagerSubcomponentBuilder {
    @Override
    public TabManagerSubcomponent create(TabManager tabManager) {
      Preconditions.checkNotNull(tabManager);
      return new PreferenceInjectorImpl(tabManager);
    }
  }

  private final class PreferenceInjectorImpl implements TabManagerSubcomponent {
    private PreferenceInjectorImpl(TabManager tabManager) {}

    @Override
    public void inject(TabManager tabManager) {
      injectPreference(tabManager);
    }

    private TabManager injectPreference(TabManager instance) {
      // TabManager receives the single PreferenceService cached by this component.
      TabManagerMembersInjector.injectPreferenceService(
          instance, preferenceServiceProvider.get());
      return instance;
    }
  }
}
