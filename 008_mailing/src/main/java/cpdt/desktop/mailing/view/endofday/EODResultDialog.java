/*
 * Adapts the shared reconcile result dialog to mailing end of day: mailing help identifier and
 * resource map, numbered message M8057 for credit card results, and no third-party account message
 * (null).
 */
package cpdt.desktop.mailing.view.endofday;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.view.reconcile.ReconcileResultDialog;
import cpdt.rule.util.ApplicationMessages;

/**
 * Reconcile result dialog used by the mailing end of day.
 */
@SuppressWarnings("serial")
public class EODResultDialog extends ReconcileResultDialog {

	@Override
	public String getHelpIdentifier() {
		return "mailing.dialogs.reconcileresult";
	}

	@Override
	public ResourceMap getResourceMap() {
		return MailingResourceHelper.getResourceMap();
	}
	
	@Override
	public ApplicationMessages getCreditCardMsg() {
		return ApplicationMessages.M8057;
	}
	
	@Override
	public ApplicationMessages getThirdPartyAccountMsg() {
		return null;
	}

	
}
