package cpdt.desktop.lm.pmodel.tracking;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.addressed.lettermail.RegisteredMailItem;
import cpdt.domain.addressed.lettermail.RegisteredMailItemValidator;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Set;

/**
 * Monitors the properties for a change in potential mandatory properties and
 * updates the model accordingly.
 */
  public class MandatoryPropertyMonitor<B extends WrappedBeanModel<RegisteredMailItem>, T extends WrappedBeanAdapter<B>> {

  /**
   * Name of property containing the list of Mandatory properties.
   */
  public final static String PROP_MISSING_MANDATORY_PROPERTIES = "missingMandatoryProperties";

  /**
   * Maximum expected run time of schedule update.
   */
  private final static long MAX_EXPECTED_CHECK_TIME = 5000L;

  private T adapter;

  /**
   * true if an update of mandatory fields is scheduled.
   */
  private boolean scheduled;

  /**
   * Time when update is scheduled. Allows checking for mandatory update hanging
   * condition.
   */
  private long scheduledTime;

   public MandatoryPropertyMonitor(T
   adapter) {

    this.adapter = adapter;
  }

  /**
   * Adds property change listener on the bean. Listens for all bean properties
   * except for PROP_MISSING_MANDATORY_PROPERTIES because this will cause an
   * event loop since
   * {@link MandatoryPropertyMonitor#updateMandatoryProperties()} sets its value
   * when it is invoked.
   * 
   * @see {@link #updateMandatoryProperties()}, and
   *      {@link #PROP_MISSING_MANDATORY_PROPERTIES}
   */
  public void addPropertyChangeListener() {

    adapter.addBeanPropertyChangeListener(createPropertyListener());
  }

  /**
   * Creates Property Listener. This listener listens for any changes on the
   * properties of the bean and invokes the mandatory properties validation
   * scheduling. No more than one invocation per
   * {@link #MAX_EXPECTED_CHECK_TIME}.
   * 
   * 
   * @return property change listener.
   */
  private PropertyChangeListener createPropertyListener() {

    return new PropertyChangeListener() {
      public void propertyChange(final PropertyChangeEvent evt) {

        // Events fired while the adapter is swapping in a bean are ignored, so loading a bean
        // never schedules a validation.
        if (!adapter.isSettingBean()) {
          // The monitor's own result property is skipped; reacting to it would re-schedule after
          // every update and loop forever.
          if (!PROP_MISSING_MANDATORY_PROPERTIES.equals(evt.getPropertyName())) {

            long currentTime = System.currentTimeMillis();

            // At most one update is pending at a time. A pending update older than
            // MAX_EXPECTED_CHECK_TIME is treated as hung and another is scheduled. For example,
            // with one scheduled at t=1000 ms, events up to t=6000 add nothing and an event at
            // t=6001 schedules again.
            if (!scheduled ||
                (currentTime > scheduledTime + MAX_EXPECTED_CHECK_TIME)) {
              scheduled = true;
              scheduledTime = currentTime;
              Runnable updater = new Runnable() {
                public void run() {

                  updateMandatoryProperties();
                }
              };

              // This runs later on the event dispatch thread, so a burst of property changes ends
              // in one validation pass.
              EventQueue.invokeLater(updater);
            }
          }
        }
      }
    };
  }

  /**
   * Analyses missing values for the mandatory bean properties and sets the
   * missing values in {@link #PROP_MISSING_MANDATORY_PROPERTIES} of the bean.
   * <p>
   * Will not alter isChanged characteristic of bean contained in the adapter.
   */
  public void updateMandatoryProperties() {

    try {
      B model = adapter.getBean();
      // With no bean there is nothing to validate; the finally block still clears the pending
      // flag.
      if (model == null) {

        return;
      }
      RegisteredMailItem registeredMailItem = model.getBean();
      RegisteredMailItemValidator registeredMailItemValidator = BeanManager.getRegisteredMailItemValidator();

      Set<String> missingMandatoryProperties = registeredMailItemValidator.getMandatoryProperties(registeredMailItem);

      boolean isChanged = adapter.isChanged();

      adapter.setValue(PROP_MISSING_MANDATORY_PROPERTIES,
          missingMandatoryProperties);

      adapter.setValue(PROP_MISSING_MANDATORY_PROPERTIES,
          missingMandatoryProperties);

      if (!isChanged) {
        adapter.resetChanged();
      }
    }
    finally {
      // The flag is cleared even when validation throws, so later changes can schedule a new
      // update instead of waiting out the timeout.
      scheduled = false;
      scheduledTime = 0;
    }
  }
}
