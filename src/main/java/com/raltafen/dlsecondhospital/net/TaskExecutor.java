/*
 * Hands tasks to a static cached thread pool shared by all instances, which starts new threads as
 * needed with no upper bound.
 */
package com.raltafen.dlsecondhospital.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;

/**
 * 在后台线程中执行 Task
 */
public class TaskExecutor {

	private static final ExecutorService executor = Executors.newCachedThreadPool();

	private Context context;

	public TaskExecutor(Context context) {
		this.context = context;
	}

	public void execute(Task<?> task) {
		executor.execute(task);
	}
}
