package cpdt.desktop.pmodel;

import com.jgoodies.binding.beans.Model;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tracks whether the current work area is busy.  It is possible
 * for the work area to be busy processing multiple things, therefore, this class
 * tracks when work is started as well as stopped.
 */
public class Busy extends Model {
    public static final String PROP_BUSY = "busy";

    private Logger logger = LoggerFactory.getLogger(Busy.class);

    private boolean busy;
    /**
     * Counts start calls not yet matched by stop; busy stays true until the count reaches zero.
     */
    private int busyCount = 0;

    /**
     * Indicate that the work area has started work.  This
     * will increment a counter and set a busy flag.
     */
    public synchronized void start() {
        this.busyCount++;
        setBusy(true);
    }
    
    /**
     * Indicate that the work area has stopped work.  This
     * will decrement a counter and turn off the busy flag.
     */
    public synchronized void stop() {
        busyCount--;
        // Two starts and one stop leave the count at 1 and busy true; only the second stop clears
        // it.
        if (busyCount == 0) {
            setBusy(false);
        }
        // Extra stops are clamped to zero and logged with a stack trace showing the caller; busy
        // is not fired again.
        if (busyCount < 0) {
            busyCount = 0;
            logger.warn("The busy tracker ended up with a negative number", new Throwable());
        }
    }

    /**
     * @return true if the work area has been started but not stopped
     */
    public synchronized boolean isBusy() {
        return busy;
    }

    /**
     * Only called from synchronized start and stop, so listeners are notified while the lock is
     * held.
     */
    private void setBusy(boolean busy) {
        boolean oldValue = isBusy();
        this.busy = busy;
        firePropertyChange(PROP_BUSY, oldValue, busy);
    }
}
