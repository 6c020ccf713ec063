package cpdt.client.task;

import java.util.Observable;

/**
 * A unit of background work. {@link #start()} runs {@link #execute()} on a new thread; observers
 * are notified when it starts, whenever the progress changes and once more when it is done. A stoppable
 * task checks {@link #isStopRequested()} while it runs.
 *
 * @param <T> the type of the task's result
 */
public abstract class Task<T> extends Observable {

    private final String name;
    private final boolean stoppable;
    private volatile int currentProgress;
    private volatile int maxProgress;
    private volatile boolean started;
    private volatile boolean done;
    private volatile boolean stopRequested;
    private T taskResult;
    private Exception failure;

    protected Task(String name, boolean stoppable) {
        this.name = name;
        this.stoppable = stoppable;
    }

    /**
     * Does the work and returns the result. Runs on the task's own thread.
     */
    protected abstract T execute() throws Exception;

    /**
     * Starts the task on a new thread. A task runs only once; later calls do nothing.
     */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                runTask();
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }

    private void runTask() {
        T result = null;
        Exception error = null;
        // A first notice when the task starts lets the runner open its progress view before the
        // last one, so a task that reports no progress still ends it.
        setChanged();
        notifyObservers();
        try {
            result = execute();
        } catch (Exception e) {
            error = e;
        }
        synchronized (this) {
            taskResult = result;
            failure = error;
            done = true;
        }
        setChanged();
        notifyObservers();
    }

    /**
     * Asks a stoppable task to stop; it ends at its next check of {@link #isStopRequested()}.
     */
    public void stop() {
        if (stoppable) {
            stopRequested = true;
        }
    }

    public boolean isStoppable() {
        return stoppable && !done;
    }

    protected boolean isStopRequested() {
        return stopRequested;
    }

    public boolean isDone() {
        return done;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    /**
     * The number of steps the task expects, 0 or less when unknown.
     */
    public int getMaxProgress() {
        return maxProgress;
    }

    /**
     * Records progress and notifies the observers.
     */
    protected void setProgress(int currentProgress, int maxProgress) {
        this.currentProgress = currentProgress;
        this.maxProgress = maxProgress;
        setChanged();
        notifyObservers();
    }

    /**
     * The result of a finished task. The exception the task failed with is thrown here.
     */
    public synchronized T getTaskResult() throws Exception {
        if (!done) {
            throw new IllegalStateException("Task " + name + " is not done");
        }
        if (failure != null) {
            throw failure;
        }
        return taskResult;
    }
}
