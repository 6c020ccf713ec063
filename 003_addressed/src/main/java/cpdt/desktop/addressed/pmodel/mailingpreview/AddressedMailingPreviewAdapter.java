/*
 * Adds a print-deposit action to the mailing preview presentation model and supplies the addressed
 * resource map. The two-argument constructor keeps the history helper, cast to its addressed
 * subtype, so that updateActionEnablement and printDepositSom can use it. With the one-argument
 * constructor the helper stays null and the action stays disabled.
 */
package cpdt.desktop.addressed.pmodel.mailingpreview;

import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.history.AddressedDRHistoryListModelHelper;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewAdapter;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewModel;
import cpdt.desktop.pmodel.history.DRHistoryListModelHelper;

import java.awt.event.ActionEvent;

/**
 * Addressed Presentation Model for MailingPreviewView.
 */
public class AddressedMailingPreviewAdapter extends MailingPreviewAdapter
{
	public static final String ACTION_PRINT_DEPOSIT_SOM = "printDepositSom";
	/**
	 * Set only when a history helper is passed to the constructor
	 */
	private AddressedDRHistoryListModelHelper<MailingDRModel> historyHelper;

	public AddressedMailingPreviewAdapter(MailingPreviewModel mailingPreviewModel)
	{
		super(mailingPreviewModel);
	}

	public AddressedMailingPreviewAdapter(	MailingPreviewModel mailingPreviewModel,
											DRHistoryListModelHelper<MailingDRModel> historyHelper)
	{
		super(mailingPreviewModel, historyHelper);
		// The cast throws ClassCastException for any other helper subtype, while a null helper
		// passes through and leaves the field null.
		this.historyHelper = (AddressedDRHistoryListModelHelper<MailingDRModel>) historyHelper;
	}

	public void updateActionEnablement()
	{
		// The null check covers the one-argument constructor, so the action is enabled only when a
		// helper exists and reports isPartialMit.
		boolean isPartialMit = historyHelper != null && historyHelper.isPartialMit();
		getAction(ACTION_PRINT_DEPOSIT_SOM)
			.setEnabled(isPartialMit);
	}

	protected ResourceMap getResourceMap()
	{
		return AddressedResourceHelper.getResourceMap();
	}

	@Action(name = ACTION_PRINT_DEPOSIT_SOM)
	public void printDepositSom(ActionEvent evt)
	{
		// Precondition: historyHelper is non-null. updateActionEnablement keeps this action
		// disabled when it is null.
		historyHelper.printDepositSOMAction(historyHelper.getDRListModel().getManifestDisplayAdapter(), evt);
	}
}
