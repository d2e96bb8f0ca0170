package com.parse.boltsinternal;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Parse SDK's internal copy of Bolts' Task, which is not served: it hands every
 * call on to bolts.Task from com.parse.bolts:bolts-tasks.
 */
public class Task<T> {
	public static final Executor UI_THREAD_EXECUTOR = bolts.Task.UI_THREAD_EXECUTOR;
	private final bolts.Task<T> task;

	private Task(bolts.Task<T> task) {
		this.task = task;
	}

	public static <T> Task<T> forResult(T value) {
		return new Task<>(bolts.Task.forResult(value));
	}

	public static <T> Task<T> forError(Exception error) {
		return new Task<>(bolts.Task.<T>forError(error));
	}

	public <R> Task<R> onSuccess(Continuation<T, R> continuation, Executor executor) {
		return new Task<>(task.onSuccess(t -> continuation.then(this), executor));
	}
}
