/*
 * Callback that passes a result object so the caller can refresh its screen; DoctorContactFragment
 * ignores the argument.
 */
package com.raltafen.dlsecondhospital.interfaces;

public interface UpdateUi {
	/**
	 * 页面更新内容
	 */
	void updateUI(Object ob);
}
