/*
 * Builds DeviceApi for the Dagger object graph: attach resolves bindings for DeviceUtils,
 * NetworkUtils, PurchasingServiceFactory and the member injection of JsApiService, and get
 * constructs the object from the first three and then injects inherited members. attach must be
 * called before get or injectMembers, as every binding field is null until then.
 */
package nl.cyremex.kiosk.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import nl.cyremex.kiosk.purchasing.PurchasingServiceFactory;
import nl.cyremex.kiosk.utils.DeviceUtils;
import nl.cyremex.kiosk.utils.NetworkUtils;

/**
 * Dagger binding that constructs {@link DeviceApi} and injects its members.
 */
public final class DeviceApi$$InjectAdapter extends Binding<DeviceApi> implements MembersInjector<DeviceApi>, Provider<DeviceApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<NetworkUtils> networkUtils;
  private Binding<PurchasingServiceFactory> purchasingServiceFactory;
  private Binding<JsApiService> supertype;

  public DeviceApi$$InjectAdapter() {
    // The true flag marks a singleton binding, matching the @Singleton annotation on DeviceApi.
    super("nl.cyremex.kiosk.jsapi.DeviceApi", "members/nl.cyremex.kiosk.jsapi.DeviceApi", true, nl.cyremex.kiosk.jsapi.DeviceApi.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("nl.cyremex.kiosk.utils.DeviceUtils", nl.cyremex.kiosk.jsapi.DeviceApi.class);
    networkUtils = (Binding<NetworkUtils>) linker.requestBinding("nl.cyremex.kiosk.utils.NetworkUtils", nl.cyremex.kiosk.jsapi.DeviceApi.class);
    purchasingServiceFactory = (Binding<PurchasingServiceFactory>) linker.requestBinding("nl.cyremex.kiosk.purchasing.PurchasingServiceFactory", nl.cyremex.kiosk.jsapi.DeviceApi.class);
    // The members/ key requests JsApiService's member injector rather than a provider for it.
    supertype = (Binding<JsApiService>) linker.requestBinding("members/nl.cyremex.kiosk.jsapi.JsApiService", nl.cyremex.kiosk.jsapi.DeviceApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(networkUtils);
    getBindings.add(purchasingServiceFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public nl.cyremex.kiosk.jsapi.DeviceApi get() {
    // Arguments follow the constructor's parameter order: DeviceUtils, NetworkUtils, then
    // PurchasingServiceFactory.
    nl.cyremex.kiosk.jsapi.DeviceApi result = new nl.cyremex.kiosk.jsapi.DeviceApi(deviceUtils.get(), networkUtils.get(), purchasingServiceFactory.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(nl.cyremex.kiosk.jsapi.DeviceApi object) {
    // Only JsApiService members are injected here; DeviceApi's own fields are set by its
    // constructor.
    supertype.injectMembers(object);
  }
}
