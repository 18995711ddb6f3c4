package com.raltafen.dlsecondhospital.publics.pdf.pdfview.util;

/**
 * The Class NumberUtils.
 * 
 */
public class NumberUtils {

	/**
	 * Instantiates a new number utils.
	 */
	private NumberUtils() {

		// nothing to do
	}

	/**
	 * Limits the number to the given interval.
	 * 
	 * @param number
	 *            the number
	 * @param min
	 *            the min accepted
	 * @param max
	 *            the max accepted
	 * @return the number in the interval
	 */
	public static int limit(final int number, final int min, final int max) {

		// Clamps to [min, max]: limit(7, 0, 5) gives 5, and limit(-2, 0, 5) gives 0.
		int result = min;
		if (number > min) {
			if (number >= max) {
				result = max;
			} else {
				result = number;
			}
		}
		return result;
	}
}
