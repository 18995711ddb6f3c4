/*
 * Stand-in for the phone camera (a device) that the QR scan screen (ScanBarCodeActivity) looks
 * through. A real camera hands the screen preview frames; this stand-in hands it one picture per
 * takePicture(): the Bitmap set in `picture`, else the image file named by the setting
 * `picturePath` (default: system property "scan.camera.picture"). With neither set, or the file
 * unreadable, it returns null: nothing in front of the lens. Tests or the start command set the
 * picture (e.g. a QR code drawn from a test value). It decodes nothing: the screen reads the code
 * out of the picture itself (zxing).
 */
package com.raltafen.dlsecondhospital.publics.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ScanCamera {

	/** Picture in front of the camera (set by tests); wins over picturePath. */
	public static Bitmap picture = null;

	/** Image file in front of the camera (setting). */
	public static String picturePath = System.getProperty("scan.camera.picture");

	public static Bitmap takePicture() {
		if (picture != null) {
			return picture;
		}
		if (picturePath == null || picturePath.length() == 0) {
			return null;
		}
		return BitmapFactory.decodeFile(picturePath);
	}
}
