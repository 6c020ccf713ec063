/*
 * Keeps the adapter's missing-mandatory-properties value in step with bean edits. The listener
 * added by addPropertyChangeListener reacts to bean property changes and queues one recomputation
 * on the Swing event queue. updateMandatoryProperties then stores the result and clears the
 * scheduling state. The scheduled flag and time are shared by the listener and the update, so a
 * burst of changes leads to a single check.
 */
package cpdt.desktop.datamaintenance.pmodel;

import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

public class MandatoryPropertyMonitor<T extends AbstractBeanModel> {

    public static final String PROP_MISSING_MANDATORY_PROPERTIES = "missingMandatoryProperties";
    
    private DataMaintenanceAdapter<T> adapter;
    /**
     * Milliseconds a queued check may stay pending before a new change queues another one anyway.
     */
    private static final long MAX_EXPECTED_CHECK_TIME = 5000;
    private boolean scheduled;
    private long scheduledTime;
    
    public MandatoryPropertyMonitor(DataMaintenanceAdapter<T> adapter) {
        this.adapter = adapter;
    }
    
    /**
     * A null result becomes an empty set, so listeners always receive a set. The finally block
     * clears the schedule even if the lookup throws, so later changes are not suppressed for good.
     */
    public void updateMandatoryProperties() {
        try {
            Set<String> missingMandatoryProperties = adapter.getMissingMandatoryProperties();
            if (missingMandatoryProperties == null) {
                missingMandatoryProperties = new HashSet<String>(); 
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
            public void propertyChange(final PropertyChangeEvent evt) {
                // Changes made while the adapter sets a whole bean are ignored, and so is the
                // monitor's own output property, which would otherwise trigger itself again.
                if (adapter.isSettingBean() || PROP_MISSING_MANDATORY_PROPERTIES.equals(evt.getPropertyName())) {
                    return;
                }
               
                final long currentTime = System.currentTimeMillis();
                // Example: a change at t=1000 queues a check, and a change at t=3000 is skipped. A
                // change at t=7000 while the first check is still pending queues a second one.
                if (scheduled && currentTime <= scheduledTime + MAX_EXPECTED_CHECK_TIME) {
                    return;
                }
                
                scheduled = true;
                scheduledTime = currentTime;
                Runnable updater = new Runnable() {
                    public void run() {
                        updateMandatoryProperties();                         
                    }
                };
                
                EventQueue.invokeLater(updater);
            }
        };
    }
   
}
