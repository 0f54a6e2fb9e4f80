/*
 * Activity that displays one folio. It resolves the folio from intent extras, either by id from
 * the library or by reading a manifest under a directory URI, and publishes it in the shared
 * FolioViewModel. onCreate locks the requested orientation and, when the device is turned the
 * wrong way, stops early. Otherwise it wires the navigation and HUD controllers, the drawer
 * content view and tap handling, then starts a background parse whose reference is guarded by
 * _folioParseOperationLock. onPause persists the folio on the executor, and onDestroy cancels the
 * parse, releases renderer and bitmap resources and detaches signal handlers. The activity
 * recreates itself whenever the orientation the folio was laid out for no longer matches the
 * device while the screen is on and unlocked.
 */
package nl.cyremex.kiosk.folioview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;

import javax.inject.Inject;

import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.R;
import nl.cyremex.kiosk.content.ContentFactory;
import nl.cyremex.kiosk.content.MediaPlaybackManager;
import nl.cyremex.kiosk.content.RendererFactory;
import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;
import nl.cyremex.kiosk.foliomodel.SupportedOrientations;
import nl.cyremex.kiosk.foliomodel.parser.FolioReaderException;
import nl.cyremex.kiosk.foliomodel.parser.FolioXmlReader;
import nl.cyremex.kiosk.folioview.controller.FolioViewController;
import nl.cyremex.kiosk.folioview.controller.HudViewController;
import nl.cyremex.kiosk.folioview.controller.NavigationController;
import nl.cyremex.kiosk.folioview.controller.ViewControllerFactory;
import nl.cyremex.kiosk.folioview.gesture.FolioViewGestureDetector;
import nl.cyremex.kiosk.folioview.gesture.FolioViewGestureListener;
import nl.cyremex.kiosk.folioview.model.FolioViewModel;
import nl.cyremex.kiosk.folioview.view.FolioDrawerLayout;
import nl.cyremex.kiosk.image.BitmapFactory;
import nl.cyremex.kiosk.image.BitmapPool;
import nl.cyremex.kiosk.library.model.LibraryModel;
import nl.cyremex.kiosk.library.operation.FolioParse;
import nl.cyremex.kiosk.library.operation.Operation;
import nl.cyremex.kiosk.library.operation.OperationFactory;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.ContentImpl;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.model.FolioPart;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.model.ScrollPosition;
import nl.cyremex.kiosk.pdf.PdfManager;
import nl.cyremex.kiosk.persistence.PersistenceManager;
import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.utils.DeviceUtils;
import nl.cyremex.kiosk.utils.DpsActivity;
import nl.cyremex.kiosk.utils.ModificationKey;
import nl.cyremex.kiosk.utils.StorageLocation;
import nl.cyremex.kiosk.utils.StorageUtils;
import nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor;
import nl.cyremex.kiosk.utils.concurrent.ThreadUtils;

import static nl.cyremex.kiosk.debug.log.DpsLogCategory.ACTIVITY;
import static nl.cyremex.kiosk.debug.log.DpsLogCategory.DATABASE;
import static nl.cyremex.kiosk.debug.log.DpsLogCategory.FOLIO_CONTROLLER;
import static nl.cyremex.kiosk.debug.log.DpsLogCategory.FOLIO_VIEW;
import static nl.cyremex.kiosk.debug.log.DpsLogCategory.FOLIO_VIEWMODEL;

public class FolioActivity extends DpsActivity {

    /**
     * Shared model that holds the current folio and the orientation it was laid out for. Other
     * components read it, and onDestroy clears both values.
     */
    @Inject
    FolioViewModel _viewModel;
    @Inject
    LibraryModel _libraryModel;
    @Inject
    FolioXmlReader _folioXmlReader;
    @Inject
    DeviceUtils _deviceUtils;
    @Inject
    ContentFactory _contentFactory;
    @Inject
    RendererFactory _rendererFactory;
    @Inject
    BitmapFactory _bitmapFactory;
    @Inject
    BitmapPool _bitmapPool;
    @Inject
    PdfManager _pdfManager;
    @Inject
    MediaPlaybackManager _mediaPlaybackManager;
    @Inject
    PersistenceManager _persistenceManager;
    @Inject
    OperationFactory _operationFactory;
    @Inject
    ViewControllerFactory _controllerFactory;
    @Inject
    BackgroundExecutor _executor;
    @Inject
    NavigationController _navigationController;
    @Inject
    ThreadUtils _threadUtils;
    @Inject
    StorageUtils _storageUtils;
    @Inject
    FolioViewGestureDetector _gestureDetector;
    @Inject
    FolioViewGestureListener _gestureListener;

    /**
     * Created in onCreate before the orientation check, so it also exists during a creation pass
     * that stops early for rotation. onResume, onWindowFocusChanged and toggleToc call it without
     * a null check.
     */
    private HudViewController _hudController;

    /**
     * Guards _folioParseOperation. The field is set and cancelled on the UI thread, while the
     * completion handler may clear it from the executor's thread.
     */
    private final Object _folioParseOperationLock = new Object();
    private FolioParse _folioParseOperation;
    /**
     * Completion handler for the lazy parse. onCreate registers it with addOnce, so it fires at
     * most once per operation. It clears the field so onDestroy does not cancel a finished
     * operation, then posts an error to the UI if the operation failed.
     */
    private final Signal.Handler<Operation<FolioParse.Progress>> _folioParseHandler = new Signal.Handler<Operation<FolioParse.Progress>>() {
        @Override
        public void onDispatch(final Operation<FolioParse.Progress> operation) {
            String folioId = null;
            synchronized (_folioParseOperationLock) {
                if (_folioParseOperation != null) {
                    folioId = _folioParseOperation.getFolioId();
                }
                _folioParseOperation = null;
            }

            // folioId stays null when onDestroy or a new onCreate has already cleared the field,
            // so "<unknown>" is logged.
            DpsLog.d(FOLIO_VIEW, "Lazy parse of %s completed!", (folioId == null ? "<unknown>" : folioId));
            Throwable t = operation.getThrowable();
            if (t != null) {
                FolioActivity.this.postParseError(t);
            }
        }
    };

    private FolioViewController _folioViewController;

    /**
     * Set only when onCreateOptionsMenu inflates the menu, which happens only after
     * _folioViewController exists.
     */
    private MenuItem _backButton = null;

    /**
     * True when the requested orientation lock contradicts the device's current orientation. In
     * that case onCreate returned before registering the navigation handlers, so onDestroy must
     * skip removing them.
     */
    private boolean _activityNeedsRotation = false;

    public FolioActivity() {
        // Field injection happens here rather than in onCreate so the injected services are
        // available as soon as the object exists.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    /**
     * Drawer layout returned by the folio view controller. It stays null during a rotation pass,
     * which toggleToc tolerates.
     */
    private FolioDrawerLayout _contentView = null;

    @SuppressWarnings({"unchecked"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get folio from extras
        Folio folio = this.getFolioFromExtras(getIntent().getExtras());
        // Missing extras, an unknown id, an unreadable manifest or a folio not flagged viewable
        // all end the activity before any controller is created.
        if (folio == null || !folio.isViewable()) {
            DpsLog.e(FOLIO_VIEW, "Failed to load a folio from the Activity extras");
            finish();
            return;
        }

        //And update the model so everything knows what is being viewed
        _viewModel.setCurrentFolio(folio);

        // add handler to finish activity when storage with current folio is removed
        _storageChangedHandler = new Signal.Handler<Void>() {
            @Override
            public void onDispatch(Void parameter) {
                final Folio currentFolio = _viewModel.getCurrentFolio();
                if (currentFolio != null) {
                    final StorageLocation currentLocation =
                            _storageUtils.getLocation(currentFolio.getVolumeId());
                    if (currentLocation == null || !currentLocation.canWrite()) {
                        DpsLog.e(FOLIO_VIEW, "Storage location removed");
                        finish();
                    }
                }
            }
        };
        // The same handler instance is removed from the signal in onDestroy.
        _storageUtils.getStorageChangedSignal().add(_storageChangedHandler);

        // Controllers
        _hudController = _controllerFactory.createHudViewController(this, folio);
        // The HUD starts hidden and is shown only by a confirmed single tap.
        _hudController.hideHud();

        //Determine the correct orientation
        SupportedOrientations orientationToRequest = _viewModel.getOrientationToRequest();

        // NONE means the folio offers no orientation to lock to, so the user sees a toast and the
        // activity finishes.
        if (orientationToRequest == SupportedOrientations.NONE) {
            DpsLog.toast(FOLIO_VIEW, getString(R.string.failed_to_load_folio));
            finish();
            return;
        }

        Orientation currentOrientation = _deviceUtils.getCurrentOrientation();

        // Check to see if we need to rotate
        if (orientationToRequest == SupportedOrientations.PORTRAIT_ONLY) {
            //Rotate if we're starting out landscape
            _activityNeedsRotation = currentOrientation == Orientation.LANDSCAPE;
        } else if (orientationToRequest == SupportedOrientations.LANDSCAPE_ONLY) {
            //Rotate if we're starting out portrait
            _activityNeedsRotation = currentOrientation == Orientation.PORTRAIT;
        }

        // Example: if the request is PORTRAIT_ONLY and the device is in LANDSCAPE,
        // _activityNeedsRotation becomes true, the lock is applied, and the code below is skipped.
        // The full setup is left to a later creation in the correct orientation.
        _deviceUtils.setRequestedOrientation(this, orientationToRequest, true);

        //If we need to rotate, no more work is to be done here
        if (_activityNeedsRotation) {
            return;
        }

        // Makes the hardware volume keys adjust media playback volume while this activity is in
        // front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Navigation controller tracks position in folio
        _navigationController.setCurrentFolio(folio);
        // These handlers show or hide the "last position" menu item and restart the HUD timer.
        // They are added only in this full setup path, matching the conditional removal in
        // onDestroy.
        _navigationController.getNewPositionSavedSignal().add(_backStackSavedHandler);
        _navigationController.getNavigatedBackSignal().add(_navigatedBackHandler);

        // Main view controller
        _folioViewController = _controllerFactory.createFolioController(folio, this);
        _contentView = (FolioDrawerLayout) _folioViewController.getView();
        setContentView(_contentView);

        // Set up gesture detector to call most gesture methods in this file
        _viewModel.setCurrentOrientation(currentOrientation);
        _gestureListener.setRoot(_contentView);
        // Receives taps the content left unhandled. A confirmed single tap hides the soft
        // keyboard, clears focus and toggles the HUD. Double-tap callbacks return false, so they
        // stay unconsumed.
        _gestureListener.setUnhandledOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                //Close the keyboard before showing the HUD

                final InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);

                final View focus = FolioActivity.this.getCurrentFocus();
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    focus.clearFocus();
                }

                //Then show the HUD

                if (_hudController != null) {
                    if (_hudController.hudIsVisible()) {
                        _hudController.hideHud();
                    } else {
                        _hudController.showHud();
                    }
                    return true;
                }

                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

        //Folio parse operation (leaf loading) kickoff
        final String folioId = folio.getId();

        // Index of the article the parse should load first. Example: at ScrollPosition.BEGINNING a
        // right-binding folio with 10 articles gives 9 and a left-binding one gives 0. Any other
        // scroll position uses its saved focus index.
        int openIdx = 0;

        if (folio.getScrollPosition().equals(ScrollPosition.BEGINNING)) {
            if (folio.isRightBinding()) {
                openIdx = folio.getArticles().size() - 1;
            }
        } else {
            openIdx = folio.getScrollPosition().getFocusIndex();
        }

        // Start leaf lazy-loading
        synchronized (_folioParseOperationLock) {
            // Cancels any parse still pending so only one operation is tracked. Starting it while
            // holding the lock means the completion handler, which also takes the lock, cannot
            // clear the field before start returns.
            if (_folioParseOperation != null) {
                _folioParseOperation.cancel();
                _folioParseOperation = null;
            }
            _folioParseOperation = _operationFactory.createFolioParse(folio, openIdx);
            // addOnce removes the handler after its first dispatch, so a reused operation cannot
            // call back into this activity twice.
            _folioParseOperation.getWorkDoneSignal().addOnce(_folioParseHandler);
            DpsLog.d(FOLIO_VIEW, "Kicking off lazy parse of %s...", folioId);
            try {
                _folioParseOperation.start(_executor);
            } catch (Operation.DoubleStartException e) {
                DpsLog.e(FOLIO_VIEW, e);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        _hudController.hideHud();

        // Covers an orientation change that happened while the activity was in the background.
        if (shouldRecreate()) {
            recreateActivity();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the activity goes to the injected detector, whose listener was
        // rooted at _contentView in onCreate.
        return _gestureDetector.onTouchEvent(event);
    }

    private Folio getFolioFromExtras(Bundle extras) {
        Folio folio;

        if (extras == null) {
            folio = null;
            DpsLog.e(FOLIO_CONTROLLER, "Bundle extras are null. Arguments are required to start the folio activity");
        } else {
            String folioId = extras.getString("folioId");
            if (folioId != null) {
                // Looks the id up in the library's folio map. An id the map does not contain
                // yields null.
                folio = _libraryModel.getFolios().get(folioId);
            } else {
                //Get folio root dir
                Object folioDirObject = extras.get("folio_dir");
                if (folioDirObject == null) {
                    DpsLog.e(FOLIO_CONTROLLER, "Folio root directory was null");
                    folio = null;
                } else {
                    //Get folio scheme
                    Object folioSchemeObject = extras.get("folio_scheme");
                    String folioScheme = null;
                    if (folioSchemeObject instanceof String) {
                        folioScheme = (String) folioSchemeObject;
                    } else {
                        folioScheme = "file";
                    }

                    //Get folio manifest file
                    Object folioManifestObject = extras.get("folio_manifest");
                    String folioManifest = null;
                    if (folioManifestObject instanceof String) {
                        folioManifest = (String) folioManifestObject;
                    } else {
                        folioManifest = "Folio.xml";
                    }

                    Uri folioRootUri;
                    // A Uri extra is used as it is, so folio_scheme has no effect on it. Any other
                    // object is turned into text with toString and prefixed with the scheme.
                    if (folioDirObject instanceof Uri) {
                        folioRootUri = (Uri) folioDirObject;
                    } else {
                        String folioRoot = folioScheme + "://" + folioDirObject.toString();
                        folioRootUri = Uri.parse(folioRoot);
                    }
                    Uri folioManifestUri = Uri.withAppendedPath(folioRootUri, folioManifest);
                    Context context = getApplicationContext();
                    ContentResolver contentResolver = context.getContentResolver();
                    try {
                        InputStream folioStream = contentResolver.openInputStream(folioManifestUri);
                        folio = _folioXmlReader.readTopLevelFolioXml(folioStream, folioRootUri);

                        //This hackery gives folio read/write access
                        //and thus allows persisted values to be written
                        try {
                            // Reads the private modificationKey field declared on ContentImpl,
                            // which requires the parsed folio to be a ContentImpl. That key
                            // unlocks the guarded setters below, which mark the folio installed
                            // and viewable on the "internal" volume and mark every part installed.
                            final Field modificationKeyField = ContentImpl.class.getDeclaredField("modificationKey");
                            modificationKeyField.setAccessible(true);
                            final ModificationKey modificationKey = (ModificationKey) modificationKeyField.get(folio);

                            folio.setInstalled(modificationKey, true);
                            folio.setViewable(modificationKey, true);
                            folio.setVolumeId(modificationKey, "internal");

                            for (String partUriString : folio.getPartsMap().keySet()) {
                                final FolioPart part = folio.getPartsMap().get(partUriString);

                                part.setInstalled(modificationKey, true);
                            }
                            // Success returns here. Any exception in the reflection block is
                            // logged and falls through to the null result.
                            return folio;
                        } catch (Exception e) {
                            DpsLog.e(FOLIO_VIEW, e);
                        }
                    } catch (FolioReaderException e) {
                        // an unreadable manifest yields no folio
                    } catch (FileNotFoundException e) {
                        DpsLog.e(FOLIO_VIEW, e);
                    }
                    // Reached after any caught failure: a reader error, a missing file or a
                    // reflection error.
                    folio = null;
                }
            }
        }

        return folio;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Going fullscreen when focus returns is skipped while the HUD is showing.
        if (hasFocus && !_hudController.hudIsVisible()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        final Folio folio = _viewModel.getCurrentFolio();
        if (folio != null) {
            // Persistence runs on the background executor and writes to the database off the UI
            // thread. The folio is captured in a final local, so a later setCurrentFolio(null) in
            // onDestroy does not affect this write.
            _executor.execute(new Runnable() {
                @Override
                public void run() {
                    DpsLog.d(FOLIO_VIEWMODEL, "Persisting folio model for folio view: id = %s", folio.getId());
                    try {
                        folio.persist();
                    } catch (SQLException e) {
                        DpsLog.e(DATABASE, e);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup runs only when the activity is finishing or being rebuilt, which includes
        // recreate(). Shared state is left in place for any other kind of destroy.
        if (this.isFinishing() || this.isChangingConfigurations()) {
            synchronized (_folioParseOperationLock) {
                if (_folioParseOperation != null) {
                    _folioParseOperation.cancel();
                    _folioParseOperation = null;
                }
            }
            if (_folioViewController != null) {
                _folioViewController.onDestroy();
                _folioViewController = null;
            }

            //Shutdown resources
            _rendererFactory.releaseResources();
            _bitmapFactory.releaseResources(false);
            // Clearing both values means the next creation starts with no current folio and no
            // recorded orientation.
            _viewModel.setCurrentFolio(null);
            _viewModel.setCurrentOrientation(null);
            // Mirrors onCreate, where these handlers are added only when no rotation was needed.
            if (!_activityNeedsRotation) {
                _navigationController.getNewPositionSavedSignal().remove(_backStackSavedHandler);
                _navigationController.getNavigatedBackSignal().remove(_navigatedBackHandler);
            }
            // Removed on every cleanup path. This pairs with the add in onCreate, which runs
            // before the rotation check.
            _storageUtils.getStorageChangedSignal().remove(_storageChangedHandler);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only after full setup. The method still returns true, so the menu
        // is shown even when it is empty.
        if (_folioViewController != null) {
            final MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.folio_activity, menu);
            // The about item is removed here, so the action_about case below cannot be reached
            // through this menu.
            menu.removeItem(R.id.action_about);
            _backButton = menu.findItem(R.id.action_last_position);
            // The "last position" item is visible only when the navigation controller has an
            // earlier reading position to return to.
            _backButton.setVisible(_navigationController.canGoToPreviousReadingPosition());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_toc:
                toggleToc();
                return true;

            case R.id.action_about:
                showAboutDialog();
                return true;
            case R.id.action_last_position:
                _navigationController.goToLastSavedPosition();
                return true;
            case android.R.id.home:
                _navigationController.gotoLibrary();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The signal may fire on any thread, so the menu item is changed on the UI thread. A newly
     * saved position makes the "last position" item visible.
     */
    private final Signal.Handler<Void> _backStackSavedHandler = new Signal.Handler<Void>() {
        @Override
        public void onDispatch(Void parameter) {
            _threadUtils.runOnUiThread(new Runnable() {
                public void run() {
                    if (_backButton != null && !_backButton.isVisible()) {
                        _backButton.setVisible(true);
                    }
                }
            });

        }
    };

    /**
     * After navigating back, the item is hidden once no earlier position remains, and the HUD
     * timer restarts.
     */
    private final Signal.Handler<Void> _navigatedBackHandler = new Signal.Handler<Void>() {
        @Override
        public void onDispatch(Void parameter) {
            _threadUtils.runOnUiThread(new Runnable() {
                public void run() {
                    if (!_navigationController.canGoToPreviousReadingPosition()) {
                        _backButton.setVisible(false);
                    }
                    _hudController.startHudTimer();
                }
            });

        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        DpsLog.d(ACTIVITY, "%s@%s - onNewIntent()", getClass().getSimpleName(), Integer.toHexString(hashCode()));
        Bundle extras = intent.getExtras();
        final Folio folio = getFolioFromExtras(extras);
        // The folio comparison uses object identity. A folio built from a manifest is always a new
        // object, so it always triggers a recreate, while a library lookup returning the current
        // instance does not. The "isResetActivity" extra forces a recreate in either case.
        boolean isResetActivity = extras != null && extras.getBoolean("isResetActivity");
        if ((folio != null && folio != _viewModel.getCurrentFolio()) || isResetActivity) {
            setIntent(intent);
            recreate();
        }
    }

    private void postParseError(Throwable t) {
        // The parse handler may run off the UI thread, so the toast and finish() are moved onto
        // it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DpsLog.toast(FOLIO_VIEW, getString(R.string.failed_to_load_folio));
                finish();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DpsLog.d(ACTIVITY, "%s@%s - onConfigurationChanged()", getClass().getSimpleName(), Integer.toHexString(hashCode()));
        super.onConfigurationChanged(newConfig);
        // Same check as onResume, here triggered by a configuration change handled in place.
        if (shouldRecreate()) {
            recreateActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        // The hardware menu key toggles the table of contents instead of opening the options menu.
        if (keycode == KeyEvent.KEYCODE_MENU) {
            toggleToc();
            return true;
        }
        return super.onKeyDown(keycode, e);
    }

    private void toggleToc() {
        if (_contentView != null) {
            // The table of contents is the left drawer of _contentView. The HUD is hidden whether
            // the drawer opens or closes.
            if (_contentView.isDrawerOpen(Gravity.LEFT)) {
                _contentView.closeDrawer(Gravity.LEFT);
            } else {
                _contentView.openDrawer(Gravity.LEFT);
            }
        }

        _hudController.hideHud();
    }

    private void showAboutDialog() {
        Folio folio = _viewModel.getCurrentFolio();
        if (folio != null) {
            // The message holds the folio's local storage id and the id of the article at the
            // current focus index, on two lines.
            String aboutString = "Folio ID: " + folio.getLocalStorageId() + "\n";
            int articleIndex = folio.getScrollPosition().getFocusIndex();
            Article curArticle = folio.getArticles().get(articleIndex);
            aboutString += "Article ID: " + curArticle.getLocalStorageId();
            // The dialog is shown on the application's current activity rather than on this one.
            // When none is recorded, the failure is only logged.
            Activity activity = MainApplication.getCurrentActivity();

            if (activity != null) {
                new AlertDialog.Builder(activity)
                    .setMessage(aboutString)
                    .setPositiveButton(R.string.ok, null)
                    .show();
            } else {
                DpsLog.e(DpsLogCategory.ACTIVITY,
                    "Cannot show about dialog because the currentActivity is null");
            }
        }
    }

    private boolean isDisplayedFolioOrientationMatchDeviceOrientation() {
        Orientation oldOrientation = _viewModel.getCurrentOrientation();
        Orientation currentOrientation = _deviceUtils.getCurrentOrientation();
        return currentOrientation == oldOrientation;
    }

    private Signal.Handler<Void> _storageChangedHandler = null;

    private boolean shouldRecreate() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // All three conditions must hold. Example: with the screen off or the keyguard up, a
        // changed orientation does not rebuild the activity until a later onResume or
        // configuration change sees all three conditions.
        return !isInputRestrictedByKeyguard() && powerManager.isScreenOn() && !isDisplayedFolioOrientationMatchDeviceOrientation();
    }

    private void recreateActivity() {
        // recreate() is posted to the UI thread instead of being called directly inside the
        // lifecycle callback that detected the mismatch.
        _threadUtils.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                recreate();
            }
        }, 1, false);
    }

    /**
     * Checks for keyguard restricted user input (ie, if the screen is locked / not visible to the user)
     *
     * @return the current state of the Keyguard's input restriction mode.
     */
    private boolean isInputRestrictedByKeyguard() {
        // The keyguard service is taken from the application context, not from this activity.
        KeyguardManager keyguardManager = (KeyguardManager) MainApplication.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }
}
