package com.raltafen.dlsecondhospital.publics.pdf.pdfview.listener;

/**
 * Interface definition for a callback to be invoked when the displayed page changes.
 *
 */
public interface OnPageChangeListener {
    /**
     * Called on every change of page i the document.
     *
     * @param page current page displayed
     * @param pageCount total number of pages
     */
    void onPageChanged(int page, int pageCount);
}
