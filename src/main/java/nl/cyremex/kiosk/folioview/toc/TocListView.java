/*
 * Lists the given articles through a TocListAdapter over a dark, slightly see-through background.
 */
package nl.cyremex.kiosk.folioview.toc;

import android.content.Context;
import android.widget.ListView;

import java.util.List;

import nl.cyremex.kiosk.model.Article;

/** The table of contents, on a dark ground so it stands apart from the page under it. */
public class TocListView extends ListView {

    public TocListView(Context context, List<Article> articles) {
        super(context);
        // The top byte, 0xEE, is alpha, so the color is nearly but not fully opaque.
        setBackgroundColor(0xEE202830);
        setAdapter(new TocListAdapter(articles));
    }
}
