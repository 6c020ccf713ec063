/*
 * Builds internal notifications that tell listeners whether address-book and DR features are
 * enabled or disabled while offline, based on the address book location and the operating mode
 * looked up through BeanManager. It can broadcast them through the notification service or hand
 * them to a single listener. It also tracks connection and login state, and rebroadcasts the two
 * offline categories when the connection state is set after login, or when login succeeds while
 * connected.
 */
package cpdt.desktop.notification.impl;

import cpdt.client.address.AddressBookLocation;
import cpdt.client.address.AddressBookSelector;
import cpdt.client.notification.ClientNotificationType;
import cpdt.client.notification.NotificationCategory;
import cpdt.client.operating.mode.OperatingMode;
import cpdt.client.util.ApplicationEventListener;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.DesktopNotificationListener;
import cpdt.desktop.notification.NotificationSeverity;
import cpdt.desktop.notification.OfflineActionNotificationManager;

/**
 * Implementation of the OfflineActionNotificationManager.
 */
public class OfflineActionNotificationManagerImpl
    implements OfflineActionNotificationManager, ApplicationEventListener {
    /**
     * Written by setConnected and onSuccesfulLogin. Each of them checks the other flag, so a
     * broadcast happens whichever of the two arrives last.
     */
    private boolean connected, loggedIn;

    @Override
    public void notifyListeners(NotificationCategory... categories) {
        // Each category gets its own broadcast, in argument order.
        for (NotificationCategory category : categories) {
            BeanManager.getNotificationService().notifyListeners(createNotification(category));
        }
    }

    @Override
    public void notify(DesktopNotificationListener listener, NotificationCategory... categories) {
        for (NotificationCategory category : categories) {
            listener.handleDesktopNotification(createNotification(category));
        }
    }

    @Override
    public void notify(DesktopNotificationListener listener, NotificationCategory category,
            boolean enabled) {
        // Ignores the current state: the flag alone picks ENABLED or DISABLED.
        DesktopNotification notification;
        if (enabled) {
            notification = new DesktopNotification(category, ClientNotificationType.ENABLED_DURING_OFFLINE, NotificationSeverity.INTERNAL);
        } else {
            notification = new DesktopNotification(category, ClientNotificationType.DISABLED_DURING_OFFLINE, NotificationSeverity.INTERNAL);
        }
        listener.handleDesktopNotification(notification);
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
        // Broadcasts on every call once logged in, whether connected is true or false.
        if (loggedIn) {
            notifyListeners(NotificationCategory.ADDRESS_LOCAL_OFFLINE, NotificationCategory.DR_LOCAL_OFFLINE);
        }
    }

    public void onSuccesfulLogin() {
        loggedIn = true;
        // Login only broadcasts if setConnected has already recorded true.
        if (connected) {
            notifyListeners(NotificationCategory.ADDRESS_LOCAL_OFFLINE, NotificationCategory.DR_LOCAL_OFFLINE);
        }
    }

    private DesktopNotification createNotification(NotificationCategory category) {
        switch (category) {
            case ADDRESS_LOCATION_CHANGE:
                AddressBookSelector addressBookSelector = BeanManager.getAddressBookSelector();
                // ENABLED only when the address book is local; the operating mode plays no part
                // for this category.
                if (AddressBookLocation.LOCAL == addressBookSelector.getAddressBookLocation()) {
                    return new DesktopNotification(category, ClientNotificationType.ENABLED_DURING_OFFLINE, NotificationSeverity.INTERNAL);
                } else {
                    return new DesktopNotification(category, ClientNotificationType.DISABLED_DURING_OFFLINE, NotificationSeverity.INTERNAL);
                }
            case ADDRESS_LOCAL_OFFLINE:
                addressBookSelector = BeanManager.getAddressBookSelector();
                // Needs both a local address book and LOCAL operating mode; if either one differs,
                // the result is DISABLED.
                if (AddressBookLocation.LOCAL == addressBookSelector.getAddressBookLocation() &&
                    OperatingMode.LOCAL == BeanManager.getOperatingModeService().getOperatingMode()) {
                    return new DesktopNotification(category, ClientNotificationType.ENABLED_DURING_OFFLINE, NotificationSeverity.INTERNAL);
                } else {
                    return new DesktopNotification(category, ClientNotificationType.DISABLED_DURING_OFFLINE, NotificationSeverity.INTERNAL);
                }
            case DR_LOCAL_OFFLINE:
                // Depends only on the operating mode.
                if (OperatingMode.LOCAL == BeanManager.getOperatingModeService().getOperatingMode()) {
                    return new DesktopNotification(category, ClientNotificationType.ENABLED_DURING_OFFLINE, NotificationSeverity.INTERNAL);
                } else {
                    return new DesktopNotification(category, ClientNotificationType.DISABLED_DURING_OFFLINE, NotificationSeverity.INTERNAL);
                }
            // Any other category gives null, which the callers above pass on as it is.
            default:
                return null;
        }
    }
}
