package com.raltafen.dlsecondhospital.publics.pdf.pdfview.listener;

/**
 * Interface definition for a callback to be invoked when the PDF document is fully loaded.
 *
 */
public interface OnLoadCompleteListener {
    /**
     * Called when the PDF is loaded
     * @param nbPages the number of pages in this PDF file
     */
    void loadComplete(int nbPages);
}
