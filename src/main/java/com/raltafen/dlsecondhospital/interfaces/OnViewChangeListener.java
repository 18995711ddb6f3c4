/*
 * Callback that receives a page index and an isShowIssue flag when a view changes.
 */
package com.raltafen.dlsecondhospital.interfaces;

public interface OnViewChangeListener {
     void OnViewChange(int pageIndex, int isShowIssue);
}
