/*
 * Static access point for the desktop's proxy, printer, scale and address-book JDBC location
 * settings. Class initialization first loads the shared config customer model from its service.
 * Each adapter getter then looks up the matching customizer in that shared model by class and
 * returns the active adapter of that customizer's adapter. The scale and JDBC value getters unwrap
 * that adapter's model bean. The proxy and printer value getters instead read from a service or
 * from the printer helper.
 */
package cpdt.desktop.deviceconfig;

import cpdt.client.address.AddressBookLocationInfo;
import cpdt.client.print.UserPrinterConfig;
import cpdt.client.proxy.ProxyConfig;
import cpdt.client.scale.ScaleConfig;
import cpdt.desktop.deviceconfig.device.printer.PrinterConfigCustomizer;
import cpdt.desktop.deviceconfig.device.printer.PrinterConfigHelper;
import cpdt.desktop.deviceconfig.device.printer.PrinterConfigModel;
import cpdt.desktop.deviceconfig.device.proxy.ProxyConfigCustomizer;
import cpdt.desktop.deviceconfig.device.proxy.ProxyConfigModel;
import cpdt.desktop.deviceconfig.device.scale.ScaleConfigCustomizer;
import cpdt.desktop.deviceconfig.device.scale.ScaleConfigModel;
import cpdt.desktop.deviceconfig.jdbcinfo.JdbcInfoCustomizer;
import cpdt.desktop.deviceconfig.jdbcinfo.JdbcInfoModel;
import cpdt.desktop.deviceconfig.pmodel.ConfigCustomerModel;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;

import java.util.List;

public class DeviceConfigHelper {

    static {
        // load config model
        ConfigCustomerModel configModel = BeanManager.getConfigCustomerModel();
        // This runs once, when the class is initialized and before any static getter body, so
        // every customizer lookup below works on a model that has already loaded its config.
        configModel.loadConfigFromService();
    }

    public static ProxyConfig getProxyConfig() {
        // Reads from the proxy config service rather than from the adapter returned by
        // getProxyConfigAdapter.
        return BeanManager.getProxyConfigService().getProxyConfig();
    }

    public static WrappedBeanAdapter<ProxyConfigModel> getProxyConfigAdapter() {
        // The cast depends on getCustomizer returning the instance registered for the class passed
        // in. The printer, scale and JDBC getters below repeat the same pattern.
        ProxyConfigCustomizer customizer = (ProxyConfigCustomizer) BeanManager.getConfigCustomerModel().getCustomizer(ProxyConfigCustomizer.class);
        return customizer.getAdapter().getActiveAdapter();
    }

    public static List<UserPrinterConfig> getPrinterConfigs() {
        return PrinterConfigHelper.getUserPrintConfigs();
    }

    public static WrappedBeanAdapter<PrinterConfigModel> getPrinterConfigAdapter() {
        PrinterConfigCustomizer customizer = (PrinterConfigCustomizer) BeanManager.getConfigCustomerModel().getCustomizer(PrinterConfigCustomizer.class);
        return customizer.getAdapter().getActiveAdapter();
    }

    public static ScaleConfig getScaleConfig() {
        ScaleConfigModel model = getScaleConfigAdapter().getBean();
        // If the active adapter holds no model yet, null is returned instead of unwrapping.
        // Otherwise the ScaleConfig wrapped by the model is returned.
        if (model == null) {
            return null;
        }
        return model.getBean();
    }

    public static WrappedBeanAdapter<ScaleConfigModel> getScaleConfigAdapter() {
        ScaleConfigCustomizer customizer = (ScaleConfigCustomizer) BeanManager.getConfigCustomerModel().getCustomizer(ScaleConfigCustomizer.class);
        return customizer.getAdapter().getActiveAdapter();
    }

    public static AddressBookLocationInfo getJdbcInfoConfig() {
        JdbcInfoModel model = getJdbcInfoAdapter().getBean();
        // Follows the same null rule as getScaleConfig: no model gives null, and otherwise the
        // wrapped AddressBookLocationInfo is returned.
        if (model == null) {
            return null;
        }
        return model.getBean();
    }

    public static WrappedBeanAdapter<JdbcInfoModel> getJdbcInfoAdapter() {
        JdbcInfoCustomizer customizer = (JdbcInfoCustomizer) BeanManager.getConfigCustomerModel().getCustomizer(JdbcInfoCustomizer.class);
        return customizer.getAdapter().getActiveAdapter();
    }

}
