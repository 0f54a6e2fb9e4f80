/*
 * Builds the launcher screen in code: a vertical stack with a frame for the library page on top
 * and a grid of covers below. onCreate sizes the covers from the display density and wires the
 * adapter and the tap handler. onStart refills the adapter from the LibraryModel and points the
 * preview provider at the same folios at the cover width, and onStop stops that caching. A tap
 * starts FolioActivity with the folio's id as the "folioId" extra.
 */
package nl.cyremex.kiosk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import nl.cyremex.kiosk.auth.AuthenticationFragment;
import nl.cyremex.kiosk.folioview.FolioActivity;
import nl.cyremex.kiosk.library.CoverView;
import nl.cyremex.kiosk.library.model.LibraryModel;
import nl.cyremex.kiosk.library.preview.FolioPreviewProvider;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.utils.DpsActivity;

/**
 * The launcher screen: the library's page, and the library of folios, a cover each; a tap on a cover
 * opens its folio.
 */
public class LibraryActivity extends DpsActivity {

    /**
     * Cover width in dp; it also sets the grid's column width, its spacing and the preview width
     * to cache.
     */
    private static final int COVER_WIDTH_DP = 160;

    @Inject
    LibraryModel _libraryModel;

    @Inject
    FolioPreviewProvider _previewProvider;

    private ArrayAdapter<Folio> _covers;
    private int _coverWidth;

    /**
     * Injection runs in the constructor, so _libraryModel and _previewProvider are set before
     * onCreate; it needs MainApplication.onCreate to have run.
     */
    public LibraryActivity() {
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts to pixels: 160 dp at density 1.5 gives 240.
        _coverWidth = (int) (COVER_WIDTH_DP * getResources().getDisplayMetrics().density);
        // Resource id 0 is never inflated, since getView builds or recycles the CoverView itself.
        _covers = new ArrayAdapter<Folio>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is always a CoverView, because this adapter makes no other kind;
                // it only gets the new folio.
                CoverView cover = convertView != null ? (CoverView) convertView : new CoverView(getContext(), _coverWidth);
                cover.setFolio(getItem(position));
                return cover;
            }
        };
        GridView grid = new GridView(this);
        grid.setId(R.id.covers);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(_coverWidth);
        // A tenth of the cover width for padding and gaps: 240 pixels gives 24.
        int spacing = _coverWidth / 10;
        grid.setPadding(spacing, spacing, spacing, spacing);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        grid.setAdapter(_covers);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's position matches the grid's, so the tapped cover's folio is the
                // one that opens.
                startActivity(new Intent(LibraryActivity.this, FolioActivity.class).putExtra("folioId", _covers.getItem(position).getId()));
            }
        });
        // The library's page, when the settings name one, shows above the covers.
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        FrameLayout page = new FrameLayout(this);
        page.setId(R.id.library_page);
        // White under the page, which marks its place before it has loaded.
        page.setBackgroundColor(Color.WHITE);
        // WRAP_CONTENT lets the frame take the fragment's 120 dp, or no height at all when the
        // fragment gives no view.
        screen.addView(page, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        screen.addView(grid, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setContentView(screen);
        // On a restore the fragment manager re-adds the fragment itself; adding it again would
        // stack a second page.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.library_page, new HtmlLibraryFragment()).commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Folios saved while the screen was away, such as one just opened from a folder, show too.
        List<Folio> folios = new ArrayList<Folio>(_libraryModel.getFolios().values());
        // Cleared first, so folios already shown are not added twice.
        _covers.clear();
        _covers.addAll(folios);
        // The covers' previews are kept in memory while the screen shows, and all on disk for the next start.
        _previewProvider.setHighPriorityPrefetchingOrientation(Orientation.PORTRAIT);
        _previewProvider.setPortraitWidthToCache(_coverWidth);
        _previewProvider.setFoliosToCacheInMemory(new ArrayList<Folio>(folios));
        _previewProvider.setFoliosToCacheOnDisk(folios);
    }

    @Override
    protected void onStop() {
        // The viewer in front needs the memory more.
        _previewProvider.stopCachingAndClearMemoryCache();
        super.onStop();
    }

    /** Shows the sign-in form. */
    public void showAuthentication() {
        // Each call shows a new form under the tag "authentication", so two calls show two forms.
        new AuthenticationFragment().show(getFragmentManager(), "authentication");
    }
}
