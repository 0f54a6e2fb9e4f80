package nl.cyremex.kiosk.folioview.view;

/** Named by ApplicationModule's injects or staticInjections only; nothing in the app uses it. */
public class ScrollView2D {
}
