package nl.cyremex.kiosk.folioview.toc;

/** Part of the table of contents. */
public class TocListView {
}
