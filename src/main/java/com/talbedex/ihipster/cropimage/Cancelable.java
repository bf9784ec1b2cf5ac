/*
 * Declares a background computation that callers can wait on, cancel, or read a result from.
 */
package com.talbedex.ihipster.cropimage;

import java.util.concurrent.ExecutionException;

public interface Cancelable<T> {
    public void await() throws InterruptedException;
    public boolean requestCancel();
    public T get() throws InterruptedException, ExecutionException;
}
