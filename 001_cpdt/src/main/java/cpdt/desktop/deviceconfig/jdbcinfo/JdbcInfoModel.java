package cpdt.desktop.deviceconfig.jdbcinfo;

import cpdt.client.address.AddressBookLocationInfo;
import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.desktop.global.BeanManager;

/**
 * the JdbcInfoModel.
 *
 */
public class JdbcInfoModel extends AbstractBeanModel<AddressBookLocationInfo> {

  /**
   * Property name for AddressBookLocationInfo bean.
   */
  public static final String PROP_ADDR_BOOK_LOCATION = "addressBookLocation";
  /**
   * Property name for databaseType..
   */
  public static final String PROP_DATABASE_TYPE = "databaseType";
  /**
   * Property name for hostIp..
   */
  public static final String PROP_HOST_IP = "hostIp";
  /**
   * Property name for port..
   */
  public static final String PROP_PORT = "port";
  /**
   * Property name for user..
   */
  public static final String PROP_USER = "user";
  /**
   * Property name for password..
   */
  public static final String PROP_PASSWORD = "password";
  /**
   * Property name for sid..
   */
  public static final String PROP_SID = "sid";
  /**
   * Property name for driver..
   */
  public static final String PROP_DRIVER = "driver";
  /**
   * Property name for protocol..
   */
  public static final String PROP_PROTOCOL = "protocol";

  /**
   * Property name for showBusy..
   */
  public static final String PROP_SHOW_BUSY = "showBusy";

  /**
   * This is UI state only. It is not on AddressBookLocationInfo, and PROP_SHOW_BUSY relies on the
   * isShowBusy/setShowBusy names.
   */
  private boolean showBusy;

  /**
   * Instantiates a JdbcInfoModel.
   *
   * @param bean the JdbcInfo
   */
  public JdbcInfoModel(AddressBookLocationInfo bean) {
    super(bean);
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public AbstractBeanModel<AddressBookLocationInfo> duplicate() {
    // Only the wrapped bean is cloned, so showBusy starts false on the copy.
    return new JdbcInfoModel(BeanManager.getDomainObjectCloner().createClone(getBean()));
  }


  /**
   * Getter for showBusy.
   * 
   * @return the showBusy
   */
  public boolean isShowBusy() {
    return showBusy;
  }


  /**
   * Setter for showBusy.
   * 
   * @param showBusy the showBusy to set
   */
  public void setShowBusy(boolean showBusy) {
    this.showBusy = showBusy;
  }
}
