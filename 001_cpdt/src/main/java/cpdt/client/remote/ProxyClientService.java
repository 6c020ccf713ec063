package cpdt.client.remote;

import cpdt.client.proxy.ProxyConfig;

/**
 * Applies the proxy settings to all of the clients that call the server (bean proxyAllClientService).
 */
public interface ProxyClientService {

    void setProxyConfig(ProxyConfig proxyConfig);
}
