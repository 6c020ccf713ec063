/*
 * Keeps the adapter's missingMandatoryProperties value in step with validateEntry. A bean property
 * listener queues a recompute on the Swing event queue instead of running it inline. The scheduled
 * flag merges a burst of changes into one queued run. updateMandatoryProperties gathers the
 * property names of all validation messages into a set, writes the set back through the adapter,
 * and then clears the flag.
 */
package cpdt.desktop.shipping.pmodel.dr;

import cpdt.domain.common.Message;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CustomsDetailMandatoryPropertyMonitor {
    public static final String PROP_MISSING_MANDATORY_PROPERTIES = "missingMandatoryProperties";

    /**
     * Milliseconds after which a change queues a new run even while the flag is still set, so a
     * stale flag cannot hold back updates forever.
     */
    private static final long MAX_EXPECTED_CHECK_TIME = 5000;

    private CustomsDetailEditAdapter adapter;

    private boolean scheduled;
    private long scheduledTime;

    public CustomsDetailMandatoryPropertyMonitor(CustomsDetailEditAdapter adapter) {
        this.adapter = adapter;
    }

    public void updateMandatoryProperties() {
        try {
            Set<String> missingMandatoryProperties = new HashSet<String>();
            List<Message> messages = adapter.validateEntry();
            for (Message msg : messages) {
                // The set holds each property name once. A message with no association would add
                // null to it.
                missingMandatoryProperties.add(msg.getPropertyAssociation());
            }
            adapter.setValue(PROP_MISSING_MANDATORY_PROPERTIES, missingMandatoryProperties);
        } finally {
            scheduled = false;
            scheduledTime = 0;
        }
    }

    public void addPropertyChangeListener() {
        adapter.addBeanPropertyChangeListener(createPropertyListener());
    }

    private PropertyChangeListener createPropertyListener() {
        return new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Changes made while a bean is being set are ignored, because afterSetBean handles
                // those. Changes to the missing set itself are ignored too; otherwise each
                // write-back would queue another run.
                if (!(adapter.isSettingBean()) &&
                    !(PROP_MISSING_MANDATORY_PROPERTIES.equals(evt.getPropertyName()))) {
                    long currentTime = System.currentTimeMillis();
                    // Example: a change at t=1000 queues a run; a change at t=1200 is ignored
                    // while that run is pending; if the run has not finished by t=6001, a further
                    // change queues another.
                    if (!scheduled || (currentTime > scheduledTime + MAX_EXPECTED_CHECK_TIME)) {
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
            }
        };
    }
}
