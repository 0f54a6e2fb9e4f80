package nl.cyremex.kiosk.folioview.controller;

/** Named by ApplicationModule's injects or staticInjections only; nothing in the app uses it. */
public class ArticleViewController {
}
