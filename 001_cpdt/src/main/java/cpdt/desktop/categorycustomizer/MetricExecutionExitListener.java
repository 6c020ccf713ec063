/*
 * Exit listener that, only when the operating mode service reports online, runs the metric
 * executor's shutdown step before the application exits; any failure is logged as a warning, and
 * both paths return true so exit is never blocked.
 */
package cpdt.desktop.categorycustomizer;

import com.jgoodies.uif.application.ExitListener;

import cpdt.desktop.global.BeanManager;

import java.util.EventObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MetricExecutionExitListener implements ExitListener {
    private static final Logger logger = LoggerFactory.getLogger(MetricExecutionExitListener.class);

    public boolean applicationExitAllowed(EventObject event) {
        if (!BeanManager.getOperatingModeService().isOnline()) {
            return true;
        }
        
        try{ 
            BeanManager.getMetricServiceExecutor().executeOnShutDown();
        } catch (Exception e){
            logger.warn("Metric POST failed.", e);
        }
        return true;
    }

    public void applicationExiting() {
    }
    
}
