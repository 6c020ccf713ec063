package cpdt.client.dr.service.impl;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.notification.ClientNotification;
import cpdt.client.notification.NotificationCategory;
import cpdt.client.notification.NotificationService;
import cpdt.client.operating.mode.OperatingMode;
import cpdt.client.operating.mode.service.OperatingModeService;
import cpdt.client.recon.OSSOrderInfo;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.JobId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.pricing.PriceQuote;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;
import cpdt.rule.util.ApplicationMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Delivery requests: new and draft requests are kept in the table DELIVERY_REQUEST of the local
 * database only; submitting, printing, voiding, pricing and the mandatory-value check are the
 * server's, handed to {@code remote}, and the server's copy of a request is kept in the same table so
 * that the folders and the history list it. In local mode a submitted request stays here as a draft
 * until it is published (PublishRequestService).
 */
public class DeliveryRequestServiceImpl implements DeliveryRequestService {

    private final JdbcTemplate jdbcTemplate;
    private final DeliveryRequestService remote;
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();
    private OperatingModeService operatingModeService;
    private NotificationService notificationService;

    public DeliveryRequestServiceImpl(DataSource dataSource, DeliveryRequestService remote) {
        this.jdbcTemplate = new JdbcTemplate(dataSource);
        this.remote = remote;
    }

    /** A new request of the category with a new id and no messages yet, not yet stored. */
    @Override
    public DeliveryRequest newDeliveryRequest(ProductCategory category) {
        DeliveryRequest dr = new DeliveryRequest();
        dr.setId(new DeliveryRequestId(UUID.randomUUID().toString()));
        dr.setCategory(category);
        dr.setStatus(DeliveryRequestStatus.NEW);
        dr.setMessages(new ArrayList<>());
        DeliverySpecification spec = new DeliverySpecification();
        spec.setMessages(new ArrayList<>());
        dr.setDeliverySpec(spec);
        return dr;
    }

    /** A copy of the template with a new id, no messages and no tracking number, not yet stored. */
    @Override
    public DeliveryRequest newDeliveryRequestFromTemplate(DeliveryRequest template) {
        DeliveryRequest dr = mapper.createClone(template);
        dr.setId(new DeliveryRequestId(UUID.randomUUID().toString()));
        dr.setStatus(DeliveryRequestStatus.NEW);
        dr.setMessages(new ArrayList<>());
        if (dr.getDeliverySpec() != null) {
            dr.getDeliverySpec().setMessages(new ArrayList<>());
        }
        if (dr.getDeliverySpecList() != null) {
            for (DeliverySpecification piece : dr.getDeliverySpecList()) {
                piece.setMessages(new ArrayList<>());
            }
        }
        if (dr.getDeliverySpec() != null && dr.getDeliverySpec().getReference() != null) {
            dr.getDeliverySpec().getReference().setItemId(null);
        }
        return dr;
    }

    @Override
    public void createLocalDeliveryRequest(DeliveryRequest dr) {
        jdbcTemplate.update("INSERT INTO DELIVERY_REQUEST (DR_ID, JOB_ID, STATUS, ORDER_ID, DR_XML) VALUES (?, ?, ?, ?, ?)",
                dr.getId().toString(), dr.getJobId().toString(), dr.getStatus().name(), orderId(dr), mapper.toXML(dr));
    }

    @Override
    public void updateDraftDeliveryRequest(DeliveryRequest dr) {
        if (!DeliveryRequestStatus.DRAFT.equals(dr.getStatus())) {
            throw new IllegalStateException("Not a draft: " + dr.getId() + " is " + dr.getStatus());
        }
        store(dr);
    }

    /** Whether the client works in local mode: until published, new requests stay on this computer. */
    private boolean isLocalMode() {
        return operatingModeService != null && operatingModeService.getOperatingMode() == OperatingMode.LOCAL;
    }

    public void setOperatingModeService(OperatingModeService operatingModeService) {
        this.operatingModeService = operatingModeService;
    }

    /** In local mode the request is kept here as a draft, for publishing later. */
    @Override
    public void createRemoteDeliveryRequest(DeliveryRequest dr) {
        if (isLocalMode()) {
            dr.setStatus(DeliveryRequestStatus.DRAFT);
            store(dr);
            return;
        }
        remote.createRemoteDeliveryRequest(dr);
        store(remote.getDeliveryRequest(dr.getId()));
    }

    @Override
    public void updateDeliveryRequest(DeliveryRequest dr) {
        remote.updateDeliveryRequest(dr);
        store(remote.getDeliveryRequest(dr.getId()));
    }

    /** The request as kept on this computer, or null. */
    @Override
    public DeliveryRequest getDeliveryRequest(DeliveryRequestId id) {
        List<String> xml = jdbcTemplate.queryForList("SELECT DR_XML FROM DELIVERY_REQUEST WHERE DR_ID = ?",
                String.class, id.toString());
        return xml.isEmpty() ? null : (DeliveryRequest) mapper.fromXML(xml.get(0));
    }

    @Override
    public DeliveryRequest getWhenReady(DeliveryRequestId id) {
        DeliveryRequest kept = getDeliveryRequest(id);
        if (isLocalMode() && kept != null && DeliveryRequestStatus.DRAFT.equals(kept.getStatus())) {
            return kept;
        }
        DeliveryRequest dr = remote.getWhenReady(id);
        store(dr);
        return dr;
    }

    /** Deletes the request here and, once the server has it, there too. */
    @Override
    public void deleteDeliveryRequest(DeliveryRequestId id) {
        DeliveryRequest dr = getDeliveryRequest(id);
        if (dr != null && !DeliveryRequestStatus.NEW.equals(dr.getStatus())
                && !DeliveryRequestStatus.DRAFT.equals(dr.getStatus())) {
            remote.deleteDeliveryRequest(id);
        }
        jdbcTemplate.update("DELETE FROM DELIVERY_REQUEST WHERE DR_ID = ?", id.toString());
    }

    /** Moves the requests kept here to the job; ids of requests not kept here are left out. */
    @Override
    public List<DeliveryRequestId> moveDRsToJob(List<DeliveryRequestId> ids, JobId jobId) {
        List<DeliveryRequestId> moved = new ArrayList<DeliveryRequestId>();
        for (DeliveryRequestId id : ids) {
            DeliveryRequest dr = getDeliveryRequest(id);
            if (dr != null) {
                dr.setJobId(jobId);
                store(dr);
                moved.add(id);
            }
        }
        return moved;
    }

    @Override
    public List<PriceQuote> pricing(DeliveryRequest dr) {
        return remote.pricing(dr);
    }

    @Override
    public List<PriceQuote> priceShopping(DeliveryRequest dr) {
        return remote.priceShopping(dr);
    }

    @Override
    public void saveAndPrint(DeliveryRequestId id) {
        DeliveryRequest kept = getDeliveryRequest(id);
        // a draft is kept here only: it is submitted with its values first
        if (kept != null && DeliveryRequestStatus.DRAFT.equals(kept.getStatus())) {
            remote.saveAndPrint(kept, null);
        } else {
            remote.saveAndPrint(id);
        }
        DeliveryRequest printed = remote.getDeliveryRequest(id);
        store(printed);
        notifyPrinted(printed);
    }

    @Override
    public void saveAndPrint(DeliveryRequest dr, OSSOrderInfo ossOrderInfo) {
        remote.saveAndPrint(dr, ossOrderInfo);
        DeliveryRequest kept = remote.getDeliveryRequest(dr.getId());
        store(kept);
        notifyPrinted(kept);
        // the request handed in carries the server's answer: its messages replace those of an earlier attempt
        if (kept != null) {
            dr.setMessages(kept.getMessages());
            if (dr.getDeliverySpec() != null && kept.getDeliverySpec() != null) {
                dr.getDeliverySpec().setMessages(kept.getDeliverySpec().getMessages());
            }
        }
    }

    @Override
    public void reprintDeliveryRequest(DeliveryRequestId id) {
        remote.reprintDeliveryRequest(id);
        DeliveryRequest printed = remote.getDeliveryRequest(id);
        store(printed);
        notifyPrinted(printed);
    }

    public void setNotificationService(NotificationService notificationService) {
        this.notificationService = notificationService;
    }

    /** Tells the lists (DRPRINT, M7059) that the request was printed, with its current copy. */
    private void notifyPrinted(DeliveryRequest dr) {
        if (notificationService != null && dr != null && DeliveryRequestStatus.PRINTED.equals(dr.getStatus())) {
            notificationService.notifyListeners(new ClientNotification(NotificationCategory.DRPRINT, ApplicationMessages.M7059,
                    null, dr));
        }
    }

    @Override
    public void voidDeliveryRequest(DeliveryRequestId id) {
        remote.voidDeliveryRequest(id);
        store(remote.getDeliveryRequest(id));
    }

    @Override
    public void unVoidDeliveryRequest(List<DeliveryRequestId> ids) {
        remote.unVoidDeliveryRequest(ids);
        for (DeliveryRequestId id : ids) {
            store(remote.getDeliveryRequest(id));
        }
    }

    @Override
    public void setProcessed(DeliveryRequestId id, boolean processed) {
        remote.setProcessed(id, processed);
        store(remote.getDeliveryRequest(id));
    }

    @Override
    public Set<String> validateMandatory(DeliveryRequest dr) {
        return remote.validateMandatory(dr);
    }

    /** Writes the request's row, adding it when it is not kept yet. */
    private void store(DeliveryRequest dr) {
        jdbcTemplate.update("MERGE INTO DELIVERY_REQUEST (DR_ID, JOB_ID, STATUS, ORDER_ID, DR_XML) KEY (DR_ID) VALUES (?, ?, ?, ?, ?)",
                dr.getId().toString(), dr.getJobId().toString(), dr.getStatus().name(), orderId(dr), mapper.toXML(dr));
    }

    /** The order id: the request's first customer reference. */
    private static String orderId(DeliveryRequest dr) {
        if (dr.getDeliverySpec() == null || dr.getDeliverySpec().getReference() == null) {
            return null;
        }
        return dr.getDeliverySpec().getReference().getCustomerRef1();
    }
}
