/*
 * Dagger 1 binding for FolioActivity that both builds new instances and fills the injectable
 * fields of existing ones. The constructor registers the provide key and the "members/" key,
 * attach asks the Linker for one binding per injected field plus one for the DpsActivity
 * superclass, and getDependencies reports those same twenty bindings for graph checks. get and
 * injectMembers read from the binding fields, so attach must have run first or every get() on a
 * binding field would throw a NullPointerException. Injection fills this class's own fields first
 * and then hands the object to the superclass binding.
 */
package nl.cyremex.kiosk.folioview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import nl.cyremex.kiosk.content.ContentFactory;
import nl.cyremex.kiosk.content.MediaPlaybackManager;
import nl.cyremex.kiosk.content.RendererFactory;
import nl.cyremex.kiosk.foliomodel.parser.FolioXmlReader;
import nl.cyremex.kiosk.folioview.controller.NavigationController;
import nl.cyremex.kiosk.folioview.controller.ViewControllerFactory;
import nl.cyremex.kiosk.folioview.gesture.FolioViewGestureDetector;
import nl.cyremex.kiosk.folioview.gesture.FolioViewGestureListener;
import nl.cyremex.kiosk.folioview.model.FolioViewModel;
import nl.cyremex.kiosk.image.BitmapFactory;
import nl.cyremex.kiosk.image.BitmapPool;
import nl.cyremex.kiosk.library.model.LibraryModel;
import nl.cyremex.kiosk.library.operation.OperationFactory;
import nl.cyremex.kiosk.pdf.PdfManager;
import nl.cyremex.kiosk.persistence.PersistenceManager;
import nl.cyremex.kiosk.utils.DeviceUtils;
import nl.cyremex.kiosk.utils.DpsActivity;
import nl.cyremex.kiosk.utils.StorageUtils;
import nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor;
import nl.cyremex.kiosk.utils.concurrent.ThreadUtils;

/**
 * Dagger binding that creates {@link FolioActivity} instances and injects their fields.
 *
 * @see nl.cyremex.kiosk.folioview.FolioActivity
 */
public final class FolioActivity$$InjectAdapter extends Binding<FolioActivity>
        implements MembersInjector<FolioActivity>, Provider<FolioActivity> {
    private Binding<DeviceUtils> _deviceUtils;
    private Binding<NavigationController> _navigationController;
    private Binding<ContentFactory> _contentFactory;
    private Binding<FolioXmlReader> _folioXmlReader;
    private Binding<ViewControllerFactory> _controllerFactory;
    private Binding<LibraryModel> _libraryModel;
    private Binding<OperationFactory> _operationFactory;
    private Binding<BackgroundExecutor> _executor;
    private Binding<FolioViewModel> _viewModel;
    private Binding<RendererFactory> _rendererFactory;
    private Binding<BitmapFactory> _bitmapFactory;
    private Binding<BitmapPool> _bitmapPool;
    private Binding<PdfManager> _pdfManager;
    private Binding<MediaPlaybackManager> _mediaPlaybackManager;
    private Binding<PersistenceManager> _persistenceManager;
    private Binding<ThreadUtils> _threadUtils;
    private Binding<StorageUtils> _storageUtils;
    private Binding<FolioViewGestureDetector> _gestureDetector;
    private Binding<FolioViewGestureListener> _gestureListener;
    /**
     * Binding that injects the fields declared in DpsActivity. It is kept apart from the field
     * bindings because it is used through injectMembers rather than get().
     */
    private Binding<DpsActivity> supertype;

    public FolioActivity$$InjectAdapter() {
        // Arguments are the provide key (the plain class name), the members key (the same name
        // with the "members/" prefix), false for a non-singleton binding, and the class used as
        // the requiredBy source in linker errors.
        super("nl.cyremex.kiosk.folioview.FolioActivity",
                "members/nl.cyremex.kiosk.folioview.FolioActivity", false,
                FolioActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Each dependency is looked up by its fully qualified class name as the key.
        // FolioActivity.class is passed as requiredBy so a missing binding is reported against
        // this activity. The unchecked cast matches the field's generic type.
        _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("nl.cyremex.kiosk.utils.DeviceUtils",
                FolioActivity.class);
        _navigationController = (Binding<NavigationController>) linker.requestBinding("nl.cyremex.kiosk.folioview.controller.NavigationController",
                FolioActivity.class);
        _contentFactory = (Binding<ContentFactory>) linker.requestBinding("nl.cyremex.kiosk.content.ContentFactory",
                FolioActivity.class);
        _folioXmlReader = (Binding<FolioXmlReader>) linker.requestBinding("nl.cyremex.kiosk.foliomodel.parser.FolioXmlReader",
                FolioActivity.class);
        _controllerFactory = (Binding<ViewControllerFactory>) linker.requestBinding("nl.cyremex.kiosk.folioview.controller.ViewControllerFactory",
                FolioActivity.class);
        _libraryModel = (Binding<LibraryModel>) linker.requestBinding("nl.cyremex.kiosk.library.model.LibraryModel",
                FolioActivity.class);
        _operationFactory = (Binding<OperationFactory>) linker.requestBinding("nl.cyremex.kiosk.library.operation.OperationFactory",
                FolioActivity.class);
        _executor = (Binding<BackgroundExecutor>) linker.requestBinding("nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor",
                FolioActivity.class);
        _viewModel = (Binding<FolioViewModel>) linker.requestBinding("nl.cyremex.kiosk.folioview.model.FolioViewModel",
                FolioActivity.class);
        _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("nl.cyremex.kiosk.content.RendererFactory",
                FolioActivity.class);
        _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("nl.cyremex.kiosk.image.BitmapFactory",
                FolioActivity.class);
        _bitmapPool = (Binding<BitmapPool>) linker.requestBinding("nl.cyremex.kiosk.image.BitmapPool",
                FolioActivity.class);
        _pdfManager = (Binding<PdfManager>) linker.requestBinding("nl.cyremex.kiosk.pdf.PdfManager",
                FolioActivity.class);
        _mediaPlaybackManager = (Binding<MediaPlaybackManager>) linker.requestBinding("nl.cyremex.kiosk.content.MediaPlaybackManager",
                FolioActivity.class);
        _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("nl.cyremex.kiosk.persistence.PersistenceManager",
                FolioActivity.class);
        _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("nl.cyremex.kiosk.utils.concurrent.ThreadUtils",
                FolioActivity.class);
        _storageUtils = (Binding<StorageUtils>) linker.requestBinding("nl.cyremex.kiosk.utils.StorageUtils",
                FolioActivity.class);
        _gestureDetector = (Binding<FolioViewGestureDetector>) linker.requestBinding("nl.cyremex.kiosk.folioview.gesture.FolioViewGestureDetector",
                FolioActivity.class);
        _gestureListener = (Binding<FolioViewGestureListener>) linker.requestBinding("nl.cyremex.kiosk.folioview.gesture.FolioViewGestureListener",
                FolioActivity.class);
        // Uses the "members/" key, so the returned binding only injects DpsActivity's own fields
        // into an object that already exists and never builds a DpsActivity.
        supertype = (Binding<DpsActivity>) linker.requestBinding("members/nl.cyremex.kiosk.utils.DpsActivity",
                FolioActivity.class, false, true);
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> injectableBindings,
                                Set<Binding<?>> dependencies) {
        // All twenty bindings are added to dependencies, including the supertype. The
        // injectableBindings set is left untouched.
        dependencies.add(_deviceUtils);
        dependencies.add(_navigationController);
        dependencies.add(_contentFactory);
        dependencies.add(_folioXmlReader);
        dependencies.add(_controllerFactory);
        dependencies.add(_libraryModel);
        dependencies.add(_operationFactory);
        dependencies.add(_executor);
        dependencies.add(_viewModel);
        dependencies.add(_rendererFactory);
        dependencies.add(_bitmapFactory);
        dependencies.add(_bitmapPool);
        dependencies.add(_pdfManager);
        dependencies.add(_mediaPlaybackManager);
        dependencies.add(_persistenceManager);
        dependencies.add(_threadUtils);
        dependencies.add(_storageUtils);
        dependencies.add(_gestureDetector);
        dependencies.add(_gestureListener);
        dependencies.add(supertype);
    }

    /**
     * Returns a fully-injected instance of {@code nl.cyremex.kiosk.folioview.FolioActivity}.
     *
     * @return a fully-injected instance of {@code nl.cyremex.kiosk.folioview.FolioActivity}.
     */
    @Override
    public FolioActivity get() {
        // FolioActivity's constructor already injects itself through the application graph. A
        // get() call therefore fills the fields once in the constructor and again here from this
        // binding's own dependencies.
        FolioActivity result = new FolioActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects dependencies into the fields of {@code object}.
     */
    @Override
    public void injectMembers(FolioActivity object) {
        // Fields are assigned in a fixed order, one get() per binding. Each binding's scope, which
        // lives elsewhere, decides whether get() returns a shared or a fresh instance.
        object._deviceUtils = _deviceUtils.get();
        object._navigationController = _navigationController.get();
        object._contentFactory = _contentFactory.get();
        object._folioXmlReader = _folioXmlReader.get();
        object._controllerFactory = _controllerFactory.get();
        object._libraryModel = _libraryModel.get();
        object._operationFactory = _operationFactory.get();
        object._executor = _executor.get();
        object._viewModel = _viewModel.get();
        object._rendererFactory = _rendererFactory.get();
        object._bitmapFactory = _bitmapFactory.get();
        object._bitmapPool = _bitmapPool.get();
        object._pdfManager = _pdfManager.get();
        object._mediaPlaybackManager = _mediaPlaybackManager.get();
        object._persistenceManager = _persistenceManager.get();
        object._threadUtils = _threadUtils.get();
        object._storageUtils = _storageUtils.get();
        object._gestureDetector = _gestureDetector.get();
        object._gestureListener = _gestureListener.get();
        // Runs after the subclass fields are set, so DpsActivity's fields are filled last on the
        // same object.
        supertype.injectMembers(object);
    }

}
