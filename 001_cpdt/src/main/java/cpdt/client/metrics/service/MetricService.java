package cpdt.client.metrics.service;

import java.util.Map;

/**
 * Sends usage metrics of a client session to the server.
 */
public interface MetricService {

    void postMetrics(Map<String, String> metrics);
}
