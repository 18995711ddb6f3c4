/*
 * Lifecycle callbacks for a Task: when it starts, when it completes with an attachment, and when
 * it fails with error flags and the cause.
 */
package com.raltafen.dlsecondhospital.net;

public interface TaskListener {
	public abstract void taskStarted(Task<?> task);

	public abstract void taskCompleted(Task<?> task, Object attachment);

	public abstract void taskFailed(Task<?> task, boolean userError,
			boolean statusError, Throwable t);
}
