/*
 * Presentation model around a ProxyConfig that exposes the property paths used by the bound fields
 * and by validation.
 */
package cpdt.desktop.deviceconfig.device.proxy;

import cpdt.client.proxy.Proxy;
import cpdt.client.proxy.ProxyConfig;
import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.desktop.global.BeanManager;

public class ProxyConfigModel extends AbstractBeanModel<ProxyConfig> {

    public static final String PROXY_USED = "proxyUsed";
    public static final String SSL_PROXY = "sslProxy";
    /**
     * Nested paths use dot notation under sslProxy; for example "sslProxy.port" reaches the port
     * of the SSL proxy.
     */
    public static final String SSL_PROXY_AUTHENTICATION_REQUIRED = SSL_PROXY + ".authenticationRequired";
    public static final String SSL_PROXY_USERNAME = SSL_PROXY + ".username";
    public static final String SSL_PROXY_PASSWORD = SSL_PROXY + ".password";
    public static final String SSL_PROXY_HOST = SSL_PROXY + ".host";
    public static final String SSL_PROXY_PORT = SSL_PROXY + ".port";

    public ProxyConfigModel(ProxyConfig bean) {
        // Works on a clone so edits stay off the given bean. A missing SSL proxy becomes an empty
        // Proxy so the sslProxy paths resolve, and when no proxy is used the port is set to 0,
        // which validation reads as unset.
        super(BeanManager.getDomainObjectCloner().createClone(bean));
        if (getBean().getSslProxy() == null) {
            getBean().setSslProxy(new Proxy());
        } else {
            if (!getBean().isProxyUsed()) {
                getBean().getSslProxy().setPort(0);
            }
        }
    }

    @Override
    public ProxyConfigModel duplicate() {
        // Clones here and the constructor clones again, so the duplicate and this model each work
        // on their own copy.
        return new ProxyConfigModel(BeanManager.getDomainObjectCloner().createClone(getBean()));
    }
}
