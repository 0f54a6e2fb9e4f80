/*
 * Supplies the kiosk app's application-wide objects to a Dagger object graph and lists every class
 * that graph may inject. The application passed to the constructor backs the Application,
 * MainApplication and Context bindings, and it is also the source of the graph and of Resources.
 * The singleton providers build shared services once. Two of them reach back into the
 * application's graph: the database helper has its fields injected through it, and the
 * authentication provider is fetched from it. The image loader provider also configures the
 * library's global ImageLoader, so other code calling ImageLoader.getInstance sees the same
 * configuration once this binding has been resolved.
 */
package nl.cyremex.kiosk;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.adobe.dps.sdk.ViewerSdkService;
import com.adobe.reader.ARApp;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import dagger.ObjectGraph;
import dagger.Provides;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Singleton;

import nl.cyremex.kiosk.analytics.AnalyticsAppStartCloseMonitor;
import nl.cyremex.kiosk.analytics.AnalyticsFolioController;
import nl.cyremex.kiosk.analytics.AnalyticsOverlayTrackingMonitor;
import nl.cyremex.kiosk.analytics.OmnitureTracker;
import nl.cyremex.kiosk.analytics.TrackerService;
import nl.cyremex.kiosk.analytics.TrackerServiceUtils;
import nl.cyremex.kiosk.analytics.overlays.OverlayStartTracker;
import nl.cyremex.kiosk.analytics.overlays.OverlayTracker;
import nl.cyremex.kiosk.analytics.overlays.VideoOverlayTracker;
import nl.cyremex.kiosk.auth.AuthProgressDialogFactory;
import nl.cyremex.kiosk.auth.AuthenticationFragment;
import nl.cyremex.kiosk.auth.AuthenticationHandler;
import nl.cyremex.kiosk.auth.AuthenticationHandlerFactory;
import nl.cyremex.kiosk.auth.AuthenticationProvider;
import nl.cyremex.kiosk.configuration.SettingsService;
import nl.cyremex.kiosk.content.AssetView;
import nl.cyremex.kiosk.content.ContentFactory;
import nl.cyremex.kiosk.content.CrossfadeView;
import nl.cyremex.kiosk.content.HtmlAssetView;
import nl.cyremex.kiosk.content.MediaPlaybackManager;
import nl.cyremex.kiosk.content.MemoryManager;
import nl.cyremex.kiosk.content.RendererFactory;
import nl.cyremex.kiosk.content.delegates.ContentLifecycleDelegateFactory;
import nl.cyremex.kiosk.content.overlays.AnimatorSetFactory;
import nl.cyremex.kiosk.content.overlays.BackgroundAudioService;
import nl.cyremex.kiosk.content.overlays.ButtonOverlayView;
import nl.cyremex.kiosk.content.overlays.CrossfadeOverlayView;
import nl.cyremex.kiosk.content.overlays.CustomVideoControls;
import nl.cyremex.kiosk.content.overlays.CustomVideoView;
import nl.cyremex.kiosk.content.overlays.FullscreenVideoActivity;
import nl.cyremex.kiosk.content.overlays.ImageOverlayView;
import nl.cyremex.kiosk.content.overlays.ImagePanOverlayView;
import nl.cyremex.kiosk.content.overlays.ImageSequenceOverlayView;
import nl.cyremex.kiosk.content.overlays.MultiStateOverlayView;
import nl.cyremex.kiosk.content.overlays.ScrollableFrameOverlayView;
import nl.cyremex.kiosk.content.overlays.SlideshowAnimator;
import nl.cyremex.kiosk.content.overlays.VideoOverlayView;
import nl.cyremex.kiosk.content.overlays.binding.OverlayActionTasks;
import nl.cyremex.kiosk.content.overlays.binding.OverlayBindingActionService;
import nl.cyremex.kiosk.content.overlays.web.WebOverlayView;
import nl.cyremex.kiosk.distribution.DistributionService;
import nl.cyremex.kiosk.entitlement.DirectEntitlementParser;
import nl.cyremex.kiosk.entitlement.DirectEntitlementService;
import nl.cyremex.kiosk.entitlement.EntitlementService;
import nl.cyremex.kiosk.entitlement.EntitlementXmlParser;
import nl.cyremex.kiosk.foliomodel.parser.FolioXmlReader;
import nl.cyremex.kiosk.folioview.FolioActivity;
import nl.cyremex.kiosk.folioview.controller.ArticleContentViewController;
import nl.cyremex.kiosk.folioview.controller.ArticleViewController;
import nl.cyremex.kiosk.folioview.controller.FolioViewController;
import nl.cyremex.kiosk.folioview.controller.FolioViewUtils;
import nl.cyremex.kiosk.folioview.controller.NavigationController;
import nl.cyremex.kiosk.folioview.controller.ViewControllerFactory;
import nl.cyremex.kiosk.folioview.model.ContentViewModel;
import nl.cyremex.kiosk.folioview.model.FolioViewModel;
import nl.cyremex.kiosk.folioview.model.VideoOverlayViewModel;
import nl.cyremex.kiosk.folioview.toc.TocListAdapter;
import nl.cyremex.kiosk.folioview.toc.TocListItemView;
import nl.cyremex.kiosk.folioview.toc.TocListView;
import nl.cyremex.kiosk.folioview.view.ArticleInfoView;
import nl.cyremex.kiosk.folioview.view.ScrollView2D;
import nl.cyremex.kiosk.image.BitmapFactory;
import nl.cyremex.kiosk.image.BitmapPool;
import nl.cyremex.kiosk.jsapi.AnalyticsApi;
import nl.cyremex.kiosk.jsapi.ConfigurationApi;
import nl.cyremex.kiosk.jsapi.DeviceApi;
import nl.cyremex.kiosk.jsapi.DialogApi;
import nl.cyremex.kiosk.jsapi.FolioDataApi;
import nl.cyremex.kiosk.jsapi.JsApiMediator;
import nl.cyremex.kiosk.jsapi.LibraryApi;
import nl.cyremex.kiosk.jsapi.LibraryApiMediator;
import nl.cyremex.kiosk.jsapi.ReadingApi;
import nl.cyremex.kiosk.jsapi.ReadingApiMediator;
import nl.cyremex.kiosk.jsapi.SettingsApi;
import nl.cyremex.kiosk.jsapi.TransactionApi;
import nl.cyremex.kiosk.library.CoverGridView;
import nl.cyremex.kiosk.library.CoverView;
import nl.cyremex.kiosk.library.EntitlementBannerView;
import nl.cyremex.kiosk.library.FolioOpenController;
import nl.cyremex.kiosk.library.HtmlLibraryView;
import nl.cyremex.kiosk.library.PreviewCachingStrategyFactory;
import nl.cyremex.kiosk.library.model.LibraryModel;
import nl.cyremex.kiosk.library.model.LibraryViewModel;
import nl.cyremex.kiosk.library.operation.ArticleParse;
import nl.cyremex.kiosk.library.operation.BaseFolioDownload;
import nl.cyremex.kiosk.library.operation.BaseSectionDownload;
import nl.cyremex.kiosk.library.operation.DownloadManager;
import nl.cyremex.kiosk.library.operation.FolioArchive;
import nl.cyremex.kiosk.library.operation.FolioDownload;
import nl.cyremex.kiosk.library.operation.FolioParse;
import nl.cyremex.kiosk.library.operation.FolioPurchase;
import nl.cyremex.kiosk.library.operation.FolioUpdate;
import nl.cyremex.kiosk.library.operation.GetFolioInfo;
import nl.cyremex.kiosk.library.operation.LibraryUpdate;
import nl.cyremex.kiosk.library.operation.LoadPreview;
import nl.cyremex.kiosk.library.operation.OperationFactory;
import nl.cyremex.kiosk.library.operation.OperationManager;
import nl.cyremex.kiosk.library.operation.PartDownload;
import nl.cyremex.kiosk.library.operation.PersistenceUtils;
import nl.cyremex.kiosk.library.operation.RegisterReceipt;
import nl.cyremex.kiosk.library.operation.SectionDownload;
import nl.cyremex.kiosk.library.operation.SectionUpdate;
import nl.cyremex.kiosk.library.operation.SignIn;
import nl.cyremex.kiosk.library.operation.SignOut;
import nl.cyremex.kiosk.library.operation.StackDownloadManager;
import nl.cyremex.kiosk.library.operation.Subscribe;
import nl.cyremex.kiosk.library.operation.ViewFolio;
import nl.cyremex.kiosk.library.preview.FolioPreviewProvider;
import nl.cyremex.kiosk.library.preview.FolioPreviewProviderDependencyFactory;
import nl.cyremex.kiosk.library.settings.SettingsActivity;
import nl.cyremex.kiosk.library.settings.SettingsFragment;
import nl.cyremex.kiosk.library.settings.StorageSelectorFragment;
import nl.cyremex.kiosk.logging.LoggingService;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.model.FolioFactory;
import nl.cyremex.kiosk.model.OtherFolioPart;
import nl.cyremex.kiosk.model.Section;
import nl.cyremex.kiosk.model.Subscription;
import nl.cyremex.kiosk.net.HttpUrlConnectionFactory;
import nl.cyremex.kiosk.pdf.MuPdfLibrary;
import nl.cyremex.kiosk.pdf.PdfManager;
import nl.cyremex.kiosk.persistence.ApplicationOpenHelper;
import nl.cyremex.kiosk.persistence.ModelObjectCache;
import nl.cyremex.kiosk.persistence.PersistenceManager;
import nl.cyremex.kiosk.persistence.UpgradeHelper;
import nl.cyremex.kiosk.placeholder.SdcardBrowserActivity;
import nl.cyremex.kiosk.purchasing.PurchasingServiceFactory;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.signal.collection.SignalingArrayList;
import nl.cyremex.kiosk.signal.collection.SignalingHashMap;
import nl.cyremex.kiosk.utils.ActivityLifecycleService;
import nl.cyremex.kiosk.utils.AlertUtils;
import nl.cyremex.kiosk.utils.BitmapUtils;
import nl.cyremex.kiosk.utils.DeviceUtils;
import nl.cyremex.kiosk.utils.ExternalIntentHandler;
import nl.cyremex.kiosk.utils.FileUtils;
import nl.cyremex.kiosk.utils.FolioDescriptorUtils;
import nl.cyremex.kiosk.utils.HttpUtils;
import nl.cyremex.kiosk.utils.JsonUtils;
import nl.cyremex.kiosk.utils.MediaUtils;
import nl.cyremex.kiosk.utils.NetworkUtils;
import nl.cyremex.kiosk.utils.NotificationHelper;
import nl.cyremex.kiosk.utils.PreferencesService;
import nl.cyremex.kiosk.utils.RenditionUtils;
import nl.cyremex.kiosk.utils.SharedPreferencesFactory;
import nl.cyremex.kiosk.utils.StorageLocation;
import nl.cyremex.kiosk.utils.StorageLocationFactory;
import nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor;
import nl.cyremex.kiosk.utils.concurrent.ThreadUtils;
import nl.cyremex.kiosk.utils.factories.ScrollerFactory;
import nl.cyremex.kiosk.utils.factories.StreamFactory;
import nl.cyremex.kiosk.utils.factories.ViewFactory;
import nl.cyremex.kiosk.web.WebViewUtils;
import nl.cyremex.kiosk.webview.DpsAbstractWebView;
import nl.cyremex.kiosk.webview.DpsWebViewClient;
import nl.cyremex.kiosk.webview.DpsWebViewGestureListener;
import nl.cyremex.kiosk.webview.DpsWebViewJavascriptInterface;
import nl.cyremex.kiosk.webview.InAppBrowserFragment;
import nl.cyremex.kiosk.webview.JavascriptEventToViewerGesture;

/**
 * injects names the classes the graph accepts for inject and get. staticInjections names the
 * classes whose static fields are filled by injectStatics. library = true keeps unused providers
 * from being reported. ApplicationModule$$ModuleAdapter repeats these lists as key strings and
 * class arrays, so the two must be kept in step.
 */
@dagger.Module(
    injects = {
        ActivityLifecycleService.class, AlertUtils.class, AnalyticsAppStartCloseMonitor.class, AnalyticsApi.class,
        AnalyticsFolioController.class, AnalyticsOverlayTrackingMonitor.class, ApplicationOpenHelper.class, Article.class, ArticleContentViewController.class, ArticleInfoView.class,
        ArticleParse.class, ArticleViewController.class, AssetView.class, AuthenticationFragment.class, AuthenticationHandler.class, AuthenticationHandlerFactory.class,
        AuthProgressDialogFactory.class, BackgroundAudioService.class, BackgroundExecutor.class, BitmapFactory.class, BitmapPool.class, BitmapUtils.class,
        ButtonOverlayView.class, SettingsService.class, ContentFactory.class, ContentLifecycleDelegateFactory.class, ContentViewModel.class, CoverGridView.class,
        CoverView.class, CrossfadeOverlayView.class, CrossfadeView.class, CustomVideoControls.class, CustomVideoView.class, DeviceApi.class,
        ConfigurationApi.class, DeviceUtils.class, DialogApi.class, DirectEntitlementParser.class, DirectEntitlementService.class, DistributionService.class,
        DpsAbstractWebView.class, DpsWebViewClient.class, DpsWebViewGestureListener.class, DpsWebViewJavascriptInterface.class, EntitlementBannerView.class,
        EntitlementService.class, EntitlementXmlParser.class, ExternalIntentHandler.class, FileUtils.class, Folio.class, FolioActivity.class, FolioArchive.class,
        FolioDescriptorUtils.class, FolioFactory.class, FolioDataApi.class, FolioDownload.class, FolioOpenController.class, FolioParse.class,
        FolioPreviewProvider.class, FolioPreviewProviderDependencyFactory.class, FolioPurchase.class, FolioUpdate.class, FolioViewController.class, FolioViewModel.class,
        FolioViewUtils.class, FolioXmlReader.class, GetFolioInfo.class, FullscreenVideoActivity.class, HtmlLibraryFragment.class, HtmlLibraryView.class,
        HtmlAssetView.class, HttpUrlConnectionFactory.class, HttpUtils.class, ImageOverlayView.class, ImagePanOverlayView.class, ImageSequenceOverlayView.class,
        JavascriptEventToViewerGesture.class, JsApiMediator.class, JsonUtils.class, LibraryActivity.class, LibraryApi.class, LibraryApiMediator.class,
        LibraryModel.class, LibraryUpdate.class, LibraryViewModel.class, LoadPreview.class, LoggingService.class, MediaPlaybackManager.class,
        MediaUtils.class, MemoryManager.class, ModelObjectCache.class, MultiStateOverlayView.class, NativeLibraryFragment.class, NavigationController.class,
        NetworkUtils.class, NotificationHelper.class, OmnitureTracker.class, OperationFactory.class, OperationManager.class, OtherFolioPart.class,
        OverlayActionTasks.OpenLinkActionTask.class, OverlayActionTasks.ParallelActionTask.class, OverlayBindingActionService.class, OverlayStartTracker.class, OverlayTracker.class, PartDownload.class,
        PdfManager.class, PersistenceManager.class, PersistenceUtils.class, PreviewCachingStrategyFactory.class, PreferencesService.class, PurchasingServiceFactory.class,
        ReadingApi.class, ReadingApiMediator.class, RegisterReceipt.class, RendererFactory.class, RenditionUtils.class, ScrollableFrameOverlayView.class,
        ScrollerFactory.class, ScrollView2D.class, SdcardBrowserActivity.class, ViewerSdkService.SdkBinder.class, Section.class, SectionDownload.class, SectionUpdate.class,
        SettingsActivity.class, SettingsApi.class, SettingsFragment.class, SharedPreferencesFactory.class, SignalFactory.class, SignIn.class, SignOut.class,
        StorageLocation.class, StorageLocationFactory.class, StorageSelectorFragment.class, StorageUtils.class, InAppBrowserFragment.class, SlideshowAnimator.class,
        StackDownloadManager.class, StreamFactory.class, Subscription.class, Subscribe.class, TransactionApi.class, ThreadUtils.class, TocListAdapter.class,
        TocListView.class, TocListItemView.class, TrackerService.class, TrackerServiceUtils.class, UpgradeHelper.class, VideoOverlayTracker.class, VideoOverlayView.class,
        VideoOverlayViewModel.class, ViewControllerFactory.class, ViewerSdkService.class, ViewFactory.class, ViewFolio.class,
        WebOverlayView.class, WebViewActivity.class, WebViewUtils.class },
    staticInjections = { BitmapFactory.class, FolioViewUtils.class, BaseFolioDownload.class, BaseSectionDownload.class,
        FolioArchive.class, Article.class, Folio.class, MuPdfLibrary.class, OtherFolioPart.class,
        Section.class, SignalingHashMap.class, SignalingArrayList.class, Subscription.class, ARApp.class },
    library = true )
public class ApplicationModule
    {
    // The application behind the Application, MainApplication, Context, Resources and ObjectGraph
    // providers, and the source of several singletons below. Only the one-argument constructor
    // sets it.
    private MainApplication _app;

    // Builds the module around a given application; the module keeps the reference itself rather
    // than a copy.
    public ApplicationModule(MainApplication application)
        {
        _app = application;
        }

    // Leaves _app null, so the providers that read _app need a module built with the other
    // constructor.
    public ApplicationModule()
        {
        }

    // Unscoped, but every call returns the same _app reference, so the Application,
    // MainApplication and Context injections all see one object.
    @Provides Application provideApplication()
        {
        return _app;
        }

    @Provides MainApplication provideMainApplication()
        {
        return _app;
        }

    @Provides Context provideContext()
        {
        return _app;
        }

    // Returns the application's graph so injected classes can look up further objects at run time.
    // The helper and authentication providers below use the same graph.
    @Provides ObjectGraph provideGraph()
        {
        return _app.getApplicationGraph();
        }

    // Unscoped; Resources are fetched from the application on each request.
    @Provides Resources provideResources()
        {
        return _app.getResources();
        }

    // ORMLite's OpenHelperManager constructs the helper, not Dagger, so its fields are injected
    // afterwards. The inject call requires ApplicationOpenHelper to be in the injects list, and it
    // is.
    @Provides @Singleton
    ApplicationOpenHelper providesApplicationOpenHelper(
        Context appContext)
        {
        // Registers the helper class with the manager before an instance is requested.
        OpenHelperManager.setOpenHelperClass(ApplicationOpenHelper.class);
        // OpenHelperManager keeps one helper and counts getHelper calls. Because this provider is
        // a singleton, it makes that call once per graph, with appContext being the application
        // itself from provideContext.
        ApplicationOpenHelper helper = OpenHelperManager.getHelper(appContext, ApplicationOpenHelper.class);
        // The helper's @Inject fields are filled here, after construction, so code in the helper's
        // constructor cannot rely on them.
        _app.getApplicationGraph().inject(helper);
        return helper;
        }

    @Provides @Singleton
    DownloadManager provideDownloadManager()
        {
        // Builds one StackDownloadManager with the application, shared by every DownloadManager
        // injection.
        return new StackDownloadManager(_app);
        }

    @Provides @Singleton AnimatorSetFactory provideAnimatorSetFactory()
        {
        // Has no dependencies; one factory serves the whole graph.
        return new AnimatorSetFactory();
        }

    @Provides @Singleton ConnectivityManager provideConnectivityManager()
        {
        // Reads the context from MainApplication's static getter rather than from _app, so this
        // provider does not depend on which constructor built the module.
        Context appContext = MainApplication.getAppContext();
        // getSystemService returns Object, hence the cast; the CONNECTIVITY_SERVICE key maps to
        // ConnectivityManager on Android.
        return (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

    @Provides @Singleton
    AuthenticationProvider provideAuthenticationProvider(SettingsService settingsService)
        {           
        // Read only once, on the first request, because the binding is a singleton.
        boolean useAdobeAuth = settingsService.isAdobeContentViewer();       
        // true selects DistributionService and false selects EntitlementService, both taken from
        // the application graph. graph.get requires both types in injects, where they appear, and
        // each must be an AuthenticationProvider for this to compile.
        return useAdobeAuth ? _app.getApplicationGraph().get(DistributionService.class) :
            _app.getApplicationGraph().get(EntitlementService.class);
        }

    @Provides @Singleton ImageLoader provideImageLoader()
        {
        // Uses the static context, as provideConnectivityManager does.
        Context appContext = MainApplication.getAppContext();       
        // By default, images are cached on disc but not in memory. A caller passing its own
        // DisplayImageOptions for a single request can change that for that request.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(false).build();       
        // Loader threads run below normal priority.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
            .threadPriority(Thread.NORM_PRIORITY - 2)
            .defaultDisplayImageOptions(options)
            .discCache(new UnlimitedDiscCache(StorageUtils.getIndividualCacheDirectory(appContext), new Md5FileNameGenerator()
                {
                // An anonymous subclass of the library's MD5 name generator; only the string fed
                // to the hash changes.
                @Override
                public String generate(String imageUri)
                    {
                    // The disc cache key ignores the query string
                    int queryStart = imageUri.indexOf("?");
                    // For example, "covers/issue.jpg?v=3" has its '?' at index 16, so the file
                    // name is hashed from "covers/issue.jpg" and matches the name for the URI
                    // without a query. With no '?', indexOf gives -1 and the whole URI is hashed.
                    return super.generate(queryStart < 0 ? imageUri : imageUri.substring(0, queryStart));
                    }
                }))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
        .build();

        // init configures the library's process-wide instance, and getInstance returns that same
        // object, so this binding and direct getInstance callers share one loader. Tasks are taken
        // in LIFO order, so the most recently requested image loads first. The thread priority set
        // above is Thread.NORM_PRIORITY, which is 5, minus 2, giving 3.
        ImageLoader.getInstance().init(config);       
        return ImageLoader.getInstance();
        }

    @Provides @Singleton ScheduledExecutorService provideScheduledExecutor()
        {       
        // Creates a pool with six core threads, shared by every ScheduledExecutorService
        // injection. A scheduled pool does not grow past its core size, so a seventh task that is
        // due at the same time waits for a free thread. The name "ScheduledExecutor" is passed to
        // ThreadUtils' named thread factory.
        return Executors.newScheduledThreadPool(6, ThreadUtils.getNamedThreadFactory("ScheduledExecutor")); 
        }
    }
