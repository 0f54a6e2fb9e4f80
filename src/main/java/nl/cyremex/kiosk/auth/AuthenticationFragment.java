package nl.cyremex.kiosk.auth;

import android.app.Fragment;

/** The sign-in form. */
public class AuthenticationFragment extends Fragment {
}
