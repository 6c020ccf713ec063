// Stand-in for the vendor's server: receives the usage metrics a client posts when it shuts down (bean metricService).
package cpdt.server.standin;

import cpdt.client.metrics.service.MetricService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps every posted set of metrics in memory, in the order received, and logs it.
 */
public class StandInMetricService implements MetricService {

    private static final Logger LOG = LoggerFactory.getLogger(StandInMetricService.class);

    private final List<Map<String, String>> received = new ArrayList<Map<String, String>>();

    @Override
    public synchronized void postMetrics(Map<String, String> metrics) {
        received.add(new LinkedHashMap<String, String>(metrics));
        LOG.info("Metrics received: {}", metrics);
    }
}
