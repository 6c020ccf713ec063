package cpdt.desktop.view.ablwizard;

import cpdt.client.address.AddressBookLocation;
import cpdt.client.address.ConnectionTestResult;
import cpdt.client.exception.ClientCommonExceptionId;
import cpdt.client.remote.impl.ServerFailureException;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.address.AddressBookLocationInfoAdapter;
import cpdt.desktop.pmodel.address.AddressBookLocationInfoModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.wizard.BDTWizardDisplayerImpl;
import cpdt.rule.util.ApplicationMessages;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.util.Map;

import org.netbeans.spi.wizard.DeferredWizardResult;
import org.netbeans.spi.wizard.ResultProgressHandle;
import org.netbeans.spi.wizard.Summary;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;
import org.netbeans.spi.wizard.WizardPage;
import org.springframework.dao.PermissionDeniedDataAccessException;

/**
 *         <ul>
 *         <li>Open the IntroductionWizardPage</li>
 *         <li>Open the AddressBookLocationWizardPage</li>
 *         </ul>
 *         Links to the help page about the 'Adressbook Location' wizard in the
 *         BDT help file.
 *
 *         Note that this class is extended by the class
 *         AddressBookMigrationWizard.
 *
 */
public class AddressBookLocationWizard implements IAddressBookLocationWizard
{

    private Wizard      wizard;

    private boolean     isCancelled        = false;
    protected AddressBookLocationInfoAdapter adapter            = new AddressBookLocationInfoAdapter();

    private WizardPage  wizardPages[];

    /**
     * Handles cancelling and finishing the wizard.
     */
    private class MyResultProducer implements WizardPage.WizardResultProducer
    {

        /**
         * Records the cancellation for hasBeenCancelled. Returning true lets the wizard close.
         */
        public boolean cancel(Map arg0)
        {
            AddressBookLocationWizard.this.isCancelled = true;
            return true;
        }

        /**
         * Finishing hands the checks to a deferred result, so they run in the background.
         */
        public Object finish(Map arg0) throws WizardException
        {
            return new BGResultProducer();
        }

    }

    /**
     * Checks the selected address book location in the background, so that
     * the GUI doesn't freeze while connections are being made.
     */
    private class BGResultProducer extends DeferredWizardResult
    {

        /**
         * Updates the progress status for each (major) step being processed.
         * Gets invoked when the user clicks on 'Finish' button.
         */
        @Override
        public void start(Map arg0, ResultProgressHandle progress)
        {
            // start runs off the event dispatch thread, so it may block on connection checks
            // without freezing the GUI.
            assert !EventQueue.isDispatchThread();

            // A null message shows indeterminate progress until failed or finished is called.
            progress.setBusy(null);

            AddressBookLocation location = (AddressBookLocation) adapter
                    .getValue("addressBookLocation");

            // Only REMOTE and SERVER_HOSTED are checked here. LOCAL, or any other value, goes
            // straight to the success summary.
            if (AddressBookLocation.REMOTE.equals(location))
            {
                // check that the client (desktop) can connect to the datasource
                ConnectionTestResult result = BeanManager.getAddressBookSelector()
                        .checkAddressBookConnectionInfo(getModel().getBean());

                boolean error = !ConnectionTestResult.Valid.equals(result);

                if (error)
                {
                    String message = adapter.getConnectionMessage(result);

                    // An empty connection message is replaced by the generic unexpected-error
                    // text, so the user never sees a blank failure.
                    if (message.length() == 0)
                        message = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.Unexpected);

                    // The second argument lets the user navigate back and pick a different
                    // location after a failure.
                    progress.failed(message, true);
                    return;
                }
            }

            if (AddressBookLocation.SERVER_HOSTED.equals(location))
            {

                // When offline, fail right away without trying to connect.
                if (!BeanManager.getOperatingModeService().isOnline())
                {
                    String message = BeanManager.getNumberedMessages().getLocalizedString(
                            ClientCommonExceptionId.SERVER_DISCONNECTED);

                    progress.failed(message, true);
                    return;
                }
                try
                {
                    // A PermissionDeniedDataAccessException is treated as success:
                    // the server was reached.
                    BeanManager.getLoginService().connect();
                } 
                catch (PermissionDeniedDataAccessException ignore) 
                {
                } 
                catch (ServerFailureException e) 
                {
                    // A server failure is reported with the same disconnected text as the offline
                    // case.
                    String message = BeanManager.getNumberedMessages().getLocalizedString(
                            ClientCommonExceptionId.SERVER_DISCONNECTED);
                    progress.failed(message, true);
                    return;
                }
            }

            // final page that indicates that data has been stored successfully
            AddressBookLocationWizardPage page = (AddressBookLocationWizardPage) wizardPages[1];
            page.showSummary(ResourceHelper.getString("addrbooklocationwizard.addrbookMigrationSummary.successful"));
            // The location page, now showing the success text, becomes the final summary page.
            progress.finished(Summary.create(page, null));

        }
    }

    /**
     * Sets the model and creates the wizard with its pages.
     *
     * @param model
     *            The address book location model to edit.
     */
    @Override
    public void setModel(AddressBookLocationInfoModel model)
    {
        // The bean must be set before the pages are created: pages and subclasses read adapter
        // values while they are built.
        adapter.setBean(model);

        wizardPages = createWizardPages();

        wizard = WizardPage.createWizard(ResourceHelper.getString("addrbooklocationwizard.title"),
                wizardPages, new MyResultProducer());
    }

    /**
     * Only has an effect when called before setModel, because the pages capture the adapter when
     * they are created.
     */
    protected void setAdapter(AddressBookLocationInfoAdapter adapter)
    {
        this.adapter = adapter;
    }

    /**
     * Creates the array of wizard pages.
     *
     * @return Array of WizardPage
     */
    protected WizardPage[] createWizardPages()
    {
        // Index 0 is the introduction page and index 1 is the location page. The finish step
        // relies on index 1.
        WizardPage[] wizardPages = new WizardPage[2];

        // create wizardpage's
        wizardPages[0] = new IntroductionWizardPage(
                "addrbooklocationwizard.introductionPanel.welcomeMessage", // welcomeMsgResKey
                "addrbooklocationwizard.introductionPanel.introMessage", // introMsgResKey
                null);
        wizardPages[1] = new AddressBookLocationWizardPage(adapter);

        return wizardPages;
    }

    /**
     * Returns the AddressBookLocationInfoModel of the adapter
     *
     * @return The AddressBookLocationInfoModel bean from the adapter
     */
    @Override
    public AddressBookLocationInfoModel getModel()
    {
        return adapter.getBean();
    }

    /**
     * Open method that shows the wizard.
     */
    @Override
    public void open()
    {
        // Passes no explicit bounds to the displayer.
        open(null);
    }

    private void open(Rectangle bounds)
    {
        BDTWizardDisplayerImpl wizardDisplayer = new BDTWizardDisplayerImpl();
        wizardDisplayer.show(wizard, bounds, null, null, getHelpIdentifier(), true);
    }

    /**
     * Subclasses override this to link a different help page.
     */
    protected String getHelpIdentifier()
    {
        return "wizards.addressbooklocation";
    }

    @Override
    public boolean hasBeenCancelled()
    {
        return isCancelled;
    }

}
