// Stand-in for the vendor's server: its customer service (bean customerService).
package cpdt.server.standin;

import cpdt.client.customer.service.CustomerService;
import cpdt.client.exception.ClientCommonException;
import cpdt.domain.common.Contract;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CreditCardAlias;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ThirdPartyAccount;
import cpdt.domain.customer.CreditCardDetails;
import cpdt.domain.customer.CreditCards;
import cpdt.domain.customer.Customer;
import cpdt.domain.customer.CustomerMOBORelationship;
import cpdt.domain.customer.ThirdPartyAccounts;
import cpdt.rule.util.ApplicationMessages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.SerializationUtils;

/**
 * Customers as the server knows them. The mailed-by customer of the session mails for itself under
 * its own (global) contracts and for its MOBO customers under the contracts it has linked them to.
 * The MOBO summaries and relationships are kept in a client-side cache until they are invalidated
 * or changed through this service.
 */
public class StandInCustomerService implements CustomerService {

    private final ServerStore store;
    private final Map<CustomerId, List<Customer>> summaryCache = new HashMap<CustomerId, List<Customer>>();
    private final Map<CustomerId, Map<CustomerId, CustomerMOBORelationship>> relationshipCache =
            new HashMap<CustomerId, Map<CustomerId, CustomerMOBORelationship>>();

    public StandInCustomerService(ServerStore store) {
        this.store = store;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Serializable> T copy(T object) {
        return object == null ? null : (T) SerializationUtils.clone(object);
    }

    @Override
    public Customer getCustomer(CustomerId id) {
        synchronized (store) {
            return copy(store.getCustomerRecord(id).customer);
        }
    }

    @Override
    public Customer getCustomerInfo(CustomerId id) {
        synchronized (store) {
            return summary(store.getCustomerRecord(id));
        }
    }

    private static Customer summary(ServerStore.CustomerRecord record) {
        Customer summary = new Customer(record.customer.getId());
        summary.setContactMailingAddress(copy(record.customer.getContactMailingAddress()));
        return summary;
    }

    @Override
    public Collection<Customer> getMoboCustomerSummaries() {
        synchronized (store) {
            CustomerId mailedBy = store.getActiveCustomer();
            List<Customer> summaries = summaryCache.get(mailedBy);
            if (summaries == null) {
                summaries = new ArrayList<Customer>();
                List<CustomerId> ids = new ArrayList<CustomerId>();
                ids.add(mailedBy);
                for (ServerStore.MoboLink link : store.getMoboLinks()) {
                    if (link.owner.equals(mailedBy) && !ids.contains(link.mobo)) {
                        ids.add(link.mobo);
                    }
                }
                for (CustomerId id : ids) {
                    summaries.add(summary(store.getCustomerRecord(id)));
                }
                summaryCache.put(mailedBy, summaries);
            }
            return new ArrayList<Customer>(summaries);
        }
    }

    @Override
    public Collection<CustomerId> getMoboCustomerIds() {
        List<CustomerId> ids = new ArrayList<CustomerId>();
        for (Customer customer : getMoboCustomerSummaries()) {
            ids.add(customer.getId());
        }
        return ids;
    }

    @Override
    public CustomerMOBORelationship getMOBORelationship(CustomerId id) {
        synchronized (store) {
            CustomerId mailedBy = store.getActiveCustomer();
            Map<CustomerId, CustomerMOBORelationship> cached = relationshipCache.get(mailedBy);
            if (cached == null) {
                cached = new HashMap<CustomerId, CustomerMOBORelationship>();
                relationshipCache.put(mailedBy, cached);
            }
            CustomerMOBORelationship relationship = cached.get(id);
            if (relationship == null) {
                relationship = computeRelationship(mailedBy, id);
                cached.put(id, relationship);
            }
            return relationship;
        }
    }

    /**
     * The customer's own contracts (global) and the contracts of the mailed-by customer it is
     * linked to, grouped by the product categories they cover.
     */
    private CustomerMOBORelationship computeRelationship(CustomerId mailedBy, CustomerId id) {
        ServerStore.CustomerRecord record = store.getCustomerRecord(id);
        CustomerMOBORelationship relationship = new CustomerMOBORelationship(id);
        Map<ProductCategory, CustomerMOBORelationship.CategoryInfo> infos =
                new LinkedHashMap<ProductCategory, CustomerMOBORelationship.CategoryInfo>();
        Date today = ServerStore.today();
        for (Contract contract : record.contracts) {
            addContract(relationship, infos, record, contract, true, today);
        }
        if (!id.equals(mailedBy)) {
            ServerStore.CustomerRecord owner = store.getCustomerRecord(mailedBy);
            for (ServerStore.MoboLink link : store.getMoboLinks()) {
                if (link.owner.equals(mailedBy) && link.mobo.equals(id)) {
                    Contract contract = findContract(owner, link.contract);
                    if (contract != null) {
                        addContract(relationship, infos, owner, contract, false, today);
                    }
                }
            }
        }
        relationship.setAllCategoryInfo(new ArrayList<CustomerMOBORelationship.CategoryInfo>(infos.values()));
        return relationship;
    }

    private static void addContract(CustomerMOBORelationship relationship,
            Map<ProductCategory, CustomerMOBORelationship.CategoryInfo> infos, ServerStore.CustomerRecord owner,
            Contract contract, boolean global, Date today) {
        List<ProductCategory> categories = owner.contractCategories.get(contract.getId());
        for (ProductCategory category : categories) {
            CustomerMOBORelationship.CategoryInfo info = infos.get(category);
            if (info == null) {
                info = new CustomerMOBORelationship.CategoryInfo(category);
                infos.put(category, info);
            }
            info.getContractsForMOBO().add(copy(contract));
            if (global) {
                info.getGlobalContracts().add(contract.getId());
            }
        }
        relationship.getContractOwnerInfo().put(contract.getId(),
                owner.customer.getContactMailingAddress() == null ? owner.customer.getId().toString()
                        : owner.customer.getContactMailingAddress().getCompanyOrName());
        if (contract.getEndDate() != null && contract.getEndDate().before(today)) {
            relationship.getExpiredContracts().add(contract.getId());
        }
    }

    private static Contract findContract(ServerStore.CustomerRecord owner, ContractId id) {
        for (Contract contract : owner.contracts) {
            if (contract.getId().equals(id)) {
                return contract;
            }
        }
        return null;
    }

    /** A missing contract, or the no-contract id, links the customer without a contract. */
    private static ContractId linkContract(ContractId contractId) {
        return contractId == null ? new ContractId(ServerStore.NO_CONTRACT) : contractId;
    }

    @Override
    public void addMoboRelationship(CustomerId moboId, ContractId contractId, String alias) {
        synchronized (store) {
            CustomerId mailedBy = store.getActiveCustomer();
            store.getCustomerRecord(moboId);
            ContractId contract = linkContract(contractId);
            if (!ServerStore.NO_CONTRACT.equals(contract.getContractId())
                    && findContract(store.getCustomerRecord(mailedBy), contract) == null) {
                throw ServerStore.refusal(ServerStore.CUSTOMER_SERVICE, "CONTRACT_NOT_FOUND",
                        "Contract {0} is not a contract of customer {1}.", contract.toString(), mailedBy.toString());
            }
            for (ServerStore.MoboLink link : store.getMoboLinks()) {
                if (link.owner.equals(mailedBy) && link.mobo.equals(moboId) && link.contract.equals(contract)) {
                    throw ServerStore.refusal(ServerStore.CUSTOMER_SERVICE, "MOBO_RELATIONSHIP_EXISTS",
                            "Customer {0} already mails under contract {1}.", moboId.toString(), contract.toString());
                }
            }
            ServerStore.MoboLink link = new ServerStore.MoboLink();
            link.owner = mailedBy;
            link.mobo = moboId;
            link.contract = contract;
            link.alias = alias;
            store.getMoboLinks().add(link);
            forget(mailedBy, moboId);
        }
    }

    /**
     * Removes the link. Removing the customer's last link is refused with M7072 unless forced; when
     * forced, the preferences the server keeps for the customer go too.
     */
    @Override
    public void deleteMoboRelationship(CustomerId moboId, ContractId contractId, boolean force) {
        synchronized (store) {
            CustomerId mailedBy = store.getActiveCustomer();
            ContractId contract = linkContract(contractId);
            ServerStore.MoboLink found = null;
            int links = 0;
            for (ServerStore.MoboLink link : store.getMoboLinks()) {
                if (link.owner.equals(mailedBy) && link.mobo.equals(moboId)) {
                    links++;
                    if (link.contract.equals(contract)) {
                        found = link;
                    }
                }
            }
            if (found == null) {
                throw ServerStore.refusal(ServerStore.CUSTOMER_SERVICE, "MOBO_RELATIONSHIP_NOT_FOUND",
                        "Customer {0} does not mail under contract {1}.", String.valueOf(moboId), contract.toString());
            }
            if (links == 1 && !force) {
                throw new ClientCommonException(ApplicationMessages.M7072);
            }
            store.getMoboLinks().remove(found);
            if (links == 1) {
                String suffix = "/" + moboId;
                for (Iterator<String> keys = store.getPreferences().keySet().iterator(); keys.hasNext();) {
                    if (keys.next().endsWith(suffix)) {
                        keys.remove();
                    }
                }
            }
            forget(mailedBy, moboId);
        }
    }

    /** Drops the cached summaries of the mailed-by customer and the cached relationship of the MOBO customer. */
    private void forget(CustomerId mailedBy, CustomerId moboId) {
        summaryCache.remove(mailedBy);
        Map<CustomerId, CustomerMOBORelationship> cached = relationshipCache.get(mailedBy);
        if (cached != null) {
            cached.remove(moboId);
        }
    }

    @Override
    public void invalidateMoboRelationshipCache(CustomerId id) {
        synchronized (store) {
            for (Map<CustomerId, CustomerMOBORelationship> cached : relationshipCache.values()) {
                cached.remove(id);
            }
        }
    }

    @Override
    public void invalidateSummaryCache() {
        synchronized (store) {
            summaryCache.clear();
        }
    }

    @Override
    public CreditCards getCreditCards(CustomerId id) {
        synchronized (store) {
            CreditCards cards = new CreditCards();
            List<CreditCardAlias> list = new ArrayList<CreditCardAlias>();
            for (CreditCardAlias card : store.getCustomerRecord(id).creditCards) {
                list.add(copy(card));
            }
            cards.setCreditCards(list);
            return cards;
        }
    }

    @Override
    public CreditCardDetails getCreditCardDetails(CustomerId id) {
        synchronized (store) {
            CreditCardDetails details = new CreditCardDetails();
            details.setStoredCardCvvRequired(store.getCustomerRecord(id).cvvRequired);
            return details;
        }
    }

    @Override
    public ThirdPartyAccounts getThirdPartyAccounts(CustomerId id) {
        synchronized (store) {
            ThirdPartyAccounts accounts = new ThirdPartyAccounts();
            List<ThirdPartyAccount> list = new ArrayList<ThirdPartyAccount>();
            for (ThirdPartyAccount account : store.getCustomerRecord(id).thirdPartyAccounts) {
                list.add(copy(account));
            }
            accounts.setThirdPartyAccounts(list);
            return accounts;
        }
    }

    @Override
    public boolean isSMBCustomer(CustomerId id) {
        synchronized (store) {
            return store.getCustomerRecord(id).smb;
        }
    }

    @Override
    public boolean isSMBCustomer() {
        synchronized (store) {
            return store.getCustomerRecord(store.getActiveCustomer()).smb;
        }
    }
}
