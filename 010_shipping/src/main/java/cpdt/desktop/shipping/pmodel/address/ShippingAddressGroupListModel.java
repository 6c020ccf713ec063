/*
 * Extends the address-group list with a bulk-shipment command whose offline enabling follows
 * notifications. The constructor registers for desktop notifications and asks for location-change
 * and local-offline events. handleDesktopNotification then sets the command's
 * enabled-during-offline flag. Each bulk-shipment run opens a new wizard, which bulkEdit later
 * delegates to. A nested completion activity formats a bulk-shipment result summary.
 */
package cpdt.desktop.shipping.pmodel.address;

import com.jgoodies.uif.application.Action;

import cpdt.client.notification.ClientNotificationType;
import cpdt.client.notification.NotificationCategory;
import cpdt.client.task.TaskResult;
import cpdt.desktop.backgroundtasks.DisplayMessageTaskCompletionActivity;
import cpdt.desktop.backgroundtasks.TaskDescriptor;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.pmodel.address.AddressGroupListModel;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.BulkEditModel;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.WrappedAction;

import java.awt.event.ActionEvent;

/**
 * The presentation model for displaying list of address groups, including bulk
 * shipment command.
 */
public class ShippingAddressGroupListModel extends AddressGroupListModel {

	public static final String ACTION_BULK_SHIPMENT = "bulkShipment";
	public static final String ACTION_BULK_EDIT = "bulkEditSelected";
	/**
	 * Holds the most recent wizard; null until bulkShipment runs.
	 */
	private BulkShipmentWizard wizard;

	public ShippingAddressGroupListModel() {
		setResourceMap(ShippingResourceHelper.getResourceMap());
		BeanManager.getNotificationManager().addListener(this);
		BeanManager.getOfflineActionNotificationManager().notify(
				this,
				new NotificationCategory[] {
						NotificationCategory.ADDRESS_LOCATION_CHANGE,
						NotificationCategory.ADDRESS_LOCAL_OFFLINE });
	}

	@Action(name = ACTION_BULK_SHIPMENT)
	@EnabledAction
	public void bulkShipment(ActionEvent e) {
		wizard = new BulkShipmentWizard();
		wizard.showWizard();
	}

	/**
	 * Only valid after bulkShipment has run; before that wizard is null and this call throws
	 * NullPointerException.
	 */
	public BulkEditModel bulkEdit() {
		return wizard.bulkEdit();
	}

	class TaskCompletionActivity extends
			DisplayMessageTaskCompletionActivity<TaskResult> {
		String jobName;
		String addressGroupName;

		TaskCompletionActivity(String addressGroupName, String jobName) {
			this.addressGroupName = addressGroupName;
			this.jobName = jobName;
		}

		public String createCompleteMessage(
				TaskDescriptor<TaskResult> taskDescriptor, TaskResult result) {
			// Arguments fill the message in this order: total, group name, successes, job name,
			// failures; e.g. 10, 'East', 8, 'Main', 2.
			return ShippingResourceHelper.getString(
					"addressBulkShipmentWizard.result.succeed",
					result.getTotalCount(), addressGroupName,
					result.getSuccessCount(), jobName, result.getFailCount());
		}
	}

	public void handleDesktopNotification(DesktopNotification notification) {
		// Base handling runs first; this override only adds the bulk-shipment toggle.
		super.handleDesktopNotification(notification);

		javax.swing.Action action = null;
		boolean enabled = false;

		switch (notification.getCategory()) {
		case ADDRESS_LOCATION_CHANGE:
		case ADDRESS_LOCAL_OFFLINE:
			action = getAction(ACTION_BULK_SHIPMENT);
			// True only for the ENABLED_DURING_OFFLINE identifier; any other identifier in these
			// categories turns the flag off.
			enabled = ClientNotificationType.ENABLED_DURING_OFFLINE
					.equals(notification.getMessageIdentifier());
			break;
		}
		// Other categories leave action null, so the command is untouched.
		if (action != null) {
			((WrappedAction) action).setEnabledDuringOffline(enabled);
		}
	}
}
