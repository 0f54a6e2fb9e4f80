package nl.cyremex.kiosk.purchasing;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Gives the purchasing service where the device has one. */
@Singleton
public class PurchasingServiceFactory {

    @Inject
    public PurchasingServiceFactory() {
    }

    public Object getPurchasingService() {
        return null;
    }
}
