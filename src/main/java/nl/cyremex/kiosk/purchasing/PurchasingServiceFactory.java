/*
 * A singleton that asks the package manager which installed services answer the billing bind
 * action. It turns the first match into a ComponentName that a caller can bind to.
 */
package nl.cyremex.kiosk.purchasing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Gives the purchasing service where the device has one. */
@Singleton
public class PurchasingServiceFactory {

    // The action by which an installed store app offers its billing service to other apps.
    private static final String BILLING_ACTION = "com.android.vending.billing.InAppBillingService.BIND";

    private final Context _context;

    @Inject
    public PurchasingServiceFactory(Context context) {
        _context = context;
    }

    /** The billing service of an installed store app, or null where no store app offers one. */
    public ComponentName getPurchasingService() {
        List<ResolveInfo> services = _context.getPackageManager().queryIntentServices(new Intent(BILLING_ACTION), 0);
        // With several matches, the first one the package manager lists wins; with none, the
        // result is null rather than an exception.
        return services.isEmpty() ? null : new ComponentName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name);
    }
}
