/*
 * Callback that receives a width and a height from a layout.
 */
package com.raltafen.dlsecondhospital.interfaces;

public interface OnLayoutWidthHeihtListener {
    void onLayout(int width, int height);
}
