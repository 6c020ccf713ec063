package cpdt.client.dr.service;

import cpdt.client.recon.OSSOrderInfo;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.JobId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.pricing.PriceQuote;
import java.util.List;
import java.util.Set;

public interface DeliveryRequestService {

    DeliveryRequest newDeliveryRequest(ProductCategory category);

    DeliveryRequest newDeliveryRequestFromTemplate(DeliveryRequest template);

    /** Stores a new delivery request in the local database only. */
    void createLocalDeliveryRequest(DeliveryRequest dr);

    void updateDraftDeliveryRequest(DeliveryRequest dr);

    /** Submits a new or draft delivery request to the server. */
    void createRemoteDeliveryRequest(DeliveryRequest dr);

    void updateDeliveryRequest(DeliveryRequest dr);

    DeliveryRequest getDeliveryRequest(DeliveryRequestId id);

    /** The current copy of the delivery request once the server has finished with it. */
    DeliveryRequest getWhenReady(DeliveryRequestId id);

    void deleteDeliveryRequest(DeliveryRequestId id);

    /** Moves the delivery requests to the job and returns the ids of those that were moved. */
    List<DeliveryRequestId> moveDRsToJob(List<DeliveryRequestId> ids, JobId jobId);

    List<PriceQuote> pricing(DeliveryRequest dr);

    List<PriceQuote> priceShopping(DeliveryRequest dr);

    void saveAndPrint(DeliveryRequestId id);

    void saveAndPrint(DeliveryRequest dr, OSSOrderInfo ossOrderInfo);

    void reprintDeliveryRequest(DeliveryRequestId id);

    void voidDeliveryRequest(DeliveryRequestId id);

    void unVoidDeliveryRequest(List<DeliveryRequestId> ids);

    void setProcessed(DeliveryRequestId id, boolean processed);

    /** The property paths of the mandatory values the delivery request lacks. */
    Set<String> validateMandatory(DeliveryRequest dr);
}
