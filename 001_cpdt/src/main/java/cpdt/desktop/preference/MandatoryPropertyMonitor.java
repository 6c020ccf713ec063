package cpdt.desktop.preference;

import cpdt.client.state.ClientState;
import cpdt.desktop.categorycustomizer.PreferenceCustomizer;
import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.preference.general.GeneralPreferenceAdapter;
import cpdt.domain.preference.Preference;
import cpdt.domain.validation.PreferenceValidator;

import java.awt.EventQueue;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Set;

/**
 * Retrieves mandatory properties via preference validator. When properties change, it is assessed, if it is possible to get valid mandatory properties
 * The result is set on the adapter to allow for binding in view
 *
 * @param <B> Bean type
 * @param <T> Adapter type holding the bean
 */
public class MandatoryPropertyMonitor <B extends AbstractBeanModel, T extends PreferenceAdapter<B>> {

    public static final String PROP_MISSING_MANDATORY_PROPERTIES = "missingMandatoryProperties";
    /**
     * A check flagged as pending for more than 5000 ms no longer blocks a new one from being
     * queued.
     */
    private static final long MAX_EXPECTED_CHECK_TIME = 5000;
    private T adapter;
    /**
     * Set when a check is queued and cleared once it has run, so changes arriving in between queue
     * nothing more.
     */
    private boolean scheduled;
    private long scheduledTime;

    /**
     * Create the mandatory property monitor
     *
     * @param adapter The adapter monitor will deal with
     */
    public MandatoryPropertyMonitor(T adapter) {
        this.adapter = adapter;
    }

    /**
     * Update the list of mandatory properties
     */
    public void updateMandatoryProperties() {
        try {
            PreferenceValidator prefValidator;
            Preference prefs;
            Set<String> missingProps;

            prefs = adapter.getPreferencesFromEditor();

            Preference[] prefsToValidate;
            // The general adapter is validated alone. Every other adapter is validated together
            // with the general preferences currently in the editor.
            if (adapter instanceof GeneralPreferenceAdapter) {
                prefsToValidate = new Preference[]{prefs};
            }
            else {
                // Requires the general preference customizer bean to carry a
                // GeneralPreferenceAdapter.
                GeneralPreferenceAdapter gpAdapter = (GeneralPreferenceAdapter) ((PreferenceCustomizer)BeanManager.getBean(BeanManager.BeanNames.generalPreferenceCustomizer)).getCustomerPreferenceAdapter();
                prefsToValidate = new Preference[]{prefs, gpAdapter.getPreferencesFromEditor()};
            }

            prefValidator = BeanManager.getPreferenceValidator();
            ClientState cs = BeanManager.getClientState();
            missingProps = prefValidator.getMandatoryProperties(cs.getWorkgroup(), prefsToValidate);

            // Storing the result fires a change for this property. The listener ignores it;
            // otherwise each check would queue another.
            adapter.setValue(PROP_MISSING_MANDATORY_PROPERTIES, missingProps);
        }
        finally {
            // Reset in finally so that a failing check does not block all later checks.
            scheduled = false;
            scheduledTime = 0;
        }
    }

    /**
     * Add a property change listener to the bean which will issue a #updateMandatoryProperties whenever
     * a property has been changed on the bean.
     */
    public void addPropertyChangeListener() {
        adapter.addBeanPropertyChangeListener(createPropertyListener());
    }

    /**
     * Create the property change listener that will issue a #updateMandatoryProperties whenever
     * a property has been changed on the bean.
     *
     * @return The property listener registered
     */
    private PropertyChangeListener createPropertyListener() {
        return new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Changes made while the bean is being replaced, and changes to the result
                // property itself, trigger no check.
                if (!adapter.isSettingBean() && !PROP_MISSING_MANDATORY_PROPERTIES.equals(evt.getPropertyName())) {
                    long currentTime = System.currentTimeMillis();
                    // Bursts of changes collapse into one check. For example, changes at 0 ms and
                    // 100 ms queue one check, while a change at 6000 ms with the flag still set
                    // queues another.
                    if (!scheduled || currentTime > scheduledTime + MAX_EXPECTED_CHECK_TIME) {
                        scheduled = true;
                        scheduledTime = currentTime;

                        Runnable updater = new Runnable() {
                            public void run() {
                                updateMandatoryProperties();
                            }
                        };
                        // Runs on the event queue. The check reads the editor state when it runs,
                        // so it includes every change made before then.
                        EventQueue.invokeLater(updater);
                    }
                }
            }
        };
    }
}
