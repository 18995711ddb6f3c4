/*
 * Callback returning a background request's result object and network-error flag.
 */
package com.raltafen.dlsecondhospital.interfaces;

public interface NetUpdateUi {
    void updateUI(Object ob,boolean netError);
}
