package cpdt.desktop.pmodel.address;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.uif.application.Action;

import cpdt.client.address.AddressBookLocation;
import cpdt.client.address.ConnectionTestResult;
import cpdt.client.address.DatabaseType;
import cpdt.desktop.deviceconfig.jdbcinfo.DatabaseTypeConnectionInfo;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.NumberedMessages;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.ResourceHelper;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;

/**
 * PresentationModel adapter for {@link AddressBookLocationInfoModel}.
 * Handles the {@link AddressBookLocation}, which decides whether the
 * optional <code>jdbcPanel</code> is visible.
 */
public class AddressBookLocationInfoAdapter
        extends WrappedBeanAdapter<AddressBookLocationInfoModel>
        implements ActionProvider {

    ////
    //// Constants
    ////

    ///
    /// Action name constants
    ///

    /** Action name constant for the test connection action. */
    public static final String ACTION_TEST_CONNECTION = "testConnection";

    ////
    //// Attributes
    ////

    /** Static variable for holding data base related spezifics. */
    private final static DataBaseTypeInfoMap typeInfoMap = new DataBaseTypeInfoMap();

    /** Static variable for holding connection result related spezifics. */
    private final static ConnectionResultMessageMap resultMessageMap = new ConnectionResultMessageMap();

    /** Action registry for this adapter. */
    private final ActionRegistry actionRegistry = new ActionRegistry(
            this, ResourceHelper.getResourceMap());

    /**
     * Created lazily by getDatabaseTypeSIL and kept for the adapter's lifetime.
     */
    private SelectionInList<DatabaseType> databaseTypeSIL;

    ////
    //// AddressBookLocationInfoAdapter Implementation
    ////

    /**
     * Standard constructor.
     */
    public AddressBookLocationInfoAdapter() {
        // call superclass; no bean registered yet
        super((AddressBookLocationInfoModel) null, true);

        // create PCHs
        registerPropertyChangeHandler(new AddressBookLocationChangeHandler());
        // Registered before any bean exists. Each handler's afterSetBean runs when a bean is set,
        // so panel visibility and driver/protocol follow the new bean's current values, not only
        // later changes.
        registerPropertyChangeHandler(new DatabaseTypeChangeHandler());
    }

    /**
     * Gets the <code>SelectionInList</code> for the data base type values.
     *
     * @return <code>SelectionInList</code> for the data base type values.
     */
    public SelectionInList<DatabaseType> getDatabaseTypeSIL() {
        // Built once on first use and bound to the databaseType value model, so the selection
        // reads and writes that property. The offered list holds only ORACLE.
        if (databaseTypeSIL == null) {
            final ValueModel model = getValueModel("databaseType");
            databaseTypeSIL = new SelectionInList<>(
                    new DatabaseType[]{DatabaseType.ORACLE}, model);
        }
        return databaseTypeSIL;
    }

    /**
     * Returns a i15d message for a given result.
     *
     * @param result
     *            <code>ConnectionTestResult</code>.
     * @return <code>String</code> containing the i15d message.
     */
    public String getConnectionMessage(final ConnectionTestResult result) {

        // get the i15d stuff
        final NumberedMessages messageGetter = BeanManager.getNumberedMessages();

        // get message key
        final ApplicationMessages messageKey = resultMessageMap.get(result);

        // init message
        String i15dMessage = "";

        // file it if there was an ID
        if (messageKey != null) {
            // Results without a map entry fall back to the Unexpected message, so the dialog
            // always receives localized text.
            i15dMessage = messageGetter.getLocalizedString(messageKey);
        } else {
            // default to unexpected
            i15dMessage = messageGetter.getLocalizedString(ApplicationMessages.Unexpected);
        }
        return i15dMessage;
    }

    /**
     * Test the given connection information.
     *
     * @param evt <code>ActionEvent</code> passed to the message dialog.
     */
    @Action(name= ACTION_TEST_CONNECTION)
    @EnabledAction()
    public void testConnectionAction(final ActionEvent evt) {

        // initialize error reported
        boolean isError = true;
        // Assigned only inside the try. If the check throws, the exception leaves this method
        // after the finally block and no dialog is shown.
        String message;

        // The finally block clears the busy pane even when the connection check throws.
        try {
            // show the busy glass pane
            showBusy(true);

            // call AB selector's check method
            final ConnectionTestResult result = BeanManager.getAddressBookSelector().checkAddressBookConnectionInfo(
                    getBean().getBean());

            // report success, if result was positive
            isError = !ConnectionTestResult.Valid.equals(result);

            // get the message
            message = getConnectionMessage(result);
        } finally {
            // ensure to deactivate it again
            showBusy(false);
        }

        // get dialog
        if (isError) {
            // Any result other than Valid, including null, is reported as an error.
            BeanManager.getMessageDialog().showLocalizedError(evt, message);
        } else {
        BeanManager.getMessageDialog().showLocalizedInfo(evt, message);
        }
    }

    /**
     * Sets the busy attribute of the model that activates/deactivates the busy glass pane.
     *
     * @param busy
     *            <code>boolean</code>.
     */
    private void showBusy(final boolean busy) {
        // The glass pane follows the model's showBusy property, so busy state is switched through
        // the bean rather than directly on the view.
        setValue(AddressBookLocationInfoModel.PROP_SHOW_BUSY, busy);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void disableAction(final String actionName) {
        // Action names are the ones registered here, such as ACTION_TEST_CONNECTION.
        actionRegistry.disableAction(actionName);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void enableAction(final String actionName) {
        actionRegistry.enableAction(actionName);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public javax.swing.Action getAction(final String actionName) {
        // The registry is built with this adapter, and this method hands its Swing actions to the
        // view.
        return actionRegistry.getAction(actionName);
    }

    /**
     * Tells whether the component with the given name is enabled.
     *
     * @param resourceKey name of the component.
     * @return always <code>true</code>.
     */
    public boolean componentEnabled(final String resourceKey) {
        // enable every component per default
        return true;
    }

    ////
    //// AddressBookLocationChangeHandler
    ////

    private class AddressBookLocationChangeHandler extends
            PropertyChangeHandler<AddressBookLocationInfoModel, AddressBookLocationInfoAdapter> {

        /**
         * {@inheritDoc}
         */
        @Override
        public String getPropertyName() {
            // Must equal the bean property name, or this handler is never called.
            return "addressBookLocation";
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void propertyChanged(final AddressBookLocationInfoAdapter adapter,
                final Object oldValue,
                final Object newValue) {

            // delegate
            doChange(adapter, newValue);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void afterSetBean(final AddressBookLocationInfoAdapter adapter,
                final AddressBookLocationInfoModel newBean, final Object value) {

            // delegate
            doChange(adapter, value);
        }

        /**
         * Delegates the handling key the changed value.
         *
         * @param adapter
         *            <code>Adapter</code> to be maintained.
         * @param value
         *            <code>AddressBookLocation</code> that is new value.
         */
        private void doChange(
                final AddressBookLocationInfoAdapter adapter, final Object value) {

            // cast to address book location
            final AddressBookLocation type = (AddressBookLocation) value;

            // call update method
            adapter.setValue(AddressBookLocationInfoModel.PROP_JDBC_PANEL_VISIBLE,
                    AddressBookLocation.REMOTE.equals(type));
        }
    }

    ////
    //// DatabaseTypeChangeHandler
    ////

    private class DatabaseTypeChangeHandler extends
            PropertyChangeHandler<AddressBookLocationInfoModel, AddressBookLocationInfoAdapter> {

        /**
         * {@inheritDoc}
         */
        @Override
        public String getPropertyName() {
            // Same property name that getDatabaseTypeSIL binds its selection to.
            return "databaseType";
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void propertyChanged(final AddressBookLocationInfoAdapter adapter,
                final Object oldValue,
                final Object newValue) {

            // delegate
            doChange(adapter, newValue);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void afterSetBean(final AddressBookLocationInfoAdapter adapter,
                final AddressBookLocationInfoModel newBean, final Object value) {

            // delegate
            doChange(adapter, value);
        }

        /**
         * Delegates the handling key the changed value.
         *
         * @param adapter
         *            <code>Adapter</code> that reported the change.
         * @param value
         *            <code>DatabaseType</code> that is new value.
         */
        private void doChange(
                final AddressBookLocationInfoAdapter adapter, final Object value) {

            // cast to database type
            final DatabaseType type = (DatabaseType) value;

            // null value?
            if (type != null) {

                // get the connection info of the database type
                final DatabaseTypeConnectionInfo info = typeInfoMap.get(type);

                // get the driver
                final String driver = info.getDriver();
                // Runs on every type change and every bean set, overwriting any driver or protocol
                // already held. A null type leaves both unchanged.
                AddressBookLocationInfoAdapter.this.setValue("driver", driver);

                // get the protocol
                final String protocol = info.getProtocol();
                AddressBookLocationInfoAdapter.this.setValue("protocol", protocol);
            }
        }
    }
}
