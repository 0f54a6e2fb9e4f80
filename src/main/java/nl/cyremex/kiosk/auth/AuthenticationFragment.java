/*
 * A dialog whose button reads the two fields and hands them to the injected provider. The
 * provider's answer either closes the dialog or writes the refusal text.
 */
package nl.cyremex.kiosk.auth;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import javax.inject.Inject;

import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.R;
import nl.cyremex.kiosk.signal.Signal;

/**
 * The sign-in form: signs in through the AuthenticationProvider with the user name and password,
 * shows the refusal when it fails and closes when it succeeds.
 */
public class AuthenticationFragment extends DialogFragment {

    @Inject AuthenticationProvider _authenticationProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injected in onCreate, which always runs before onCreateView, so the click handler finds
        // the provider set.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, because the dialog fragment places the returned view
        // itself.
        final View form = inflater.inflate(R.layout.authentication, container, false);
        form.findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                // The fields are read at the moment of the click, so edits made before the tap
                // count.
                _authenticationProvider.signIn(text(form, R.id.user_name), text(form, R.id.password), new Signal.Handler<Boolean>() {
                    @Override
                    public void onDispatch(Boolean signedIn) {
                        // The answer may come after the reader closed the form.
                        if (!isAdded()) {
                            return;
                        }
                        if (signedIn) {
                            // The answer comes asynchronously and may land after the activity has
                            // saved its state, where plain dismiss would throw.
                            dismissAllowingStateLoss();
                        } else {
                            ((TextView) form.findViewById(R.id.sign_in_refused)).setText(R.string.sign_in_refused);
                        }
                    }
                });
            }
        });
        return form;
    }

    /**
     * The view with that id must exist in the form and be a TextView, or the cast fails.
     */
    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }
}
