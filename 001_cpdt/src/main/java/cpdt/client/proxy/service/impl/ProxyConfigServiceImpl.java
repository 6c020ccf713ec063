package cpdt.client.proxy.service.impl;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.exception.ClientCommonExceptionId;
import cpdt.client.info.service.InfoService;
import cpdt.client.proxy.Proxy;
import cpdt.client.proxy.ProxyConfig;
import cpdt.client.proxy.service.ProxyConfigService;
import cpdt.client.remote.ProxyClientService;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;

import java.io.IOException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Keeps the proxy settings of this computer in the table PROXY_CONFIG of the local database, as
 * the XML of the {@link ProxyConfig}. Without stored settings no proxy is used. Saved settings are
 * handed to the server clients at once; the test sends a request to the server through the proxy.
 */
public class ProxyConfigServiceImpl implements ProxyConfigService {

    private static final int CONFIG_ID = 1;
    private static final int CONNECT_TIMEOUT_MILLIS = 10000;

    /** Key of the server's address in the details of {@link InfoService#getInfo()}. */
    private static final String SERVER_URL = "server.url";

    private final JdbcTemplate jdbcTemplate;
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    private InfoService infoService;
    private ProxyClientService proxyClientService;

    public ProxyConfigServiceImpl(DataSource dataSource) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
    }

    @Autowired
    public void setInfoService(InfoService infoService) {
        this.infoService = infoService;
    }

    @Autowired
    public void setProxyClientService(ProxyClientService proxyClientService) {
        this.proxyClientService = proxyClientService;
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
        proxyClientService.setProxyConfig(proxyConfig);
    }

    /**
     * Sends a request to the server's address through the given HTTP proxy, with its user name
     * and password when it has them. Throws ClientCommonException (PROXY_CONFIG) when the proxy
     * has no host, cannot be reached, refuses the credentials (407) or cannot reach the server
     * (5xx).
     */
    @Override
    public void testProxySetting(final Proxy proxy) {
        if (proxy == null || StringUtils.isBlank(proxy.getHost())) {
            throw new ClientCommonException(ClientCommonExceptionId.PROXY_CONFIG);
        }
        int status;
        try {
            java.net.Proxy httpProxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
                    new InetSocketAddress(proxy.getHost().trim(), proxy.getPort()));
            URLConnection connection = new URL(infoService.getInfo().get(SERVER_URL)).openConnection(httpProxy);
            if (!(connection instanceof HttpURLConnection)) {
                throw new ClientCommonException(ClientCommonExceptionId.PROXY_CONFIG);
            }
            HttpURLConnection http = (HttpURLConnection) connection;
            http.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
            http.setReadTimeout(CONNECT_TIMEOUT_MILLIS);
            http.setInstanceFollowRedirects(false);
            if (StringUtils.isNotBlank(proxy.getUsername())) {
                http.setAuthenticator(new Authenticator() {
                    @Override
                    protected PasswordAuthentication getPasswordAuthentication() {
                        if (getRequestorType() != RequestorType.PROXY) {
                            return null;
                        }
                        String password = proxy.getPassword() == null ? "" : proxy.getPassword();
                        return new PasswordAuthentication(proxy.getUsername(), password.toCharArray());
                    }
                });
            }
            try {
                status = http.getResponseCode();
            } finally {
                http.disconnect();
            }
        } catch (IOException | IllegalArgumentException e) {
            throw new ClientCommonException(ClientCommonExceptionId.PROXY_CONFIG, e);
        }
        if (status < 0 || status == HttpURLConnection.HTTP_PROXY_AUTH
                || status >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
            throw new ClientCommonException(ClientCommonExceptionId.PROXY_CONFIG);
        }
    }
}
