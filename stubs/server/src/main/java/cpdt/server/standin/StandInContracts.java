// Stand-in for the vendor's server: which product categories a contract of the session's customer covers,
// for the stand-in services outside this package.
package cpdt.server.standin;

import cpdt.domain.common.Contract;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The contracts of the session's mailed-by customer as the server's store holds them.
 */
public final class StandInContracts {

    private StandInContracts() {
    }

    /**
     * The product categories the contract covers, when it is one of the session customer's contracts
     * and has not ended; otherwise none.
     */
    public static List<ProductCategory> getCoveredCategories(ServerStore store, ContractId contractId) {
        List<ProductCategory> categories = new ArrayList<ProductCategory>();
        if (contractId == null) {
            return categories;
        }
        synchronized (store) {
            ServerStore.CustomerRecord record = store.getCustomerRecord(store.getActiveCustomer());
            for (Contract contract : record.contracts) {
                if (contractId.equals(contract.getId())
                        && (contract.getEndDate() == null || !contract.getEndDate().before(ServerStore.today()))) {
                    categories.addAll(record.contractCategories.get(contract.getId()));
                }
            }
        }
        return categories;
    }
}
