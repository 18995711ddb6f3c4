/*
 * Base for background work: run reports start, calls doTask, then reports completion or failure to
 * the listener when one is set.
 */
package com.raltafen.dlsecondhospital.net;

/**
 * 在 TaskExecutor 的后台线程中执行的任务，开始、完成、失败时通知 TaskListener（可为 null）
 */
public abstract class Task<T> implements Runnable {

	protected TaskListener taskListener;

	public Task(TaskListener taskListener) {
		this.taskListener = taskListener;
	}

	/**
	 * 执行任务，返回结果
	 * */
	protected abstract T doTask() throws Exception;

	@Override
	public void run() {
		if (taskListener != null) {
			taskListener.taskStarted(this);
		}
		// taskCompleted sits inside the try, so an exception thrown by the listener itself also
		// ends in taskFailed.
		try {
			T result = doTask();
			if (taskListener != null) {
				taskListener.taskCompleted(this, result);
			}
		} catch (Throwable t) {
			if (taskListener != null) {
				taskListener.taskFailed(this, false, false, t);
			}
		}
	}
}
