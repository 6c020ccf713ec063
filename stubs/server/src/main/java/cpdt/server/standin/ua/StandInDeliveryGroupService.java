// Stand-in for the vendor's server: the delivery groups (mailing plan) of unaddressed-mail orders, computed from the
// orders the server keeps and the coverage seed, kept with their packaging and print state (in memory, and through
// StandInFiles in <est_data_root>/.est/server-standin/ua-delivery-groups.xml for later runs).
package cpdt.server.standin.ua;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.lazylist.LazyList;
import cpdt.client.lazylist.impl.LazyListImpl;
import cpdt.client.print.service.PrintConfigurationService;
import cpdt.client.sortvalueextractor.SortValueExtractor;
import cpdt.client.state.ClientState;
import cpdt.client.ua.dg.DeliveryGroupService;
import cpdt.client.ua.dg.SearchCriteria;
import cpdt.client.ua.dg.impl.PrintConfiguration;
import cpdt.client.ua.dg.impl.PrintMode;
import cpdt.client.workgroup.service.WorkgroupService;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.mailing.DeliverySpecId;
import cpdt.domain.common.DemandTypeCode;
import cpdt.domain.common.DwellingTypeCode;
import cpdt.domain.common.GeoNodeId;
import cpdt.domain.common.Message;
import cpdt.domain.dr.BrickPileMailPrepInfo;
import cpdt.domain.dr.ConsolidationMailPrepInfo;
import cpdt.domain.dr.ContainerMailPrepInfo;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DepositDateType;
import cpdt.domain.dr.DepositSpecification;
import cpdt.domain.dr.GeoFilter;
import cpdt.domain.dr.MailPrepInfo;
import cpdt.domain.mailing.DeliveryGroupId;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preference.MailingPreference;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;
import cpdt.domain.preference.ua.PrintSortIdentifier;
import cpdt.domain.preference.ua.UaDefaults;
import cpdt.domain.ua.DepositSummary;
import cpdt.domain.ua.deliverygroup.DeliveryCounts;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;
import cpdt.domain.ua.deliverygroup.DeliveryGroupBulkEditTemplate;
import cpdt.domain.ua.deliverygroup.DeliveryGroupOverrideReducedContainersAction;
import cpdt.domain.ua.deliverygroup.DeliveryGroupStatus;
import cpdt.domain.ua.deliverygroup.DeliveryGroupWalks;
import cpdt.domain.ua.deliverygroup.PremiumType;
import cpdt.domain.ua.print.PrintSetId;
import cpdt.rule.util.ApplicationMessages;
import cpdt.server.standin.StandInFiles;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Generating a plan groups the walks each piece's coverage selects by the delivery installation that serves them:
 * one delivery group per piece and installation, its pieces the points of call of the piece's dwelling types. A
 * group lacking a deposit date, deposit outlet, or with a date in the past carries that error. Calculating
 * packs a group's pieces into bundles and containers (and mono skids when brick piling or consolidation applies).
 * A print set renders the labels of its groups, which become printed when it is closed, unless the labels went to a
 * PDF file only (a preview) while the customer's preferences do not print labels to PDF; voiding makes them
 * calculated again.
 */
public class StandInDeliveryGroupService implements DeliveryGroupService {

    /** A delivery request's plan. */
    private static class Plan {
        final Map<DeliveryGroupId, DeliveryGroup> groups = new LinkedHashMap<DeliveryGroupId, DeliveryGroup>();
        final Map<DeliveryGroupId, List<DeliveryCounts>> walks = new LinkedHashMap<DeliveryGroupId, List<DeliveryCounts>>();
        final Set<DeliverySpecId> calculated = new LinkedHashSet<DeliverySpecId>();
        boolean modified;
    }

    private static class PrintSet {
        DeliveryRequestId drId;
        List<DeliveryGroupId> ids;
        PrintMode mode;
    }

    private final UaCoverage coverage;
    private final DeliveryRequestService deliveryRequestService;
    private final UaLabelRenderer renderer;
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();
    private final Map<DeliveryRequestId, Plan> plans = new LinkedHashMap<DeliveryRequestId, Plan>();
    private final Map<DeliveryGroupId, DeliveryRequestId> owners = new LinkedHashMap<DeliveryGroupId, DeliveryRequestId>();
    private final Map<PrintSetId, PrintSet> printSets = new LinkedHashMap<PrintSetId, PrintSet>();
    private WorkgroupService workgroupService;
    private ClientState clientState;

    /** The file (StandInFiles) that keeps the plans and their groups' owners for later runs. */
    static final String FILE = "ua-delivery-groups";

    @SuppressWarnings("unchecked")
    public StandInDeliveryGroupService(UaCoverage coverage, DeliveryRequestService deliveryRequestService,
            PrintConfigurationService printConfigService) {
        this.coverage = coverage;
        this.deliveryRequestService = deliveryRequestService;
        this.renderer = new UaLabelRenderer(printConfigService);
        List<Object> saved = StandInFiles.read(FILE);
        if (saved != null) {
            plans.putAll((Map<DeliveryRequestId, Plan>) saved.get(0));
            owners.putAll((Map<DeliveryGroupId, DeliveryRequestId>) saved.get(1));
        }
    }

    /** Writes the plans for later runs (as the orders are kept); every method that changes a plan calls it. */
    private void save() {
        StandInFiles.write(FILE, plans, owners);
    }

    /** The workgroup's preferences: their unaddressed-mail print sort orders the labels. */
    public void setWorkgroupService(WorkgroupService workgroupService) {
        this.workgroupService = workgroupService;
    }

    public void setClientState(ClientState clientState) {
        this.clientState = clientState;
    }

    private DeliveryRequest request(DeliveryRequestId drId) {
        DeliveryRequest dr = deliveryRequestService.getDeliveryRequest(drId);
        if (dr == null) {
            throw new IllegalArgumentException("The server has no request " + drId);
        }
        return dr;
    }

    private Plan plan(DeliveryRequestId drId) {
        Plan plan = plans.get(drId);
        return plan == null ? new Plan() : plan;
    }

    private DeliveryGroup kept(DeliveryGroupId id) {
        DeliveryRequestId drId = owners.get(id);
        DeliveryGroup group = drId == null ? null : plan(drId).groups.get(id);
        if (group == null) {
            throw new IllegalArgumentException("The server has no delivery group " + id);
        }
        return group;
    }

    private DeliveryGroup copy(DeliveryGroup group) {
        return mapper.createClone(group);
    }

    private List<DeliveryGroup> copies(Collection<DeliveryGroup> groups) {
        List<DeliveryGroup> result = new ArrayList<DeliveryGroup>();
        for (DeliveryGroup group : groups) {
            result.add(copy(group));
        }
        return result;
    }

    // ---------------------------------------------------------------- the plan

    @Override
    public synchronized void generateDeliveryGroups(DeliveryRequestId drId, boolean force) {
        DeliveryRequest dr = request(drId);
        Plan existing = plans.get(drId);
        if (existing != null && existing.modified && !force) {
            throw new ClientCommonException(ApplicationMessages.M7021);
        }
        for (DeliverySpecification ds : specs(dr)) {
            for (GeoNodeId id : StandInFSARestructureService.geoNodeKeys(ds)) {
                if (!coverage.exists(id)) {
                    throw new ClientCommonException(new Message("7214", null));
                }
            }
        }
        if (existing != null) {
            deleteAll(drId);
        }
        Plan plan = new Plan();
        for (DeliverySpecification ds : specs(dr)) {
            GeoFilter filter = ds.getDestination().getTargetArea().getGeoFilter();
            List<DwellingTypeCode> types = filter == null || filter.getDwellingTypes() == null
                    ? new ArrayList<DwellingTypeCode>() : filter.getDwellingTypes();
            Map<UaCoverage.Installation, List<UaCoverage.Walk>> byInstallation =
                    new LinkedHashMap<UaCoverage.Installation, List<UaCoverage.Walk>>();
            Set<UaCoverage.Walk> seen = new LinkedHashSet<UaCoverage.Walk>();
            for (GeoNodeId id : StandInFSARestructureService.geoNodeKeys(ds)) {
                for (UaCoverage.Walk walk : coverage.walksUnder(id, filter)) {
                    if (seen.add(walk)) {
                        List<UaCoverage.Walk> list = byInstallation.get(walk.installation);
                        if (list == null) {
                            list = new ArrayList<UaCoverage.Walk>();
                            byInstallation.put(walk.installation, list);
                        }
                        list.add(walk);
                    }
                }
            }
            for (Map.Entry<UaCoverage.Installation, List<UaCoverage.Walk>> entry : byInstallation.entrySet()) {
                DeliveryGroup group = newGroup(ds, entry.getKey(), entry.getValue(), types);
                List<DeliveryCounts> rows = new ArrayList<DeliveryCounts>();
                for (UaCoverage.Walk walk : entry.getValue()) {
                    rows.add(counts(walk, types));
                }
                plan.groups.put(group.getId(), group);
                plan.walks.put(group.getId(), rows);
                owners.put(group.getId(), drId);
            }
        }
        plans.put(drId, plan);
        save();
    }

    private static List<DeliverySpecification> specs(DeliveryRequest dr) {
        List<DeliverySpecification> specs = new ArrayList<DeliverySpecification>();
        if (dr.getDeliverySpecList() != null) {
            for (DeliverySpecification ds : dr.getDeliverySpecList()) {
                if (ds.getDestination() != null && ds.getDestination().getTargetArea() != null) {
                    specs.add(ds);
                }
            }
        }
        return specs;
    }

    private DeliveryGroup newGroup(DeliverySpecification ds, UaCoverage.Installation di, List<UaCoverage.Walk> walks,
            List<DwellingTypeCode> types) {
        DeliveryGroup group = new DeliveryGroup();
        group.setId(new DeliveryGroupId(UUID.randomUUID().toString()));
        group.setDeliverySpecId(ds.getId());
        group.setDeliveryInstallation(di.id);
        DepositSpecification deposit = ds.getDepositSpecification();
        if (deposit != null) {
            group.setDirectToDi(deposit.isDirectToDI());
            group.setDepositOutlet(deposit.isDirectToDI() ? null : deposit.getOutletId());
            group.setEarlyDeposit(Boolean.TRUE.equals(deposit.getEarlyDeposit()));
            group.setSpecifiedDateType(deposit.getDepositDateType());
            setDates(group, deposit.getDate(), deposit.getDepositDateType());
        }
        int pieces = 0;
        boolean highDemand = false;
        for (UaCoverage.Walk walk : walks) {
            pieces += walk.count(types);
            highDemand |= DemandTypeCode.HD.equals(walk.demand);
        }
        group.setDemandTypeCode(highDemand ? DemandTypeCode.HD : DemandTypeCode.SD);
        group.setTotalPieces(pieces);
        group.setOriginalPieceCount(pieces);
        group.setDwellingTypes(new ArrayList<DwellingTypeCode>(types));
        if (ds.getReference() != null) {
            group.setReference1(ds.getReference().getMailingId());
        }
        validate(group);
        return group;
    }

    /** The deposit date and the delivery start date (the next business day after the deposit). */
    private static void setDates(DeliveryGroup group, Date date, DepositDateType type) {
        if (date == null) {
            group.setDepositDate(null);
            group.setDeliveryStartDate(null);
        } else if (DepositDateType.DELIVERY_START_DATE.equals(type)) {
            group.setDeliveryStartDate(date);
            group.setDepositDate(group.isDirectToDi() && group.isEarlyDeposit() ? date : businessDay(date, -1));
        } else {
            group.setDepositDate(date);
            group.setDeliveryStartDate(group.isDirectToDi() && group.isEarlyDeposit() ? date : businessDay(date, 1));
        }
    }

    private static Date businessDay(Date date, int step) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        do {
            calendar.add(Calendar.DAY_OF_MONTH, step);
        } while (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        return calendar.getTime();
    }

    private static Date today() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** Sets the group's error messages: missing deposit date or type, missing outlet, or a date in the past. */
    private static void validate(DeliveryGroup group) {
        List<Message> messages = new ArrayList<Message>();
        if (group.getDepositDate() == null || group.getSpecifiedDateType() == null) {
            messages.add(new Message(ApplicationMessages.M1345.getMessageId(), "depositDate"));
        } else if (group.getDepositDate().before(today())) {
            messages.add(new Message(ApplicationMessages.M7023.getMessageId(), "depositDate"));
        }
        if (!group.isDirectToDi() && group.getDepositOutlet() == null) {
            messages.add(new Message(ApplicationMessages.M7215.getMessageId(), "depositOutlet"));
        }
        group.setMessages(messages);
    }

    private static DeliveryCounts counts(UaCoverage.Walk walk, List<DwellingTypeCode> types) {
        DeliveryCounts counts = new DeliveryCounts();
        counts.setGeoNodeId(walk.id);
        counts.setDemandTypeCode(walk.demand);
        counts.setHouseCount(types.contains(DwellingTypeCode.HOUSES) ? walk.houses : null);
        counts.setApartmentCount(types.contains(DwellingTypeCode.APARTMENTS) ? walk.apartments : null);
        counts.setFarmCount(types.contains(DwellingTypeCode.FARMS) ? walk.farms : null);
        counts.setBusinessCount(types.contains(DwellingTypeCode.BUSINESSES) ? walk.businesses : null);
        counts.setOriginalCount(walk.count(types));
        return counts;
    }

    @Override
    public synchronized boolean hasDeliveryGroups(DeliveryRequestId drId) {
        return !plan(drId).groups.isEmpty();
    }

    @Override
    public synchronized void deleteAll(DeliveryRequestId drId) {
        Plan plan = plans.remove(drId);
        if (plan != null) {
            owners.keySet().removeAll(plan.groups.keySet());
        }
        save();
    }

    /** Printed groups are not deleted. */
    @Override
    public synchronized Collection<DeliveryGroupId> delete(Collection<DeliveryGroupId> ids) {
        List<DeliveryGroupId> failed = new ArrayList<DeliveryGroupId>();
        for (DeliveryGroupId id : ids) {
            DeliveryRequestId drId = owners.get(id);
            Plan plan = drId == null ? null : plans.get(drId);
            DeliveryGroup group = plan == null ? null : plan.groups.get(id);
            if (group == null || DeliveryGroupStatus.PRINTED.equals(group.getStatus())) {
                failed.add(id);
            } else {
                plan.groups.remove(id);
                plan.walks.remove(id);
                owners.remove(id);
                plan.modified = true;
            }
        }
        save();
        return failed;
    }

    @Override
    public LazyList<DeliveryGroup> createLazyList() {
        return new LazyListImpl<DeliveryGroup, DeliveryGroupId>(DeliveryGroup::getId, this::getDeliveryGroup);
    }

    @Override
    public synchronized List<DeliveryGroup> find(DeliveryRequestId drId) {
        return copies(plan(drId).groups.values());
    }

    @Override
    public synchronized List<DeliveryGroup> find(DeliveryRequestId drId, DeliverySpecId dsId) {
        List<DeliveryGroup> result = new ArrayList<DeliveryGroup>();
        for (DeliveryGroup group : plan(drId).groups.values()) {
            if (group.getDeliverySpecId().equals(dsId)) {
                result.add(copy(group));
            }
        }
        return result;
    }

    @Override
    public synchronized LazyList<DeliveryGroup> find(DeliveryRequestId drId, SearchCriteria criteria,
            final SortValueExtractor<DeliveryGroup, cpdt.domain.ua.deliverygroup.SortCriteria> sortValueExtractor) {
        DeliveryRequest dr = request(drId);
        List<DeliveryGroup> found = new ArrayList<DeliveryGroup>();
        for (DeliveryGroup group : plan(drId).groups.values()) {
            boolean error = !group.getMessages().isEmpty();
            if (criteria != null && (criteria.isValidExcluded() && !error || criteria.isInvalidExcluded() && error)) {
                continue;
            }
            if (criteria != null && criteria.getSearchField() != null && criteria.getQueryString() != null
                    && criteria.getQueryString().trim().length() > 0
                    && !matches(group, dr, criteria)) {
                continue;
            }
            found.add(copy(group));
        }
        if (sortValueExtractor != null) {
            found.sort(Comparator.comparing(group -> (Comparable) sortValueExtractor.getSortValue(group),
                    Comparator.nullsFirst(Comparator.naturalOrder())));
        }
        LazyListImpl<DeliveryGroup, DeliveryGroupId> list = new LazyListImpl<DeliveryGroup, DeliveryGroupId>(
                DeliveryGroup::getId, this::getDeliveryGroup);
        list.addAll(found);
        return list;
    }

    private boolean matches(DeliveryGroup group, DeliveryRequest dr, SearchCriteria criteria) {
        String query = criteria.getQueryString().trim();
        UaCoverage.Installation di = coverage.installation(group.getDeliveryInstallation());
        DeliverySpecification ds = spec(dr, group.getDeliverySpecId());
        switch (criteria.getSearchField()) {
        case province:
            return di != null && di.province.toString().equalsIgnoreCase(query);
        case deliveryArea:
            return di != null && contains(di.deliveryArea, query);
        case diName:
            return di != null && contains(di.name, query);
        case depositDate:
            return sameDay(group.getDepositDate(), query);
        case deliveryStartDate:
            return sameDay(group.getDeliveryStartDate(), query);
        case depositLocation:
            return group.getDepositOutlet() != null && contains(group.getDepositOutlet().toString(), query);
        case costCentre:
            return ds != null && ds.getReference() != null && ds.getReference().getCostCentre() != null
                    && contains(ds.getReference().getCostCentre().toString(), query);
        case titleOfMailPiece:
            return ds != null && ds.getReference() != null && contains(ds.getReference().getDescription(), query);
        case reference1:
            return contains(group.getReference1(), query);
        case reference2:
            return contains(group.getReference2(), query);
        default:
            return true;
        }
    }

    private static boolean contains(String value, String query) {
        return value != null && value.toLowerCase().contains(query.toLowerCase());
    }

    /** Whether the date falls on the day the text gives (yyyy-MM-dd, or the client's short forms). */
    private static boolean sameDay(Date date, String text) {
        if (date == null) {
            return false;
        }
        for (String pattern : new String[] {"yyyy-MM-dd", "yyyy/MM/dd", "dd/MM/yyyy", "MM/dd/yyyy", "yyyyMMdd"}) {
            if (new SimpleDateFormat(pattern).format(date).equals(text)) {
                return true;
            }
        }
        return false;
    }

    private static DeliverySpecification spec(DeliveryRequest dr, DeliverySpecId id) {
        for (DeliverySpecification ds : specs(dr)) {
            if (ds.getId().equals(id)) {
                return ds;
            }
        }
        return null;
    }

    @Override
    public synchronized DeliveryGroup getDeliveryGroup(DeliveryGroupId id) {
        return copy(kept(id));
    }

    /** The groups that still exist, in the order asked. */
    @Override
    public synchronized List<DeliveryGroup> getDeliveryGroups(List<DeliveryGroupId> ids) {
        List<DeliveryGroup> result = new ArrayList<DeliveryGroup>();
        for (DeliveryGroupId id : ids) {
            if (owners.containsKey(id)) {
                result.add(getDeliveryGroup(id));
            }
        }
        return result;
    }

    @Override
    public synchronized int getDeliveryGroupCount(DeliveryRequestId drId) {
        return plan(drId).groups.size();
    }

    @Override
    public synchronized int getDeliveryGroupWithErrorsCount(DeliveryRequestId drId) {
        int count = 0;
        for (DeliveryGroup group : plan(drId).groups.values()) {
            if (!group.getMessages().isEmpty()) {
                count++;
            }
        }
        return count;
    }

    /** Sets the template's values on the groups; printed groups change only when overrideWarnings is set. */
    @Override
    public synchronized void bulkUpdateDeliveryGroup(DeliveryRequestId drId, Collection<DeliveryGroupId> ids,
            DeliveryGroupBulkEditTemplate template, boolean overrideWarnings) {
        Plan plan = plan(drId);
        if (!overrideWarnings) {
            for (DeliveryGroupId id : ids) {
                DeliveryGroup group = plan.groups.get(id);
                if (group != null && DeliveryGroupStatus.PRINTED.equals(group.getStatus())) {
                    throw new ClientCommonException(ApplicationMessages.M7167);
                }
            }
        }
        DeliveryGroup values = template.getTemplate();
        for (DeliveryGroupId id : ids) {
            DeliveryGroup group = plan.groups.get(id);
            if (group == null) {
                continue;
            }
            if (values.isDirectToDi()) {
                group.setDirectToDi(true);
                group.setDepositOutlet(null);
            } else if (values.getDepositOutlet() != null) {
                group.setDirectToDi(false);
                group.setDepositOutlet(values.getDepositOutlet());
            }
            if (values.isEarlyDeposit()) {
                group.setEarlyDeposit(true);
            } else if (template.isClearEarlyDeposit()) {
                group.setEarlyDeposit(false);
            }
            if (values.getSpecifiedDateType() != null) {
                group.setSpecifiedDateType(values.getSpecifiedDateType());
            }
            Date date = values.getDepositDate() != null ? values.getDepositDate() : values.getDeliveryStartDate();
            if (date != null) {
                setDates(group, date, group.getSpecifiedDateType());
            }
            if (values.getReference1() != null) {
                group.setReference1(values.getReference1());
            } else if (Boolean.TRUE.equals(template.getClearRef1Requested())) {
                group.setReference1(null);
            }
            if (values.getReference2() != null) {
                group.setReference2(values.getReference2());
            } else if (Boolean.TRUE.equals(template.getClearRef2Requested())) {
                group.setReference2(null);
            }
            if (DeliveryGroupStatus.PRINTED.equals(group.getStatus())) {
                group.setStatus(DeliveryGroupStatus.CALCULATED);
            }
            validate(group);
            plan.modified = true;
        }
        save();
    }

    @Override
    public synchronized DeliveryGroupWalks getDeliveryGroupWalks(DeliveryGroupId id) {
        kept(id);
        List<DeliveryCounts> rows = new ArrayList<DeliveryCounts>();
        for (DeliveryCounts row : plan(owners.get(id)).walks.get(id)) {
            rows.add(mapper.createClone(row));
        }
        return new DeliveryGroupWalks(id, rows);
    }

    /** Keeps the overridden counts; the group's pieces become the sum of each walk's override or base count. */
    @Override
    public synchronized void updateDeliveryGroupWalks(DeliveryGroupWalks walks) {
        DeliveryGroup group = kept(walks.getDeliveryGroupId());
        Plan plan = plan(owners.get(group.getId()));
        List<DeliveryCounts> rows = new ArrayList<DeliveryCounts>();
        int pieces = 0;
        for (DeliveryCounts row : walks.getDeliveryCounts()) {
            rows.add(mapper.createClone(row));
            pieces += value(row.getOverrideHouseCount(), row.getHouseCount())
                    + value(row.getOverrideApartmentCount(), row.getApartmentCount())
                    + value(row.getOverrideFarmCount(), row.getFarmCount())
                    + value(row.getOverrideBusinessCount(), row.getBusinessCount());
        }
        plan.walks.put(group.getId(), rows);
        group.setTotalPieces(pieces);
        if (group.getStatus() != null && group.getPiecesPerBundle() != null) {
            pack(group, group.getPiecesPerBundle(), group.getBundlesPerContainer(), null, null);
        }
        plan.modified = true;
        save();
    }

    private static int value(Integer override, Integer base) {
        return override != null ? override : base == null ? 0 : base;
    }

    // ---------------------------------------------------------------- packaging

    /** Every group must be calculated and free of errors. */
    @Override
    public synchronized void validateAll(DeliveryRequestId drId, MailPrepInfo info, List<DeliverySpecification> deliverySpecs) {
        Plan plan = plans.get(drId);
        if (plan == null || plan.groups.isEmpty()) {
            throw new ClientCommonException(ApplicationMessages.M7117);
        }
        for (DeliveryGroup group : plan.groups.values()) {
            if (!group.getMessages().isEmpty()) {
                throw new ClientCommonException(group.getMessages().get(0));
            }
            if (group.getStatus() == null) {
                throw new ClientCommonException(ApplicationMessages.M1750);
            }
        }
    }

    @Override
    public synchronized Set<String> validateMandatory(MailPrepInfo info, DeliveryGroup deliveryGroup) {
        return missing(info, deliveryGroup == null || brickPilingAllowed(deliveryGroup));
    }

    @Override
    public synchronized Set<String> validateMandatory(MailPrepInfo info, List<DeliverySpecification> deliverySpecs) {
        return missing(info, true);
    }

    private boolean brickPilingAllowed(DeliveryGroup group) {
        UaCoverage.Installation di = coverage.installation(group.getDeliveryInstallation());
        return di != null && di.brickPiling;
    }

    /** The mail preparation values the chosen packaging needs and lacks. */
    private static Set<String> missing(MailPrepInfo info, boolean brickPiling) {
        Set<String> missing = new LinkedHashSet<String>();
        ContainerMailPrepInfo containers = info.getContainerInfo();
        if (containers == null || containers.getPiecesPerBundle() == null) {
            missing.add("containerInfo.piecesPerBundle");
        }
        if (containers == null || containers.getBundlesPerContainer() == null && containers.getFixedContainerCount() == null) {
            missing.add("containerInfo.bundlesPerContainer");
        }
        if (containers == null || containers.getContainerType() == null) {
            missing.add("containerInfo.containerType");
        }
        ConsolidationMailPrepInfo consolidation = info.getConsolidationInfo();
        if (consolidation != null && consolidation.isCalculateConsolidation()) {
            if (consolidation.getFixedMsCount() == null && consolidation.getMaxContainersPerMs() == null) {
                missing.add("consolidationInfo.maxContainersPerMs");
            }
            if (consolidation.getMsType() == null) {
                missing.add("consolidationInfo.msType");
            }
        }
        BrickPileMailPrepInfo brickPile = info.getBrickPileInfo();
        if (brickPiling && brickPile != null && brickPile.isUseBrickPilingWhenAllowed()) {
            if (brickPile.getFixedMsCount() == null && brickPile.getMaxBundlesPerMs() == null) {
                missing.add("brickPileInfo.maxBundlesPerMs");
            }
            if (brickPile.getMsType() == null) {
                missing.add("brickPileInfo.msType");
            }
        }
        return missing;
    }

    /**
     * Packs the groups of the pieces. Missing values, or a bundle or container fuller than its type holds, are put
     * on the info's messages and nothing is calculated.
     */
    @Override
    public synchronized void calculate(DeliveryRequestId drId, MailPrepInfo info, List<DeliverySpecification> deliverySpecs) {
        if (info.getMessages() == null) {
            info.setMessages(new ArrayList<Message>());
        }
        info.getMessages().clear();
        for (String property : missing(info, true)) {
            info.getMessages().add(new Message(ApplicationMessages.M7256.getMessageId(), property));
        }
        ContainerMailPrepInfo containers = info.getContainerInfo();
        if (info.getMessages().isEmpty()) {
            int[] limits = coverage.containerLimits(containers.getContainerType().toString());
            if (limits != null && containers.getPiecesPerBundle() > limits[0]) {
                info.getMessages().add(new Message(ApplicationMessages.M7256.getMessageId(), "containerInfo.piecesPerBundle"));
            }
            if (limits != null && containers.getBundlesPerContainer() != null && containers.getBundlesPerContainer() > limits[1]) {
                info.getMessages().add(new Message(ApplicationMessages.M7256.getMessageId(), "containerInfo.bundlesPerContainer"));
            }
        }
        if (!info.getMessages().isEmpty()) {
            return;
        }
        Plan plan = plan(drId);
        boolean skipped = false;
        for (DeliverySpecification ds : deliverySpecs) {
            for (DeliveryGroup group : plan.groups.values()) {
                if (!group.getDeliverySpecId().equals(ds.getId())) {
                    continue;
                }
                if (!group.getMessages().isEmpty()) {
                    skipped = true;
                    continue;
                }
                pack(group, containers.getPiecesPerBundle(), containers.getBundlesPerContainer(),
                        containers.getFixedContainerCount(), info);
                group.setContainerTypeCode(containers.getContainerType());
                if (group.getStatus() == null) {
                    group.setStatus(DeliveryGroupStatus.CALCULATED);
                }
            }
            plan.calculated.add(ds.getId());
        }
        save();
        if (skipped) {
            throw new ClientCommonException(ApplicationMessages.M1750);
        }
    }

    /** Bundles, containers and mono skids of the group for the values; info null keeps its skid settings. */
    private void pack(DeliveryGroup group, int piecesPerBundle, Integer bundlesPerContainer, Integer fixedContainers,
            MailPrepInfo info) {
        int bundles = (group.getTotalPieces() + piecesPerBundle - 1) / piecesPerBundle;
        int containers = fixedContainers != null ? fixedContainers
                : bundlesPerContainer == null ? 0 : (bundles + bundlesPerContainer - 1) / bundlesPerContainer;
        group.setPiecesPerBundle(piecesPerBundle);
        group.setBundlesPerContainer(bundlesPerContainer);
        group.setContainerCount(containers);
        if (info == null) {
            return;
        }
        group.setNps(info.getConsolidationInfo() != null && info.getConsolidationInfo().isNpsSelected());
        BrickPileMailPrepInfo brickPile = info.getBrickPileInfo();
        ConsolidationMailPrepInfo consolidation = info.getConsolidationInfo();
        group.setBrickPiled(false);
        group.setMonoSkidCount(0);
        if (brickPile != null && brickPile.isUseBrickPilingWhenAllowed() && brickPilingAllowed(group)) {
            int skids = brickPile.getFixedMsCount() != null ? brickPile.getFixedMsCount()
                    : (bundles + brickPile.getMaxBundlesPerMs() - 1) / brickPile.getMaxBundlesPerMs();
            group.setBrickPiled(skids > 0);
            group.setMonoSkidCount(Math.min(skids, containers));
        } else if (consolidation != null && consolidation.isCalculateConsolidation()) {
            int skids = consolidation.getFixedMsCount() != null ? consolidation.getFixedMsCount()
                    : (containers + consolidation.getMaxContainersPerMs() - 1) / consolidation.getMaxContainersPerMs();
            group.setMonoSkidCount(skids);
        }
    }

    @Override
    public synchronized boolean isCalculated(DeliveryRequestId drId, DeliverySpecId dsId) {
        return plan(drId).calculated.contains(dsId);
    }

    @Override
    public synchronized void makeUncalculated(DeliveryRequestId drId, DeliverySpecId dsId) {
        Plan plan = plan(drId);
        plan.calculated.remove(dsId);
        for (DeliveryGroup group : plan.groups.values()) {
            if (group.getDeliverySpecId().equals(dsId)) {
                group.setStatus(null);
                group.setContainerCount(0);
                group.setMonoSkidCount(0);
                group.setBrickPiled(false);
            }
        }
        save();
    }

    @Override
    public synchronized boolean isDeliverySpecEmpty(DeliveryRequestId drId, DeliverySpecId dsId) {
        for (DeliveryGroup group : plan(drId).groups.values()) {
            if (group.getDeliverySpecId().equals(dsId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Packs one group with the user's values. A printed group whose containers would change needs the user's
     * choice: recreate its containers (it must be printed again) or keep the printed ones.
     */
    @Override
    public synchronized void override(DeliveryGroup deliveryGroup, MailPrepInfo info,
            DeliveryGroupOverrideReducedContainersAction action) {
        DeliveryGroup group = kept(deliveryGroup.getId());
        if (info.getMessages() == null) {
            info.setMessages(new ArrayList<Message>());
        }
        info.getMessages().clear();
        for (String property : missing(info, brickPilingAllowed(group))) {
            info.getMessages().add(new Message(ApplicationMessages.M7256.getMessageId(), property));
        }
        if (!info.getMessages().isEmpty()) {
            return;
        }
        DeliveryGroup packed = copy(group);
        ContainerMailPrepInfo containers = info.getContainerInfo();
        pack(packed, containers.getPiecesPerBundle(), containers.getBundlesPerContainer(), containers.getFixedContainerCount(), info);
        boolean printed = DeliveryGroupStatus.PRINTED.equals(group.getStatus());
        if (printed && packed.getContainerCount() != group.getContainerCount() && action == null) {
            throw new ClientCommonException(ApplicationMessages.M7148);
        }
        if (printed && action == DeliveryGroupOverrideReducedContainersAction.NoAction) {
            packed.setContainerCount(group.getContainerCount());
            packed.setMonoSkidCount(group.getMonoSkidCount());
        } else if (printed) {
            packed.setStatus(DeliveryGroupStatus.CALCULATED);
        } else if (packed.getStatus() == null) {
            packed.setStatus(DeliveryGroupStatus.CALCULATED);
        }
        packed.setContainerTypeCode(containers.getContainerType());
        Plan plan = plan(owners.get(group.getId()));
        plan.groups.put(group.getId(), packed);
        plan.modified = true;
        save();
    }

    // ---------------------------------------------------------------- printing

    @Override
    public synchronized boolean hasPrinted(DeliveryRequestId drId) {
        for (DeliveryGroup group : plan(drId).groups.values()) {
            if (DeliveryGroupStatus.PRINTED.equals(group.getStatus())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized boolean hasPrinted(DeliveryRequestId drId, DeliverySpecId dsId) {
        for (DeliveryGroup group : plan(drId).groups.values()) {
            if (group.getDeliverySpecId().equals(dsId) && DeliveryGroupStatus.PRINTED.equals(group.getStatus())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized boolean hasUnprinted(DeliveryRequestId drId) {
        for (DeliveryGroup group : plan(drId).groups.values()) {
            if (DeliveryGroupStatus.CALCULATED.equals(group.getStatus())) {
                return true;
            }
        }
        return false;
    }

    /** Only calculated or printed groups can be printed. */
    @Override
    public synchronized PrintSetId createPrintSet(DeliveryRequestId drId, List<DeliveryGroupId> ids, boolean reprinting) {
        for (DeliveryGroupId id : ids) {
            if (kept(id).getStatus() == null) {
                throw new ClientCommonException(ApplicationMessages.M1750);
            }
        }
        PrintSet set = new PrintSet();
        set.drId = drId;
        set.ids = new ArrayList<DeliveryGroupId>(ids);
        PrintSetId id = new PrintSetId(UUID.randomUUID().toString());
        printSets.put(id, set);
        return id;
    }

    @Override
    public synchronized boolean isMonoSkidRenderRequired(List<DeliveryGroupId> ids) {
        for (DeliveryGroupId id : ids) {
            if (owners.containsKey(id) && kept(id).getMonoSkidCount() > 0) {
                return true;
            }
        }
        return false;
    }

    private PrintSet printSet(PrintSetId id) {
        PrintSet set = printSets.get(id);
        if (set == null) {
            throw new IllegalArgumentException("No open print set " + id);
        }
        return set;
    }

    /** One line per group of the set, by deposit outlet and date: installation, pieces, containers, skids. */
    @Override
    public synchronized void renderNpsReport(PrintSetId printSetId, PrintConfiguration configuration) {
        PrintSet set = printSet(printSetId);
        List<String> lines = new ArrayList<String>();
        lines.add("NPS report - order " + set.drId);
        lines.add("");
        int pieces = 0;
        int containers = 0;
        for (DeliveryGroupId id : set.ids) {
            DeliveryGroup group = kept(id);
            UaCoverage.Installation di = coverage.installation(group.getDeliveryInstallation());
            lines.add(di.name + " (" + di.postalCode + ")  deposit " + outlet(group) + " " + date(group.getDepositDate())
                    + "  pieces " + group.getTotalPieces() + "  containers " + group.getContainerCount()
                    + "  mono skids " + group.getMonoSkidCount());
            pieces += group.getTotalPieces();
            containers += group.getContainerCount();
        }
        lines.add("");
        lines.add("Total: " + set.ids.size() + " delivery groups, " + pieces + " pieces, " + containers + " containers");
        renderer.renderReport("NPS report " + set.drId, lines, configuration);
    }

    /**
     * The set's groups in the print sort order of the customer's preferences (unaddressed-mail defaults); without
     * one (or without a customer chosen), in the order the set names them.
     */
    private List<DeliveryGroupId> inPrintOrder(PrintSet set) {
        List<DeliveryGroupId> ids = new ArrayList<DeliveryGroupId>(set.ids);
        UaDefaults defaults = uaDefaults();
        final PrintSortIdentifier sort = defaults == null ? null : defaults.getPrintSortIdentifier();
        if (sort == null) {
            return ids;
        }
        final DeliveryRequest dr = request(set.drId);
        ids.sort(Comparator.comparing((DeliveryGroupId id) -> {
            DeliveryGroup group = kept(id);
            DeliverySpecification ds = spec(dr, group.getDeliverySpecId());
            switch (sort) {
            case DeliveryInstallationPostalCode:
                return String.valueOf(coverage.installation(group.getDeliveryInstallation()).postalCode);
            case Reference1:
                return String.valueOf(ds.getReference().getCustomerRef1());
            case Reference2:
                return String.valueOf(ds.getReference().getCustomerRef2());
            case TitleOfMailPiece:
                return String.valueOf(ds.getReference().getDescription());
            default:
                // TransportationRequired: the groups that need transport first
                return group.isDirectToDi() ? "1" : "0";
            }
        }));
        return ids;
    }

    /** The customer's unaddressed-mail defaults (preferences), or null without a customer chosen. */
    private UaDefaults uaDefaults() {
        if (clientState.getMoboCustomer() == null) {
            return null;
        }
        MailingPreference preference = workgroupService.getPreference(clientState.getMoboCustomer())
                .getPreference(MailingConst.PREFERENCE_CATEGORY);
        return preference.getUaDefaults();
    }

    @Override
    public synchronized void renderMonoSkids(PrintSetId printSetId, PrintConfiguration configuration) {
        PrintSet set = printSet(printSetId);
        List<List<String>> labels = new ArrayList<List<String>>();
        for (DeliveryGroupId id : inPrintOrder(set)) {
            DeliveryGroup group = kept(id);
            for (int skid = 1; skid <= group.getMonoSkidCount(); skid++) {
                List<String> label = header(set.drId, group);
                label.add("MONO SKID " + skid + " OF " + group.getMonoSkidCount() + (group.isBrickPiled() ? " (BRICK PILED)" : ""));
                labels.add(label);
            }
        }
        renderer.renderLabels("Mono-skid labels " + set.drId, labels, configuration);
    }

    @Override
    public synchronized void renderContainers(PrintSetId printSetId, PrintConfiguration configuration, boolean reprinting) {
        PrintSet set = printSet(printSetId);
        set.mode = configuration.getPrintMode();
        List<List<String>> labels = new ArrayList<List<String>>();
        for (DeliveryGroupId id : inPrintOrder(set)) {
            DeliveryGroup group = kept(id);
            int containers = group.getContainerCount();
            int bundles = (group.getTotalPieces() + group.getPiecesPerBundle() - 1) / group.getPiecesPerBundle();
            for (int container = 1; container <= containers; container++) {
                int inThis = containers == 1 ? bundles
                        : container < containers ? (bundles + containers - 1) / containers
                        : bundles - (containers - 1) * ((bundles + containers - 1) / containers);
                List<String> label = header(set.drId, group);
                label.add(group.getContainerTypeCode() + " " + container + " OF " + containers + "   bundles " + inThis
                        + " x " + group.getPiecesPerBundle() + " pieces");
                labels.add(label);
            }
        }
        renderer.renderLabels("Container labels " + set.drId, labels, configuration);
    }

    private List<String> header(DeliveryRequestId drId, DeliveryGroup group) {
        UaCoverage.Installation di = coverage.installation(group.getDeliveryInstallation());
        List<String> lines = new ArrayList<String>();
        lines.add("UNADDRESSED ADMAIL" + (DemandTypeCode.HD.equals(group.getDemandTypeCode()) ? "  HIGH DEMAND" : ""));
        lines.add("TO: " + di.name);
        lines.add(di.address + ", " + di.city + " " + di.province + " " + di.postalCode);
        lines.add("Delivery area: " + di.deliveryArea);
        lines.add("Deposit: " + outlet(group) + " on " + date(group.getDepositDate()) + "   delivery from "
                + date(group.getDeliveryStartDate()));
        lines.add("Pieces: " + group.getTotalPieces() + "   order " + drId);
        return lines;
    }

    private static String outlet(DeliveryGroup group) {
        return group.isDirectToDi() ? "direct to DI" : String.valueOf(group.getDepositOutlet());
    }

    private static String date(Date date) {
        return date == null ? "-" : new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /** The set's groups are printed, unless its labels were a PDF preview. */
    @Override
    public synchronized void close(PrintSetId printSetId) {
        PrintSet set = printSets.remove(printSetId);
        if (set == null) {
            throw new IllegalArgumentException("No open print set " + printSetId);
        }
        UaDefaults defaults = uaDefaults();
        if (set.mode == PrintMode.PDFOnly && defaults != null && !defaults.isRenderToPDF()) {
            return;
        }
        for (DeliveryGroupId id : set.ids) {
            kept(id).setStatus(DeliveryGroupStatus.PRINTED);
        }
        save();
    }

    /** The printed groups named, or of the pieces named, are calculated again. */
    @Override
    public synchronized void voidLabels(DeliveryRequestId drId, List<DeliverySpecId> dsIds, List<DeliveryGroupId> ids) {
        for (DeliveryGroup group : plan(drId).groups.values()) {
            boolean named = ids != null && ids.contains(group.getId()) || dsIds != null && dsIds.contains(group.getDeliverySpecId());
            if (named && DeliveryGroupStatus.PRINTED.equals(group.getStatus())) {
                group.setStatus(DeliveryGroupStatus.CALCULATED);
            }
        }
        save();
    }

    /** The pieces by deposit outlet (null: direct to DI) and deposit date, for the groups that have a date. */
    @Override
    public synchronized List<DepositSummary> getDepositSummaries(DeliveryRequestId drId) {
        Map<String, DepositSummary> summaries = new LinkedHashMap<String, DepositSummary>();
        for (DeliveryGroup group : plan(drId).groups.values()) {
            if (group.getDepositDate() == null) {
                continue;
            }
            String key = group.getDepositOutlet() + "/" + date(group.getDepositDate());
            DepositSummary summary = summaries.get(key);
            if (summary == null) {
                summary = new DepositSummary();
                summary.setOutletId(group.getDepositOutlet());
                summary.setDate(group.getDepositDate());
                summaries.put(key, summary);
            }
            if (!summary.getPieceIds().contains(group.getDeliverySpecId())) {
                summary.getPieceIds().add(group.getDeliverySpecId());
            }
        }
        return new ArrayList<DepositSummary>(summaries.values());
    }

    @Override
    public synchronized Integer getProvinceCount(DeliveryRequestId drId) {
        Set<String> provinces = new LinkedHashSet<String>();
        for (DeliveryGroup group : plan(drId).groups.values()) {
            provinces.add(String.valueOf(coverage.installation(group.getDeliveryInstallation()).province));
        }
        return provinces.size();
    }

    // ---------------------------------------------------------------- demand and premium

    /** HD when every walk the piece selects is high demand, ALL when some are, SD when none is. */
    @Override
    public synchronized DemandTypeCode isHighDemand(DeliverySpecification ds, DeliveryRequestId drId) {
        if (ds == null || ds.getDestination() == null || ds.getDestination().getTargetArea() == null) {
            return DemandTypeCode.SD;
        }
        GeoFilter filter = ds.getDestination().getTargetArea().getGeoFilter();
        int high = 0;
        int total = 0;
        Set<UaCoverage.Walk> seen = new LinkedHashSet<UaCoverage.Walk>();
        for (GeoNodeId id : StandInFSARestructureService.geoNodeKeys(ds)) {
            for (UaCoverage.Walk walk : coverage.walksUnder(id, filter)) {
                if (seen.add(walk)) {
                    total++;
                    if (DemandTypeCode.HD.equals(walk.demand)) {
                        high++;
                    }
                }
            }
        }
        return high == 0 ? DemandTypeCode.SD : high == total ? DemandTypeCode.HD : DemandTypeCode.ALL;
    }

    @Override
    public boolean isDeliveryGroupHighDemand(DeliveryGroup deliveryGroup) {
        return DemandTypeCode.HD.equals(deliveryGroup.getDemandTypeCode());
    }

    /**
     * The premium option is an early (before 11 AM) deposit: ALL when every group of the piece (or, before a plan,
     * the piece itself) asks for it, YES when some do, NO otherwise.
     */
    @Override
    public synchronized PremiumType isPremiumFeature(DeliverySpecification ds, DeliveryRequestId drId) {
        int early = 0;
        int total = 0;
        for (DeliveryGroup group : plan(drId).groups.values()) {
            if (ds != null && group.getDeliverySpecId().equals(ds.getId())) {
                total++;
                if (group.isEarlyDeposit()) {
                    early++;
                }
            }
        }
        if (total == 0) {
            return ds != null && ds.getDepositSpecification() != null
                    && Boolean.TRUE.equals(ds.getDepositSpecification().getEarlyDeposit()) ? PremiumType.ALL : PremiumType.NO;
        }
        return early == 0 ? PremiumType.NO : early == total ? PremiumType.ALL : PremiumType.YES;
    }

    @Override
    public boolean isDeliveryGroupPremiumFeatured(DeliverySpecification ds, DeliveryRequestId drId, DeliveryGroup deliveryGroup) {
        return deliveryGroup.isEarlyDeposit();
    }

    /** A specific start date: the piece gives the date delivery starts rather than the deposit date. */
    @Override
    public boolean isSSD(DeliverySpecification ds, DeliveryRequestId drId) {
        return ds != null && ds.getDepositSpecification() != null
                && DepositDateType.DELIVERY_START_DATE.equals(ds.getDepositSpecification().getDepositDateType());
    }
}
