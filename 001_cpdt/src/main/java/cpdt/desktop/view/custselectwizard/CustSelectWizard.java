/*
 * Runs a one-page wizard in which the user picks a customer entry and, when needed, a workgroup,
 * then writes that choice into the shared client state. setModel has to run before open, because
 * it builds the wizard from the given ClientStateData. When the user finishes, MyResultProducer
 * returns a BackgroundResultCreator, whose start method runs off the event thread. That method
 * applies the page's values through BeanManager services and sets customerSelected.
 * customerSelected and clientStateData are static, so hasBeenCancelled and getModel report on the
 * most recent run of any instance.
 */
package cpdt.desktop.view.custselectwizard;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.state.ClientState;
import cpdt.client.state.ClientStateData;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.wizard.BDTWizardDisplayerImpl;
import cpdt.domain.common.MailedBy;
import cpdt.domain.common.Workgroup;

import java.awt.EventQueue;
import java.util.Map;

import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.ResultProgressHandle;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPage;

/**
 * implementation class for wizard
 * 
 */
public class CustSelectWizard implements CustSelectWizardInterface {

	/**
	 * Stays null until setModel runs, so calling open first would pass no wizard to the displayer.
	 */
	private Wizard wizard;
	/**
	 * These fields are static because the static BackgroundResultCreator reaches them. open()
	 * sets customerSelected back to false, so each showing starts as not selected.
	 */
	private static boolean customerSelected = false;
	private static ClientStateData clientStateData;

	/**
	 * constructor
	 */
	public CustSelectWizard() {
	}

	/**
	 * @return the customer selection wizard model
	 */
	@Override
	public ClientStateData getModel() {
		return clientStateData;
	}

	/**
	 * initialize the wizard with model
	 * 
	 * @param clientStateData
	 */
	@Override
	public void setModel(ClientStateData clientStateData) {
		CustSelectWizard.clientStateData = clientStateData;
		WizardPage[] wizardPages = new WizardPage[1];
		// The user id is converted to text and shown after the page description.
		wizardPages[0] = new CustSelectWizardPage(clientStateData.getUserId().toString());
		wizard = WizardPage.createWizard(ResourceHelper
				.getString("custselectwizard.title"), wizardPages,
				new MyResultProducer());
	}

	/**
	 * launch customer selection wizard
	 */
	@Override
	public void open() {
		// The flag is reset before the wizard is shown. A run that is cancelled or that fails
		// therefore leaves hasBeenCancelled returning true.
		customerSelected = false;
		BDTWizardDisplayerImpl wizardDisplayer = new BDTWizardDisplayerImpl();
		wizardDisplayer.show(wizard, null, null, null, "wizards.workgroup", true);
	}

	/**
	 * @return wizard cancelled ?
	 */
	@Override
	public boolean hasBeenCancelled() {
		return !customerSelected;
	}
	
	private class MyResultProducer implements
			WizardPage.WizardResultProducer {
		
		public MyResultProducer() {
		}

		/**
		 * Returning true lets the wizard close on cancel with no check.
		 */
		public boolean cancel(Map arg0) {
			return true;
		}

		public Object finish(Map arg0) throws WizardException {
			// A deferred result makes the wizard library call start on a background thread, so the
			// service calls there do not block the UI.
			return new BackgroundResultCreator();
		}

	}

	static class BackgroundResultCreator extends DeferredWizardResult {
		private Map wizardData;

		public BackgroundResultCreator() {
		}

		@Override
		public void start(Map wizardData, ResultProgressHandle progress) {
			// start talks to the workgroup service and shows a busy indicator, so it is expected
			// to run away from the event dispatch thread.
			assert !EventQueue.isDispatchThread();

			this.wizardData = wizardData;
			
			try {
				
				// The model given to setModel is installed first, and the selection below is then
				// written on top of it.
				BeanManager.getClientState().setClientStateData(clientStateData);
				ClientState clientState = BeanManager.getClientState();
				// get selected customer from wizard data and set the same into ClientState
				MailedBy mailedBy = null;
				// The page's customer list is named EXISTING_GROUP, so its selected MailedBy
				// arrives under that key.
				mailedBy = (MailedBy) wizardData.get(CustSelectWizardPage.EXISTING_GROUP);
				clientState.setActiveCustomer(mailedBy.getCustomer());
				clientState.setWorkgroup(mailedBy.getWorkgroup());
				
				// A workgroup is chosen or created only when the selected entry does not already
				// carry one, which matches the page showing the workgroup controls only in that
				// case.
				if(null == clientState.getWorkgroup() )
				{
					// check if user has selected workgroup
					Workgroup workgroup = null;
					Boolean newGroup = ((Boolean) wizardData.get(CustSelectWizardPage.NEW_GROUP_RADIO_WG));
					// A missing radio value counts as "existing", so the selected item of the
					// workgroup list is used.
					if (newGroup == null || !newGroup) {
						workgroup = (Workgroup) wizardData.get(CustSelectWizardPage.EXISTING_GROUP_WG);
					} else {
						String workgroupName = (String) wizardData.get(CustSelectWizardPage.NEW_GROUP_WG);
						// create the new workgroup
						workgroup = new Workgroup();
						workgroup.setWorkgroupDesc(workgroupName);
						BeanManager.getWorkgroupService().create(workgroup);
					}
					
					// bind the workgroup to the user
					BeanManager.getWorkgroupService().bindWorkgroupToUser(workgroup.getId(), clientStateData.getUserId(), clientState.getActiveCustomer());
				}
				
				// The updated state is written back and also copied into the static field, so
				// getModel returns the customer and workgroup chosen here.
				BeanManager.getClientState().setClientStateData(clientState.getClientStateData());
				CustSelectWizard.clientStateData = BeanManager.getClientState().getClientStateData();
				progress.setBusy(null);
				// The flag is set before finished is called, so a caller that checks
				// hasBeenCancelled after the wizard closes sees the selection.
				CustSelectWizard.customerSelected = true;
				progress.finished(null);
			} catch (ClientCommonException e) {
				// On a service error the dialog shows the exception and the wizard finishes, while
				// customerSelected stays false.
				BeanManager.getMessageDialog().showError(null, e);
				progress.finished(null);
			}

		}

	}
	
}
