package cpdt.desktop.view.ablwizard;

import cpdt.desktop.pmodel.address.AddressBookLocationInfoModel;
import cpdt.desktop.util.Editor;

/**
 * Interface that declares the (main) operations that each AddressBookWizard
 * should implement.
 * 
 */
public interface IAddressBookLocationWizard extends Editor<AddressBookLocationInfoModel> {

    /**
     * Returns the AddressBookLocationInfoModel.
     * 
     * @return AddressBookLocationInfoModel Model that holds the addressbook
     *         information.
     */
    AddressBookLocationInfoModel getModel();
}
