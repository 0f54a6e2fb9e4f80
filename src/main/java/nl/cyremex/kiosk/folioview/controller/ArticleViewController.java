package nl.cyremex.kiosk.folioview.controller;

/** Named by ApplicationModule's injects or staticInjections only; no job of the app uses it. */
public class ArticleViewController {
}
