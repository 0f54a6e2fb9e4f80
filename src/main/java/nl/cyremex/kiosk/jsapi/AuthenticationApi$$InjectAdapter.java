/*
 * Builds AuthenticationApi for the Dagger object graph: attach looks up the AuthenticationProvider
 * binding and the member-injection binding of JsApiService, and get passes the provider to the
 * constructor before injecting inherited members. attach has to run first, as both fields are null
 * until it does.
 */
package nl.cyremex.kiosk.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import nl.cyremex.kiosk.auth.AuthenticationProvider;

/**
 * Dagger binding that constructs {@link AuthenticationApi} and injects its members.
 */
public final class AuthenticationApi$$InjectAdapter extends Binding<AuthenticationApi> implements MembersInjector<AuthenticationApi>, Provider<AuthenticationApi> {
  private Binding<AuthenticationProvider> authenticationProvider;
  private Binding<JsApiService> supertype;

  public AuthenticationApi$$InjectAdapter() {
    // The true flag makes this a singleton binding, in line with the @Singleton annotation on
    // AuthenticationApi.
    super("nl.cyremex.kiosk.jsapi.AuthenticationApi", "members/nl.cyremex.kiosk.jsapi.AuthenticationApi", true, nl.cyremex.kiosk.jsapi.AuthenticationApi.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("nl.cyremex.kiosk.auth.AuthenticationProvider", nl.cyremex.kiosk.jsapi.AuthenticationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/nl.cyremex.kiosk.jsapi.JsApiService", nl.cyremex.kiosk.jsapi.AuthenticationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed so the graph can check and link the constructor dependency and the supertype member
    // injection ahead of any get call.
    getBindings.add(authenticationProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public nl.cyremex.kiosk.jsapi.AuthenticationApi get() {
    nl.cyremex.kiosk.jsapi.AuthenticationApi result = new nl.cyremex.kiosk.jsapi.AuthenticationApi(authenticationProvider.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(nl.cyremex.kiosk.jsapi.AuthenticationApi object) {
    supertype.injectMembers(object);
  }
}
