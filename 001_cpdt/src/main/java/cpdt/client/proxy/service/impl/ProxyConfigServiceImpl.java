package cpdt.client.proxy.service.impl;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.exception.ClientCommonExceptionId;
import cpdt.client.proxy.Proxy;
import cpdt.client.proxy.ProxyConfig;
import cpdt.client.proxy.service.ProxyConfigService;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Keeps the proxy settings of this computer in the table PROXY_CONFIG of the local database, as
 * the XML of the {@link ProxyConfig}. Without stored settings no proxy is used.
 */
public class ProxyConfigServiceImpl implements ProxyConfigService {

    private static final int CONFIG_ID = 1;
    private static final int CONNECT_TIMEOUT_MILLIS = 10000;

    private final JdbcTemplate jdbcTemplate;
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    public ProxyConfigServiceImpl(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    @Override
    public ProxyConfig getProxyConfig() {
        List<String> xml = jdbcTemplate.queryForList("SELECT CONFIG_XML FROM PROXY_CONFIG WHERE CONFIG_ID = ?",
                String.class, CONFIG_ID);
        if (!xml.isEmpty()) {
            return (ProxyConfig) mapper.fromXML(xml.get(0));
        }
        ProxyConfig config = new ProxyConfig();
        config.setProxyUsed(false);
        config.setSslProxy(new Proxy());
        return config;
    }

    @Override
    public void saveProxyConfig(ProxyConfig proxyConfig) {
        jdbcTemplate.update("MERGE INTO PROXY_CONFIG (CONFIG_ID, CONFIG_XML) KEY (CONFIG_ID) VALUES (?, ?)",
                CONFIG_ID, mapper.toXML(proxyConfig));
    }

    /**
     * Opens a connection to the proxy; throws ClientCommonException (PROXY_CONFIG) when the proxy
     * has no host or cannot be reached.
     */
    @Override
    public void testProxySetting(Proxy proxy) {
        if (proxy == null || StringUtils.isBlank(proxy.getHost())) {
            throw new ClientCommonException(ClientCommonExceptionId.PROXY_CONFIG);
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(proxy.getHost().trim(), proxy.getPort()), CONNECT_TIMEOUT_MILLIS);
        } catch (IOException | IllegalArgumentException e) {
            throw new ClientCommonException(ClientCommonExceptionId.PROXY_CONFIG, e);
        }
    }
}
