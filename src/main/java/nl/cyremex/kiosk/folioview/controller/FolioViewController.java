/*
 * Builds the folio screen: a drawer layout whose content is a frame of article pages and whose
 * left drawer lists the articles. Two signal handlers, one for navigation moves and one for parsed
 * articles (reposted to the UI thread), both rerun showArticles. showArticles keeps a page for the
 * current article and each neighbour, drops the rest, and puts only the current page in the frame.
 * Each page builds its tile and overlay views once, scales itself to the screen's width and stays
 * invisible until its ready handler calls back. onDestroy must be called to detach the handlers
 * and drop every page.
 */
package nl.cyremex.kiosk.folioview.controller;

import android.app.Activity;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.cyremex.kiosk.content.ContentFactory;
import nl.cyremex.kiosk.content.ContentReadyHandler;
import nl.cyremex.kiosk.content.IContent;
import nl.cyremex.kiosk.content.delegates.ContentLifecycleDelegate;
import nl.cyremex.kiosk.content.delegates.IContentLifecycle;
import nl.cyremex.kiosk.content.overlays.IOverlayDataStore;
import nl.cyremex.kiosk.content.overlays.IOverlayView;
import nl.cyremex.kiosk.content.overlays.OverlayFactory;
import nl.cyremex.kiosk.foliomodel.Overlay;
import nl.cyremex.kiosk.foliomodel.Tile;
import nl.cyremex.kiosk.folioview.model.FolioViewModel;
import nl.cyremex.kiosk.folioview.toc.TocListView;
import nl.cyremex.kiosk.folioview.view.FolioDrawerLayout;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.utils.DeviceUtils;
import nl.cyremex.kiosk.utils.concurrent.ThreadUtils;

/**
 * Shows the folio's current article, with the table of contents in the left drawer. The current
 * article is in view and focused, its neighbours are near so they load ahead, and an article that
 * leaves that window goes far and is dropped. An article shows once all its content is ready.
 */
public class FolioViewController {

    private final Activity _activity;
    private final Folio _folio;
    private final ContentFactory _contentFactory;
    private final OverlayFactory _overlayFactory;
    private final NavigationController _navigationController;
    private final FolioViewModel _viewModel;
    private final DeviceUtils _deviceUtils;
    private final ThreadUtils _threadUtils;

    private final FrameLayout _pages;
    private final FolioDrawerLayout _view;
    /**
     * Pages keyed by article index; after each showArticles only the current index and its two
     * neighbours can remain, so at most three pages are held.
     */
    private final SparseArray<ArticlePage> _articlePages = new SparseArray<ArticlePage>();
    /**
     * Starts at -1, which no article has, so the first showArticles always counts as a move and
     * scrolls to the top.
     */
    private int _shownIndex = -1;

    /**
     * The index sent is ignored; showArticles reads the current index from the navigation
     * controller itself.
     */
    private final Signal.Handler<Integer> _articleChangedHandler = new Signal.Handler<Integer>() {
        @Override
        public void onDispatch(Integer index) {
            showArticles();
        }
    };

    private final Signal.Handler<Article> _articleParsedHandler = new Signal.Handler<Article>() {
        @Override
        public void onDispatch(Article article) {
            // Dispatched on the parsing thread; the views are built on the UI thread.
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showArticles();
                }
            });
        }
    };

    public FolioViewController(Activity activity, Folio folio, ContentFactory contentFactory, OverlayFactory overlayFactory,
            NavigationController navigationController, FolioViewModel viewModel, DeviceUtils deviceUtils, ThreadUtils threadUtils) {
        _activity = activity;
        _folio = folio;
        _contentFactory = contentFactory;
        _overlayFactory = overlayFactory;
        _navigationController = navigationController;
        _viewModel = viewModel;
        _deviceUtils = deviceUtils;
        _threadUtils = threadUtils;

        _pages = new FrameLayout(activity);
        TocListView toc = new TocListView(activity, folio.getArticles());
        _view = new FolioDrawerLayout(activity, _pages, toc);
        // The clicked position is used as the article index; goToArticle ignores the current
        // article and positions outside the folio, and otherwise fires the article-changed signal
        // that rebuilds the pages.
        toc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                _view.closeDrawer(Gravity.LEFT);
                _navigationController.goToArticle(position);
            }
        });

        // Handlers are added before the first showArticles, so an article parsed from here on is
        // still picked up.
        _navigationController.getArticleChangedSignal().add(_articleChangedHandler);
        _viewModel.getArticleParsedSignal().add(_articleParsedHandler);
        showArticles();
    }

    public View getView() {
        return _view;
    }

    public void onDestroy() {
        // Both signals belong to singletons that outlive this controller; without removing the
        // handlers they would keep calling showArticles after the pages are dropped.
        _navigationController.getArticleChangedSignal().remove(_articleChangedHandler);
        _viewModel.getArticleParsedSignal().remove(_articleParsedHandler);
        for (int i = 0; i < _articlePages.size(); i++) {
            _articlePages.valueAt(i).drop();
        }
        _articlePages.clear();
        _pages.removeAllViews();
    }

    /** Moves the articles around the current one through their lifecycle, building those now read. */
    private void showArticles() {
        int current = _navigationController.getCurrentIndex();
        // Walks backwards so that removeAt never shifts an entry not yet visited. Example: current
        // 7 with pages 4, 5 and 6 drops 4 and 5 (distances 3 and 2) and keeps 6.
        for (int i = _articlePages.size() - 1; i >= 0; i--) {
            if (Math.abs(_articlePages.keyAt(i) - current) > 1) {
                _articlePages.valueAt(i).drop();
                _articlePages.removeAt(i);
            }
        }
        // All page views come off and only the current page goes back on, so the frame never holds
        // a neighbour's view.
        _pages.removeAllViews();
        if (current != _shownIndex) {
            // Another article opens at its top.
            _shownIndex = current;
            _pages.scrollTo(0, 0);
        }
        List<Article> articles = _folio.getArticles();
        // Clamped to the folio: for current 0 the window is 0 to 1, and an empty folio gives an
        // upper bound of -1, so nothing is built.
        for (int index = Math.max(0, current - 1); index <= Math.min(articles.size() - 1, current + 1); index++) {
            ArticlePage page = _articlePages.get(index);
            // An article not yet parsed gets no page now; the parsed signal reruns this method and
            // builds it then.
            if (page == null && articles.get(index).isParsed()) {
                page = new ArticlePage(articles.get(index));
                _articlePages.put(index, page);
            }
            if (page == null) {
                continue;
            }
            if (index == current) {
                _pages.addView(page._view);
                page.inView();
            } else {
                // The direction is -1 for the article before and +1 for the one after.
                page.near(index - current, index < current ? WindowLocation.BEFORE : WindowLocation.AFTER);
            }
        }
    }

    /**
     * One article's view: its tiles top to bottom and its overlays at their bounds, laid out in the
     * page's own pixels and scaled as a whole to the screen's width, so that overlays within
     * overlays need no scaling of their own. It also keeps its overlays' state while it is open.
     */
    private class ArticlePage implements ContentReadyHandler.ContentReadyListener, IOverlayDataStore {

        /**
         * The page's root, sized in page pixels and then scaled; also the view that onShowContent
         * and onHideContent toggle.
         */
        private final FrameLayout _view;
        /**
         * Contents in the order they were added, tiles top to bottom and then overlays; every
         * lifecycle call goes through them in this order.
         */
        private final List<IContent> _contents = new ArrayList<IContent>();
        /**
         * Overlay state lives as long as this page, so it is lost once the article leaves the
         * window of neighbours and the page is dropped.
         */
        private final Map<Overlay, Object> _overlayStates = new HashMap<Overlay, Object>();
        private final ContentReadyHandler _readyHandler;

        ArticlePage(Article article) {
            _view = new FrameLayout(_activity);
            Orientation orientation = _deviceUtils.getCurrentOrientation();
            int screenWidth = _activity.getResources().getDisplayMetrics().widthPixels;
            List<Tile> tiles = article.getTiles();
            // The page width comes from the first tile; with no tiles or a width of zero or less
            // the screen width is used, giving a scale of 1.
            int pageWidth = (tiles.isEmpty() || tiles.get(0).content.size.width <= 0) ? screenWidth : tiles.get(0).content.size.width;

            int top = 0;
            // Tiles stack: each starts where the previous ended. Tiles 1000 and 800 high take 0 to
            // 1000 and 1000 to 1800; a tile the factory returns no content for takes no space.
            for (Tile tile : tiles) {
                IContent content = _contentFactory.contentForTile(article, tile, _activity);
                if (content != null) {
                    add(content, new Rect(0, top, pageWidth, top + tile.content.size.height));
                    top += tile.content.size.height;
                }
            }
            for (Overlay overlay : article.getOverlays()) {
                // Overlay bounds are in the same page pixels as the tiles; an overlay with no
                // bounds for the current orientation is left out.
                Rect bounds = (orientation == Orientation.PORTRAIT) ? overlay.portraitBounds : overlay.landscapeBounds;
                IOverlayView content = (bounds == null) ? null : _overlayFactory.contentForOverlay(_activity, article, overlay, this, orientation);
                if (content != null) {
                    add(content, bounds);
                }
            }
            // The height is the tiles' total, at least 1.
            _view.setLayoutParams(new FrameLayout.LayoutParams(pageWidth, Math.max(top, 1)));
            // Scaling about the top-left corner keeps the page's origin at the frame's origin.
            // Example: a page 1536 wide on a 768 pixel screen scales by 0.5 both ways, so it fills
            // the width and keeps its aspect.
            _view.setPivotX(0);
            _view.setPivotY(0);
            _view.setScaleX((float) screenWidth / pageWidth);
            _view.setScaleY((float) screenWidth / pageWidth);
            // Hidden until the ready handler calls onShowContent; it is given READY_TO_DISPLAY as
            // the state to wait for.
            _view.setVisibility(View.INVISIBLE);
            // Created last, once every content is in the list, with this page as its listener.
            _readyHandler = new ContentReadyHandler(article, _contents, this, IContentLifecycle.ReadyState.READY_TO_DISPLAY, _threadUtils);
        }

        @Override
        public Object getOverlayState(Overlay overlay) {
            return _overlayStates.get(overlay);
        }

        @Override
        public void setOverlayState(Overlay overlay, Object state) {
            _overlayStates.put(overlay, state);
        }

        /**
         * The view and the content list grow together, so views and contents stay in the same
         * order.
         */
        private void add(IContent content, Rect bounds) {
            _view.addView(content.getView(), FolioViewUtils.layoutParams(bounds));
            _contents.add(content);
        }

        /**
         * Each content goes into view before it takes focus.
         */
        void inView() {
            for (IContent content : _contents) {
                content.getLifecycleDelegate().onInView();
                content.getLifecycleDelegate().onFocus();
            }
        }

        /**
         * Focus is taken away before the content is told it is near.
         */
        void near(int direction, WindowLocation location) {
            for (IContent content : _contents) {
                content.getLifecycleDelegate().onUnfocus();
                content.getLifecycleDelegate().onNear(direction, location);
            }
        }

        void drop() {
            // The ready handler is switched off before the contents are torn down.
            _readyHandler.setEnabled(false);
            for (IContent content : _contents) {
                ContentLifecycleDelegate delegate = content.getLifecycleDelegate();
                delegate.onUnfocus();
                // Every content goes far and then exits, always with 0 and AFTER, whichever side
                // the page left on.
                delegate.onFar(0, WindowLocation.AFTER);
                delegate.onExitFar();
            }
        }

        @Override
        public void onShowContent(Object key) {
            _view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideContent(Object key) {
            _view.setVisibility(View.INVISIBLE);
        }
    }
}
