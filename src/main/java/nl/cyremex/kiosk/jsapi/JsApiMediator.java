package nl.cyremex.kiosk.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Joins the JavaScript API services to a page. */
@Singleton
public class JsApiMediator {

    @Inject
    public JsApiMediator() {
    }
}
