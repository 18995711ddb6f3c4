package com.raltafen.dlsecondhospital.publics.pdf.pdfview.listener;

import android.graphics.Canvas;

/**
 * The Interface OnDrawListener.
 *
 */
public interface OnDrawListener {
	/**
	 * Invoked when the PDF is drawn.
	 * 
	 * @param canvas
	 *            Canvas to draw
	 * @param pageWidth
	 *            The with of the current page
	 * @param pageHeight
	 *            The height of the current page
	 * @param displayedPage
	 *            The page displayed
	 */
	void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
