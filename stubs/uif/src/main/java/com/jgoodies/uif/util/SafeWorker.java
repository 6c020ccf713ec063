// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A SwingWorker whose completion is reported on the event dispatch thread through
 * {@link #succeeded(Object)}, {@link #failed(Throwable)} (with the exception that
 * doInBackground threw) or {@link #interrupted(InterruptedException)} (interrupted or
 * cancelled), always followed by {@link #finished()}.
 */
public abstract class SafeWorker<T, V> extends SwingWorker<T, V> {

    private static final Logger LOGGER = LoggerFactory.getLogger(SafeWorker.class);

    @Override
    protected final void done() {
        try {
            T result;
            try {
                result = get();
            } catch (CancellationException e) {
                InterruptedException ie = new InterruptedException("Cancelled");
                ie.initCause(e);
                interrupted(ie);
                return;
            } catch (InterruptedException e) {
                interrupted(e);
                return;
            } catch (ExecutionException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                if (cause instanceof InterruptedException) {
                    interrupted((InterruptedException) cause);
                } else {
                    failed(cause);
                }
                return;
            }
            succeeded(result);
        } finally {
            finished();
        }
    }

    protected void succeeded(T result) {
        LOGGER.debug("{} succeeded", getClass().getName());
    }

    /**
     * Hands the failure to the uncaught-exception handler of the current thread.
     */
    protected void failed(Throwable throwable) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, throwable);
    }

    protected void interrupted(InterruptedException e) {
        LOGGER.info("{} was interrupted: {}", getClass().getName(), e.getMessage());
    }

    protected void finished() {
        LOGGER.debug("{} finished", getClass().getName());
    }
}
