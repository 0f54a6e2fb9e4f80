/*
 * Builds ConfigurationApi for the Dagger object graph: attach resolves bindings for DeviceUtils,
 * ExternalIntentHandler and the member injection of JsApiService, and get hands the two utilities
 * to the constructor in that order before injecting inherited members. attach must run before get,
 * because all three fields are null until then.
 */
package nl.cyremex.kiosk.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import nl.cyremex.kiosk.utils.DeviceUtils;
import nl.cyremex.kiosk.utils.ExternalIntentHandler;

/**
 * Dagger binding that constructs {@link ConfigurationApi} and injects its members.
 */
public final class ConfigurationApi$$InjectAdapter extends Binding<ConfigurationApi> implements MembersInjector<ConfigurationApi>, Provider<ConfigurationApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<ExternalIntentHandler> externalIntentHandler;
  private Binding<JsApiService> supertype;

  public ConfigurationApi$$InjectAdapter() {
    // The false flag makes this binding unscoped, so each get call builds a new ConfigurationApi,
    // as the class carries no @Singleton annotation.
    super("nl.cyremex.kiosk.jsapi.ConfigurationApi", "members/nl.cyremex.kiosk.jsapi.ConfigurationApi", false, nl.cyremex.kiosk.jsapi.ConfigurationApi.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("nl.cyremex.kiosk.utils.DeviceUtils", nl.cyremex.kiosk.jsapi.ConfigurationApi.class);
    externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("nl.cyremex.kiosk.utils.ExternalIntentHandler", nl.cyremex.kiosk.jsapi.ConfigurationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/nl.cyremex.kiosk.jsapi.JsApiService", nl.cyremex.kiosk.jsapi.ConfigurationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both constructor dependencies are reported as get bindings and the supertype as a members
    // binding, so the linker resolves all three before construction.
    getBindings.add(deviceUtils);
    getBindings.add(externalIntentHandler);
    injectMembersBindings.add(supertype);
  }

  @Override
  public nl.cyremex.kiosk.jsapi.ConfigurationApi get() {
    nl.cyremex.kiosk.jsapi.ConfigurationApi result = new nl.cyremex.kiosk.jsapi.ConfigurationApi(deviceUtils.get(), externalIntentHandler.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(nl.cyremex.kiosk.jsapi.ConfigurationApi object) {
    supertype.injectMembers(object);
  }
}
