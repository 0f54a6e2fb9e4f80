package nl.cyremex.kiosk.persistence;

/** Named by ApplicationModule's injects or staticInjections only; nothing in the app uses it. */
public class UpgradeHelper {
}
