/*
 * Pairs a piece of content's Android view with the delegate that carries it through the in-view,
 * near and far states.
 */
package nl.cyremex.kiosk.content;

import android.view.View;

import nl.cyremex.kiosk.content.delegates.ContentLifecycleDelegate;

/** A piece of article content: its view and the delegate that moves it through its lifecycle. */
public interface IContent {

    View getView();

    ContentLifecycleDelegate getLifecycleDelegate();
}
