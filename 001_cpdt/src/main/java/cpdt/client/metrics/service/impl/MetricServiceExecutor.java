/*
 * Gathers the session metrics into an ordered map and posts them through the injected
 * MetricService when executeOnShutDown runs. Both setters must be called before that, or the call
 * fails on a null reference.
 */
package cpdt.client.metrics.service.impl;

import cpdt.client.metrics.service.MetricService;
import cpdt.client.state.ClientState;
import cpdt.client.state.ClientStateData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the metrics of the session when the application shuts down (bean metricServiceExecutor):
 * the installation, the user and customer, and when the session started and ended.
 */
public class MetricServiceExecutor {

    /**
     * Set when the instance is constructed, so the reported session start is the executor's
     * creation time in epoch milliseconds.
     */
    private final long sessionStart = System.currentTimeMillis();
    private MetricService metricService;
    private ClientState clientState;

    public void setMetricService(MetricService metricService) {
        this.metricService = metricService;
    }

    public void setClientState(ClientState clientState) {
        this.clientState = clientState;
    }

    public void executeOnShutDown() {
        Map<String, String> metrics = new LinkedHashMap<String, String>();
        ClientStateData data = clientState.getClientStateData();
        // With no state data, only the two timestamps are sent. customer.id is put with a null
        // value when there is no active customer.
        if (data != null) {
            metrics.put("client.registration.id", data.getClientRegistrationId());
            metrics.put("user.id", data.getUserId());
            metrics.put("customer.id", data.getActiveCustomer() == null ? null : data.getActiveCustomer().toString());
        }
        metrics.put("session.start", String.valueOf(sessionStart));
        metrics.put("session.end", String.valueOf(System.currentTimeMillis()));
        metricService.postMetrics(metrics);
    }
}
