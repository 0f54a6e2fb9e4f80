/*
 * Creates FolioPreviewProvider instances for the injection graph. attach looks up bindings for the
 * three constructor dependencies through the Linker. getDependencies reports those bindings to the
 * graph. get builds each instance from their current values. attach must run before get, because
 * until then the binding fields are null.
 */
package nl.cyremex.kiosk.library.preview;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor;

/**
 * InjectAdapter for FolioPreviewProvider
 */
public final class FolioPreviewProvider$$InjectAdapter extends Binding<FolioPreviewProvider> implements Provider<FolioPreviewProvider> {
  private Binding<FolioPreviewProviderDependencyFactory> dependencyFactory;
  private Binding<SignalFactory> signalFactory;
  private Binding<BackgroundExecutor> executor;

  public FolioPreviewProvider$$InjectAdapter() {
    // The provide key is the class's fully qualified name, and the members key is that name
    // prefixed with "members/".
    super("nl.cyremex.kiosk.library.preview.FolioPreviewProvider", "members/nl.cyremex.kiosk.library.preview.FolioPreviewProvider", true, FolioPreviewProvider.class);
  }

  @Override
  public void attach(Linker linker) {
    dependencyFactory = (Binding<FolioPreviewProviderDependencyFactory>) linker.requestBinding("nl.cyremex.kiosk.library.preview.FolioPreviewProviderDependencyFactory", FolioPreviewProvider.class);
    signalFactory = (Binding<SignalFactory>) linker.requestBinding("nl.cyremex.kiosk.signal.SignalFactory", FolioPreviewProvider.class);
    executor = (Binding<BackgroundExecutor>) linker.requestBinding("nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor", FolioPreviewProvider.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are constructor dependencies, so none go into injectMembersBindings.
    getBindings.add(dependencyFactory);
    getBindings.add(signalFactory);
    getBindings.add(executor);
  }

  @Override
  public FolioPreviewProvider get() {
    // The argument order must match the constructor's parameter order: dependency factory, signal
    // factory, executor.
    return new FolioPreviewProvider(dependencyFactory.get(), signalFactory.get(), executor.get());
  }

}
