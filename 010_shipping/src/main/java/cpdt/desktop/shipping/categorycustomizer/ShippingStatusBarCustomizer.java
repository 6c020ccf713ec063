/*
 * Shows a local-mode indicator label on the left side of the status bar and nothing on the right.
 * The constructor subscribes to desktop notifications. On a system local-mode-change notification,
 * and on activate, the label text is set from the operating mode service's current mode.
 * deactivate clears the text.
 */
package cpdt.desktop.shipping.categorycustomizer;

import cpdt.client.notification.ClientNotificationType;
import cpdt.client.notification.NotificationCategory;
import cpdt.client.operating.mode.OperatingMode;
import cpdt.desktop.categorycustomizer.StatusBarCustomizer;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.DesktopNotificationListener;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.shipping.ShippingResourceHelper;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class ShippingStatusBarCustomizer implements StatusBarCustomizer, DesktopNotificationListener {
    private JLabel localModeIndicator = new JLabel();

    public ShippingStatusBarCustomizer() {
        // Registration happens once per instance, so each constructed customizer receives
        // notifications for as long as the manager holds it.
        BeanManager.getNotificationManager().addListener(this);
    }

    public JComponent getStatusBarLeftSide() {
        return localModeIndicator;
    }

    public JComponent getStatusBarRightSide() {
        // No component is supplied for the right side of the status bar.
        return null;
    }

    public void activate(CustomerModel moboCustomer) {
        updateLocalModeIndicator();
    }

    public void deactivate() {
        // Clearing the text hides the indicator while another category is active; activate
        // restores it.
        localModeIndicator.setText("");
    }

    public void reset() {
        // Not used
    }

    public boolean canDeactivate() {
        return true;
    }

    public void handleDesktopNotification(DesktopNotification notification) {
        // Notifications of other categories or message types leave the label unchanged.
        if (notification.getCategory() == NotificationCategory.SYSTEM
                && notification.getMessageIdentifier() == ClientNotificationType.LOCAL_MODE_CHANGE) {
            updateLocalModeIndicator();
        }
    }

    private void updateLocalModeIndicator() {
        String text;
        OperatingMode operatingMode = BeanManager.getOperatingModeService().getOperatingMode();
        switch (operatingMode) {
            case LOCAL:
                text = ShippingResourceHelper.getString("status.localmode.on.text");
                break;
            case REMOTE:
                // A null text leaves the label with no text in remote mode.
                text = null;
                break;
            default:
                // Only LOCAL and REMOTE are handled, so any further mode fails loudly instead of
                // showing a stale label.
                throw new IllegalStateException("Unknow operating mode: " + operatingMode);
        }
        localModeIndicator.setText(text);
    }

}
