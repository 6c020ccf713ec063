/*
 * Declares the single callback through which desktop notifications reach the alert display, adding
 * nothing beyond the inherited listener method.
 */
package cpdt.desktop.view.alert;

import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.DesktopNotificationListener;

/**
 * Interface responsible for managing the alerts.
 * 
 */
public interface AlertManager extends DesktopNotificationListener {

    @Override
    void handleDesktopNotification(DesktopNotification notification);

}
