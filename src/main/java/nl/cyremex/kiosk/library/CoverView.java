/*
 * Binds a cover to one folio and keeps at most one preview request or one preview bitmap at a
 * time. A request is made only while the cover is attached, from setFolio or on attach. Its done
 * signal hops to the UI thread to show the result, which is kept only if that request is still
 * current. clear cancels the request and releases the bitmap; it runs on a change of folio and on
 * detach.
 */
package nl.cyremex.kiosk.library;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.foliomodel.Dimension;
import nl.cyremex.kiosk.image.RefCountedBitmap;
import nl.cyremex.kiosk.library.preview.FolioPreviewProvider;
import nl.cyremex.kiosk.library.preview.PreviewDescriptor;
import nl.cyremex.kiosk.library.preview.PreviewLoadPriority;
import nl.cyremex.kiosk.library.preview.RequestFulfiller;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.utils.concurrent.ThreadUtils;

/**
 * The cover of one folio in the library: its preview image and title. The preview is asked for
 * while the cover is in a window, and let go when it leaves or shows another folio.
 */
public class CoverView extends LinearLayout {

    // One generator for all covers, so the earlier asked cover loads first.
    private static final PreviewLoadPriority.PreviewLoadPriorityGenerator DISPLAY_PRIORITIES =
            new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.DISPLAY);

    @Inject
    FolioPreviewProvider _previewProvider;

    @Inject
    ThreadUtils _threadUtils;

    private final int _width;
    private final ImageView _image;
    private final TextView _title;
    private Folio _folio;
    /**
     * The request in flight; show compares against it by identity to drop results of older
     * requests.
     */
    private FolioPreviewProvider.RequestFuture _future;
    /**
     * The reference this cover owns; clear gives it back.
     */
    private RefCountedBitmap _bitmap;

    /** A cover showing its preview at the given width in pixels, the portrait width the library caches. */
    public CoverView(Context context, int width) {
        super(context);
        // Fills the injected fields, which request and its handler use.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _width = width;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        _image = new ImageView(context);
        _image.setAdjustViewBounds(true);
        // adjustViewBounds with a wrap_content height makes the image as tall as its aspect ratio
        // needs at this width.
        addView(_image, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        _title = new TextView(context);
        _title.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(_title, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
    }

    public void setFolio(Folio folio) {
        // The grid binds the covers again on every change of the list; one that stays keeps its preview.
        if (folio == _folio) {
            return;
        }
        // Drops the old folio's request and bitmap first.
        clear();
        _folio = folio;
        _title.setText(folio.getTitle());
        // A detached cover waits; onAttachedToWindow makes the request.
        if (isAttachedToWindow()) {
            request();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // These checks stop a second request when one is in flight or a preview is already shown.
        if (_folio != null && _future == null && _bitmap == null) {
            request();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window cancels loading and gives back the bitmap, so off-screen covers hold
        // none.
        clear();
        super.onDetachedFromWindow();
    }

    private void request() {
        final FolioPreviewProvider.RequestFuture future = _previewProvider.getPreviewFuture(
                new PreviewDescriptor(_folio, Orientation.PORTRAIT, new Dimension(_width, 0)), DISPLAY_PRIORITIES.next());
        _future = future;
        // The handler is added before submit, so it is in place however soon the request finishes.
        future.getDoneSignal().add(new Signal.Handler<FolioPreviewProvider.RequestFuture>() {
            @Override
            public void onDispatch(FolioPreviewProvider.RequestFuture done) {
                // A null result shows nothing and leaves the cover empty.
                final RefCountedBitmap bitmap = RequestFulfiller.resultOf(done);
                if (bitmap != null) {
                    // The done signal can fire off the UI thread, and views are changed only on
                    // it.
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            show(future, bitmap);
                        }
                    });
                }
            }
        });
        _previewProvider.submit(future);
    }

    private void show(FolioPreviewProvider.RequestFuture future, RefCountedBitmap bitmap) {
        // The cover may have moved on to another folio while this one loaded.
        if (future != _future) {
            // The stale bitmap is released here, as nothing else holds it.
            bitmap.release();
            return;
        }
        _future = null;
        _bitmap = bitmap;
        _image.setImageBitmap(bitmap.getBitmap());
    }

    private void clear() {
        if (_future != null) {
            // cancel(false) does not stop a load already running; if it still finishes, show sees
            // a different _future and releases the bitmap.
            _future.cancel(false);
            _future = null;
        }
        if (_bitmap != null) {
            // The image lets go of the bitmap before its reference is released, so it never draws
            // a bitmap the pool may recycle or reuse.
            _image.setImageBitmap(null);
            _bitmap.release();
            _bitmap = null;
        }
    }
}
