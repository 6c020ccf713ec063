/*
 * Interface for the client-side work on the delivery groups of a delivery request: generating,
 * listing and looking them up, bulk editing, validating, calculating and overriding them, and
 * printing their labels and reports. Most methods are keyed by DeliveryRequestId, some narrowed
 * further by DeliverySpecId or DeliveryGroupId. The printing methods share a PrintSetId:
 * createPrintSet returns one, and the render methods and close take it. The last methods classify
 * a delivery specification or group into demand and premium types.
 */
package cpdt.client.ua.dg;

import cpdt.client.lazylist.LazyList;
import cpdt.client.sortvalueextractor.SortValueExtractor;
import cpdt.client.ua.dg.impl.PrintConfiguration;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.DemandTypeCode;
import cpdt.domain.common.mailing.DeliverySpecId;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.MailPrepInfo;
import cpdt.domain.mailing.DeliveryGroupId;
import cpdt.domain.ua.DepositSummary;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;
import cpdt.domain.ua.deliverygroup.DeliveryGroupBulkEditTemplate;
import cpdt.domain.ua.deliverygroup.DeliveryGroupOverrideReducedContainersAction;
import cpdt.domain.ua.deliverygroup.DeliveryGroupWalks;
import cpdt.domain.ua.deliverygroup.PremiumType;
import cpdt.domain.ua.print.PrintSetId;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import cpdt.domain.ua.deliverygroup.SortCriteria;

/**
 * Delivery groups of an unaddressed-mail delivery request: one per delivery installation reached,
 * with its pieces, containers and labels.
 */
public interface DeliveryGroupService {

    /** Builds the delivery groups of the delivery request from its target area. */
    void generateDeliveryGroups(DeliveryRequestId drId, boolean force);

    /**
     * Tells whether generateDeliveryGroups has left groups for the request.
     */
    boolean hasDeliveryGroups(DeliveryRequestId drId);

    /**
     * Removes every group of the request, where delete works on chosen ids.
     */
    void deleteAll(DeliveryRequestId drId);

    /** Deletes the delivery groups and returns the ids of those that could not be deleted. */
    Collection<DeliveryGroupId> delete(Collection<DeliveryGroupId> ids);

    /**
     * Takes no request id, unlike the find overloads.
     */
    LazyList<DeliveryGroup> createLazyList();

    List<DeliveryGroup> find(DeliveryRequestId drId);

    /**
     * Same as find(drId) narrowed to one delivery specification.
     */
    List<DeliveryGroup> find(DeliveryRequestId drId, DeliverySpecId dsId);

    /**
     * The sort value extractor is keyed on SortCriteria, as DeliveryGroupSortValueExtractorFactory
     * makes them.
     */
    LazyList<DeliveryGroup> find(DeliveryRequestId drId, SearchCriteria criteria,
            SortValueExtractor<DeliveryGroup, SortCriteria> sortValueExtractor);

    DeliveryGroup getDeliveryGroup(DeliveryGroupId id);

    List<DeliveryGroup> getDeliveryGroups(List<DeliveryGroupId> ids);

    int getDeliveryGroupCount(DeliveryRequestId drId);

    /**
     * Counted from the same request as getDeliveryGroupCount.
     */
    int getDeliveryGroupWithErrorsCount(DeliveryRequestId drId);

    /**
     * The overrideWarnings flag decides whether warnings stop the bulk edit.
     */
    void bulkUpdateDeliveryGroup(DeliveryRequestId drId, Collection<DeliveryGroupId> ids,
            DeliveryGroupBulkEditTemplate template, boolean overrideWarnings);

    DeliveryGroupWalks getDeliveryGroupWalks(DeliveryGroupId id);

    void updateDeliveryGroupWalks(DeliveryGroupWalks walks);

    /** Throws a ClientCommonException listing the problems found in the delivery groups. */
    void validateAll(DeliveryRequestId drId, MailPrepInfo info, List<DeliverySpecification> deliverySpecs);

    /**
     * Returns the names of missing mandatory values as a set of strings; the overload below checks
     * delivery specifications instead of one group.
     */
    Set<String> validateMandatory(MailPrepInfo info, DeliveryGroup deliveryGroup);

    Set<String> validateMandatory(MailPrepInfo info, List<DeliverySpecification> deliverySpecs);

    /** Works out bundles and containers of the delivery groups of the delivery specifications. */
    void calculate(DeliveryRequestId drId, MailPrepInfo info, List<DeliverySpecification> deliverySpecs);

    boolean isCalculated(DeliveryRequestId drId, DeliverySpecId dsId);

    /**
     * Paired with isCalculated for one delivery specification.
     */
    void makeUncalculated(DeliveryRequestId drId, DeliverySpecId dsId);

    boolean isDeliverySpecEmpty(DeliveryRequestId drId, DeliverySpecId dsId);

    /** Recalculates one delivery group with the user's own preparation values. */
    void override(DeliveryGroup deliveryGroup, MailPrepInfo info, DeliveryGroupOverrideReducedContainersAction action);

    boolean hasPrinted(DeliveryRequestId drId);

    boolean hasPrinted(DeliveryRequestId drId, DeliverySpecId dsId);

    boolean hasUnprinted(DeliveryRequestId drId);

    /**
     * The reprinting flag here is passed again to renderContainers for the same print set.
     */
    PrintSetId createPrintSet(DeliveryRequestId drId, List<DeliveryGroupId> ids, boolean reprinting);

    /**
     * Takes group ids, not a print set, so it can be asked before createPrintSet.
     */
    boolean isMonoSkidRenderRequired(List<DeliveryGroupId> ids);

    void renderNpsReport(PrintSetId printSetId, PrintConfiguration configuration);

    void renderMonoSkids(PrintSetId printSetId, PrintConfiguration configuration);

    void renderContainers(PrintSetId printSetId, PrintConfiguration configuration, boolean reprinting);

    void close(PrintSetId printSetId);

    /**
     * Takes both specification ids and group ids of one request.
     */
    void voidLabels(DeliveryRequestId drId, List<DeliverySpecId> dsIds, List<DeliveryGroupId> ids);

    List<DepositSummary> getDepositSummaries(DeliveryRequestId drId);

    Integer getProvinceCount(DeliveryRequestId drId);

    /**
     * Returns a DemandTypeCode rather than a boolean, despite its is- prefix.
     */
    DemandTypeCode isHighDemand(DeliverySpecification ds, DeliveryRequestId drId);

    boolean isDeliveryGroupHighDemand(DeliveryGroup deliveryGroup);

    /**
     * Returns a PremiumType rather than a boolean.
     */
    PremiumType isPremiumFeature(DeliverySpecification ds, DeliveryRequestId drId);

    boolean isDeliveryGroupPremiumFeatured(DeliverySpecification ds, DeliveryRequestId drId, DeliveryGroup deliveryGroup);

    boolean isSSD(DeliverySpecification ds, DeliveryRequestId drId);
}
