/*
 * A generic view that draws one asset's bitmap stretched to its size. Its lifecycle delegate turns
 * state changes into loads and unloads: at NEAR or beyond it starts one render on the background
 * executor, and below that it releases the bitmap. The render result comes back on the UI thread,
 * where a token check throws away the results of loads dropped in the meantime. The ready state
 * follows each step.
 */
package nl.cyremex.kiosk.content;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import javax.inject.Inject;

import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.content.delegates.ContentLifecycleDelegate;
import nl.cyremex.kiosk.content.delegates.IContentLifecycle.LifecycleState;
import nl.cyremex.kiosk.content.delegates.IContentLifecycle.ReadyState;
import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;
import nl.cyremex.kiosk.foliomodel.Asset;
import nl.cyremex.kiosk.image.RefCountedBitmap;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor;
import nl.cyremex.kiosk.utils.concurrent.ThreadUtils;

/**
 * Shows one asset's bitmap scaled to the view's bounds. The bitmap loads through the renderer on
 * the background executor when the content comes near or into view, and is released when it goes far.
 */
public class AssetView<T extends Asset> extends View implements IContent {

    /**
     * Filled by the graph in the constructor, before any load can run.
     */
    @Inject
    BackgroundExecutor _executor;

    @Inject
    ThreadUtils _threadUtils;

    private final T _asset;
    private final RendererFactory.Renderer _renderer;
    private final ContentLifecycleDelegate _delegate;
    private final Paint _paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect _bounds = new Rect();

    /**
     * The bitmap being drawn; unload releases it, and a dropped load releases its own result.
     */
    private RefCountedBitmap _bitmap;
    /** The load under way, or null; a load that finds another token here was dropped and is released. */
    private Object _loadToken;

    public AssetView(Context context, T asset, RendererFactory.Renderer renderer, LoadPriority.ContentType contentType, SignalFactory signalFactory) {
        super(context);
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _asset = asset;
        _renderer = renderer;
        _delegate = new ContentLifecycleDelegate(this, contentType, signalFactory) {
            @Override
            protected void setState(LifecycleState state) {
                super.setState(state);
                // compareTo follows LifecycleState's declaration order: NEAR and every state after
                // it load, and every state before it unloads.
                if (state.compareTo(LifecycleState.NEAR) >= 0) {
                    load();
                } else {
                    unload();
                }
            }
        };
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ContentLifecycleDelegate getLifecycleDelegate() {
        return _delegate;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (_bitmap != null) {
            _bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(_bitmap.getBitmap(), null, _bounds, _paint);
        }
    }

    private void load() {
        // With a bitmap in hand or a load under way, repeated NEAR-or-later states do nothing.
        if (_bitmap != null || _loadToken != null) {
            return;
        }
        // A fresh object each time, so a later load's token never equals an earlier one's.
        final Object token = _loadToken = new Object();
        _delegate.setReadyState(ReadyState.LOADING);
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; a null result means the render failed.
                final RefCountedBitmap bitmap = _renderer.render();
                // Hops back to the UI thread, so _bitmap and _loadToken are only touched there.
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(token, bitmap);
                    }
                });
            }
        });
    }

    private void onLoaded(Object token, RefCountedBitmap bitmap) {
        // The token differs when unload ran or a newer load began meanwhile; the result is
        // released so it is not kept.
        if (token != _loadToken) {
            if (bitmap != null) {
                bitmap.release();
            }
            return;
        }
        _loadToken = null;
        _bitmap = bitmap;
        if (bitmap == null) {
            // Left NOT_READY, so the next move near or into view tries again.
            DpsLog.e(DpsLogCategory.FOLIO_VIEW, "AssetView: %s did not load", _asset.uri);
        }
        _delegate.setReadyState(bitmap == null ? ReadyState.NOT_READY : ReadyState.READY_TO_DISPLAY);
        // Redraws with the new bitmap, or with nothing if the load failed.
        invalidate();
    }

    private void unload() {
        // Clearing the token means a render still running is released when it arrives.
        _loadToken = null;
        if (_bitmap != null) {
            _bitmap.release();
            _bitmap = null;
            invalidate();
        }
        // Set even when nothing was loaded, so the delegate always ends not ready after moving
        // away.
        _delegate.setReadyState(ReadyState.NOT_READY);
    }
}
