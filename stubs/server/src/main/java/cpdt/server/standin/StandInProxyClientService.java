// Stand-in for the vendor's server: the proxy setting of the clients that call it (bean proxyAllClientService).
package cpdt.server.standin;

import cpdt.client.proxy.ProxyConfig;
import cpdt.client.remote.ProxyClientService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the proxy setting the program applies to all of its server clients. The stand-in's
 * services run in the same process, so no call goes through the proxy; the setting is kept and
 * logged.
 */
public class StandInProxyClientService implements ProxyClientService {

    private static final Logger logger = LoggerFactory.getLogger(StandInProxyClientService.class);

    private volatile ProxyConfig proxyConfig;

    @Override
    public void setProxyConfig(ProxyConfig proxyConfig) {
        this.proxyConfig = proxyConfig;
        if (proxyConfig != null && proxyConfig.isProxyUsed() && proxyConfig.getSslProxy() != null) {
            logger.info("Server clients use the proxy {}:{}", proxyConfig.getSslProxy().getHost(),
                    proxyConfig.getSslProxy().getPort());
        } else {
            logger.info("Server clients use no proxy");
        }
    }
}
