package cpdt.client.contract.service;

import cpdt.domain.common.ContractDescription;
import cpdt.domain.common.ContractId;
import java.util.List;

/**
 * The user's own descriptions of contracts.
 */
public interface ContractDescriptionService {

    List<ContractDescription> getContractDescriptions();

    /** The description of the contract, or null when it has none. */
    ContractDescription getContractDescription(ContractId id);

    void setContractDescription(ContractId id, String description);
}
