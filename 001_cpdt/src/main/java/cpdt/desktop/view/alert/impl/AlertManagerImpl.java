package cpdt.desktop.view.alert.impl;

import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.NotificationSeverity;
import cpdt.desktop.view.alert.Alert;
import cpdt.desktop.view.alert.AlertManager;

import java.awt.Point;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/**
 * Alert display manager implementation.
 * 
 * <p>
 * It also takes care of the alerts non blocking disposal, because we have all
 * alerts reference in this class.
 * 
 */
public class AlertManagerImpl implements AlertManager {

    /**
     * Milliseconds before the timer runs an alert; also the age after which it is dropped from
     * displayedAlerts.
     */
    private static final long DISPLAY_TIME = 4900;

    /**
     * Vertical pixels between stacked alerts.
     */
    private static final int ALERT_GAP = 3;

    private static final int BASE_GAP = 20;

    // We want them in the right bottom corner
    private static final int BASE_X_POS = Toolkit.getDefaultToolkit().getScreenSize().width - BASE_GAP;

    /**
     * Bottom-right anchor, BASE_GAP pixels in from the screen edges, read once when the class
     * loads.
     */
    private static final int BASE_Y_POS = Toolkit.getDefaultToolkit().getScreenSize().height - BASE_GAP;

    private ScheduledThreadPoolExecutor alertCloser = null;

    private Map<Alert, Long> displayedAlerts = null;

    public AlertManagerImpl() {
        // One thread runs all scheduled closes; Alert.close hands disposal to the event thread.
        this.alertCloser = new ScheduledThreadPoolExecutor(1);
        // Keys compare by identity, since Alert does not override equals or hashCode. The value is
        // the time the alert was shown.
        this.displayedAlerts = new ConcurrentHashMap<Alert, Long>();
    }

    /**
     * Warnings always show, errors only when not foreground, and other severities never.
     */
    @Override
    public void handleDesktopNotification(DesktopNotification event) {
        // We have to decide if the notification will be displayed or not
        if ((!event.isForeground()
                && event.getSeverity() == NotificationSeverity.ERROR)
                || event.getSeverity() == NotificationSeverity.WARNING) {
            showAlert(event.getSeverity(), event.getLocalizedText());
        }
    }

    /**
     * Displays the alert and schedules it's close.
     * 
     * @param severity
     * @param message
     */
    private void showAlert(NotificationSeverity severity, String message) {
        final Alert alert = new Alert(severity, message);

        // Make room for the new alert if needed
        makeRoomIfNeeded(alert);

        // Add the current alert
        displayedAlerts.put(alert, System.currentTimeMillis());

        // Display the alert
        final int xPos = BASE_X_POS - alert.getBounds().width;
        // The alert's bottom-right corner lands on the anchor. On a 1920x1080 screen, a 300x100
        // alert goes to (1600, 960).
        final int yPos = BASE_Y_POS - alert.getBounds().height;
        // Shown on the event thread. The close is scheduled DISPLAY_TIME later and only takes
        // effect if the alert was not grabbed.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                alert.display(new Point(xPos, yPos));
            }

        });

        // Schedule the alert close
        this.alertCloser.schedule(alert, AlertManagerImpl.DISPLAY_TIME, TimeUnit.MILLISECONDS);
    }

    /**
     * Walks through all displayed alerts, forgets those that expired, were
     * closed or were moved by the user, and moves the rest up to make room for
     * the new alert.
     * 
     * @param alert
     */
    private void makeRoomIfNeeded(Alert alert) {
        long currentTime = System.currentTimeMillis();

        Iterator<Map.Entry<Alert, Long>> entries = displayedAlerts.entrySet().iterator();
        // Each older alert is pushed up by the new one's height plus the gap, for example 100 + 3
        // = 103 pixels.
        final int delta = alert.getBounds().height + ALERT_GAP;
        final List<Alert> alertsToMove = new ArrayList<Alert>();
        while (entries.hasNext()) {
            Map.Entry<Alert, Long> entry = entries.next();

            // Skip our alert (it's not shown yet)
            if (entry.getKey() == alert) {
                continue;
            }

            // Past the display time, the timer has closed the alert or the user has grabbed it.
            // Either way it is no longer stacked.
            if (currentTime - entry.getValue().longValue() > AlertManagerImpl.DISPLAY_TIME) {
                entries.remove();
            } else {
                final Alert queuedAlert = entry.getKey();
                // Alert is already closed
                if (queuedAlert.isClosed()) {
                    entries.remove();
                    continue;
                }

                // The user has dragged it away from the corner
                final Point location = queuedAlert.getLocationOnScreen();
                // A null location means display() has not run yet, and such alerts are still
                // moved.
                if (location != null
                        && location.x != BASE_X_POS - queuedAlert.getBounds().width) {
                    entries.remove();
                    continue;
                }

                // Good we can move it
                alertsToMove.add(queuedAlert);
            }
        }

        if (!alertsToMove.isEmpty()) {
            // Moves happen on the event thread. Any alert pushed above the screen top closes
            // itself.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    for (Alert alert : alertsToMove) {
                        alert.moveUp(delta);
                    }
                }

            });

        }
    }

}
