/*
 * Builds FolioPreviewProviderDependencyFactory for the injection graph in two steps. The first
 * step calls the constructor with six resolved bindings. The second sets ApplicationOpenHelper
 * into the package-private _helper field. attach must run before get or injectMembers, because it
 * fills every binding field. getDependencies keeps the two kinds apart: constructor inputs go in
 * getBindings, and the field input goes in injectMembersBindings. Because get constructs first and
 * injects afterwards, _helper is still null while the factory's constructor runs.
 */
package nl.cyremex.kiosk.library.preview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import nl.cyremex.kiosk.distribution.DistributionService;
import nl.cyremex.kiosk.image.BitmapFactory;
import nl.cyremex.kiosk.persistence.ApplicationOpenHelper;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.FileUtils;
import nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor;
import nl.cyremex.kiosk.utils.factories.StreamFactory;

/**
 * InjectAdapter for FolioPreviewProviderDependencyFactory
 */
public final class FolioPreviewProviderDependencyFactory$$InjectAdapter extends Binding<FolioPreviewProviderDependencyFactory> implements MembersInjector<FolioPreviewProviderDependencyFactory>, Provider<FolioPreviewProviderDependencyFactory> {
  private Binding<SignalFactory> signalFactory;
  private Binding<BackgroundExecutor> executor;
  private Binding<FileUtils> fileUtils;
  private Binding<BitmapFactory> bitmapFactory;
  private Binding<StreamFactory> streamFactory;
  private Binding<DistributionService> distributionService;
  /**
   * This binding feeds a field rather than a constructor parameter, so it is handled separately
   * throughout.
   */
  private Binding<ApplicationOpenHelper> helper;

  public FolioPreviewProviderDependencyFactory$$InjectAdapter() {
    super("nl.cyremex.kiosk.library.preview.FolioPreviewProviderDependencyFactory", "members/nl.cyremex.kiosk.library.preview.FolioPreviewProviderDependencyFactory", true, FolioPreviewProviderDependencyFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    signalFactory = (Binding<SignalFactory>) linker.requestBinding("nl.cyremex.kiosk.signal.SignalFactory", FolioPreviewProviderDependencyFactory.class);
    executor = (Binding<BackgroundExecutor>) linker.requestBinding("nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor", FolioPreviewProviderDependencyFactory.class);
    fileUtils = (Binding<FileUtils>) linker.requestBinding("nl.cyremex.kiosk.utils.FileUtils", FolioPreviewProviderDependencyFactory.class);
    bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("nl.cyremex.kiosk.image.BitmapFactory", FolioPreviewProviderDependencyFactory.class);
    streamFactory = (Binding<StreamFactory>) linker.requestBinding("nl.cyremex.kiosk.utils.factories.StreamFactory", FolioPreviewProviderDependencyFactory.class);
    distributionService = (Binding<DistributionService>) linker.requestBinding("nl.cyremex.kiosk.distribution.DistributionService", FolioPreviewProviderDependencyFactory.class);
    helper = (Binding<ApplicationOpenHelper>) linker.requestBinding("nl.cyremex.kiosk.persistence.ApplicationOpenHelper", FolioPreviewProviderDependencyFactory.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(signalFactory);
    getBindings.add(executor);
    getBindings.add(fileUtils);
    getBindings.add(bitmapFactory);
    getBindings.add(streamFactory);
    getBindings.add(distributionService);
    // helper is listed under injectMembersBindings because injectMembers consumes it, not the
    // constructor.
    injectMembersBindings.add(helper);
  }

  @Override
  public FolioPreviewProviderDependencyFactory get() {
    // The arguments follow the constructor's parameter order. Swapping two bindings of different
    // types would not compile.
    FolioPreviewProviderDependencyFactory result = new FolioPreviewProviderDependencyFactory(signalFactory.get(), executor.get(), fileUtils.get(), bitmapFactory.get(), streamFactory.get(), distributionService.get());
    // Without this step _helper would stay null, and createDiskCache would hand a null helper to
    // DiskPreviewCache.RecordManager.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FolioPreviewProviderDependencyFactory object) {
    // Assigning the field directly works because the adapter shares the package and _helper has
    // package visibility.
    object._helper = helper.get();
  }

}
