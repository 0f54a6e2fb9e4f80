/*
 * Registers the @Provides methods of ApplicationModule with a Dagger object graph by wrapping each
 * one in a Binding that the graph and javax.inject code can both call. getBindings maps each
 * type's key string to an adapter that holds the module instance. The graph then calls attach on
 * each adapter so it can resolve its own dependencies through the Linker, getDependencies so it
 * can check them, and get so it can produce a value. Most adapters just forward get to the module,
 * but the two that need another binding (ApplicationOpenHelper and AuthenticationProvider) must be
 * attached before get runs, because their dependency field stays null until then. The constructor
 * hands the module's injects list, static injections and flags to the base class.
 */
package nl.cyremex.kiosk;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.reader.ARApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

import nl.cyremex.kiosk.auth.AuthenticationProvider;
import nl.cyremex.kiosk.configuration.SettingsService;
import nl.cyremex.kiosk.content.overlays.AnimatorSetFactory;
import nl.cyremex.kiosk.folioview.controller.FolioViewUtils;
import nl.cyremex.kiosk.image.BitmapFactory;
import nl.cyremex.kiosk.library.operation.BaseFolioDownload;
import nl.cyremex.kiosk.library.operation.BaseSectionDownload;
import nl.cyremex.kiosk.library.operation.DownloadManager;
import nl.cyremex.kiosk.library.operation.FolioArchive;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.model.OtherFolioPart;
import nl.cyremex.kiosk.model.Section;
import nl.cyremex.kiosk.model.Subscription;
import nl.cyremex.kiosk.pdf.MuPdfLibrary;
import nl.cyremex.kiosk.persistence.ApplicationOpenHelper;
import nl.cyremex.kiosk.signal.collection.SignalingArrayList;
import nl.cyremex.kiosk.signal.collection.SignalingHashMap;

/**
 * A manager of {@code ApplicationModule}'s injections and bindings.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Members-injection keys, each "members/" followed by a class's binary name, with '$' for nested
   * types as in OverlayActionTasks$OpenLinkActionTask. The graph accepts inject and get only for
   * types whose key is in this set, and rejects a type that is missing at run time. The set must
   * match the injects list on ApplicationModule entry for entry.
   */
  private static final String[] INJECTS = { "members/nl.cyremex.kiosk.utils.ActivityLifecycleService", "members/nl.cyremex.kiosk.utils.AlertUtils", "members/nl.cyremex.kiosk.analytics.AnalyticsAppStartCloseMonitor", "members/nl.cyremex.kiosk.jsapi.AnalyticsApi", "members/nl.cyremex.kiosk.analytics.AnalyticsFolioController", "members/nl.cyremex.kiosk.analytics.AnalyticsOverlayTrackingMonitor", "members/nl.cyremex.kiosk.persistence.ApplicationOpenHelper", "members/nl.cyremex.kiosk.model.Article", "members/nl.cyremex.kiosk.folioview.controller.ArticleContentViewController", "members/nl.cyremex.kiosk.folioview.view.ArticleInfoView", "members/nl.cyremex.kiosk.library.operation.ArticleParse", "members/nl.cyremex.kiosk.folioview.controller.ArticleViewController", "members/nl.cyremex.kiosk.content.AssetView", "members/nl.cyremex.kiosk.auth.AuthenticationFragment", "members/nl.cyremex.kiosk.auth.AuthenticationHandler", "members/nl.cyremex.kiosk.auth.AuthenticationHandlerFactory", "members/nl.cyremex.kiosk.auth.AuthProgressDialogFactory", "members/nl.cyremex.kiosk.content.overlays.BackgroundAudioService", "members/nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor", "members/nl.cyremex.kiosk.image.BitmapFactory", "members/nl.cyremex.kiosk.image.BitmapPool", "members/nl.cyremex.kiosk.utils.BitmapUtils", "members/nl.cyremex.kiosk.content.overlays.ButtonOverlayView", "members/nl.cyremex.kiosk.configuration.SettingsService", "members/nl.cyremex.kiosk.content.ContentFactory", "members/nl.cyremex.kiosk.content.delegates.ContentLifecycleDelegateFactory", "members/nl.cyremex.kiosk.folioview.model.ContentViewModel", "members/nl.cyremex.kiosk.library.CoverGridView", "members/nl.cyremex.kiosk.library.CoverView", "members/nl.cyremex.kiosk.content.overlays.CrossfadeOverlayView", "members/nl.cyremex.kiosk.content.CrossfadeView", "members/nl.cyremex.kiosk.content.overlays.CustomVideoControls", "members/nl.cyremex.kiosk.content.overlays.CustomVideoView", "members/nl.cyremex.kiosk.jsapi.DeviceApi", "members/nl.cyremex.kiosk.jsapi.ConfigurationApi", "members/nl.cyremex.kiosk.utils.DeviceUtils", "members/nl.cyremex.kiosk.jsapi.DialogApi", "members/nl.cyremex.kiosk.entitlement.DirectEntitlementParser", "members/nl.cyremex.kiosk.entitlement.DirectEntitlementService", "members/nl.cyremex.kiosk.distribution.DistributionService", "members/nl.cyremex.kiosk.webview.DpsAbstractWebView", "members/nl.cyremex.kiosk.webview.DpsWebViewClient", "members/nl.cyremex.kiosk.webview.DpsWebViewGestureListener", "members/nl.cyremex.kiosk.webview.DpsWebViewJavascriptInterface", "members/nl.cyremex.kiosk.library.EntitlementBannerView", "members/nl.cyremex.kiosk.entitlement.EntitlementService", "members/nl.cyremex.kiosk.entitlement.EntitlementXmlParser", "members/nl.cyremex.kiosk.utils.ExternalIntentHandler", "members/nl.cyremex.kiosk.utils.FileUtils", "members/nl.cyremex.kiosk.model.Folio", "members/nl.cyremex.kiosk.folioview.FolioActivity", "members/nl.cyremex.kiosk.library.operation.FolioArchive", "members/nl.cyremex.kiosk.utils.FolioDescriptorUtils", "members/nl.cyremex.kiosk.model.FolioFactory", "members/nl.cyremex.kiosk.jsapi.FolioDataApi", "members/nl.cyremex.kiosk.library.operation.FolioDownload", "members/nl.cyremex.kiosk.library.FolioOpenController", "members/nl.cyremex.kiosk.library.operation.FolioParse", "members/nl.cyremex.kiosk.library.preview.FolioPreviewProvider", "members/nl.cyremex.kiosk.library.preview.FolioPreviewProviderDependencyFactory", "members/nl.cyremex.kiosk.library.operation.FolioPurchase", "members/nl.cyremex.kiosk.library.operation.FolioUpdate", "members/nl.cyremex.kiosk.folioview.controller.FolioViewController", "members/nl.cyremex.kiosk.folioview.model.FolioViewModel", "members/nl.cyremex.kiosk.folioview.controller.FolioViewUtils", "members/nl.cyremex.kiosk.foliomodel.parser.FolioXmlReader", "members/nl.cyremex.kiosk.library.operation.GetFolioInfo", "members/nl.cyremex.kiosk.content.overlays.FullscreenVideoActivity", "members/nl.cyremex.kiosk.HtmlLibraryFragment", "members/nl.cyremex.kiosk.library.HtmlLibraryView", "members/nl.cyremex.kiosk.content.HtmlAssetView", "members/nl.cyremex.kiosk.net.HttpUrlConnectionFactory", "members/nl.cyremex.kiosk.utils.HttpUtils", "members/nl.cyremex.kiosk.content.overlays.ImageOverlayView", "members/nl.cyremex.kiosk.content.overlays.ImagePanOverlayView", "members/nl.cyremex.kiosk.content.overlays.ImageSequenceOverlayView", "members/nl.cyremex.kiosk.webview.JavascriptEventToViewerGesture", "members/nl.cyremex.kiosk.jsapi.JsApiMediator", "members/nl.cyremex.kiosk.utils.JsonUtils", "members/nl.cyremex.kiosk.LibraryActivity", "members/nl.cyremex.kiosk.jsapi.LibraryApi", "members/nl.cyremex.kiosk.jsapi.LibraryApiMediator", "members/nl.cyremex.kiosk.library.model.LibraryModel", "members/nl.cyremex.kiosk.library.operation.LibraryUpdate", "members/nl.cyremex.kiosk.library.model.LibraryViewModel", "members/nl.cyremex.kiosk.library.operation.LoadPreview", "members/nl.cyremex.kiosk.logging.LoggingService", "members/nl.cyremex.kiosk.content.MediaPlaybackManager", "members/nl.cyremex.kiosk.utils.MediaUtils", "members/nl.cyremex.kiosk.content.MemoryManager", "members/nl.cyremex.kiosk.persistence.ModelObjectCache", "members/nl.cyremex.kiosk.content.overlays.MultiStateOverlayView", "members/nl.cyremex.kiosk.NativeLibraryFragment", "members/nl.cyremex.kiosk.folioview.controller.NavigationController", "members/nl.cyremex.kiosk.utils.NetworkUtils", "members/nl.cyremex.kiosk.utils.NotificationHelper", "members/nl.cyremex.kiosk.analytics.OmnitureTracker", "members/nl.cyremex.kiosk.library.operation.OperationFactory", "members/nl.cyremex.kiosk.library.operation.OperationManager", "members/nl.cyremex.kiosk.model.OtherFolioPart", "members/nl.cyremex.kiosk.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask", "members/nl.cyremex.kiosk.content.overlays.binding.OverlayActionTasks$ParallelActionTask", "members/nl.cyremex.kiosk.content.overlays.binding.OverlayBindingActionService", "members/nl.cyremex.kiosk.analytics.overlays.OverlayStartTracker", "members/nl.cyremex.kiosk.analytics.overlays.OverlayTracker", "members/nl.cyremex.kiosk.library.operation.PartDownload", "members/nl.cyremex.kiosk.pdf.PdfManager", "members/nl.cyremex.kiosk.persistence.PersistenceManager", "members/nl.cyremex.kiosk.library.operation.PersistenceUtils", "members/nl.cyremex.kiosk.library.PreviewCachingStrategyFactory", "members/nl.cyremex.kiosk.utils.PreferencesService", "members/nl.cyremex.kiosk.purchasing.PurchasingServiceFactory", "members/nl.cyremex.kiosk.jsapi.ReadingApi", "members/nl.cyremex.kiosk.jsapi.ReadingApiMediator", "members/nl.cyremex.kiosk.library.operation.RegisterReceipt", "members/nl.cyremex.kiosk.content.RendererFactory", "members/nl.cyremex.kiosk.utils.RenditionUtils", "members/nl.cyremex.kiosk.content.overlays.ScrollableFrameOverlayView", "members/nl.cyremex.kiosk.utils.factories.ScrollerFactory", "members/nl.cyremex.kiosk.folioview.view.ScrollView2D", "members/nl.cyremex.kiosk.placeholder.SdcardBrowserActivity", "members/com.adobe.dps.sdk.ViewerSdkService$SdkBinder", "members/nl.cyremex.kiosk.model.Section", "members/nl.cyremex.kiosk.library.operation.SectionDownload", "members/nl.cyremex.kiosk.library.operation.SectionUpdate", "members/nl.cyremex.kiosk.library.settings.SettingsActivity", "members/nl.cyremex.kiosk.jsapi.SettingsApi", "members/nl.cyremex.kiosk.library.settings.SettingsFragment", "members/nl.cyremex.kiosk.utils.SharedPreferencesFactory", "members/nl.cyremex.kiosk.signal.SignalFactory", "members/nl.cyremex.kiosk.library.operation.SignIn", "members/nl.cyremex.kiosk.library.operation.SignOut", "members/nl.cyremex.kiosk.utils.StorageLocation", "members/nl.cyremex.kiosk.utils.StorageLocationFactory", "members/nl.cyremex.kiosk.library.settings.StorageSelectorFragment", "members/com.nostra13.universalimageloader.utils.StorageUtils", "members/nl.cyremex.kiosk.webview.InAppBrowserFragment", "members/nl.cyremex.kiosk.content.overlays.SlideshowAnimator", "members/nl.cyremex.kiosk.library.operation.StackDownloadManager", "members/nl.cyremex.kiosk.utils.factories.StreamFactory", "members/nl.cyremex.kiosk.model.Subscription", "members/nl.cyremex.kiosk.library.operation.Subscribe", "members/nl.cyremex.kiosk.jsapi.TransactionApi", "members/nl.cyremex.kiosk.utils.concurrent.ThreadUtils", "members/nl.cyremex.kiosk.folioview.toc.TocListAdapter", "members/nl.cyremex.kiosk.folioview.toc.TocListView", "members/nl.cyremex.kiosk.folioview.toc.TocListItemView", "members/nl.cyremex.kiosk.analytics.TrackerService", "members/nl.cyremex.kiosk.analytics.TrackerServiceUtils", "members/android.support.v4.util.TimeUtils", "members/nl.cyremex.kiosk.persistence.UpgradeHelper", "members/nl.cyremex.kiosk.analytics.overlays.VideoOverlayTracker", "members/nl.cyremex.kiosk.content.overlays.VideoOverlayView", "members/nl.cyremex.kiosk.folioview.model.VideoOverlayViewModel", "members/nl.cyremex.kiosk.folioview.controller.ViewControllerFactory", "members/com.adobe.dps.sdk.ViewerSdkService", "members/nl.cyremex.kiosk.utils.factories.ViewFactory", "members/nl.cyremex.kiosk.library.operation.ViewFolio", "members/nl.cyremex.kiosk.content.overlays.web.WebOverlayView", "members/nl.cyremex.kiosk.WebViewActivity", "members/nl.cyremex.kiosk.web.WebViewUtils" };
  private static final Class<?>[] STATIC_INJECTIONS = { BitmapFactory.class, FolioViewUtils.class, BaseFolioDownload.class, BaseSectionDownload.class, FolioArchive.class, Article.class, Folio.class, MuPdfLibrary.class, OtherFolioPart.class, Section.class, SignalingHashMap.class, SignalingArrayList.class, Subscription.class, ARApp.class };
  /**
   * Empty, so no other module is brought in through this one.
   */
  private static final Class<?>[] INCLUDES = {  };

  public ApplicationModule$$ModuleAdapter() {
    // The arguments, in order: injectable keys, static injection classes, overrides = false (these
    // bindings may not replace another binding with the same key), includes, complete = true
    // (every dependency is expected to resolve when the graph is checked) and library = true
    // (bindings that nothing uses are not reported as errors).
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  protected ApplicationModule newModule() {
    // Used when the graph receives the module as a class rather than as an instance. The instance
    // built here has no application set, so the providers that read _app need the graph to be
    // built from a module made with ApplicationModule(MainApplication).
    return new ApplicationModule();
  }

  @Override
  public void getBindings(Map<String, Binding<?>> bindings) {
    // The Application, MainApplication and Context keys on this and the next two lines all resolve
    // to the same _app object held by the module.
    bindings.put("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    bindings.put("nl.cyremex.kiosk.MainApplication", new ProvideMainApplicationProvidesAdapter(module));
    bindings.put("android.content.Context", new ProvideContextProvidesAdapter(module));
    bindings.put("dagger.ObjectGraph", new ProvideGraphProvidesAdapter(module));
    bindings.put("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    bindings.put("nl.cyremex.kiosk.persistence.ApplicationOpenHelper", new ProvidesApplicationOpenHelperProvidesAdapter(module));
    bindings.put("nl.cyremex.kiosk.library.operation.DownloadManager", new ProvideDownloadManagerProvidesAdapter(module));
    bindings.put("nl.cyremex.kiosk.content.overlays.AnimatorSetFactory", new ProvideAnimatorSetFactoryProvidesAdapter(module));
    bindings.put("android.net.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
    bindings.put("nl.cyremex.kiosk.auth.AuthenticationProvider", new ProvideAuthenticationProviderProvidesAdapter(module));
    bindings.put("com.nostra13.universalimageloader.core.ImageLoader", new ProvideImageLoaderProvidesAdapter(module));
    // There are twelve bindings in all. Seven are singletons, which is marked by their adapters
    // passing true as the third constructor argument; the other five run the module method on
    // every request.
    bindings.put("java.util.concurrent.ScheduledExecutorService", new ProvideScheduledExecutorProvidesAdapter(module));
  }

  /**
   * A {@code Binding<Application>} backed by {@code ApplicationModule.provideApplication()}.
   */
  public static final class ProvideApplicationProvidesAdapter extends Binding<Application> implements Provider<Application> {
    /**
     * The module instance whose provider method get calls. The same instance is passed to every
     * adapter created in one getBindings call.
     */
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      // The arguments are: the provide key; null for the members key, because this binding only
      // provides values and injects no fields; false for not a singleton; and the method name that
      // Dagger uses in its error messages.
      super("android.app.Application", null, false, "nl.cyremex.kiosk.ApplicationModule.provideApplication()");
      this.module = module;
      // Sets the library flag on this binding, so graph validation does not report it when no
      // class asks for Application.
      setLibrary(true);
    }

    @Override
    public Application get() {
      // Returns the module's _app on every call. The binding is unscoped, but it still always
      // yields one object because the module holds a single application.
      return module.provideApplication();
    }
  }

  /**
   * A {@code Binding<MainApplication>} backed by {@code ApplicationModule.provideMainApplication()}.
   */
  public static final class ProvideMainApplicationProvidesAdapter extends Binding<MainApplication> implements Provider<MainApplication> {
    private final ApplicationModule module;

    public ProvideMainApplicationProvidesAdapter(ApplicationModule module) {
      // Same shape as the Application adapter but keyed on the concrete MainApplication type, so a
      // class can ask for either type and receive the same object.
      super("nl.cyremex.kiosk.MainApplication", null, false, "nl.cyremex.kiosk.ApplicationModule.provideMainApplication()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public MainApplication get() {
      // Forwards to the module on each call; the value is the same _app reference that the
      // Application and Context bindings return.
      return module.provideMainApplication();
    }
  }

  /**
   * A {@code Binding<Context>} backed by {@code ApplicationModule.provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends Binding<Context> implements Provider<Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      // Unscoped Context binding. The ApplicationOpenHelper adapter asks the linker for this exact
      // key string, so changing the key here would break that lookup.
      super("android.content.Context", null, false, "nl.cyremex.kiosk.ApplicationModule.provideContext()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Returns the application itself as the Context, so anything injected with Context receives
      // an application-wide context rather than an activity.
      return module.provideContext();
    }
  }

  /**
   * A {@code Binding<ObjectGraph>} backed by {@code ApplicationModule.provideGraph()}.
   */
  public static final class ProvideGraphProvidesAdapter extends Binding<ObjectGraph> implements Provider<ObjectGraph> {
    private final ApplicationModule module;

    public ProvideGraphProvidesAdapter(ApplicationModule module) {
      // Unscoped, so each get reads the graph from the application again and reflects whatever
      // getApplicationGraph returns at that moment.
      super("dagger.ObjectGraph", null, false, "nl.cyremex.kiosk.ApplicationModule.provideGraph()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ObjectGraph get() {
      return module.provideGraph();
    }
  }

  /**
   * A {@code Binding<Resources>} backed by {@code ApplicationModule.provideResources()}.
   */
  public static final class ProvideResourcesProvidesAdapter extends Binding<Resources> implements Provider<Resources> {
    private final ApplicationModule module;

    public ProvideResourcesProvidesAdapter(ApplicationModule module) {
      // Unscoped; the module asks the application for its Resources on every request.
      super("android.content.res.Resources", null, false, "nl.cyremex.kiosk.ApplicationModule.provideResources()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Resources get() {
      return module.provideResources();
    }
  }

  /**
   * A singleton {@code Binding<ApplicationOpenHelper>} backed by {@code ApplicationModule.providesApplicationOpenHelper(Context)}.
   */
  public static final class ProvidesApplicationOpenHelperProvidesAdapter extends Binding<ApplicationOpenHelper> implements Provider<ApplicationOpenHelper> {
    private final ApplicationModule module;
    /**
     * The Context binding that get uses. It is null until attach runs, so get must not be called
     * before the graph has linked this adapter.
     */
    private Binding<Context> appContext;

    public ProvidesApplicationOpenHelperProvidesAdapter(ApplicationModule module) {
      // Passing true marks this binding as a singleton. The graph caches the first helper that get
      // returns, so the module method runs once per graph.
      super("nl.cyremex.kiosk.persistence.ApplicationOpenHelper", null, true, "nl.cyremex.kiosk.ApplicationModule.providesApplicationOpenHelper()");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      // Resolves the Context key through the linker. The second argument names the module as the
      // requester, which is what an error reports if no binding exists for that key.
      appContext = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports Context as a provision dependency so graph validation and linking cover it.
      // Nothing is added to the members set, because this adapter injects no fields.
      getBindings.add(appContext);
    }

    @Override
    public ApplicationOpenHelper get() {
      // Gets the Context first, then lets the module open the database helper with it.
      return module.providesApplicationOpenHelper(appContext.get());
    }
  }

  /**
   * A singleton {@code Binding<DownloadManager>} backed by {@code ApplicationModule.provideDownloadManager()}.
   */
  public static final class ProvideDownloadManagerProvidesAdapter extends Binding<DownloadManager> implements Provider<DownloadManager> {
    private final ApplicationModule module;

    public ProvideDownloadManagerProvidesAdapter(ApplicationModule module) {
      // Singleton, so the StackDownloadManager the module builds is created once and shared by
      // every DownloadManager injection.
      super("nl.cyremex.kiosk.library.operation.DownloadManager", null, true, "nl.cyremex.kiosk.ApplicationModule.provideDownloadManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public DownloadManager get() {
      // No attach override is needed because the provider takes no parameters; the module uses its
      // own application instead.
      return module.provideDownloadManager();
    }
  }

  /**
   * A singleton {@code Binding<AnimatorSetFactory>} backed by {@code ApplicationModule.provideAnimatorSetFactory()}.
   */
  public static final class ProvideAnimatorSetFactoryProvidesAdapter extends Binding<AnimatorSetFactory> implements Provider<AnimatorSetFactory> {
    private final ApplicationModule module;

    public ProvideAnimatorSetFactoryProvidesAdapter(ApplicationModule module) {
      // Singleton with no dependencies; the module creates one AnimatorSetFactory for the whole
      // graph.
      super("nl.cyremex.kiosk.content.overlays.AnimatorSetFactory", null, true, "nl.cyremex.kiosk.ApplicationModule.provideAnimatorSetFactory()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AnimatorSetFactory get() {
      return module.provideAnimatorSetFactory();
    }
  }

  /**
   * A singleton {@code Binding<ConnectivityManager>} backed by {@code ApplicationModule.provideConnectivityManager()}.
   */
  public static final class ProvideConnectivityManagerProvidesAdapter extends Binding<ConnectivityManager> implements Provider<ConnectivityManager> {
    private final ApplicationModule module;

    public ProvideConnectivityManagerProvidesAdapter(ApplicationModule module) {
      // Singleton, so the system service is looked up once and the same ConnectivityManager is
      // returned afterwards.
      super("android.net.ConnectivityManager", null, true, "nl.cyremex.kiosk.ApplicationModule.provideConnectivityManager()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ConnectivityManager get() {
      return module.provideConnectivityManager();
    }
  }

  /**
   * A singleton {@code Binding<AuthenticationProvider>} backed by {@code ApplicationModule.provideAuthenticationProvider(SettingsService)}.
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends Binding<AuthenticationProvider> implements Provider<AuthenticationProvider> {
    private final ApplicationModule module;
    /**
     * The SettingsService binding read by get; it is null until attach runs.
     */
    private Binding<SettingsService> settingsService;

    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      // Because this binding is a singleton, the module chooses between its two provider
      // implementations on the first request only. That choice is kept for the life of the graph,
      // even if the setting it reads changes later.
      super("nl.cyremex.kiosk.auth.AuthenticationProvider", null, true, "nl.cyremex.kiosk.ApplicationModule.provideAuthenticationProvider()");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      // Looks up SettingsService by its fully qualified name. attach runs before get, so get can
      // read this field.
      settingsService = (Binding<SettingsService>) linker.requestBinding("nl.cyremex.kiosk.configuration.SettingsService", ApplicationModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring SettingsService here lets the graph check and link it before this binding is
      // used.
      getBindings.add(settingsService);
    }

    @Override
    public AuthenticationProvider get() {
      // Passes the resolved SettingsService to the module, which reads it to pick the provider
      // implementation.
      return module.provideAuthenticationProvider(settingsService.get());
    }
  }

  /**
   * A singleton {@code Binding<ImageLoader>} backed by {@code ApplicationModule.provideImageLoader()}.
   */
  public static final class ProvideImageLoaderProvidesAdapter extends Binding<ImageLoader> implements Provider<ImageLoader> {
    private final ApplicationModule module;

    public ProvideImageLoaderProvidesAdapter(ApplicationModule module) {
      // Singleton, so the module sets up the library's shared loader on the first request only and
      // returns the same loader afterwards.
      super("com.nostra13.universalimageloader.core.ImageLoader", null, true, "nl.cyremex.kiosk.ApplicationModule.provideImageLoader()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ImageLoader get() {
      return module.provideImageLoader();
    }
  }

  /**
   * A singleton {@code Binding<ScheduledExecutorService>} backed by {@code ApplicationModule.provideScheduledExecutor()}.
   */
  public static final class ProvideScheduledExecutorProvidesAdapter extends Binding<ScheduledExecutorService> implements Provider<ScheduledExecutorService> {
    private final ApplicationModule module;

    public ProvideScheduledExecutorProvidesAdapter(ApplicationModule module) {
      // Singleton, so the six-thread pool the module creates is made once and shared. If this key
      // were unscoped, each injection would start a new pool.
      super("java.util.concurrent.ScheduledExecutorService", null, true, "nl.cyremex.kiosk.ApplicationModule.provideScheduledExecutor()");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ScheduledExecutorService get() {
      return module.provideScheduledExecutor();
    }
  }
}
