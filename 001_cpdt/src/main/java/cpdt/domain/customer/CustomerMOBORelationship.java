/*
 * Gathers one customer's contracts grouped by product category, with contract owners and expired
 * contracts alongside. getContracts collects a category's contract ids from its CategoryInfo,
 * getGlobalContracts keeps those also in that entry's global set, and getNonGlobalContracts takes
 * the rest. Each query returns a freshly built set, so callers may change it without touching
 * stored state.
 */
package cpdt.domain.customer;

import cpdt.domain.common.Contract;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.ProductCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What a mailed-on-behalf-of (MOBO) customer may use: per product category the contracts it may
 * mail under (global contracts are those of the customer itself), the owner of each contract and
 * the contracts that have expired.
 */
public class CustomerMOBORelationship implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The contracts of one product category.
     */
    public static class CategoryInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        private ProductCategory id;
        /**
         * Full contracts of the category; getContracts reads only their ids.
         */
        private List<Contract> contractsForMOBO = new ArrayList<Contract>();
        /**
         * Ids only; an id here counts as global only if a contract with that id is also in
         * contractsForMOBO.
         */
        private Set<ContractId> globalContracts = new HashSet<ContractId>();

        public CategoryInfo() {
        }

        public CategoryInfo(ProductCategory id) {
            this.id = id;
        }

        public ProductCategory getId() {
            return id;
        }

        public void setId(ProductCategory id) {
            this.id = id;
        }

        public List<Contract> getContractsForMOBO() {
            return contractsForMOBO;
        }

        public void setContractsForMOBO(List<Contract> contractsForMOBO) {
            this.contractsForMOBO = contractsForMOBO;
        }

        public Set<ContractId> getGlobalContracts() {
            return globalContracts;
        }

        public void setGlobalContracts(Set<ContractId> globalContracts) {
            this.globalContracts = globalContracts;
        }
    }

    private CustomerId customerId;
    /**
     * Searched in list order, so with two entries for one category the first wins; it must not be
     * null, since the queries below iterate it.
     */
    private List<CategoryInfo> allCategoryInfo = new ArrayList<CategoryInfo>();
    private Map<ContractId, String> contractOwnerInfo = new HashMap<ContractId, String>();
    /**
     * No method here reads this set, so an expired contract still appears in getContracts and in
     * the global or non-global split.
     */
    private Set<ContractId> expiredContracts = new HashSet<ContractId>();

    public CustomerMOBORelationship() {
    }

    public CustomerMOBORelationship(CustomerId customerId) {
        this.customerId = customerId;
    }

    public CustomerId getCustomerId() {
        return customerId;
    }

    public void setCustomerId(CustomerId customerId) {
        this.customerId = customerId;
    }

    public List<CategoryInfo> getAllCategoryInfo() {
        return allCategoryInfo;
    }

    public void setAllCategoryInfo(List<CategoryInfo> allCategoryInfo) {
        this.allCategoryInfo = allCategoryInfo;
    }

    /**
     * Contract id to the name of the contract's owner.
     */
    public Map<ContractId, String> getContractOwnerInfo() {
        return contractOwnerInfo;
    }

    public void setContractOwnerInfo(Map<ContractId, String> contractOwnerInfo) {
        this.contractOwnerInfo = contractOwnerInfo;
    }

    public Set<ContractId> getExpiredContracts() {
        return expiredContracts;
    }

    public void setExpiredContracts(Set<ContractId> expiredContracts) {
        this.expiredContracts = expiredContracts;
    }

    /**
     * The product categories the customer may use, in the order of its category infos.
     */
    public List<ProductCategory> getProductCategories() {
        // Ids are copied as they are, so the list can hold nulls and duplicates.
        List<ProductCategory> categories = new ArrayList<ProductCategory>();
        for (CategoryInfo info : allCategoryInfo) {
            categories.add(info.getId());
        }
        return categories;
    }

    /**
     * All contracts of the category; empty for a category the customer may not use.
     */
    public Set<ContractId> getContracts(ProductCategory category) {
        // A new HashSet on each call, so ids that are equal by their equals appear once, and
        // callers may change the result.
        Set<ContractId> contracts = new HashSet<ContractId>();
        CategoryInfo info = getCategoryInfo(category);
        if (info != null && info.getContractsForMOBO() != null) {
            for (Contract contract : info.getContractsForMOBO()) {
                contracts.add(contract.getId());
            }
        }
        return contracts;
    }

    public Set<ContractId> getGlobalContracts(ProductCategory category) {
        Set<ContractId> contracts = getContracts(category);
        CategoryInfo info = getCategoryInfo(category);
        // retainAll runs on the fresh set from getContracts, leaving the stored global set
        // untouched. Example: contracts A, B and C with globals B and D give B, and D is dropped
        // because the category has no contract with that id. A missing entry or a null global set
        // gives an empty result.
        contracts.retainAll(info == null || info.getGlobalContracts() == null
                ? new HashSet<ContractId>() : info.getGlobalContracts());
        return contracts;
    }

    public Set<ContractId> getNonGlobalContracts(ProductCategory category) {
        Set<ContractId> contracts = getContracts(category);
        // Set difference: contracts A, B and C with global B give A and C, so the two results
        // together always make up getContracts.
        contracts.removeAll(getGlobalContracts(category));
        return contracts;
    }

    private CategoryInfo getCategoryInfo(ProductCategory category) {
        for (CategoryInfo info : allCategoryInfo) {
            // Null-safe match: a null category finds an entry with a null id; otherwise
            // ProductCategory.equals decides.
            if (info.getId() == null ? category == null : info.getId().equals(category)) {
                return info;
            }
        }
        return null;
    }
}
