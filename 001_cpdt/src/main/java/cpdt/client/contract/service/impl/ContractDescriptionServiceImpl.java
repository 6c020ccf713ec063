/*
 * Merges the contracts from the customer's MOBO relationship with the user's saved text, and
 * stores that text by replacing any earlier row. Contracts come from each category's contracts for
 * the on-behalf-of customer and from the contract owner map. They are keyed by contract id text,
 * so a contract found in both places appears once, and the list is sorted by that text. Each entry
 * costs one local query for its saved description.
 */
package cpdt.client.contract.service.impl;

import cpdt.client.contract.service.ContractDescriptionService;
import cpdt.client.customer.service.CustomerService;
import cpdt.client.state.ClientState;
import cpdt.domain.common.Contract;
import cpdt.domain.common.ContractDescription;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CustomerId;
import cpdt.domain.customer.CustomerMOBORelationship;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The contracts under which the active mailed-by customer mails for the on-behalf-of customer (from
 * the customer service), each with its owner and the description the user gave it on this computer
 * (table CONTRACT_DESCRIPTION).
 */
public class ContractDescriptionServiceImpl implements ContractDescriptionService {

    private final JdbcTemplate jdbcTemplate;
    private final ClientState clientState;
    private final CustomerService customerService;

    public ContractDescriptionServiceImpl(DataSource dataSource, ClientState clientState,
            CustomerService customerService) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.clientState = clientState;
        this.customerService = customerService;
    }

    @Override
    public List<ContractDescription> getContractDescriptions() {
        CustomerId customerId = clientState.getMoboCustomer();
        CustomerMOBORelationship relationship = customerService.getMOBORelationship(customerId);
        // A TreeMap keyed by id text drops duplicates and orders the ids as strings, so "10" sorts
        // before "9".
        Map<String, ContractDescription> descriptions = new TreeMap<String, ContractDescription>();
        for (CustomerMOBORelationship.CategoryInfo info : relationship.getAllCategoryInfo()) {
            for (Contract contract : info.getContractsForMOBO()) {
                descriptions.put(contract.getId().toString(), describe(customerId, relationship, contract.getId()));
            }
        }
        // Adds contracts known only from the owner map. A contract already present is rebuilt with
        // the same content, because describe depends only on its arguments.
        for (ContractId contractId : relationship.getContractOwnerInfo().keySet()) {
            descriptions.put(contractId.toString(), describe(customerId, relationship, contractId));
        }
        return new ArrayList<ContractDescription>(descriptions.values());
    }

    @Override
    public ContractDescription getContractDescription(ContractId id) {
        // Builds the whole list just to find one id, so each call re-reads the relationship and
        // every saved description.
        for (ContractDescription description : getContractDescriptions()) {
            if (description.getContractId().equals(id)) {
                return description;
            }
        }
        return null;
    }

    @Override
    public void setContractDescription(ContractId id, String description) {
        // Delete-then-insert keeps at most one row per customer and contract.
        String customerId = clientState.getMoboCustomer().toString();
        jdbcTemplate.update("DELETE FROM CONTRACT_DESCRIPTION WHERE CUSTOMER_ID = ? AND CONTRACT_ID = ?",
                customerId, id.toString());
        // A null or blank description only removes the row, which later reads show as a null
        // description. Example: "  Fleet A  " is stored as "Fleet A".
        if (description != null && description.trim().length() > 0) {
            jdbcTemplate.update("INSERT INTO CONTRACT_DESCRIPTION (CUSTOMER_ID, CONTRACT_ID, DESCRIPTION) VALUES (?, ?, ?)",
                    customerId, id.toString(), description.trim());
        }
    }

    private ContractDescription describe(CustomerId customerId, CustomerMOBORelationship relationship,
            ContractId contractId) {
        ContractDescription description = new ContractDescription();
        description.setContractId(contractId);
        description.setCustomerId(customerId);
        // Null when the owner map has no entry for this contract.
        description.setContractOwner(relationship.getContractOwnerInfo().get(contractId));
        List<String> saved = jdbcTemplate.queryForList(
                "SELECT DESCRIPTION FROM CONTRACT_DESCRIPTION WHERE CUSTOMER_ID = ? AND CONTRACT_ID = ?", String.class,
                customerId.toString(), contractId.toString());
        // With no saved row the description is null. If several rows exist, only the first is
        // read.
        description.setDescription(saved.isEmpty() ? null : saved.get(0));
        return description;
    }
}
