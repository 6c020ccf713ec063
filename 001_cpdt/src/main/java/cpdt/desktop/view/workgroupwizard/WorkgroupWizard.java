/*
 * Runs a two-page wizard that creates or picks a workgroup and binds it to the current user and
 * customer. setModel must run before open, because it stores the client state data and builds the
 * wizard. When the wizard finishes, BackgroundResultCreator does the service calls off the event
 * thread. It reports success through a static flag that hasBeenCancelled reads.
 */
package cpdt.desktop.view.workgroupwizard;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.state.ClientStateData;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.wizard.BDTWizardDisplayerImpl;
import cpdt.domain.common.Workgroup;

import java.awt.EventQueue;
import java.util.Map;

import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.ResultProgressHandle;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPage;

public class WorkgroupWizard implements WorkgroupWizardInterface {

	/**
	 * Null until setModel runs, so calling open before setModel passes null to the displayer.
	 */
	private Wizard wizard;
	/**
	 * These are static so the static BackgroundResultCreator can reach them. They are shared by
	 * all instances, and the flag is reset each time a wizard is opened.
	 */
	private static boolean workgroupCreatedOrAssigned = false;
	private static ClientStateData clientStateData;

	public WorkgroupWizard() {

	}

	public ClientStateData getModel() {
		return clientStateData;
	}

	@SuppressWarnings("deprecation")
	public void setModel(ClientStateData clientStateData) {

		WorkgroupWizard.clientStateData = clientStateData;
		WizardPage[] wizardPages = new WizardPage[2];
		wizardPages[0] = new IntroductionWizardPage();
		wizardPages[1] = new WorkgroupSelectionWizardPage(clientStateData
				.getActiveCustomer().toString());
		wizard = WizardPage.createWizard(ResourceHelper
				.getString("workgroupwizard.title"), wizardPages,
				new MyResultProducer());
	}

	public void open() {
		// Clears any success left over from an earlier run before the wizard is shown.
		workgroupCreatedOrAssigned = false;
		BDTWizardDisplayerImpl wizardDisplayer = new BDTWizardDisplayerImpl();
		wizardDisplayer.show(wizard, null, null, null, "wizards.workgroup",
				true);
	}

	public boolean hasBeenCancelled() {
		// Also returns true when the background step failed, because the flag is set only after
		// the bind succeeds.
		return !workgroupCreatedOrAssigned;
	}

	@SuppressWarnings("unchecked")
	private class MyResultProducer implements WizardPage.WizardResultProducer {

		public MyResultProducer() {
		}

		/**
		 * Returning true always lets the user close the wizard.
		 */
		public boolean cancel(Map data) {
			return true;
		}

		/**
		 * Returns a deferred result so that the wizard calls start with the collected page data
		 * instead of finishing at once.
		 */
		public Object finish(Map data) throws WizardException {
			return new BackgroundResultCreator();
		}
	}

	@SuppressWarnings("unchecked")
	static class BackgroundResultCreator extends DeferredWizardResult {

		private Map wizardData;

		public BackgroundResultCreator() {
		}

		@Override
		public void start(Map wizardData, ResultProgressHandle progress) {
			assert !EventQueue.isDispatchThread();

			this.wizardData = wizardData;

			try {

				// Pushes the stored state into the global client state before the service calls,
				// which take the customer and user from it.
				BeanManager.getClientState().setClientStateData(clientStateData);

				Workgroup workgroup = null;

				Boolean newGroup = (Boolean) wizardData.get(WorkgroupSelectionWizardPage.NEW_GROUP_RADIO);

				// A missing radio entry counts as "existing", so the selected Workgroup is read
				// instead.
				if (newGroup != null && newGroup) {
					String workgroupName = (String) wizardData.get(WorkgroupSelectionWizardPage.NEW_GROUP);
					workgroup = new Workgroup();
					workgroup.setWorkgroupDesc(workgroupName);
					BeanManager.getWorkgroupService().create(workgroup);
				} else {
					workgroup = (Workgroup) wizardData.get(WorkgroupSelectionWizardPage.EXISTING_GROUP);
				}
				
				BeanManager.getWorkgroupService().bindWorkgroupToUser(workgroup.getId(), clientStateData.getUserId(),
						clientStateData.getActiveCustomer());
				
				// Copies the client state back after binding, so getModel then returns the data
				// the services left.
				clientStateData = BeanManager.getClientState()
						.getClientStateData();

				progress.setBusy(null);

				// Set only after create and bind both returned without an exception.
				workgroupCreatedOrAssigned = true;

				progress.finished(null);

			} catch (ClientCommonException e) {
				// On failure the error is shown and the wizard still finishes. The flag stays
				// false, so hasBeenCancelled reports true.
				BeanManager.getMessageDialog().showError(null,e);
				progress.finished(null);
			}
		}
	}

}
