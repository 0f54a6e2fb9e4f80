/*
 * Stacks one AssetView per image, all loading with the overlay, and shows only the current one.
 * start(), reached by auto-start or a tap, posts the _next runnable, which advances the index in a
 * cycle and reposts itself every frameInterval. onStateChanged removes it when the overlay leaves
 * the view, and a later start continues from the frame shown then.
 */
package nl.cyremex.kiosk.content.overlays;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import dagger.ObjectGraph;
import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.content.AssetView;
import nl.cyremex.kiosk.content.LoadPriority;
import nl.cyremex.kiosk.content.RendererFactory;
import nl.cyremex.kiosk.content.delegates.IContentLifecycle.LifecycleState;
import nl.cyremex.kiosk.foliomodel.Asset;
import nl.cyremex.kiosk.foliomodel.ImageSequenceOverlay;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.ActivityLifecycleService;
import nl.cyremex.kiosk.utils.BitmapUtils;

/** Shows its images one after another, each for the overlay's interval, once started (by itself or a tap), until it leaves the view. */
public class ImageSequenceOverlayView extends OverlayView<ImageSequenceOverlay> {

    private final List<AssetView<Asset>> _frames = new ArrayList<AssetView<Asset>>();
    private int _current;
    private final Runnable _next = new Runnable() {
        @Override
        public void run() {
            // Wraps back to frame 0 after the last one: with 3 frames, index 2 becomes 0.
            showFrame((_current + 1) % _frames.size());
            // Reposting the same runnable keeps the cycle going until removeCallbacks drops it.
            postDelayed(this, _data.frameInterval);
        }
    };

    public ImageSequenceOverlayView(Article article, ImageSequenceOverlay data, Context context, Orientation orientation,
            BitmapUtils bitmapUtils, ActivityLifecycleService activityLifecycleService) {
        // Takes the signal and renderer factories from the application graph.
        this(article, data, context, activityLifecycleService, MainApplication.getApplication().getApplicationGraph());
    }

    private ImageSequenceOverlayView(Article article, ImageSequenceOverlay data, Context context, ActivityLifecycleService activityLifecycleService,
            ObjectGraph graph) {
        // No binding service is passed for this overlay.
        super(context, article, data, null, data.autoStart, data.autoStartDelay, activityLifecycleService, graph.get(SignalFactory.class));
        RendererFactory renderers = graph.get(RendererFactory.class);
        for (Asset image : data.images) {
            _frames.add(addContent(new AssetView<Asset>(context, image, renderers.rendererForAsset(article, image),
                    LoadPriority.ContentType.OVERLAY, graph.get(SignalFactory.class)), fill()));
        }
        // Frame 0 shows before anything starts; with no images nothing is shown.
        showFrame(0);
        // A tap starts the sequence, as it starts an audio overlay.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                _delegate.manuallyStart();
                start();
            }
        });
    }

    private void showFrame(int index) {
        _current = index;
        for (int i = 0; i < _frames.size(); i++) {
            _frames.get(i).setVisibility(i == index ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void start() {
        // A single frame has nothing to cycle through, and an empty list would make the modulo in
        // _next divide by zero, so only two or more frames schedule it.
        if (_frames.size() > 1) {
            // Removing first keeps a repeated start, such as a tap while running, from queuing a
            // second cycle that would double the pace.
            removeCallbacks(_next);
            postDelayed(_next, _data.frameInterval);
        }
    }

    @Override
    protected void onStateChanged(LifecycleState state) {
        // Any state other than IN_VIEW, NEAR included, stops the cycle; the current frame stays
        // shown.
        if (state != LifecycleState.IN_VIEW) {
            removeCallbacks(_next);
        }
    }
}
