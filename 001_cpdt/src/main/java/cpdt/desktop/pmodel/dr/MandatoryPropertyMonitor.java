package cpdt.desktop.pmodel.dr;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.dr.DeliveryRequest;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Set;

/**
 * The MandatoryPropertyMonitor validates the mandatory properties of a DeliveryRequest.
 * The validation is done whenever a property of the DeliveryRequest is changed.
 */
public class MandatoryPropertyMonitor<B extends WrappedBeanModel<DeliveryRequest>,
    	T extends WrappedBeanAdapter<B>>
{
    /**
     * Name of property indicating the missing mandatory propeties.
     */
    public static final String PROP_MISSING_MANDATORY_PROPERTIES = "missingMandatoryProperties";
  
    /**
     * Time in milliseconds after which a scheduled check is considered stale
     * and a new one may be scheduled.
     */
    private static final long MAX_EXPECTED_CHECK_TIME = 5000;
    
    /**
     * The wrapped adapter.
     */
    private T adapter;
    
    /**
     * Indicates that a check for mandatory properties has been scheduled.
     */
    private boolean scheduled;
    
    /**
     * Time when the check for mandatory properties has been scheduled.
     */
    private long scheduledTime;
    
    /**
     * Constructs a MandatoryPropertyMonitor for the given adapter.
     *
     * @param adapter the adapter to monitor.
     */
    public MandatoryPropertyMonitor(T adapter)
    {
        this.adapter = adapter;
    }
    
    /**
     * Updates the missing mandatory properties.
     */
    public void updateMandatoryProperties()
    {
        try
        {
            // Returns quietly when there is no bean yet; the finally block still clears the
            // schedule.
            B model = adapter.getBean();
            if (model == null)
            {
                return;
            }
            
            DeliveryRequest dr = model.getBean();
            DeliveryRequestService drService = BeanManager.getDeliveryRequestService();
            Set<String> missingMandatoryProperties = drService.validateMandatory(dr);

            // The dirty flag is read before setValue so that storing the computed set does not
            // mark an unedited model as changed.
            boolean isChanged = adapter.isChanged();
            
            adapter.setValue(PROP_MISSING_MANDATORY_PROPERTIES, missingMandatoryProperties);
            
            if (!isChanged)
            {
                adapter.resetChanged();
            }
        }
        finally
        {
            // Cleared in finally so a failed validation does not block all later scheduling.
            scheduled = false;
            scheduledTime = 0;
        }
    }
    
    /**
     * Adds a propert change lister to the wrapped adapter that will check for 
     * missing mandatory properties.
     */
    public void addPropertyChangeListener()
    {
        adapter.addBeanPropertyChangeListener(createPropertyListener());
    }
    
    /**
     * Creates a property change listener that schedules a check for missing
     * mandatory properties when a property on the underlying domain object changes.
     *
     * @return property change listener.
     */
    private PropertyChangeListener createPropertyListener()
    {
        return new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                // Events fired while the whole bean is being replaced are ignored.
                if (adapter.isSettingBean())
                {
                    return;
                }
                
                // The monitor's own result property is skipped; otherwise the setValue in
                // updateMandatoryProperties would schedule checks without end.
                if (PROP_MISSING_MANDATORY_PROPERTIES.equals(evt.getPropertyName()))
                {
                    return;
                }

                long currentTime = System.currentTimeMillis();
                
                // Coalesces bursts of changes into one queued check. For example, with a check
                // scheduled at t=1000, a change at t=3000 queues nothing, but a change at t=6001
                // queues another even if the first has not run.
                if (!scheduled ||
                    currentTime > scheduledTime + MAX_EXPECTED_CHECK_TIME)
                {
                    scheduled = true;
                    scheduledTime = currentTime;
                    
                    Runnable updater = new Runnable() {
                        public void run()
                        {
                            updateMandatoryProperties();
                        }
                    };
                    
                    // Runs later on the event dispatch thread, so a batch of changes made in one
                    // event is validated once.
                    EventQueue.invokeLater(updater);
                }
            }
        };
    }
}
