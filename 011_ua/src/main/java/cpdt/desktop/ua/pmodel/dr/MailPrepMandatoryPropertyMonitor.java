package cpdt.desktop.ua.pmodel.dr;

import cpdt.client.ua.dg.DeliveryGroupService;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.MailPrepInfo;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Set;

/**
 * Monitors mandatory property changes.
 *
 */
public class MailPrepMandatoryPropertyMonitor
{
	/** maximum expected refresh time, after which we will do a check again */
	private static final long MAX_EXPECTED_CHECK_TIME = 5000;
	
	/** a reference back to the ua print calc edit adapter */
	private UaPrintCalcParamEditAdapter adapter;
	
	/** flag indicating if a timed check is scheduled */
	private boolean scheduled;
	
	/**
	 * When the pending check was queued, in epoch milliseconds. It is 0 when nothing is pending.
	 */
	private long scheduledTime;
	
	/**
	 * Construct a monitor linked to the adapter
	 * @param adapter the ua mail print edit dialog adapter
	 */
	public MailPrepMandatoryPropertyMonitor(UaPrintCalcParamEditAdapter adapter)
	{
		this.adapter = adapter;
	}

	/**
	 * Update mandatory properties according to chosen piece/da.
	 */
	public void updateMandatoryProperties()
	{
		try
		{
			// Nothing is validated while no label model is set.
			UaPrintLabelModel model = adapter.getBean();
			if (model == null)
				return;
			MailPrepInfo info = model.getBean();
			
			Set<String> missingMandatoryProperties;
			// An override adapter validates against its one delivery group. Otherwise the selected
			// mailing pieces are validated.
			if (adapter.isOverrideAdapter())
			{
				DeliveryGroup dg = adapter.getOverrideDeliveryGroup(); 
				missingMandatoryProperties = getDeliveryGroupService().validateMandatory(info, dg);
			}
			else
			{
				List<DeliverySpecification> deliverySpecs = adapter.getSelectedMailingPieces();
				missingMandatoryProperties = getDeliveryGroupService().validateMandatory(info, deliverySpecs);
			}

			// The listener ignores this property name, so publishing the result does not trigger
			// another check.
			adapter.setValue("missingMandatoryProperties", missingMandatoryProperties);
		}
		finally
		{
			// Reset in finally so that a failed validation still lets the next change schedule a
			// check.
			scheduled = false;
			scheduledTime = 0;
		}
	}

	private DeliveryGroupService getDeliveryGroupService()
	{
		return (DeliveryGroupService) BeanManager.getBean(BeanManager.BeanNames.deliveryGroupService);
	}


	/**
	 * Add the property change listener to monitor any property changes that requires updating
	 * of the mandatory property validation.
	 */
	public void addPropertyChangeListener()
	{
		adapter.addBeanPropertyChangeListener(createPropertyListener());
	}
	
	/**
	 * Create the property change listener.
	 * 
	 * The listeners ensures that a single timed check is scheduled, ensuring only one check
	 * will take place, the check will occur within a max of MAX_EXPECTED_CHECK_TIME to ensure
	 * that the state is reasonably pushed to the view. @see updateMandatoryProperties() for the main action
	 * that is carried.
	 * 
	 * @return a property change listener
	 */
	private PropertyChangeListener createPropertyListener()
	{
		return new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				// Since the values are just being updated, no need to update mandatory properties.
				if (adapter.isSettingBean())
					return;
				// similarly ignoring changes to missing mandatory properties, as they are the
				// result of property change anyway.
				if ("missingMandatoryProperties".equals(evt.getPropertyName()))
					return;
				
				long currentTime = System.currentTimeMillis();
				// Coalesces bursts into one queued check. A change at 0 ms queues one, and a
				// change at 3000 ms is skipped because the pending run reads the current state. If
				// nothing has run by 5001 ms, another check is queued.
				if (!scheduled || currentTime > scheduledTime + MAX_EXPECTED_CHECK_TIME)
				{
					scheduled = true;
					scheduledTime = currentTime;
					Runnable updater = new Runnable()
					{
						@Override
						public void run()
						{
							updateMandatoryProperties();
						}
					};
					// Runs on the event dispatch thread after the events already queued.
					EventQueue.invokeLater(updater);
				}
			}
		};
	}
}
