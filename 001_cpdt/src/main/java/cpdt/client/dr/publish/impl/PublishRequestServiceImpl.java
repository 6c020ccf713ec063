package cpdt.client.dr.publish.impl;

import cpdt.client.dr.publish.PublishPolicyService;
import cpdt.client.dr.publish.PublishRequestService;
import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.dr.service.StorageState;
import cpdt.client.dr.service.StorageStateService;
import cpdt.client.notification.ClientNotification;
import cpdt.client.notification.ClientNotificationListener;
import cpdt.client.notification.NotificationCategory;
import cpdt.client.notification.NotificationSenderService;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.JobId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;

import java.sql.Timestamp;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Publishing (sharing) puts the delivery requests kept on this computer only into the table
 * PUBLISH_QUEUE of the local database; whenever the publish policy allows it (right after a request
 * is queued, on a share request and when the local mode is switched) the queue is sent: each request
 * is submitted to the server as the editor's save submits it, and leaves the queue.
 */
public class PublishRequestServiceImpl implements PublishRequestService, ClientNotificationListener {

    private final JdbcTemplate jdbcTemplate;
    private final DeliveryRequestService deliveryRequestService;
    private final StorageStateService storageStateService;
    private final PublishPolicyService publishPolicyService;

    public PublishRequestServiceImpl(DataSource dataSource, DeliveryRequestService deliveryRequestService,
            StorageStateService storageStateService, PublishPolicyService publishPolicyService,
            NotificationSenderService notificationSenderService) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.deliveryRequestService = deliveryRequestService;
        this.storageStateService = storageStateService;
        this.publishPolicyService = publishPolicyService;
        notificationSenderService.addNotificationListener(this);
    }

    /** Queues the request when it is kept on this computer only; a queued one counts again. */
    @Override
    public boolean requestPublish(DeliveryRequestId id) {
        boolean queued = queue(id);
        publishQueued();
        return queued;
    }

    @Override
    public int requestPublish(JobId jobId) {
        int queued = 0;
        for (String id : jdbcTemplate.queryForList("SELECT DR_ID FROM DELIVERY_REQUEST WHERE JOB_ID = ? AND STATUS = ? ORDER BY _ROWID_",
                String.class, jobId.toString(), DeliveryRequestStatus.DRAFT.name())) {
            if (queue(new DeliveryRequestId(id))) {
                queued++;
            }
        }
        publishQueued();
        return queued;
    }

    private boolean queue(DeliveryRequestId id) {
        if (deliveryRequestService.getDeliveryRequest(id) == null
                || storageStateService.getStorageState(id) != StorageState.LOCAL) {
            return false;
        }
        jdbcTemplate.update("MERGE INTO PUBLISH_QUEUE (DR_ID, QUEUED_AT) KEY (DR_ID) VALUES (?, ?)",
                id.toString(), new Timestamp(System.currentTimeMillis()));
        return true;
    }

    /**
     * Sends the queued requests in the order queued, when the policy allows; a request deleted
     * meanwhile or already on the server just leaves the queue.
     */
    public synchronized void publishQueued() {
        if (!publishPolicyService.isPublishAllowed()) {
            return;
        }
        List<String> ids = jdbcTemplate.queryForList("SELECT DR_ID FROM PUBLISH_QUEUE ORDER BY QUEUED_AT, _ROWID_", String.class);
        for (String id : ids) {
            DeliveryRequestId drId = new DeliveryRequestId(id);
            DeliveryRequest dr = deliveryRequestService.getDeliveryRequest(drId);
            try {
                if (dr != null && storageStateService.getStorageState(drId) == StorageState.LOCAL) {
                    deliveryRequestService.createRemoteDeliveryRequest(dr);
                }
            } finally {
                jdbcTemplate.update("DELETE FROM PUBLISH_QUEUE WHERE DR_ID = ?", id);
            }
        }
    }

    /** A share request, or the local mode switched on or off: the queue may go now. */
    @Override
    public void handleNotification(ClientNotification notification) {
        if (notification.getCategory() == NotificationCategory.SHARE_REQUEST
                || notification.getCategory() == NotificationCategory.DR_LOCAL_OFFLINE) {
            publishQueued();
        }
    }
}
