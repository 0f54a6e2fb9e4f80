/*
 * A Dagger binding that builds the singleton OverlayFactory and fills its thirteen injected
 * fields. The linker first calls attach, which looks up one binding per field by its type name.
 * getDependencies then reports them all so they are linked before use. Only after that can get or
 * injectMembers run, since each pulls a value from every stored binding; before attach the binding
 * fields are still null.
 */
package nl.cyremex.kiosk.content.overlays;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import nl.cyremex.kiosk.content.MediaPlaybackManager;
import nl.cyremex.kiosk.content.RendererFactory;
import nl.cyremex.kiosk.content.overlays.binding.OverlayBindingActionService;
import nl.cyremex.kiosk.folioview.controller.FolioViewUtils;
import nl.cyremex.kiosk.folioview.model.FolioViewModel;
import nl.cyremex.kiosk.image.BitmapFactory;
import nl.cyremex.kiosk.pdf.PdfManager;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.ActivityLifecycleService;
import nl.cyremex.kiosk.utils.BitmapUtils;
import nl.cyremex.kiosk.utils.MediaUtils;
import nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor;
import nl.cyremex.kiosk.utils.concurrent.ThreadUtils;

public final class OverlayFactory$$InjectAdapter extends Binding<OverlayFactory> implements MembersInjector<OverlayFactory>, Provider<OverlayFactory> {
    private Binding<RendererFactory> _rendererFactory;
    private Binding<FolioViewUtils> _folioViewUtils;
    private Binding<BitmapFactory> _bitmapFactory;
    private Binding<PdfManager> _pdfManager;
    private Binding<FolioViewModel> _folioViewModel;
    private Binding<ThreadUtils> _threadUtils;
    private Binding<SignalFactory> _signalFactory;
    private Binding<ActivityLifecycleService> _activityLifecycleService;
    private Binding<OverlayBindingActionService> _bindingService;
    private Binding<BitmapUtils> _bitmapUtils;
    private Binding<nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor> _executor;
    private Binding<MediaPlaybackManager> _mediaManager;
    private Binding<MediaUtils> _mediaUtils;

    
    public OverlayFactory$$InjectAdapter() {
        super("nl.cyremex.kiosk.content.overlays.OverlayFactory", "members/nl.cyremex.kiosk.content.overlays.OverlayFactory", true, OverlayFactory.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each dependency is requested by the fully qualified name of its type, with
        // OverlayFactory.class as the requester. The cast is unchecked because requestBinding
        // returns a raw Binding.
        _rendererFactory = (Binding<RendererFactory>)linker.requestBinding("nl.cyremex.kiosk.content.RendererFactory", OverlayFactory.class);
        _folioViewUtils = (Binding<FolioViewUtils>)linker.requestBinding("nl.cyremex.kiosk.folioview.controller.FolioViewUtils", OverlayFactory.class);
        _bitmapFactory = (Binding<BitmapFactory>)linker.requestBinding("nl.cyremex.kiosk.image.BitmapFactory", OverlayFactory.class);
        _pdfManager = (Binding<PdfManager>)linker.requestBinding("nl.cyremex.kiosk.pdf.PdfManager", OverlayFactory.class);
        _folioViewModel = (Binding<FolioViewModel>)linker.requestBinding("nl.cyremex.kiosk.folioview.model.FolioViewModel", OverlayFactory.class);
        _threadUtils = (Binding<ThreadUtils>)linker.requestBinding("nl.cyremex.kiosk.utils.concurrent.ThreadUtils", OverlayFactory.class);
        _signalFactory = (Binding<SignalFactory>)linker.requestBinding("nl.cyremex.kiosk.signal.SignalFactory", OverlayFactory.class);
        _activityLifecycleService = (Binding<ActivityLifecycleService>)linker.requestBinding("nl.cyremex.kiosk.utils.ActivityLifecycleService", OverlayFactory.class);
        _bindingService = (Binding<OverlayBindingActionService>)linker.requestBinding("nl.cyremex.kiosk.content.overlays.binding.OverlayBindingActionService", OverlayFactory.class);
        _bitmapUtils = (Binding<BitmapUtils>)linker.requestBinding("nl.cyremex.kiosk.utils.BitmapUtils", OverlayFactory.class);
        _executor = (Binding<nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor>)linker.requestBinding("nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor", OverlayFactory.class);
        _mediaManager = (Binding<MediaPlaybackManager>)linker.requestBinding("nl.cyremex.kiosk.content.MediaPlaybackManager", OverlayFactory.class);
        _mediaUtils = (Binding<MediaUtils>)linker.requestBinding("nl.cyremex.kiosk.utils.MediaUtils", OverlayFactory.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All thirteen go into injectMembersBindings and none into getBindings. OverlayFactory is
        // built with its no-argument constructor, so every dependency is reached through field
        // injection only.
        injectMembersBindings.add(_rendererFactory);
        injectMembersBindings.add(_folioViewUtils);
        injectMembersBindings.add(_bitmapFactory);
        injectMembersBindings.add(_pdfManager);
        injectMembersBindings.add(_folioViewModel);
        injectMembersBindings.add(_threadUtils);
        injectMembersBindings.add(_signalFactory);
        injectMembersBindings.add(_activityLifecycleService);
        injectMembersBindings.add(_bindingService);
        injectMembersBindings.add(_bitmapUtils);
        injectMembersBindings.add(_executor);
        injectMembersBindings.add(_mediaManager);
        injectMembersBindings.add(_mediaUtils);
    }

    @Override
    public OverlayFactory get() {
        // Builds the instance through the no-argument constructor, then fills its fields, so the
        // injected fields are still null inside OverlayFactory's constructor.
        OverlayFactory result = new OverlayFactory();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(OverlayFactory object) {
        // Writes straight into OverlayFactory's package-private fields, which this adapter can
        // reach because it sits in the same package. Each value comes from that binding's get at
        // the moment of injection.
        object._rendererFactory = _rendererFactory.get();
        object._folioViewUtils = _folioViewUtils.get();
        object._bitmapFactory = _bitmapFactory.get();
        object._pdfManager = _pdfManager.get();
        object._folioViewModel = _folioViewModel.get();
        object._threadUtils = _threadUtils.get();
        object._signalFactory = _signalFactory.get();
        object._activityLifecycleService = _activityLifecycleService.get();
        object._bindingService = _bindingService.get();
        object._bitmapUtils = _bitmapUtils.get();
        object._executor = _executor.get();
        object._mediaManager = _mediaManager.get();
        object._mediaUtils = _mediaUtils.get();
    }
}
