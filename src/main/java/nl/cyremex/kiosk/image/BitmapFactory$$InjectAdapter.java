package nl.cyremex.kiosk.image;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import nl.cyremex.kiosk.configuration.SettingsService;
import nl.cyremex.kiosk.content.MemoryManager;
import nl.cyremex.kiosk.folioview.model.FolioViewModel;
import nl.cyremex.kiosk.utils.BitmapUtils;
import nl.cyremex.kiosk.utils.FileUtils;

/**
 * Binding that provides {@link BitmapFactory} instances and injects their members.
 */
public final class BitmapFactory$$InjectAdapter extends Binding<BitmapFactory> implements MembersInjector<BitmapFactory>, Provider<BitmapFactory> {
  private Binding<FileUtils> _fileUtils;
  private Binding<SettingsService> _settingService;
  private Binding<BitmapUtils> _bitmapUtils;
  private Binding<BitmapPool> _bitmapPool;
  private Binding<FolioViewModel> _model;
  private Binding<MemoryManager> _memoryManager;

  public BitmapFactory$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, a singleton flag matching
    // @Singleton, and the class requesting the bindings.
    super("nl.cyremex.kiosk.image.BitmapFactory", "members/nl.cyremex.kiosk.image.BitmapFactory", true, BitmapFactory.class);
  }

  /**
   * Requests the bindings of the injected members from the linker.
   *
   * @param linker the linker that should be used to find this binding's dependencies.
   */
  @Override public void attach(Linker linker) {
    // Keys are fully qualified class names. The casts are unchecked and rely on the linker
    // returning bindings of these types.
    _fileUtils = (Binding<FileUtils>) linker.requestBinding("nl.cyremex.kiosk.utils.FileUtils", BitmapFactory.class);
    _settingService = (Binding<SettingsService>) linker.requestBinding("nl.cyremex.kiosk.configuration.SettingsService", BitmapFactory.class);
    _bitmapUtils = (Binding<BitmapUtils>) linker.requestBinding("nl.cyremex.kiosk.utils.BitmapUtils", BitmapFactory.class);
    _bitmapPool = (Binding<BitmapPool>) linker.requestBinding("nl.cyremex.kiosk.image.BitmapPool", BitmapFactory.class);
    _model = (Binding<FolioViewModel>) linker.requestBinding("nl.cyremex.kiosk.folioview.model.FolioViewModel", BitmapFactory.class);
    _memoryManager = (Binding<MemoryManager>) linker.requestBinding("nl.cyremex.kiosk.content.MemoryManager", BitmapFactory.class);
  }

  /**
   * Adds the member injection dependencies of this binding.
   *
   * @param getBindings      dependencies needed by {@link #get()}; none are added.
   * @param injectMembersBindings dependencies needed by {@link #injectMembers}.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members are listed; the constructor takes no parameters, so get() has no dependencies
    // of its own.
    injectMembersBindings.add(_fileUtils);
    injectMembersBindings.add(_settingService);
    injectMembersBindings.add(_bitmapUtils);
    injectMembersBindings.add(_bitmapPool);
    injectMembersBindings.add(_model);
    injectMembersBindings.add(_memoryManager);
  }

  /**
   * Returns a new instance of the requested type with all of its dependencies injected.
   *
   * @return the new instance.
   */
  @Override public BitmapFactory get() {
    // The constructor already injects through the application graph. injectMembers then sets these
    // fields again from this binding's dependencies.
    BitmapFactory result = new BitmapFactory();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the dependencies of {@code t}.
   *
   * @param t the object to inject.
   */
  @Override public void injectMembers(BitmapFactory t) {
    t._fileUtils = _fileUtils.get();
    t._settingService = _settingService.get();
    t._bitmapUtils = _bitmapUtils.get();
    t._bitmapPool = _bitmapPool.get();
    t._model = _model.get();
    t._memoryManager = _memoryManager.get();
  }

}
