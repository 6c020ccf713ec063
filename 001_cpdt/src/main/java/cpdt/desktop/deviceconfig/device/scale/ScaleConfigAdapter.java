/*
 * Binds the scale configuration form to a ScaleConfigModel and runs its save, cancel and
 * test-scale actions. putInModel wraps a cpdt.client.scale.ScaleConfig in the model, and
 * afterSetBean then refreshes the enable flags and starts listening for manufacturer changes. The
 * combo-box selection lists are created lazily in static fields, so all adapters share them.
 * Choosing a manufacturer resets the serial parameters to fixed defaults and then enables or
 * disables each control through boolean "enable..." properties, which the editor watches. Save and
 * test both hand the service a clone of the wrapped bean.
 */
package cpdt.desktop.deviceconfig.device.scale;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.uif.application.Action;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.scale.BaudRate;
import cpdt.client.scale.DataBits;
import cpdt.client.scale.Manufacturer;
import cpdt.client.scale.Parity;
import cpdt.client.scale.Port;
import cpdt.client.scale.StopBits;
import cpdt.desktop.dialogtreeview.AbstractAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.NoLoginNeededAction;
import cpdt.desktop.util.OfflineAction;
import cpdt.rule.util.ApplicationMessages;
import cpdt.rule.util.UnitsUtil;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Adapter is the controlling facility between the Editor (Presentation) and the Model (ScaleConfigModel). The
 * Adapter handles the controlling of corresponding actions and updating the views. The Adapter also enables/disables
 * the selection of serial port parameters depending on the selected scale.
 *
 */
public final class ScaleConfigAdapter extends AbstractAdapter<ScaleConfigModel> {
  public static final String ACTION_SAVE = "config.action.saveAction";
  public static final String ACTION_CANCEL = "config.action.cancelAction";
  public static final String ACTION_TEST_SCALE = "testScale";

  public static final String SCALE = "scale";
  public static final String PROPERTYNAME_PREFERENCE = "configModel";

  /**
   * Static and created lazily, so each list is built once per class and stays bound to the value
   * model of whichever adapter instance first asked for it.
   */
  private static SelectionInList<Manufacturer> allManufacturer;
  private static SelectionInList<BaudRate> allBaudRate;
  private static SelectionInList<DataBits> allDataBits;
  private static SelectionInList<Parity> allParity;
  private static SelectionInList<Port> allPort;
  private static SelectionInList<StopBits> allStopBits;

  /**
   * Inits the Adapter with the form identifier for scale config
   */
  public ScaleConfigAdapter() {
    super(SCALE);
  }

  private void initEventHandling() {
    // Only "manufacturer" changes are watched; the serial parameters react to them but are never
    // watched themselves.
    getBean().addPropertyChangeListener("manufacturer",
                                        new ManufacturerChangeListener());
  }

  /**
   * Update UI and initialise event handling.
   */
  @Override
  protected void afterSetBean(final ScaleConfigModel newBean) {
    super.afterSetBean(newBean);
    // updateUIComponents runs before the listener is added, so the first refresh keeps the loaded
    // port and line settings instead of overwriting them with defaults.
    updateUIComponents();
    initEventHandling();
  }

  /**
   * Puts in model.
   *
   * @return The model
   */
  @Override
  public ScaleConfigModel putInModel(final Object bean) {
    if (bean == null) {
      throw new NullPointerException("The config must be supplied");
    }

    // The check names the client-side ScaleConfig class in full because this package has its own
    // ScaleConfig constants class with the same simple name.
    if (!(bean instanceof cpdt.client.scale.ScaleConfig)) {
      throw new IllegalArgumentException("Wrong type of config object");
    }

    return new ScaleConfigModel((cpdt.client.scale.ScaleConfig) bean);
  }

  /**
   * Save the configuration
   * @param e The action
   * @return true or false
   */
  @Override
  public boolean save(final ActionEvent e) {
    try {
      // The service receives the result of createClone on the model's wrapped bean rather than the
      // bean the form is editing.
      BeanManager.getScaleConfigService().saveScaleConfig(BeanManager.getDomainObjectCloner().
          createClone(getBean().getBean()));
    } catch (ClientCommonException ex) {
      // On failure the method returns before reset(), so the user's edits stay in the form for
      // another try.
      BeanManager.getMessageDialog().showError(e, ex);
      return false;
    }

    // makeEditorBeanActive and reset run only after a successful save.
    makeEditorBeanActive();

    reset();
    return true;
  }

  /**
   * Handle the action save
   * @param e The action
   */
  @OfflineAction
  @NoLoginNeededAction
  @EnabledAction
  @Action(name = ACTION_SAVE)
  public void saveAction(final ActionEvent e) {
    save(e);
  }

  /**
   * Handle the action cancel
   * @param e The action
   */
  @OfflineAction
  @NoLoginNeededAction
  @EnabledAction
  @Action(name = ACTION_CANCEL)
  public void cancelAction(final ActionEvent e) {
    reset();
  }

  /**
   * Handle the action to test the scale. Get the weight from the current config and display it in kilograms.
   */
  @OfflineAction
  @NoLoginNeededAction
  @EnabledAction
  @Action(name = ACTION_TEST_SCALE)
  public void testScale() {
    // The changed flag is captured before the test so that a form that was unchanged beforehand is
    // set back to unchanged afterwards, whatever the setValue calls below do to that flag.
    boolean changed = isChanged();
    try {
      BigDecimal weight = BeanManager.getScaleAccessService().getWeight(BeanManager.getDomainObjectCloner().
          createClone(getBean().getBean()));

      // Converted to kilograms with 3 decimals, then setScale(3) fixes the text to exactly three
      // places: a result of 1.25 is shown as "1.250".
      weight = UnitsUtil.gTokg(weight, 3);

      // A zero or negative weight clears the field instead of showing a number.
      if (weight.doubleValue() > 0) {
        setValue("testScaleWeight", weight.setScale(3, BigDecimal.ROUND_HALF_EVEN).toString());
      } else {
        setValue("testScaleWeight", "");
      }
    } catch (final ClientCommonException ex) {
      // Client errors show their own message. Any other exception, such as a failure inside the
      // conversion, shows the generic localized message M1401.
      BeanManager.getMessageDialog().showError(null, ex);
    } catch (final Exception ex) {
      BeanManager.getMessageDialog().showLocalizedError(null, ApplicationMessages.M1401);
    }

    if (!changed) {
      resetChanged();
    }
  }

  // ------------------------------------------------------- Bound Properties ---------------------

  public SelectionInList<Manufacturer> getManufacturerList() {
    if (allManufacturer == null) {
      // A null entry is put at index 0 as the empty choice, so for N manufacturers the list holds
      // N+1 entries. The baud rate, data bits, port and stop bits lists below do the same.
      List<Manufacturer> mList = new ArrayList<Manufacturer>(Arrays.asList(Manufacturer.values()));
      mList.add(0, null);
      allManufacturer = new SelectionInList<Manufacturer>(mList, getValueModel("manufacturer"));
    }

    return allManufacturer;
  }

  public SelectionInList<BaudRate> getBaudRateList() {
    if (allBaudRate == null) {
      List<BaudRate> bList = new ArrayList<BaudRate>(Arrays.asList(BaudRate.values()));
      bList.add(0, null);
      allBaudRate = new SelectionInList<BaudRate>(bList, getValueModel("baudRate"));
    }

    return allBaudRate;
  }

  public SelectionInList<DataBits> getDataBitsList() {
    if (allDataBits == null) {
      List<DataBits> dList = new ArrayList<DataBits>(Arrays.asList(DataBits.values()));
      dList.add(0, null);
      allDataBits = new SelectionInList<DataBits>(dList, getValueModel("dataBits"));
    }

    return allDataBits;
  }

  public SelectionInList<Parity> getParityList() {
    if (allParity == null) {
      // Unlike the other lists, parity gets no leading null entry, so the combo offers only real
      // parity values.
      allParity = new SelectionInList<Parity>(Arrays.asList(Parity.values()), getValueModel("parity"));
    }

    return allParity;
  }

  public SelectionInList<Port> getPortList() {
    if (allPort == null) {
      List<Port> pList = new ArrayList<Port>(Arrays.asList(Port.values()));
      pList.add(0, null);
      allPort = new SelectionInList<Port>(pList, getValueModel("port"));
    }

    return allPort;
  }

  public SelectionInList<StopBits> getStopBits() {
    if (allStopBits == null) {
      List<StopBits> sList = new ArrayList<StopBits>(Arrays.asList(StopBits.values()));
      sList.add(0, null);
      allStopBits = new SelectionInList<StopBits>(sList, getValueModel("stopBits"));
    }

    return allStopBits;
  }

  public class ManufacturerChangeListener
      implements PropertyChangeListener {

    /**
     * @param evt The event that has been fired
     */
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
      // Any manufacturer change, including a change to none, first resets the line settings to
      // fixed defaults: COM1, 7 data bits, 9600 baud, 1 stop bit, even parity, and all three flags
      // off.
      getValueModel("port").setValue(Port.get("COM1"));
      getValueModel("dataBits").setValue(DataBits.DATABITS_7);
      getValueModel("baudRate").setValue(BaudRate.BAUDRATE_9600);
      getValueModel("stopBits").setValue(StopBits.STOPBITS_1);
      getValueModel("parity").setValue(Parity.EVEN);
      getValueModel("a217218NativeMode").setValue(false);
      getValueModel("manualRtsCtsHandshaking").setValue(false);
      getValueModel("usePitneyBowesDriver").setValue(false);

      // Runs after the defaults are set, so when the manufacturer becomes null the values end up
      // cleared to null rather than left at the defaults.
      updateUIComponents();
    }
  }

  /**
   * Update the UI components.
   */
  private void updateUIComponents() {
    // With no manufacturer, every value is cleared and every control and the test action are
    // disabled. Otherwise everything is enabled first, and the switch then turns off only the
    // options that do not apply.
    Manufacturer selectedManufacturer = (Manufacturer) this.getValueModel("manufacturer").getValue();
    if (selectedManufacturer == null) {
      // Disable UI if no scale was selected
      getValueModel("port").setValue(null);
      getValueModel("dataBits").setValue(null);
      getValueModel("baudRate").setValue(null);
      getValueModel("stopBits").setValue(null);
      getValueModel("parity").setValue(null);
      getValueModel("a217218NativeMode").setValue(false);
      getValueModel("manualRtsCtsHandshaking").setValue(false);
      getValueModel("usePitneyBowesDriver").setValue(false);

      getValueModel("enablePort").setValue(false);
      getValueModel("enableBaudRate").setValue(false);
      getValueModel("enableParity").setValue(false);
      getValueModel("enableDataBits").setValue(false);
      getValueModel("enableStopBits").setValue(false);
      getValueModel("enableA217218NativeMode").setValue(false);
      getValueModel("enableManualRtsCtsHandshaking").setValue(false);
      getValueModel("enableUsePitneyBowesDriver").setValue(false);
      // Disable test scale button
      getAction(ACTION_TEST_SCALE).setEnabled(false);
    } else {
      // Enable UI by default
      getValueModel("enablePort").setValue(true);
      getValueModel("enableBaudRate").setValue(true);
      getValueModel("enableParity").setValue(true);
      getValueModel("enableDataBits").setValue(true);
      getValueModel("enableStopBits").setValue(true);
      getValueModel("enableA217218NativeMode").setValue(true);
      getValueModel("enableManualRtsCtsHandshaking").setValue(true);
      getValueModel("enableUsePitneyBowesDriver").setValue(true);
      // Enable test scale button
      getAction(ACTION_TEST_SCALE).setEnabled(true);

      // The first case disables only the driver checkbox. The second disables the
      // a217218NativeMode and handshaking checkboxes. The third disables all three. Any other
      // manufacturer keeps every control enabled.
      switch (selectedManufacturer) {
        case PITNEY_BOWES:
          // Disable PitneyBowes checkbox for Pitney Bowes scales
          getValueModel("enableUsePitneyBowesDriver").setValue(false);
          break;
        case METTLER:
          // Disable A217 checkbox and Handshake checkbox for Mettler scales
          getValueModel("enableA217218NativeMode").setValue(false);
          getValueModel("enableManualRtsCtsHandshaking").setValue(false);
          break;
        case WEIGHTRONIX:
          // Disable A217 checkbox, Handshake checkbox and PitneyBowes checkbox for Weightronix scales
          getValueModel("enableA217218NativeMode").setValue(false);
          getValueModel("enableManualRtsCtsHandshaking").setValue(false);
          getValueModel("enableUsePitneyBowesDriver").setValue(false);
          break;
        default:
          break;
      }

    }
  }

}
