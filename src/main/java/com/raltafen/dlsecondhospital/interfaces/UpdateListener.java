/*
 * Callback that reports an integer task result to whoever is listening.
 */
package com.raltafen.dlsecondhospital.interfaces;

public interface UpdateListener {
	public void updateData(int taskResult);
}
