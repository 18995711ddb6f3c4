/*
 * Callback told whether the soft keyboard has become visible.
 */
package com.raltafen.dlsecondhospital.interfaces;

public interface OnSoftKeyBoardVisibleListener {
    void onSoftKeyBoardVisible(boolean visible);
}
