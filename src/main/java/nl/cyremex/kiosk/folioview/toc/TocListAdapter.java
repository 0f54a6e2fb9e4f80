/*
 * Feeds the list's rows from the article list it is given: each row is a plain TextView showing
 * the article's title in white, padded by 12 dp.
 */
package nl.cyremex.kiosk.folioview.toc;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import nl.cyremex.kiosk.model.Article;

/** The table of contents' rows: the folio's articles by title. */
public class TocListAdapter extends BaseAdapter {

    private final List<Article> _articles;

    public TocListAdapter(List<Article> articles) {
        _articles = articles;
    }

    @Override
    public int getCount() {
        return _articles.size();
    }

    @Override
    public Article getItem(int position) {
        return _articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so an id does not follow its article if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; anything else gets a fresh one.
        TextView row = (convertView instanceof TextView) ? (TextView) convertView : new TextView(parent.getContext());
        // 12 dp turned into pixels and truncated: at density 2.0 this is 24 px on every side.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setTextColor(Color.WHITE);
        row.setText(getItem(position).getTitle());
        return row;
    }
}
