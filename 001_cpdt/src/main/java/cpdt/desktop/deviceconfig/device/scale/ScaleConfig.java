package cpdt.desktop.deviceconfig.device.scale;

/**
 * This is simply a holder for constants
 *
 */
public class ScaleConfig {
  /**
   * Feature key that ScaleConfigCustomizer.isAvailable passes to the authorization service.
   */
  public static final String SCALE = "scale";
}
