/*
 * Wraps an AddressBookLocationInfo in a JdbcInfoModel for editing and exposes save, cancel and
 * test-connection actions to the editor. Save and test both ask the address book selector to check
 * the edited connection info. Save stores a clone only when that check returns Valid, and then
 * calls makeEditorBeanActive and reset. A handler registered in the constructor watches the
 * database type property and fills in driver and protocol from a per-type lookup map. Test sets
 * the showBusy property around the check, and the editor listens to it to switch the cursor.
 */
package cpdt.desktop.deviceconfig.jdbcinfo;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.uif.application.Action;

import cpdt.client.address.AddressBookLocationInfo;
import cpdt.client.address.ConnectionTestResult;
import cpdt.client.address.DatabaseType;
import cpdt.client.exception.ClientCommonException;
import cpdt.desktop.dialogtreeview.AbstractAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.NumberedMessages;
import cpdt.desktop.pmodel.address.ConnectionResultMessageMap;
import cpdt.desktop.pmodel.address.DataBaseTypeInfoMap;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.NoLoginNeededAction;
import cpdt.desktop.util.OfflineAction;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;

/**
 * the JdbcInfoAdapter.
 *
 */
public class JdbcInfoAdapter extends AbstractAdapter<JdbcInfoModel> {

  /**
   * Static, so every adapter shares the two lookups: typeInfoMap gives the driver and protocol for
   * a DatabaseType, and resultMessageMap gives the ApplicationMessages key for a
   * ConnectionTestResult.
   */
  private static final DataBaseTypeInfoMap typeInfoMap = new DataBaseTypeInfoMap();
  private static final ConnectionResultMessageMap resultMessageMap = new ConnectionResultMessageMap();

  /**
   * Built on the first call to getDatabaseTypeSIL and reused after that, so the combo box always
   * works against one selection list bound to the database type value model.
   */
  private SelectionInList<DatabaseType> databaseTypeSIL;

  public static final String ACTION_SAVE = "config.action.saveAction";
  public static final String ACTION_CANCEL = "config.action.cancelAction";
  public static final String ACTION_TEST_CONNECTION = "testConnection";

  public static final String JDBC_INFO = "jdbcInfo";

  /**
   * Instantiates a JdbcInfoAdapter.
   */
  public JdbcInfoAdapter() {
    super(JDBC_INFO);
    // Registered in the constructor so that database type changes update driver and protocol from
    // the first bean on.
    registerPropertyChangeHandler(new DatabaseTypeChangeHandler());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public JdbcInfoModel putInModel(Object bean) {
    // Checks are ordered so that null gives a NullPointerException and any object other than an
    // AddressBookLocationInfo gives an IllegalArgumentException, both before the cast.
    if (bean == null) {
      throw new NullPointerException("The config must be supplied");
    }
    if (!(bean instanceof AddressBookLocationInfo)) {
      throw new IllegalArgumentException("Wrong type of config object");
    }
    return new JdbcInfoModel((AddressBookLocationInfo) bean);
  }

  /**
   * Method that saves the edited config
   *
   * @param e the generating ActionEvent
   */
  @OfflineAction
  @NoLoginNeededAction
  @EnabledAction
  @Action(name = JdbcInfoAdapter.ACTION_SAVE)
  public void saveAction(ActionEvent e) {
    save(e);
  }


  /**
   * Checks the edited connection info and saves it if valid
   */
  @Override
  public boolean save(ActionEvent e) {

    // getBean() is the JdbcInfoModel and its getBean() is the edited location info, which is
    // checked before anything is stored.
    ConnectionTestResult result =
        BeanManager
            .getAddressBookSelector()
            .checkAddressBookConnectionInfo(getBean().getBean());
    // Any result other than Valid shows its localized message and returns false, so nothing is
    // stored and the editor state is left as it is.
    if (!ConnectionTestResult.Valid.equals(result)) {
      String message = getConnectionMessage(result);
      BeanManager.getMessageDialog().showLocalizedError(e, message);
      return false;
    }

    try {
      // Passes a clone made by the domain object cloner, not the edited bean itself, to the
      // address book selector.
      BeanManager
          .getAddressBookSelector()
          .setAddressBookConnectionInfo(
              BeanManager.getDomainObjectCloner().createClone(getBean().getBean())
          );
    } catch (ClientCommonException ex) {
      // If storing fails, the error is shown and false is returned; makeEditorBeanActive and reset
      // are then skipped.
      BeanManager.getMessageDialog().showError(e, ex);
      return false;
    }
    // Runs only after a successful store, activating the editor bean before reset.
    makeEditorBeanActive();
    reset();
    return true;
  }


  /**
   * Maps a check result to display text: a result with a key in resultMessageMap gets that key's
   * localized string, and a result with no key gets the Unexpected message.
   */
  private String getConnectionMessage(ConnectionTestResult result) {
    NumberedMessages messageGetter = BeanManager.getNumberedMessages();
    ApplicationMessages messageKey = resultMessageMap.get(result);
    String i15dMessage = "";
    if (messageKey != null) {
      i15dMessage = messageGetter.getLocalizedString(messageKey);
    } else {
      i15dMessage = messageGetter.getLocalizedString(ApplicationMessages.Unexpected);
    }
    return i15dMessage;
  }


  /**
   * Method that reverts the edited config to the previous one stored
   *
   * @param e the generating ActionEvent
   */
  @OfflineAction
  @NoLoginNeededAction
  @EnabledAction
  @Action(name = JdbcInfoAdapter.ACTION_CANCEL)
  public void cancelAction(ActionEvent e) {
    reset();
  }


  @Action(name = ACTION_TEST_CONNECTION)
  @EnabledAction
  public void testConnectionAction(final ActionEvent evt) {
    String message = null;
    boolean isError = true;
    try {
      // Busy is set before the slow check; the finally block clears it even when the check throws,
      // so the wait cursor cannot stay on.
      showBusy(true);
      ConnectionTestResult result =
          BeanManager.getAddressBookSelector()
              .checkAddressBookConnectionInfo(getBean().getBean());
      isError = !ConnectionTestResult.Valid.equals(result);
      message = getConnectionMessage(result);
      // An empty localized string is replaced by the Unexpected text, so the dialog always has
      // something to show.
      if (message.length() == 0) {
        message = BeanManager.getNumberedMessages().getLocalizedString(
            ApplicationMessages.Unexpected);
      }
    } finally {
      showBusy(false);
    }
    // The same message text goes to an info dialog for Valid and to an error dialog for every
    // other result.
    if (isError) {
      BeanManager.getMessageDialog().showLocalizedError(evt, message);
    } else {
      BeanManager.getMessageDialog().showLocalizedInfo(evt, message);
    }
  }


  /**
   * Gets the SelectionInList for the Database Type ComboBox.
   *
   * @return the SelectionInList
   */
  public SelectionInList<DatabaseType> getDatabaseTypeSIL() {
    // The choices are null, for no type chosen, and ORACLE; the selection reads and writes the
    // PROP_DATABASE_TYPE value model.
    if (databaseTypeSIL == null) {
      ValueModel model = getValueModel(JdbcInfoModel.PROP_DATABASE_TYPE);
      databaseTypeSIL = new SelectionInList<DatabaseType>(
          new DatabaseType[] {null, DatabaseType.ORACLE}, model);
    }
    return databaseTypeSIL;
  }


  private void showBusy(boolean busy) {
    // The editor listens on this property's value model to switch between the wait cursor and the
    // default cursor.
    setValue(JdbcInfoModel.PROP_SHOW_BUSY, busy);
  }


  private class DatabaseTypeChangeHandler
      extends PropertyChangeHandler<JdbcInfoModel, JdbcInfoAdapter> {

    @Override
    public String getPropertyName() {
      return JdbcInfoModel.PROP_DATABASE_TYPE;
    }

    @Override
    public void propertyChanged(final JdbcInfoAdapter adapter, final Object oldValue,
        final Object newValue)
    {
      // A changed type and a newly set bean both go through doChange, so driver and protocol
      // follow the type in either case.
      doChange(adapter, newValue);
    }


    @Override
    public void afterSetBean(final JdbcInfoAdapter adapter, final JdbcInfoModel newBean,
        final Object value)
    {
      doChange(adapter, value);
    }


    private void doChange(JdbcInfoAdapter adapter, Object value) {
      DatabaseType type = (DatabaseType) value;
      // A null type, which is the empty combo choice, leaves driver and protocol unchanged.
      if (type != null) {
        DatabaseTypeConnectionInfo info = typeInfoMap.get(type);
        String driver = info.getDriver();
        // Written through setValue so that the bound read-only driver and protocol fields show the
        // new values.
        JdbcInfoAdapter.this.setValue(JdbcInfoModel.PROP_DRIVER, driver);

        String protocol = info.getProtocol();
        JdbcInfoAdapter.this.setValue(JdbcInfoModel.PROP_PROTOCOL, protocol);
      }
    }
  }
}
