/*
 * Queries of delivery requests for display, returning LazyList results. The list queries take a
 * SortValueExtractor that supplies each request's value for the chosen SortCriteria.
 */
package cpdt.client.dr.service;

import cpdt.client.lazylist.LazyList;
import cpdt.client.sortvalueextractor.SortValueExtractor;
import cpdt.domain.common.JobId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;

import cpdt.domain.dr.SortCriteria;
import cpdt.domain.dr.util.SearchCriteria;

public interface DeliveryRequestQueryService {

    LazyList<DeliveryRequest> createLazyList();

    LazyList<DeliveryRequest> getDRIdsByJobIdByStatus(JobId jobId, DeliveryRequestStatus status,
            SortValueExtractor<DeliveryRequest, SortCriteria> sortValueExtractor);

    /**
     * Narrows the job's requests by the filter text; the boolean flag is passed through with the
     * search.
     */
    LazyList<DeliveryRequest> quickSearch(JobId jobId, String filter,
            SortValueExtractor<DeliveryRequest, SortCriteria> sortValueExtractor,
            boolean forceIncludeServerPostAcceptedStatus);

    /** The delivery request of the job with that order id, or null. */
    DeliveryRequest queryDrByOrderId(JobId jobId, String orderId);

    LazyList<DeliveryRequest> queryHistoryForDisplay(SearchCriteria criteria,
            SortValueExtractor<DeliveryRequest, SortCriteria> sortValueExtractor);

    /**
     * Takes the history criteria as one String rather than a SearchCriteria object.
     */
    LazyList<DeliveryRequest> queryHistoryForDisplayByStringCriteria(String criteria,
            SortValueExtractor<DeliveryRequest, SortCriteria> sortValueExtractor);
}
