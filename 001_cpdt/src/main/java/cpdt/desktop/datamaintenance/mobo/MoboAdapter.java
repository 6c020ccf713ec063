package cpdt.desktop.datamaintenance.mobo;

import cpdt.client.customer.service.CustomerService;
import cpdt.client.exception.ClientCommonException;
import cpdt.desktop.datamaintenance.pmodel.DataMaintenanceAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.util.ResourceHelper;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.customer.Customer;
import cpdt.domain.customer.CustomerMOBORelationship;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class MoboAdapter extends DataMaintenanceAdapter<MoboModel> {

    /**
     * One shared comparator with no state, used every time the list is repopulated.
     */
    private static MoboComparator MOBO_COMPARATOR = new MoboComparator();

    public MoboAdapter() {
        super("mobo");
    }

    /**
     * The empty form state is a model around a Mobo with every field unset.
     */
    protected MoboModel getNullModel() {
        return putInModel(MoboModel.getNullBean());
    }

    /**
     * Only Mobo beans are accepted. A null bean or another type fails at once.
     */
    public MoboModel putInModel(Object bean) {
        if (bean == null) {
            throw new NullPointerException("The bean must be supplied");
        }
        if (!(bean instanceof Mobo)) {
            throw new IllegalArgumentException(
                    "Wrong type of bean");
        }
        return new MoboModel((Mobo) bean);
    }

    /**
     * Service errors are shown to the user, not thrown. The list is reloaded only after a
     * successful add. This always returns false.
     */
    @Override
    public boolean add(ActionEvent e) {
        try {
            MoboModel moboModel = getBean();
            Mobo mobo = moboModel.getBean();
            BeanManager.getCustomerService().addMoboRelationship(mobo.getCustomerId(), mobo.getContractId(), mobo.getAlias());
            populateList();
        } catch (ClientCommonException ex) {
            BeanManager.getMessageDialog().showError(e, ex);
        }
        return false;
    }

    /**
     * Attempts to delete the contents of the fields from the list
     * of MoBOs.  If this contract is the last one, then we do not allow
     * deletion of this contract. If there is no data, we prompt
     * the user to delete all the associated customer data, PDFs, etc.
     */

    protected boolean delete(ActionEvent e) {

        // The delete is first tried without removing customer data. If the service answers with
        // M7072, the user can retry with data removal.
        MoboModel selectedMoboModel = getBean();
        Mobo selectedMobo = selectedMoboModel.getBean();
        CustomerId selectedMoboId = selectedMobo.getCustomerId();
        ContractId selectedContractId = selectedMobo.getContractId();

        try {
            // The guard applies only to the customer currently acting on behalf of. It counts
            // table rows with the same customer id and refuses the delete with M7135 when there
            // are fewer than two.
            if (selectedMoboId.equals(BeanManager.getCustomers().getActiveOnBehalfOfCustomerId())) {
                // do not allow the deletion of a Mobo relation if it is only left one.
                Iterator<MoboModel> mobos = tableModelList.iterator();
                int i = 0;
                while (mobos.hasNext()) {
                    if (mobos.next().getBean().getCustomerIdAsString().equals(selectedMobo.getCustomerIdAsString())) {
                        i++;
                    }

                }
                if (i < 2) {
                    BeanManager.getMessageDialog().showLocalizedError(e, ApplicationMessages.M7135);
                    return false;
                }
                // if the MOBO relation is unique, we can't delete this relation; otherwise we only deletes relation without
                // related data.
                BeanManager.getMessageDialog().showMessage(e, ApplicationMessages.M7227, (Object[]) null);

            }
            // even though the Mobo relation is deleted, the data associated with the
            // context remains on the system
            BeanManager.getCustomerService().deleteMoboRelationship(selectedMoboId, selectedContractId, false);
            populateList();
        } catch (ClientCommonException ex) {
            // Only M7072 leads to the data-removal prompt. Any other failure is just reported.
            if (ApplicationMessages.M7072.getMessageId().equals(ex.getMessageId())) {
                int result = BeanManager.getMessageDialog().showLocalizedOptionDialog(e,
                        MessageDialog.DialogType.Question,
                        new String[]{
                                ResourceHelper.getString("datamaintenance.mobo.deletCustomerData"),
                                ResourceHelper.getString("dialog.options.Cancel")},
                        ResourceHelper.getString("datamaintenance.mobo.deletCustomerData"),
                        ApplicationMessages.M7072);
                // Option 0 is the first entry of the options array, the delete-customer-data
                // button. Cancel or closing the dialog does nothing.
                if (result == 0) {
                    try {
                        BeanManager.getCustomerService().deleteMoboRelationship(selectedMoboId, selectedContractId, true);
                        populateList();
                    } catch (ClientCommonException exc) {
                        BeanManager.getMessageDialog().showError(e, exc);
                    }

                }
            } else {
                BeanManager.getMessageDialog().showError(e, ex);
            }

        }

        // Always false, whatever the outcome.
        return false;
    }

    /**
     * Load the list with the appropriate MoBO entries
     */

    protected void populateList() {

        CustomerService customerService = BeanManager.getCustomerService();
        // The summary cache is dropped before reading, so the table reflects changes just made by
        // add or delete.
        customerService.invalidateSummaryCache();
        // the collection of MOBO customers.
        Collection<Customer> mobos = customerService.getMoboCustomerSummaries();
        // the mailed by customer
        CustomerId mailedById = BeanManager.getCustomers().getMailedByCustomerId();
        // list of mobo models to be displayed
        List<MoboModel> moboModels = new ArrayList<MoboModel>();
        // loop through the MOBO customers and add MOBO info to the table model
        for (Customer mobo : mobos) {
            // Each customer's relationship cache is dropped too, so contracts and expiry are read
            // again.
            customerService.invalidateMoboRelationshipCache(mobo.getId());
            CustomerMOBORelationship relationship = customerService.getMOBORelationship(mobo.getId());
            // all contracts including 'global' contracts for the customer
            Set<ContractId> contracts = new HashSet<ContractId>();
            // mobo contracts
            Set<ContractId> globalContracts = new HashSet<ContractId>();
            Set<ContractId> nonGlobalContracts = new HashSet<ContractId>();

            // get all the contracts by iterating throughout customer's product categories
            for (ProductCategory category : relationship.getProductCategories()) {
                contracts.addAll(relationship.getContracts(category));
                globalContracts.addAll(relationship.getGlobalContracts(category));
            }

            for (ProductCategory category : relationship.getProductCategories()) {
                nonGlobalContracts.addAll(relationship.getNonGlobalContracts(category));
            }

            // if no customer product is available, only customer id and customer name exist.
            if (contracts.isEmpty()) {
                // A customer with no contracts still gets one row, holding only the id and name.
                Mobo moboBean = new Mobo();

                moboBean.setCustomerId(mobo.getId());
                moboBean.setCustomerName(mobo.getContactMailingAddress().getCompany());
                moboModels.add(new MoboModel(moboBean));
            }
            // for MOBO customer with global contract
            else {

                // for mailed by customer
                if (mobo.getId().equals(mailedById)) {
                    // if global contract is available.
                    for (ContractId contractId : globalContracts) {
                        // The mailed-by customer gets one row per global contract only. With no
                        // global contracts it gets no row here.
                        Mobo moboBean = new Mobo();
                        moboBean.setCustomerId(mobo.getId());
                        moboBean.setContractId(contractId);
                        moboBean.setCustomerName(mobo.getContactMailingAddress().getCompany());
                        moboBean.setContractOwner(relationship.getContractOwnerInfo().get(contractId));
                        moboModels.add(new MoboModel(moboBean));
                    }
                }
                // for MOBO customer without a global contract, create a model for each contract
                else {
                    // Every other customer gets one row per non-global contract.
                    for (ContractId contractId : nonGlobalContracts) {
                        Mobo moboBean = new Mobo();
                        moboBean.setCustomerId(mobo.getId());
                        // A contract id reading "0000000000" is not set on the bean, so that row
                        // shows no contract and no owner.
                        if (!contractId.toString().equals("0000000000")) {
                            moboBean.setContractId(contractId);
                            moboBean.setContractOwner(relationship.getContractOwnerInfo().get(contractId));
                        }
                        moboBean.setCustomerName(mobo.getContactMailingAddress().getCompany());
                        moboModels.add(new MoboModel(moboBean));
                    }
                }

            }

            // Expired contracts become extra, flagged rows in every branch, including for
            // customers with no current contracts.
            Set<ContractId> expiredContracts = relationship.getExpiredContracts();
            for (ContractId id : expiredContracts) {
                Mobo moboBean = new Mobo();
                moboBean.setCustomerId(mobo.getId());
                moboBean.setContractId(id);
                moboBean.setContractOwner(relationship.getContractOwnerInfo().get(id));
                moboBean.setExpiredContract(true);
                moboBean.setCustomerName(mobo.getContactMailingAddress().getCompany());
                moboModels.add(new MoboModel(moboBean));
            }
        }

        // sort by the specified comparator
        Collections.sort(moboModels, MOBO_COMPARATOR);
        // repopulate table with MOBO information
        tableModelList.clear();
        // The table is cleared and refilled after sorting, so rows appear in comparator order. The
        // selection is cleared because old indexes no longer match the new rows.
        tableModelList.addAll(moboModels);
        listSelectionModel.clearSelection();

        // refresh the On Behalf Of panels
        BeanManager.getCustomers().updateMoboList();
    }

    /**
     * Orders by customer id, then contract id, both compared as numbers, so "9" comes before "10".
     * Both ids must parse as int, or a NumberFormatException escapes the sort. A row without a
     * contract comes before that customer's contract rows.
     */
    private static class MoboComparator implements Comparator<MoboModel> {

        public int compare(MoboModel o1, MoboModel o2) {

            Mobo m1 = o1.getBean();
            Mobo m2 = o2.getBean();

            // compare customer id
            Integer i1 = new Integer(m1.getCustomerIdAsString());
            Integer i2 = new Integer(m2.getCustomerIdAsString());

            int custCompare = i1.compareTo(i2);

            if (custCompare != 0) {
                return custCompare;
            }

            // if customer ids are equal, try to compare contract Id.

            // contract1
            Integer c1 = null;
            if (m1.getContractId() == null) {
                c1 = null;
            } else {
                c1 = new Integer(m1.getContractId().toString());
            }

            // contract 2

            Integer c2 = null;
            if (m2.getContractId() == null) {
                c2 = null;
            } else {
                c2 = new Integer(m2.getContractId().toString());
            }

            if ((c1 == null) && (c2 == null)) {
                return 0;
            }

            if ((c1 == null) && (c2 != null)) {
                return -1;
            }

            if ((c1 != null) && (c2 == null)) {
                return 1;
            }

            // neither are null

            return c1.compareTo(c2);
        }
    }
}
