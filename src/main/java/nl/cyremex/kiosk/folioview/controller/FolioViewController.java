package nl.cyremex.kiosk.folioview.controller;

import android.app.Activity;
import android.view.View;

import nl.cyremex.kiosk.folioview.view.FolioDrawerLayout;

/** Shows the folio's current article, with the table of contents in its drawer. */
public class FolioViewController {

    private final FolioDrawerLayout _view;

    public FolioViewController(Activity activity) {
        _view = new FolioDrawerLayout(activity);
    }

    public View getView() {
        return _view;
    }

    public void onDestroy() {
    }
}
