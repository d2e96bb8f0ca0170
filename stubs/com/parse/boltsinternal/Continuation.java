package com.parse.boltsinternal;

/** Stand-in for the Parse SDK's internal Bolts Continuation (see Task). */
public interface Continuation<T, R> {
	R then(Task<T> task) throws Exception;
}
