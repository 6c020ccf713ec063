/*
 * A bindable bean that holds the flag for proxy use and the proxy for secure connections; its
 * setters fire property changes so bound views follow them.
 */
package cpdt.client.proxy;

import com.jgoodies.binding.beans.Model;

/**
 * Whether the client reaches the server through a proxy, and which one.
 */
public class ProxyConfig extends Model {

    private static final long serialVersionUID = 1L;

    private boolean proxyUsed;
    /**
     * This can be null until it is set. Replacing it fires one change for the whole Proxy, while
     * edits inside the Proxy fire on that Proxy only.
     */
    private Proxy sslProxy;

    public boolean isProxyUsed() {
        return proxyUsed;
    }

    public void setProxyUsed(boolean proxyUsed) {
        boolean old = this.proxyUsed;
        this.proxyUsed = proxyUsed;
        firePropertyChange("proxyUsed", old, proxyUsed);
    }

    public Proxy getSslProxy() {
        return sslProxy;
    }

    public void setSslProxy(Proxy sslProxy) {
        Proxy old = this.sslProxy;
        this.sslProxy = sslProxy;
        firePropertyChange("sslProxy", old, sslProxy);
    }
}
