/*
 * Holds one row of the MOBO table: a customer ID and name, an optional contract with its owner,
 * and a flag for an expired contract. IDs can be set as domain objects or as strings and are read
 * back as strings, with an unset ID shown as an empty string.
 */
package cpdt.desktop.datamaintenance.mobo;

import cpdt.desktop.util.ContractUtil;
import cpdt.desktop.util.ResourceHelper;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CustomerId;

/**
 * @see cpdt.desktop.datamaintenance.mobo.MoboAdapter
 */

public class Mobo {

    private CustomerId customerId;

    private String customerName;

    private ContractId contractId;

    private boolean expiredContract = false;      // True if a contract is expired

    /**
     * Looked up through ResourceHelper once for each instance, when the object is built, and
     * appended only to expired contracts by getContractIdAndStatus.
     */
    private final String CONTRACT_INACTIVE = ResourceHelper.getString("mobo.contract.inactive");

    private String contractOwner;

    public CustomerId getCustomerId() {
        return customerId;
    }

    public String getCustomerIdAsString() {
        return customerId == null ? "" : customerId.toString();
    }

    public void setCustomerIdAsString(String customerStr) {
        // Wraps the text in a new CustomerId as given; ContractId is handled the same way by
        // setContractIdAsString.
        customerId = new CustomerId(customerStr);
    }

    public void setCustomerId(CustomerId customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public ContractId getContractId() {
        return contractId;
    }

    public String getContractIdAsString() {
        return contractId == null ? "" : contractId.toString();
    }

    /**
     * Gives the table column text. Contract "123" with expiredContract true gives "123", a space,
     * then the inactive text. A null contract gives "" in both branches, because the concatenation
     * sits inside the ternary's else part.
     */
    public String getContractIdAndStatus() {
        if (!expiredContract) {
            return contractId == null ? "" : contractId.toString();
        } else {
            return contractId == null ? "" : contractId.toString() + ' ' + CONTRACT_INACTIVE;
        }
    }

    public void setContractIdAsString(String contractStr) {
        contractId = new ContractId(contractStr);
    }

    public void setContractId(ContractId contractId) {
        this.contractId = contractId;
    }

    /**
     * Passes the contract ID, which may be null, straight to ContractUtil to get the description.
     */
    public String getAlias() {
        return ContractUtil.getContractDescription(contractId);
    }

    /**
     * Shows the customer ID, or "" when none is set, so a row is labelled by its customer.
     */
    public String toString() {
        return getCustomerIdAsString();
    }

    public boolean isExpiredContract() {
        return expiredContract;
    }

    public void setExpiredContract(boolean expiredContract) {
        this.expiredContract = expiredContract;
    }

    public String getContractOwner() {
        return contractOwner;
    }

    public void setContractOwner(String contractOwner) {
        this.contractOwner = contractOwner;
    }
}
