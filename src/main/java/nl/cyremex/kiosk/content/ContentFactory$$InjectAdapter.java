package nl.cyremex.kiosk.content;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import nl.cyremex.kiosk.folioview.controller.FolioViewUtils;
import nl.cyremex.kiosk.folioview.model.FolioViewModel;
import nl.cyremex.kiosk.image.BitmapFactory;
import nl.cyremex.kiosk.pdf.PdfManager;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.ActivityLifecycleService;

/**
 * A binding for {@link ContentFactory}
 * members injections.
 */
public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory> implements MembersInjector<ContentFactory>, Provider<ContentFactory> {
  /**
   * Declaration order is irrelevant; each binding is resolved by its key in attach.
   */
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ActivityLifecycleService> _activityLifecycleService;
  private Binding<RendererFactory> _rendererFactory;

  /**
   * Creates a new binding to {@link ContentFactory}, and
   * registers it to make it available for both provider and member
   * injection.
   */
  public ContentFactory$$InjectAdapter() {
    // The first key provides instances and the second injects members. Passing true makes the
    // binding a singleton, matching @Singleton on ContentFactory.
    super("nl.cyremex.kiosk.content.ContentFactory", "members/nl.cyremex.kiosk.content.ContentFactory", true, ContentFactory.class);
  }

  /**
   * Links this binding to the bindings essential to construct an
   * instance. As a JIT binding, this method is called lazily, and
   * its dependencies are only retrieved when they are first
   * requested.
   */
  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified class names and must match the field types, or linking fails.
    // ContentFactory.class is recorded as the requester.
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("nl.cyremex.kiosk.content.RendererFactory", ContentFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("nl.cyremex.kiosk.folioview.controller.FolioViewUtils", ContentFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("nl.cyremex.kiosk.image.BitmapFactory", ContentFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("nl.cyremex.kiosk.pdf.PdfManager", ContentFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("nl.cyremex.kiosk.folioview.model.FolioViewModel", ContentFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("nl.cyremex.kiosk.signal.SignalFactory", ContentFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("nl.cyremex.kiosk.utils.ActivityLifecycleService", ContentFactory.class);
  }

  /**
   * Adds the dependencies of this binding to the given set. A
   * leaf binding will add its direct dependencies, whereas a linked
   * binding will add the transitive closure of its dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All dependencies go into the members set, not getBindings, because the constructor takes no
    // arguments and every dependency is an injected field.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
  }

  /**
   * Returns a fully-injected instance of this binding's type.
   */
  @Override
  public ContentFactory get() {
    // The instance's fields stay null until injectMembers fills them, so nothing may use it in
    // between.
    ContentFactory result = new ContentFactory();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any member fields annotated with @Inject annotated fields
   * in the given instance, as well as any supertypes.
   */
  @Override
  public void injectMembers(ContentFactory object) {
    // attach must have run first; otherwise these bindings are null and this throws.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
  }

}
