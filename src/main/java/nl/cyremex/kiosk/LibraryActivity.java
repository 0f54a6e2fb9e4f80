package nl.cyremex.kiosk;

import nl.cyremex.kiosk.auth.AuthenticationFragment;
import nl.cyremex.kiosk.utils.DpsActivity;

/**
 * The launcher screen: the library of folios.
 */
public class LibraryActivity extends DpsActivity {

    /** Shows the sign-in form. */
    public void showAuthentication() {
        new AuthenticationFragment().show(getFragmentManager(), "authentication");
    }
}
