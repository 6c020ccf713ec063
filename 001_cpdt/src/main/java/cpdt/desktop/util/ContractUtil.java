package cpdt.desktop.util;

import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.Contract;
import cpdt.domain.common.ContractDescription;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.customer.CustomerMOBORelationship;
import cpdt.domain.util.ContractIdSorter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContractUtil {

    private static Comparator<ContractId> CONTRACT_COMPARATOR = new ContractIdSorter();
    /**
     * The all-zero contract is dropped from the sorted lists.
     */
    private static final ContractId NULL_CONTRACT = new ContractId("0000000000");
    /**
     * Shared state set by getSortedActiveMoboContracts. Until that runs,
     * getContractEndDateIfContractExpiresIn60Days always returns null.
     */
    private static CustomerMOBORelationship relationship;
    private static final Logger logger = LoggerFactory.getLogger(ContractUtil.class);

    public static String getContractLabel(ContractId contractId) {
        if (contractId == null) {
            return "";
        }

        // Never null, so length() is safe here.
        String desc = getContractAliasOrOwner(contractId);
        if (desc.length() == 0) {
            return contractId.toString();
        }
        return contractId.toString() + " - " + desc;
    }

    // Returns the alias if not blank, otherwise a blank string
    public static String getContractDescription(ContractId id) {
        // A null or whitespace-only id yields "" without asking the service.
        if (id == null || id.toString().trim().length() == 0) {
            return "";
        }
        ContractDescription desc = BeanManager.getContractDescriptionService().getContractDescription(id);
        if (desc != null && desc.getDescription() != null) {
            return desc.getDescription();
        }
        return "";
    }

    // If the alias is blank then return the owner if not blank, otherwise return a blank string
    public static String getContractAliasOrOwner(ContractId id) {
        if (id == null || id.toString().trim().length() == 0) {
            return "";
        }
        // get either description or the owner
        ContractDescription desc = BeanManager.getContractDescriptionService().getContractDescription(id);
        // A non-blank alias wins; a blank alias falls through to the owner.
        if (desc != null && desc.getDescription() != null && desc.getDescription().trim().length() > 0) {
            return desc.getDescription();
        }
        if (desc != null && desc.getContractOwner() != null) {
            return desc.getContractOwner();
        }

        return "";
    }

    /**
     * Retrieves the contract owner using the given {@link ContractId} or blank if not found.
     *
     * @param id {@link ContractId} Non-empty contract id
     * @return {@link String} The contract owner
     */
    public static String getContractOwner(ContractId id) {
        if (id == null || id.toString().trim().length() == 0) {
            return "";
        }
        ContractDescription desc = BeanManager.getContractDescriptionService().getContractDescription(id);
        if (desc != null && desc.getContractOwner() != null) {
            return desc.getContractOwner();
        }
        return "";
    }

    public static String getContractLabel(Contract contract) {
        return getContractLabel(contract.getId());
    }

    /**
     * Sorts the given list in place.
     */
    public static void sortContracts(List<ContractId> contracts) {
        Collections.sort(contracts, CONTRACT_COMPARATOR);
    }

    /**
     * @param productCategory
     *            (Nullable)Filter list by category
     * @param includeNullContract
     *            Inclusion of null (blank) contract
     * @param currentContract
     *            (Nullable)If specified then it is added to the list
     * @return List of ContractIds
     */
    public static List<ContractId> getSortedActiveMoboContracts(ProductCategory productCategory,
            boolean includeNullContract, ContractId currentContract) {
        CustomerId moboID = BeanManager.getCustomers().getActiveOnBehalfOfCustomerId();
        // Replaces the shared relationship on every call, for all callers of this class.
        relationship = BeanManager.getCustomerService().getMOBORelationship(moboID);

        List<ContractId> contracts = new ArrayList<ContractId>();
        // A set, so a contract held under several categories appears once.
        Set<ContractId> allContracts = new HashSet<ContractId>();

        if (productCategory == null) {
            for (ProductCategory category : relationship.getProductCategories()) {
                allContracts.addAll(relationship.getContracts(category));
            }
        } else {
            allContracts = relationship.getContracts(productCategory);
        }

        // add in any contract that we wish to be in the list
        if (currentContract != null) {
            allContracts.add(currentContract);
        }

        // Order comes only from the sort below.
        contracts.addAll(allContracts);
        sortContracts(contracts);
        // Removed after sorting, so the zero contract is dropped even when passed as
        // currentContract.
        contracts.remove(NULL_CONTRACT);

        if (includeNullContract) {
            // The blank entry is null, not NULL_CONTRACT, and goes first.
            contracts.add(0, null);
        }

        return contracts;

    }

    /**
     * Returns expiring contract end date depends upon category
     * and contact id
     * @param category
     * @param contractId
     */
    public static String getContractEndDateIfContractExpiresIn60Days(ProductCategory category, ContractId contractId) {
    	// Uses the relationship kept by the last getSortedActiveMoboContracts call. Matches only
    	// when category and id both match and the end date lies strictly between now and now plus
    	// 60 days.
    	try{
	        Calendar calendar = new GregorianCalendar();
	        Date currentDate = calendar.getTime();

	        // Adding by date rolls over months and years, so the window is 60 calendar days.
	        calendar.add(Calendar.DATE, 60);
	        Date currentDatePlus60Days = calendar.getTime();
	        if(relationship != null && relationship.getAllCategoryInfo() != null && contractId != null){
	            for(CustomerMOBORelationship.CategoryInfo categoryInfo : relationship.getAllCategoryInfo()){
	            	if(categoryInfo.getContractsForMOBO() == null)
	            		continue;
	                 for(Contract contract : categoryInfo.getContractsForMOBO()){
	                  if (categoryInfo.getId().equals(category)
	                    && contract.getId().equals(contractId)
	                    && contract.getEndDate().after(currentDate)
	                    && contract.getEndDate().before(currentDatePlus60Days)){
	                     // Formatted as year/month/day, for example "2030/01/05".
	                     return new SimpleDateFormat("yyyy/MM/dd").format(contract.getEndDate());
	                  }
	         	 }
	        }
	    }
    	} catch (Exception e) {
        	logger.error("getContractEndDateIfContractExpiresIn60Days: Failed to get contract expiry date ", e);
        }
    	return null;
    }
}
