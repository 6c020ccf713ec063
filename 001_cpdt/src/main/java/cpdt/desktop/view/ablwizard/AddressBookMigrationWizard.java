package cpdt.desktop.view.ablwizard;

import cpdt.client.address.AddressBookLocation;
import cpdt.desktop.pmodel.address.AddressBookLocationInfoModel;
import cpdt.desktop.pmodel.address.AddressBookMigrationInfoAdapter;

import org.netbeans.spi.wizard.WizardPage;

/**
 * 
 * Specifies the addressbook migration wizard's layout which shows the following
 * wizard pages
 * <ul>
 * <li>Open the IntroductionWizardPage</li>
 * <li>Open the AddressBookLocationWizardPage</li>
 * </ul>
 * 
 * Links to the help page about the 'Addressbook Migration' wizard in the BDT
 * help file.
 * 
 * 
 */
public class AddressBookMigrationWizard extends AddressBookLocationWizard implements
        IAddressBookLocationWizard {

    /**
     * Uses a migration adapter and creates the wizard pages for the given
     * model.
     * 
     * @param model
     *            The address book location model to edit.
     */
    @Override
    public void setModel(AddressBookLocationInfoModel model) {
        // The migration adapter must be in place before super.setModel. That call sets the bean on
        // it and builds the pages from it.
        setAdapter(new AddressBookMigrationInfoAdapter());
        super.setModel(model);
    }

    @Override
    protected WizardPage[] createWizardPages() {
        WizardPage[] wizardPages = new WizardPage[2];

        // create wizardpage's
        wizardPages[0] = new IntroductionWizardPage(
                "addrbookmigrationwizard.introductionPanel.welcomeMessage", // welcomeMsgResKey
                "addrbooklocationwizard.introductionPanel.introMessage", // introMsgResKey
                "addrbookmigrationwizard.introductionPanel.instructionMessage"); // instructionMsgResKey

        // Kept at index 1 because the finish step casts this page to
        // AddressBookLocationWizardPage.
        wizardPages[1] = new AddressBookLocationWizardPage(adapter);
        
        // Read after the bean has been set, so this is the model's location when the wizard opens.
        // The page accepts that unchanged value without further checks.
        AddressBookLocation previousLocation = (AddressBookLocation) adapter
                .getValue("addressBookLocation");
        
        wizardPages[1].putClientProperty("PREVIOUS_LOCATION", previousLocation);
        
        return wizardPages;
    }

    @Override
    protected String getHelpIdentifier() {
        return "wizards.addressbookmigration";
    }

}
