/*
 * Mutable bean linking a contract to its customer, with the owner's name and a free-text
 * description. The no-argument constructor leaves every field null until the setters fill them,
 * and each getter returns the field exactly as stored.
 */
package cpdt.domain.common;

import java.io.Serializable;

/**
 * The user's own description of a contract, with the customer the contract belongs to and the contract's owner.
 */
public class ContractDescription implements Serializable {

    private static final long serialVersionUID = 1L;

    private ContractId contractId;
    private CustomerId customerId;
    /**
     * The owner is plain text, unlike the contract and customer fields, which use typed id
     * wrappers.
     */
    private String contractOwner;
    private String description;

    public ContractDescription() {
    }

    public ContractId getContractId() {
        return contractId;
    }

    public void setContractId(ContractId contractId) {
        this.contractId = contractId;
    }

    public CustomerId getCustomerId() {
        return customerId;
    }

    public void setCustomerId(CustomerId customerId) {
        this.customerId = customerId;
    }

    public String getContractOwner() {
        return contractOwner;
    }

    public void setContractOwner(String contractOwner) {
        this.contractOwner = contractOwner;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
