/*
 * Abstract presentation model shared by the mailing category-group screens. It supplies the
 * mailing resource map, builds the template list model lazily, and resets the job list. It also
 * handles the reconcile, help-contents and live-chat actions. Subclasses supply the delivery
 * request history model. Reconcile finds the reconcilable customers for the current workgroup and
 * category group. When there are none it shows an info dialog; otherwise it opens the end-of-day
 * dialog for those customers.
 */
package cpdt.desktop.mailing.pmodel;

import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.customer.service.CustomerService;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.exception.ClientCommonExceptionId;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.pmodel.endofday.EODAdapter;
import cpdt.desktop.mailing.pmodel.template.DRTemplateListModel;
import cpdt.desktop.mailing.view.endofday.EODDialog;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.CategoryGroupMainModel;
import cpdt.desktop.pmodel.history.AbstractDRHistoryModel;
import cpdt.desktop.util.AuthorizationAction;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.util.NoLoginNeededAction;
import cpdt.desktop.util.OfflineAction;
import cpdt.domain.common.CategoryGroupCode;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.WorkgroupId;
import cpdt.domain.customer.Customer;
import cpdt.domain.customer.ReconcilableService;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MailingMainModel extends CategoryGroupMainModel {
	
	private AbstractDRHistoryModel historyListModel;
    private DRTemplateListModel templateListModel;
    
    /**
     * Action names that bind the annotated handler methods below through their Action annotations.
     */
    public static final String ACTION_RECONCILE = "reconcileAction";
    public static final String ACTION_LIVECHAT = "liveChatAction";
    public static final String ACTION_CONTENTS = "contentsAction";
    
	@Override
	public CategoryGroupCode getCategoryGroup() {
		// Returns null at this level. openReconcile passes this value straight to the
		// reconcilable-customer lookup, so subclasses that override it narrow that lookup.
		return null;
	}

	@Override
	public ResourceMap getResourceMap() {
		return MailingResourceHelper.getResourceMap();
	}


	public abstract AbstractDRHistoryModel getDRHistoryModel();

    /**
     * The model is created and initialised on the first call only; later calls return the same
     * instance.
     */
    public DRTemplateListModel getTemplateListModel() {
        if (this.templateListModel == null) {
            this.templateListModel = new DRTemplateListModel(this);
            this.templateListModel.init();
        }

        return templateListModel;
    }
    
	@Override
	public void reset() {
		// Only the job list model is reset here. The template list model built above is left as it
		// is.
		getJobListModel().reset();
	}
	
	/**
	 * Requires the "Reconcile.Exec" authorization.
	 */
	@EnabledAction
    @Action(name = ACTION_RECONCILE)
    @AuthorizationAction(authorizations = "Reconcile.Exec")
    public void openReconcile(ActionEvent e) {
        CustomerService customerService = BeanManager.getCustomerService();
        ReconcilableService reconService = BeanManager.getReconcilableService();
        WorkgroupId workgroup = BeanManager.getClientState().getWorkgroup();
        Collection<CustomerId> reconcilableCustomers = reconService.findReconcilableMoboCustomers(workgroup, getCategoryGroup());
        // A null or empty result shows message M7180 with a single OK option instead of opening
        // the dialog.
        if (reconcilableCustomers == null || reconcilableCustomers.isEmpty()) {
            BeanManager.getMessageDialog().showLocalizedOptionDialog(e, 
                                        MessageDialog.DialogType.Info, 
                                        new String[] { MailingResourceHelper.getString("dialog.options.Ok")}, 
                                        MailingResourceHelper.getString("dialog.titles.Info"), 
                                        ApplicationMessages.M7180, 
                                        new Object[0]);
        } else {
            List<Customer> customers = new ArrayList<Customer>();
            // Each reconcilable ID is resolved to a full Customer before the end-of-day adapter is
            // built from the list.
            for (CustomerId customerId : reconcilableCustomers) {
                customers.add(customerService.getCustomer(customerId));
            }
            try {
	            EODAdapter adapter = new EODAdapter(customers);
	            EODDialog dialog = new EODDialog(adapter);
	            dialog.open();
            } catch (ClientCommonException ce) {
            	// Only the exception with message id "7299" is turned into the PSIDINVALID error
            	// dialog, with the triggering event as its argument. Every other
            	// ClientCommonException propagates to the caller.
            	if (ce.getMessageId().equals("7299")) {
            		// only invalid PSID case will be handled by a personalized message
            		BeanManager.getMessageDialog().showError(null, new ClientCommonException(ClientCommonExceptionId.PSIDINVALID, new Object[] { e }));
            	} else {
            		throw ce;
            	}
            }
        }
    }
	
	/**
	 * Marked as usable offline and without login, so help contents stay reachable before sign-in.
	 */
	@OfflineAction
    @NoLoginNeededAction
    @EnabledAction
    @Action(name = MailingMainModel.ACTION_CONTENTS)
    public void contentsAction(ActionEvent e) {
        HelpUtil.showContextSensitiveHelp();
    }

    /**
     * Usable offline, but unlike contentsAction it is not marked as needing no login.
     */
    @OfflineAction
    @EnabledAction
    @Action(name = MailingMainModel.ACTION_LIVECHAT)
    public void liveChatAction(ActionEvent e) {
        HelpUtil.openLiveChat();
    }
}
