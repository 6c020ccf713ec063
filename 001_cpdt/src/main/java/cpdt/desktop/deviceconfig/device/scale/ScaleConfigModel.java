package cpdt.desktop.deviceconfig.device.scale;

import cpdt.client.scale.ScaleConfig;
import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.desktop.global.BeanManager;

/**
 * the ScaleConfigModel
 *
 */
public class ScaleConfigModel extends AbstractBeanModel<ScaleConfig> {

  /**
   * Each value is a property name string, so it has to keep matching the accessor names of the
   * property it refers to; renaming an accessor without changing its string here breaks the link.
   */
  public static final String MANUFACTURER = "manufacturer";
  public static final String PORT = "port";
  public static final String BAUD_RATE = "baudRate";
  public static final String PARITY = "parity";
  public static final String DATA_BITS = "dataBits";
  public static final String STOP_BITS = "stopBits";
  public static final String A_217218_NATIVE_MODE = "a217218NativeMode";
  public static final String USE_PITNEY_BOWES_DRIVER = "usePitneyBowesDriver";
  public static final String MANUAL_RTS_CTS_HAND_SHAKING = "manualRtsCtsHandshaking";

  /**
   * testScaleWeight lives on this model, not on the wrapped ScaleConfig, so it is not carried over
   * by duplicate().
   */
  public static final String TEST_SCALE_WEIGHT = "testScaleWeight";

  // Used to enable and disable the components
  public static final String ENABLE_MANUFACTURER = "enableManufacturer";
  public static final String ENABLE_PORT = "enablePort";
  public static final String ENABLE_BAUD_RATE = "enableBaudRate";
  public static final String ENABLE_PARITY = "enableParity";
  public static final String ENABLE_DATA_BITS = "enableDataBits";
  public static final String ENABLE_STOP_BITS = "enableStopBits";
  public static final String ENABLE_A_217218_NATIVE_MODE = "enableA217218NativeMode";
  public static final String ENABLE_USE_PITNEY_BOWES_DRIVER = "enableUsePitneyBowesDriver";
  public static final String ENABLE_MANUAL_RTS_CTS_HAND_SHAKING = "enableManualRtsCtsHandshaking";

  /**
   * All enable flags start false, so every component starts disabled until its flag is set.
   */
  private boolean enableManufacturer;
  private boolean enablePort;
  private boolean enableBaudRate;
  private boolean enableParity;
  private boolean enableDataBits;
  private boolean enableStopBits;
  private boolean enableA217218NativeMode;
  private boolean enableUsePitneyBowesDriver;
  private boolean enableManualRtsCtsHandshaking;

  /**
   * Null until setTestScaleWeight is called.
   */
  private String testScaleWeight;

  /**
   * Instantiates a ScaleConfigModel
   *
   * @param bean a ScaleConfig
   */
  public ScaleConfigModel(ScaleConfig bean) {
    super(bean);
  }


  @Override
  public ScaleConfigModel duplicate() {
    // Only the wrapped bean is cloned; on the copy, the enable flags start false and
    // testScaleWeight starts null.
    return new ScaleConfigModel(BeanManager.getDomainObjectCloner().createClone(getBean()));
  }

  /**
   * Getter for testScaleWeight.
   *
   * @return the testScaleWeight
   */
  public String getTestScaleWeight() {
    return testScaleWeight;
  }

  /**
   * Setter for testScaleWeight.
   *
   * @param testScaleWeight the testScaleWeight to set
   */
  public void setTestScaleWeight(String testScaleWeight) {
    this.testScaleWeight = testScaleWeight;
  }

  /**
   * Getter for enableManufacturer.
   *
   * @return the enableManufacturer
   */
  public boolean isEnableManufacturer() {
    return enableManufacturer;
  }

  /**
   * Setter for enableManufacturer.
   *
   * @param enableManufacturer the enableManufacturer to set
   */
  public void setEnableManufacturer(boolean enableManufacturer) {
    this.enableManufacturer = enableManufacturer;
  }

  /**
   * Getter for enablePort.
   *
   * @return the enablePort
   */
  public boolean isEnablePort() {
    return enablePort;
  }

  /**
   * Setter for enablePort.
   *
   * @param enablePort the enablePort to set
   */
  public void setEnablePort(boolean enablePort) {
    this.enablePort = enablePort;
  }

  /**
   * Getter for enableBaudRate.
   *
   * @return the enableBaudRate
   */
  public boolean isEnableBaudRate() {
    return enableBaudRate;
  }

  /**
   * Setter for enableBaudRate.
   *
   * @param enableBaudRate the enableBaudRate to set
   */
  public void setEnableBaudRate(boolean enableBaudRate) {
    this.enableBaudRate = enableBaudRate;
  }

  /**
   * Getter for enableParity.
   *
   * @return the enableParity
   */
  public boolean isEnableParity() {
    return enableParity;
  }

  /**
   * Setter for enableParity.
   *
   * @param enableParity the enableParity to set
   */
  public void setEnableParity(boolean enableParity) {
    this.enableParity = enableParity;
  }

  /**
   * Getter for enableDataBits.
   *
   * @return the enableDataBits
   */
  public boolean isEnableDataBits() {
    return enableDataBits;
  }

  /**
   * Setter for enableDataBits.
   *
   * @param enableDataBits the enableDataBits to set
   */
  public void setEnableDataBits(boolean enableDataBits) {
    this.enableDataBits = enableDataBits;
  }

  /**
   * Getter for enableStopBits.
   *
   * @return the enableStopBits
   */
  public boolean isEnableStopBits() {
    return enableStopBits;
  }

  /**
   * Setter for enableStopBits.
   *
   * @param enableStopBits the enableStopBits to set
   */
  public void setEnableStopBits(boolean enableStopBits) {
    this.enableStopBits = enableStopBits;
  }

  /**
   * These accessors follow the same is/set naming as the ones above, which the ENABLE_ name
   * strings depend on.
   */
  public boolean isEnableA217218NativeMode() {
    return enableA217218NativeMode;
  }

  public void setEnableA217218NativeMode(boolean enableA217218NativeMode) {
    this.enableA217218NativeMode = enableA217218NativeMode;
  }

  public boolean isEnableUsePitneyBowesDriver() {
    return enableUsePitneyBowesDriver;
  }

  public void setEnableUsePitneyBowesDriver(boolean enableUsePitneyBowesDriver) {
    this.enableUsePitneyBowesDriver = enableUsePitneyBowesDriver;
  }

  public boolean isEnableManualRtsCtsHandshaking() {
    return enableManualRtsCtsHandshaking;
  }

  public void setEnableManualRtsCtsHandshaking(boolean enableManualRtsCtsHandshaking) {
    this.enableManualRtsCtsHandshaking = enableManualRtsCtsHandshaking;
  }
}
