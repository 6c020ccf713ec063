/*
 * Selects the customer's printed requests in SQL, then keeps only those whose storage state is
 * IN_TRANSIT by asking the storage state service about each id in turn. Each printed request
 * therefore costs one storage-state lookup.
 */
package cpdt.client.dr.service.impl;

import cpdt.client.dr.service.DeliveryRequestPrintService;
import cpdt.client.dr.service.StorageState;
import cpdt.client.dr.service.StorageStateService;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.dr.DeliveryRequestStatus;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Finds, in the table DELIVERY_REQUEST of the local database, the printed requests of the customer's
 * jobs whose storage state is IN_TRANSIT: printed here, not yet on the server.
 */
public class DeliveryRequestPrintServiceImpl implements DeliveryRequestPrintService {

    private final JdbcTemplate jdbcTemplate;
    private final StorageStateService storageStateService;

    public DeliveryRequestPrintServiceImpl(DataSource dataSource, StorageStateService storageStateService) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.storageStateService = storageStateService;
    }

    @Override
    public List<DeliveryRequestId> getPrintedInTransit(CustomerId customerId) {
        List<DeliveryRequestId> inTransit = new ArrayList<DeliveryRequestId>();
        // The customer id and status are bound as strings: the id's toString and the enum
        // constant's name.
        for (String id : jdbcTemplate.queryForList("SELECT D.DR_ID FROM DELIVERY_REQUEST D JOIN JOB J ON J.JOB_ID = D.JOB_ID"
                + " WHERE J.CUSTOMER_ID = ? AND D.STATUS = ? ORDER BY D.DR_ID", String.class,
                customerId.toString(), DeliveryRequestStatus.PRINTED.name())) {
            DeliveryRequestId drId = new DeliveryRequestId(id);
            if (StorageState.IN_TRANSIT.equals(storageStateService.getStorageState(drId))) {
                inTransit.add(drId);
            }
        }
        return inTransit;
    }
}
