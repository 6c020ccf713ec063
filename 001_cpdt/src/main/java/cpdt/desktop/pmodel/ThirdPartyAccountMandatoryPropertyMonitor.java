/*
 * Each bean change can queue at most one check on the Swing event queue until that check runs. The
 * scheduled flag and its timestamp are the only shared state. The listener sets them, and
 * updateMandatoryProperties clears them. A check still pending after 5000 ms is treated as lost,
 * and the next change queues another. addPropertyChangeListener must be called once for the
 * monitor to react to edits at all.
 */
package cpdt.desktop.pmodel;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

/**
 * A third party account has a set of mandatory properties. This
 * monitor checks them whenever a bean property changes and sets
 * the missingMandatoryProperties on the adapter accordingly.
 */
public class ThirdPartyAccountMandatoryPropertyMonitor {
    public static final String PROP_MISSING_MANDATORY_PROPERTIES = "missingMandatoryProperties";
    private static final long MAX_EXPECTED_CHECK_TIME = 5000;
    private ThirdPartyAccountEditAdapter adapter;
    private boolean scheduled;
    private long scheduledTime;

    public ThirdPartyAccountMandatoryPropertyMonitor(ThirdPartyAccountEditAdapter adapter) {
        this.adapter = adapter;
    }

    public void updateMandatoryProperties() {
    	try {
    		// Always run on a new bean by afterSetBean, even with no change event, and otherwise
    		// via the queued updater.
    		Set<String> missingMandatoryProperties = adapter.validateEntry();
    		// A null result is stored as an empty set, so readers of the property never see null.
    		if (missingMandatoryProperties == null) {
    			missingMandatoryProperties = new HashSet<String>();
    		}
    		adapter.setValue(PROP_MISSING_MANDATORY_PROPERTIES, missingMandatoryProperties);
    	} finally {
    		// Cleared in finally, so a throwing validation or setValue still lets the next change
    		// queue a fresh check.
    		scheduled = false;
    		scheduledTime = 0;
    	}
    }

    public void addPropertyChangeListener() {
        adapter.addBeanPropertyChangeListener(createPropertyListener());
    }

    /*
     * Property Change Listener
     */
    private PropertyChangeListener createPropertyListener() {
        return new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Events raised while a bean is being swapped in are ignored; afterSetBean runs
                // the check once instead.
                if (adapter.isSettingBean()) {
                    return;
                }
                // The monitor's own write of the missing set would otherwise queue yet another
                // check.
                if (PROP_MISSING_MANDATORY_PROPERTIES.equals(evt.getPropertyName())) {
                    return;
                }
                final long currentTime = System.currentTimeMillis();        
                // Queued at t=2000, the check blocks changes until t=7000; a change at t=7001
                // queues a second one.
                if ((!scheduled) || (currentTime > (scheduledTime + MAX_EXPECTED_CHECK_TIME))) {
                    scheduled = true;
                    scheduledTime = currentTime;
                    Runnable updater = new Runnable() {
                        public void run() {
                            updateMandatoryProperties();
                        }
                    };
                    EventQueue.invokeLater(updater);
                }
            }
        };
    }
}
