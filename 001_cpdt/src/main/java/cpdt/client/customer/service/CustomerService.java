package cpdt.client.customer.service;

import cpdt.domain.common.ContractId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.customer.CreditCardDetails;
import cpdt.domain.customer.CreditCards;
import cpdt.domain.customer.Customer;
import cpdt.domain.customer.CustomerMOBORelationship;
import cpdt.domain.customer.ThirdPartyAccounts;
import java.util.Collection;

/**
 * Customers, their credit cards and accounts, and the customers they mail on behalf of (MOBO).
 */
public interface CustomerService {

    Customer getCustomer(CustomerId id);

    /** The customer summary: number and contact mailing address. */
    Customer getCustomerInfo(CustomerId id);

    /** The customers the active mailed-by customer may mail on behalf of, itself included. */
    Collection<Customer> getMoboCustomerSummaries();

    Collection<CustomerId> getMoboCustomerIds();

    CustomerMOBORelationship getMOBORelationship(CustomerId id);

    void addMoboRelationship(CustomerId moboId, ContractId contractId, String alias);

    void deleteMoboRelationship(CustomerId moboId, ContractId contractId, boolean force);

    void invalidateMoboRelationshipCache(CustomerId id);

    void invalidateSummaryCache();

    CreditCards getCreditCards(CustomerId id);

    CreditCardDetails getCreditCardDetails(CustomerId id);

    ThirdPartyAccounts getThirdPartyAccounts(CustomerId id);

    boolean isSMBCustomer(CustomerId id);

    /** Whether the active mailed-by customer is an SMB customer. */
    boolean isSMBCustomer();
}
