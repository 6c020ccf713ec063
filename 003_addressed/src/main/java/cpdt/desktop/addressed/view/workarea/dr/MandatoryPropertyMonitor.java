package cpdt.desktop.addressed.view.workarea.dr;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.mailing.MailingConst;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

/**
 * Validates DR missing mandatory fields and removes the delivery spec package name from the property.
 * 
 */
public class MandatoryPropertyMonitor<B extends WrappedBeanModel<DeliveryRequest>, T extends WrappedBeanAdapter<B>> {
	
	public static final String PROP_MISSING_MANDATORY_PROPERTIES = "missingMandatoryProperties";
	
	/**
	 * 5000 ms: a pending check older than this is treated as overdue.
	 */
	private static final long MAX_EXPECTED_CHECK_TIME = 5 * 1000;

	private T adapter;

	private DSEditAdapter dsEditAdapter;
	
	/**
	 * Debounce state. It is set when a check is queued and cleared when that check finishes.
	 */
	private boolean scheduled;
	private long scheduledTime;

	/**
	 * Validation is "manual", as in DR validation service is done in service piece, so not using Standard EVS.
	 * 
	 * @param adapter The DR adapter.
	 * @param dsEditAdapter The delivery spec adapter, may be null.
	 */
	public MandatoryPropertyMonitor(T adapter, DSEditAdapter dsEditAdapter) {
		this.adapter = adapter;
		this.dsEditAdapter = dsEditAdapter;
	}

	/**
	 * Validates mandatory fields as per the delivery request service and
	 * removes the package name from the missing mandatory property, storing the
	 * result in the DR missingMandatoryProperties property.
	 */
	public void updateMandatoryProperties() {
		// wrap in finally to guarantee scheduled is set to false.
		try {
			@SuppressWarnings("unchecked")
			B model = adapter.getBean();
	
			// do not validate if there is no model.
			if (model == null) {
				// The finally block still clears the schedule, so later changes can queue a new
				// check.
				return;
			}
	
			DeliveryRequest dr = model.getBean();
			DeliveryRequestService drService = BeanManager
					.getDeliveryRequestService();
			Set<String> missingMandatoryProperties = drService.validateMandatory(dr);
			// A set, so several delivery specs reporting the same field give one entry.
			Set<String> filteredMissingMandatoryProperties = new HashSet<String>();
	
			boolean isIILP = MailingConst.IILM_CATEGORY.equals(dr.getCategory());
			
			for (String property : missingMandatoryProperties) {
				// For example, "deliverySpecList[0].physicalCharacteristics.weight" becomes
				// "physicalCharacteristics.weight". For IILM that maps to totalWeight and
				// weightPerPiece. Without "]." the name is kept whole.
				if (property.startsWith("deliverySpecList[")) {
					// strip the delivery spec prefix; for IILM map weight and productId
					// to the fields shown in the view
					int startIndex = property.indexOf("].");
					if (startIndex > 0) {
						String filteredString = property.substring(startIndex + 2);
						
						if(isIILP && filteredString.endsWith("physicalCharacteristics.weight")) {
							filteredMissingMandatoryProperties.add("totalWeight");
							filteredMissingMandatoryProperties.add("weightPerPiece");
						} else if (isIILP && filteredString.equals("productId") && dsEditAdapter != null && dsEditAdapter.getValue("productScope") == null) {
							filteredMissingMandatoryProperties.add("productScope");
						} else {
							filteredMissingMandatoryProperties.add(filteredString);
						}
					} else {
						filteredMissingMandatoryProperties.add(property);
					}
				} else {
					filteredMissingMandatoryProperties.add(property);
				}
			}			
			
			// set changed if already changed or reset if != previous value.
			boolean isChanged = adapter.isChanged();
			adapter.setValue(PROP_MISSING_MANDATORY_PROPERTIES, filteredMissingMandatoryProperties);
			if (!isChanged) {
				adapter.resetChanged();
			}
		} finally {
			// This runs even if validation throws. Otherwise no new check would be queued until
			// the 5 s overdue limit passed.
			scheduled = false;
			scheduledTime = 0;
		}
	}

	/**
	 * Adds the change listener to the parent adapter. Each bean property change will call updateMandatoryProperties. 
	 */
	public void addPropertyChangeListener() {
		adapter.addBeanPropertyChangeListener(createPropertyListener());
	}

	private PropertyChangeListener createPropertyListener() {
		return new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// don't react while the bean is being set or to our own change
				// (setting value on DR).
				if (adapter.isSettingBean()
						|| (PROP_MISSING_MANDATORY_PROPERTIES
								.equals(evt.getPropertyName()))) {
					// Skipping our own property stops setValue from triggering another check in a
					// loop.
					return;
				}
				
				// Schedule a single check instead of validating on every change;
				// reschedule only if the pending check is overdue.
				long currentTime = System.currentTimeMillis();
				// For example, a change at time t queues a check. Further changes before t+5000
				// are dropped while it is pending, and later ones queue a new check.
				if (!scheduled || (currentTime > (scheduledTime + MAX_EXPECTED_CHECK_TIME))) {
					scheduled = true;
					scheduledTime = currentTime;
					Runnable updater = new Runnable() {
						public void run() {
							updateMandatoryProperties();
						}
					};
					// The check runs on the event thread after the queued events, so a burst of
					// changes gets one validation.
					EventQueue.invokeLater(updater);
				}
			}
		};
	}
}
