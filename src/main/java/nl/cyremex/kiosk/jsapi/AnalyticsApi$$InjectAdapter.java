/*
 * Builds AnalyticsApi instances for the Dagger object graph: attach resolves a TrackerService
 * binding and the member-injection binding of JsApiService, and get constructs the object with the
 * tracker and then runs that member injection. The linker must call attach before get or
 * injectMembers, since both binding fields stay null until then.
 */
package nl.cyremex.kiosk.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import nl.cyremex.kiosk.analytics.TrackerService;

/**
 * Dagger binding that constructs {@link AnalyticsApi} and injects its members.
 */
public final class AnalyticsApi$$InjectAdapter extends Binding<AnalyticsApi> implements MembersInjector<AnalyticsApi>, Provider<AnalyticsApi> {
  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public AnalyticsApi$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching the @Singleton annotation on
    // AnalyticsApi.
    super("nl.cyremex.kiosk.jsapi.AnalyticsApi", "members/nl.cyremex.kiosk.jsapi.AnalyticsApi", true, nl.cyremex.kiosk.jsapi.AnalyticsApi.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    trackerService = (Binding<TrackerService>) linker.requestBinding("nl.cyremex.kiosk.analytics.TrackerService", nl.cyremex.kiosk.jsapi.AnalyticsApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/nl.cyremex.kiosk.jsapi.JsApiService", nl.cyremex.kiosk.jsapi.AnalyticsApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(trackerService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public nl.cyremex.kiosk.jsapi.AnalyticsApi get() {
    nl.cyremex.kiosk.jsapi.AnalyticsApi result = new nl.cyremex.kiosk.jsapi.AnalyticsApi(trackerService.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(nl.cyremex.kiosk.jsapi.AnalyticsApi object) {
    // Only inherited JsApiService members are injected here; AnalyticsApi itself receives its
    // dependency through the constructor.
    supertype.injectMembers(object);
  }
}
