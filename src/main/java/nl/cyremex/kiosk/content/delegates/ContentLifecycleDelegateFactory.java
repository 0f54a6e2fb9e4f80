package nl.cyremex.kiosk.content.delegates;

/** Named by ApplicationModule's injects or staticInjections only; nothing in the app uses it. */
public class ContentLifecycleDelegateFactory {
}
