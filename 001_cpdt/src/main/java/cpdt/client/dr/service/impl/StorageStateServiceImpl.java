package cpdt.client.dr.service.impl;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.dr.service.StorageState;
import cpdt.client.dr.service.StorageStateService;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.dr.DeliveryRequestStatus;

import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * A request is LOCAL while the table DELIVERY_REQUEST keeps it as NEW or DRAFT, or while neither
 * that table nor the server knows it (a request still being created); otherwise it is REMOTE.
 * Requests go to the server in one call, so none is IN_TRANSIT here.
 */
public class StorageStateServiceImpl implements StorageStateService {

    private final JdbcTemplate jdbcTemplate;
    private final DeliveryRequestService remote;

    public StorageStateServiceImpl(DataSource dataSource, DeliveryRequestService remote) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.remote = remote;
    }

    @Override
    public StorageState getStorageState(DeliveryRequestId id) {
        List<String> status = jdbcTemplate.queryForList("SELECT STATUS FROM DELIVERY_REQUEST WHERE DR_ID = ?",
                String.class, id.toString());
        if (status.isEmpty()) {
            return remote.getDeliveryRequest(id) == null ? StorageState.LOCAL : StorageState.REMOTE;
        }
        String kept = status.get(0);
        return DeliveryRequestStatus.NEW.name().equals(kept) || DeliveryRequestStatus.DRAFT.name().equals(kept)
                ? StorageState.LOCAL : StorageState.REMOTE;
    }
}
