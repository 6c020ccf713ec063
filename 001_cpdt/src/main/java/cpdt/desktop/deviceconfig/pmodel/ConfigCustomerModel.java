/*
 * Builds the device-configuration navigation model by registering editor customizers and filling
 * it with configuration beans from services. The constructor creates the scale customizer from the
 * authorization service. init then adds the printer, scale and proxy customizers, and a JDBC info
 * customizer only when the address book location is REMOTE. loadConfigFromService and
 * loadProxyConfigFromService each put one bean per key into a BeanSet, then hand it to loadBeans
 * and refreshEditor. Adapters pick their bean out of that set by their type string, so the keys
 * used here have to match the adapter types.
 */
package cpdt.desktop.deviceconfig.pmodel;

import cpdt.client.address.AddressBookLocation;
import cpdt.client.address.AddressBookSelector;
import cpdt.client.config.service.FeatureAuthorizationService;
import cpdt.desktop.deviceconfig.device.printer.PrinterConfig;
import cpdt.desktop.deviceconfig.device.printer.PrinterConfigCustomizer;
import cpdt.desktop.deviceconfig.device.printer.PrinterConfigHelper;
import cpdt.desktop.deviceconfig.device.proxy.ProxyConfigCustomizer;
import cpdt.desktop.deviceconfig.device.scale.ScaleConfigCustomizer;
import cpdt.desktop.deviceconfig.jdbcinfo.JdbcInfoCustomizer;
import cpdt.desktop.dialogtreeview.bean.BeanSet;
import cpdt.desktop.dialogtreeview.pmodel.BaseNavigationModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.NavigationUtils;

import org.springframework.beans.factory.annotation.Autowired;

public class ConfigCustomerModel extends BaseNavigationModel {
    private PrinterConfigCustomizer printerConfigCustomizer = new PrinterConfigCustomizer();
    private ScaleConfigCustomizer scaleConfigCustomizer;


    private ProxyConfigCustomizer proxyConfigCustomizer = new ProxyConfigCustomizer();
    private JdbcInfoCustomizer jdbcInfoCustomizer;
    private final AddressBookSelector addressBookSelector;

    @Autowired
    public ConfigCustomerModel(AddressBookSelector addressBookSelector, FeatureAuthorizationService featureAuthorizationService) {
        this.addressBookSelector = addressBookSelector;
        scaleConfigCustomizer = new ScaleConfigCustomizer(featureAuthorizationService);
        // init has to run after the assignments above, since it reads addressBookSelector and adds
        // scaleConfigCustomizer to the list.
        init();
    }

    public void init() {
        super.getCustomizers().add(printerConfigCustomizer);
        super.getCustomizers().add(scaleConfigCustomizer);
        super.getCustomizers().add(proxyConfigCustomizer);

        // Only a REMOTE address book gets the JDBC info customizer; in every other case
        // jdbcInfoCustomizer stays null.
        if(isJDBCInfoAllowed()){
            jdbcInfoCustomizer = new JdbcInfoCustomizer();
            super.getCustomizers().add(jdbcInfoCustomizer);
        }
    }

    private boolean isJDBCInfoAllowed() {
        // Any location other than REMOTE gives false.
        return addressBookSelector.getAddressBookLocation() == AddressBookLocation.REMOTE;
    }

    public PrinterConfigCustomizer getPrinterConfigCustomizer() {
        return printerConfigCustomizer;
    }

    /**
     * Replacing a customizer through a setter leaves the customizer list untouched, so the list
     * that init filled still holds the earlier instance.
     */
    public void setPrinterConfigCustomizer(PrinterConfigCustomizer printerConfigCustomizer) {
        this.printerConfigCustomizer = printerConfigCustomizer;
    }

    public ScaleConfigCustomizer getScaleConfigCustomizer() {
        return scaleConfigCustomizer;
    }

    public void setScaleConfigCustomizer(ScaleConfigCustomizer scaleConfigCustomizer) {
        this.scaleConfigCustomizer = scaleConfigCustomizer;
    }

    public ProxyConfigCustomizer getProxyConfigCustomizer() {
        return proxyConfigCustomizer;
    }

    public void setProxyConfigCustomizer(ProxyConfigCustomizer proxyConfigCustomizer) {
        this.proxyConfigCustomizer = proxyConfigCustomizer;
    }

    public void loadConfigFromService() {
        BeanSet beans = new BeanSet();
        beans.getBeans().put("printer", new PrinterConfig(PrinterConfigHelper.getUserPrintConfigs()));
        beans.getBeans().put("scale", BeanManager.getScaleConfigService().getScaleConfig());
        beans.getBeans().put("proxy", BeanManager.getProxyConfigService().getProxyConfig());
        // The same REMOTE check that init uses decides whether the jdbcInfo bean is supplied.
        if (isJDBCInfoAllowed()) {
            beans.getBeans().put("jdbcInfo", BeanManager.getAddressBookSelector().getAddressBookConnectionInfo());
        }
        // Beans are loaded first, and the editor is then refreshed from the same set.
        loadBeans(beans);
        refreshEditor(beans);
    }

    public void selectNode(Object nodeKey) {
        NavigationUtils.selectNode(nodeKey, getNavigationTreeModel(), getNavigationTreeSelectionModel());
    }

    public void loadProxyConfigFromService() {
        BeanSet beans = new BeanSet();
        // Unlike loadConfigFromService, the printer entry here is an empty PrinterConfig rather
        // than the user's print configs; the other entries are fetched the same way.
        beans.getBeans().put("printer", new PrinterConfig());
        beans.getBeans().put("scale", BeanManager.getScaleConfigService().getScaleConfig());
        beans.getBeans().put("proxy", BeanManager.getProxyConfigService().getProxyConfig());
        if (isJDBCInfoAllowed()) {
            beans.getBeans().put("jdbcInfo", BeanManager.getAddressBookSelector().getAddressBookConnectionInfo());
        }
        loadBeans(beans);
        refreshEditor(beans);
    }

    public JdbcInfoCustomizer getJdbcInfoCustomizer() {
        return jdbcInfoCustomizer;
    }

    public void setJdbcInfoCustomizer(JdbcInfoCustomizer jdbcInfoCustomizer) {
        this.jdbcInfoCustomizer = jdbcInfoCustomizer;
    }
}
