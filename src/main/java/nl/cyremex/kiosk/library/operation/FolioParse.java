/*
 * An Operation that reads the XML of each article not yet parsed from its URI and tells the view
 * model after each one. The order fans out from the open index, and the loop stops early once
 * cancelled.
 */
package nl.cyremex.kiosk.library.operation;

import android.content.ContentResolver;

import java.util.List;

import nl.cyremex.kiosk.foliomodel.parser.FolioXmlReader;
import nl.cyremex.kiosk.folioview.model.FolioViewModel;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.signal.SignalFactory;

/**
 * Reads the articles' own XML in the background: the open article first, then outward from it, so
 * the articles next to the reader are there soonest. Each article shows once it is read.
 */
public class FolioParse extends Operation<FolioParse.Progress> {

    /** The progress of a parse: the article just read. */
    public static class Progress {
    }

    private final Folio _folio;
    private final int _openIndex;
    private final FolioXmlReader _reader;
    private final ContentResolver _contentResolver;
    private final FolioViewModel _viewModel;

    public FolioParse(Folio folio, int openIndex, FolioXmlReader reader, ContentResolver contentResolver, FolioViewModel viewModel,
            SignalFactory signalFactory) {
        super(signalFactory);
        _folio = folio;
        _openIndex = openIndex;
        _reader = reader;
        _contentResolver = contentResolver;
        _viewModel = viewModel;
    }

    public String getFolioId() {
        return _folio.getId();
    }

    @Override
    protected void doWork() throws Exception {
        List<Article> articles = _folio.getArticles();
        // Offsets 0, +1, -1, +2, -2, ... from the open index.
        for (int step = 0; step < 2 * articles.size() && !isCancelled(); step++) {
            int index = _openIndex + ((step % 2 == 1) ? (step + 1) / 2 : -(step / 2));
            // Out-of-range indexes and articles already parsed are skipped, so a repeated parse
            // reads only the rest.
            if (index >= 0 && index < articles.size() && !articles.get(index).isParsed()) {
                Article article = articles.get(index);
                // A failing read throws out of doWork and ends the parse, leaving the later
                // articles unread.
                _reader.readArticleXml(article, _contentResolver.openInputStream(article.getUri()));
                _viewModel.articleParsed(article);
            }
        }
    }
}
