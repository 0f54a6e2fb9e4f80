/*
 * A singleton over the injected context that reads device facts: orientation, device id, maker and
 * model, package name and version name. It also locks an activity's orientation from a folio's
 * SupportedOrientations.
 */
package nl.cyremex.kiosk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.foliomodel.SupportedOrientations;
import nl.cyremex.kiosk.model.Orientation;

/** Facts about the device and the app. */
@Singleton
public class DeviceUtils {

    @Inject
    public DeviceUtils(Context context) {
        _context = context;
    }

    private final Context _context;

    public Orientation getCurrentOrientation() {
        // Any configuration value other than landscape, undefined included, counts as portrait.
        return _context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    /**
     * Locks the activity to the orientations the folio supports; with useSensor, either way up of
     * that orientation.
     */
    public void setRequestedOrientation(Activity activity, SupportedOrientations orientations, boolean useSensor) {
        int requested;
        // PORTRAIT_ONLY gives SENSOR_PORTRAIT with the sensor (either way up) or fixed PORTRAIT
        // without it, and LANDSCAPE_ONLY does the same for landscape. Any other value falls to the
        // default: FULL_SENSOR, or UNSPECIFIED to leave the choice to the system. A null value
        // throws NullPointerException at the switch.
        switch (orientations) {
            case PORTRAIT_ONLY:
                requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case LANDSCAPE_ONLY:
                requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            default:
                requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                break;
        }
        activity.setRequestedOrientation(requested);
    }

    public String getDeviceId() {
        // The ANDROID_ID value from secure settings, read again on each call.
        return Settings.Secure.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceName() {
        // The maker and model joined by one space; for example a maker "X" and a model "Y" give "X
        // Y".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getApplicationId() {
        return _context.getPackageName();
    }

    /** The app's version name, as the store shows it. */
    public String getMarketingVersion() {
        try {
            // Looks up this app's own package; the NameNotFoundException case still returns null.
            return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
