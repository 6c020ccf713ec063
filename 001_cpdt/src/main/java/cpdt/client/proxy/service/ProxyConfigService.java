package cpdt.client.proxy.service;

import cpdt.client.proxy.Proxy;
import cpdt.client.proxy.ProxyConfig;

/**
 * Reads, stores and tests the proxy settings (bean proxyConfigService).
 */
public interface ProxyConfigService {

    ProxyConfig getProxyConfig();

    void saveProxyConfig(ProxyConfig proxyConfig);

    /**
     * Checks that the server can be reached through the given proxy; throws ClientCommonException
     * when it cannot.
     */
    void testProxySetting(Proxy proxy);
}
