/*
 * Keeps the adapter's missing mandatory property set in step with edits to the credit card bean. A
 * listener on the bean reacts to each property change by queuing one updateMandatoryProperties run
 * on the Swing event queue instead of validating at once. The scheduled flag and time fold a burst
 * of changes into a single queued check, and the finally block clears them so the next change can
 * queue again.
 */
package cpdt.desktop.pmodel;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

public class CreditCardMandatoryPropertyMonitor {
	public static final String PROP_MISSING_MANDATORY_PROPERTIES = "missingMandatoryProperties";
	private static final long MAX_EXPECTED_CHECK_TIME = 5000;
	private CreditCardInfoEditAdapter adapter;
	private boolean scheduled;
	private long scheduledTime;
	
	public CreditCardMandatoryPropertyMonitor(CreditCardInfoEditAdapter adapter) {
		this.adapter = adapter;
	}
	
	public void updateMandatoryProperties() {
		try {
			Set<String> missingMandatoryProperties = adapter.validateEntry(); 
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

	/*
	 * Property Change Listener 
	 */
	private PropertyChangeListener createPropertyListener() {
		return new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (adapter.isSettingBean()) {
					return;
				}
				
				if (PROP_MISSING_MANDATORY_PROPERTIES.equals(evt.getPropertyName())) {
					return;
				}                    
				final long currentTime = System.currentTimeMillis();	
				// A check is queued when none is pending, or when the pending one was queued more
				// than 5000 ms ago. For example, a check queued at t=1000 still blocks a change at
				// t=6000, but a change at t=6001 queues another.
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
