/*
 * Watches a fixed list of content items and tells a listener when all of them have reached at
 * least a target ready state, and again when any of them falls back below it. The handler
 * registers itself with each item's lifecycle delegate, sorts the items into pending and ready
 * sets, and recomputes the shown state after every change. Listener calls happen only on
 * transitions of the shown flag, and state updates coming from other threads are reposted to the
 * UI thread first. Disabling unregisters the handler and empties both sets until it is enabled
 * again.
 */
package nl.cyremex.kiosk.content;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.cyremex.kiosk.content.delegates.IContentLifecycle.ReadyState;
import nl.cyremex.kiosk.content.overlays.IOverlayView;
import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;
import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.utils.concurrent.ThreadUtils;

public class ContentReadyHandler implements Signal.Handler<IContent> {

    public interface ContentReadyListener {
        void onShowContent(final Object key);
        void onHideContent(final Object key);
    }

    private final ThreadUtils _threadUtils;
    private final Object _key;
    private final List<IContent> _contentList;
    private final ContentReadyListener _listener;
    private final ReadyState _readyState;
    /**
     * Readiness is compared by enum ordinal, so a state counts as ready when it is declared at or
     * after the target state.
     */
    private final int _readyStateOrdinal;

    private final Set<IContent> _pendingContent = new HashSet<IContent>();
    private final Set<IContent> _readyContent = new HashSet<IContent>();

    private boolean _enabled = true;

    /**
     * Starts false, so a list that is empty or already fully ready makes the constructor call
     * onShowContent right away.
     */
    private boolean _contentShown = false;

    public ContentReadyHandler(final Object key, final List<IContent> contentList, final ContentReadyListener listener, final ReadyState readyState, final ThreadUtils threadUtils) {

        _threadUtils = threadUtils;
        _key = key;
        _listener = listener;
        _contentList = contentList;
        _readyState = readyState;
        _readyStateOrdinal = readyState.ordinal();

        for (IContent content : contentList) {

            if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
                _readyContent.add(content);
            }
            else {
                _pendingContent.add(content);
            }

            content.getLifecycleDelegate().addReadyToDisplayHandler(this);
        }

        updateContentShown();
    }

    /**
     * Returns early when the flag does not change, which keeps the handler from being registered
     * twice on the same delegate.
     */
    public void setEnabled(final boolean enabled) {

        if (_enabled != enabled) {

            _enabled = enabled;

            for (IContent content : _contentList) {

                if (_enabled) {

                    if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
                        _readyContent.add(content);
                        _pendingContent.remove(content);
                    } else {
                        _pendingContent.add(content);
                        _readyContent.remove(content);
                    }

                    content.getLifecycleDelegate().addReadyToDisplayHandler(this);
                }
                else {
                    content.getLifecycleDelegate().removeReadyToDisplayHandler(this);

                    _pendingContent.clear();
                    _readyContent.clear();
                }

            }

            // Disabling never calls onHideContent and leaves the shown flag as it was. If content
            // was shown before and everything is still ready, re-enabling sends no new
            // onShowContent.
            if (_enabled) {
                updateContentShown();
            }
        }
    }

    @Override
    public void onDispatch(final IContent data) {

        // The whole call is re-run on the UI thread, so the enabled check and all changes to the
        // sets happen only on the main thread.
        if (!_threadUtils.isMainThread()) {
            _threadUtils.runOnUiThread(new Runnable() {
                public void run() {
                    onDispatch(data);
                }
            });
        } else if (_enabled) {

            final ReadyState readyState = data.getLifecycleDelegate().getReadyState();

            // With a target ordinal of 2, an item reporting ordinal 1 moves to pending; a later
            // dispatch at ordinal 3 moves it back to ready.
            if (readyState.ordinal() >= _readyStateOrdinal) {
                _readyContent.add(data);
                _pendingContent.remove(data);
            } else {
                _pendingContent.add(data);
                _readyContent.remove(data);
            }

            DpsLog.v(DpsLogCategory.FOLIO_VIEW, "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s", _key, readyState, _readyState, _pendingContent.size(), _readyContent.size(), data.getClass().getSimpleName(),
                    (data instanceof IOverlayView) ? ((IOverlayView)data).getData().id : null);

            updateContentShown();
        }
    }

    //region Helpers

    private void updateContentShown() {

        // If three items are watched and the last pending one becomes ready, the pending set
        // empties and the listener hears onShowContent once; a later drop of any item sends a
        // single onHideContent.
        if (_pendingContent.isEmpty()) {

            if (!_contentShown) {

                _contentShown = true;

                _listener.onShowContent(_key);
            }
        }
        else {

            if (_contentShown) {

                _contentShown = false;

                _listener.onHideContent(_key);
            }
        }
    }

    //endregion
}
