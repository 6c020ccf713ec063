/*
 * createImportTask reads and splits the whole file on the caller's thread, recognises one format
 * for all its lines and hands the rows to an ImportTask, which does the rest on its own thread.
 * The task works on what mapper.createClone returns for the given request, sends the order to the
 * server, then fills either the chosen piece's coverage or a list of new pieces, writes rejected
 * lines to an error file and builds the result. The shared mapper and the two services are the
 * only state the task uses beyond its own fields.
 */
package cpdt.client.ua.drimport.impl;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.importexport.service.ImportExportStatus;
import cpdt.client.ua.drimport.DeliveryRequestImportResult;
import cpdt.client.ua.drimport.DeliveryRequestImportTask;
import cpdt.client.ua.drimport.DeliveryRequestImporterService;
import cpdt.client.ua.drimport.MailingPlanImportFormat;
import cpdt.client.ua.poc.service.PointsOfCallService;
import cpdt.domain.common.DeliveryModeCode;
import cpdt.domain.common.DwellingTypeCode;
import cpdt.domain.common.GeoNode;
import cpdt.domain.common.GeoNodeId;
import cpdt.domain.common.GeoSpecification;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.RegionCode;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.DeliverySpecReference;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DeliverySpecificationType;
import cpdt.domain.dr.DepositDateType;
import cpdt.domain.dr.GeoFilter;
import cpdt.domain.dr.PhysicalCharacteristics;
import cpdt.domain.dr.TargetArea;
import cpdt.domain.mapper.xstream.XStreamJavaXMLMapper;
import cpdt.rule.util.ApplicationMessages;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Imports the pieces of a mailing-plan text file into an unaddressed-mail delivery request. The file's format is
 * recognised from its lines (fields split by the delimiter chosen):
 * <ul>
 * <li>UA_FORMAT1: postal area, houses, apartments, farms, businesses;</li>
 * <li>UA_FORMAT2: province, postal area, houses, apartments, farms, businesses;</li>
 * <li>UA_FORMAT3: postal area;</li>
 * <li>UA_FORMAT4: piece title, weight (g), deposit date (yyyy-MM-dd), deposit outlet or DI, coverage node id.</li>
 * </ul>
 * A postal area is a forward sortation area (A9A) or a postal code (A9A9A9). Formats 1 to 3 fill the coverage of
 * the piece chosen in the order: with the dwelling types of the filter its counts are the current points of call,
 * without them (formats 1 and 2) the counts of the file. Format 4 replaces the chosen piece with one piece per
 * title. Lines whose area has no coverage are written to an error file beside the imported one. The order goes to
 * the server (created or updated) before the import, as the wizard reloads it from there when the import fails.
 */
public class DeliveryRequestImporterServiceImpl implements DeliveryRequestImporterService {

    /**
     * Letter, digit, letter, optionally followed by digit, letter, digit, with no space: K1A and
     * K1A0B1 match, K1A 0B1 does not.
     */
    private static final Pattern AREA = Pattern.compile("[A-Za-z][0-9][A-Za-z]([0-9][A-Za-z][0-9])?");
    /**
     * Digits only, at least one, so an empty count field or a sign makes the line fail formats 1
     * and 2.
     */
    private static final Pattern COUNT = Pattern.compile("[0-9]+");
    /**
     * Two letters; format 2 upper-cases them before making the RegionCode.
     */
    private static final Pattern PROVINCE = Pattern.compile("[A-Za-z]{2}");

    private final PointsOfCallService pointsOfCallService;
    private final DeliveryRequestService deliveryRequestService;
    private final XStreamJavaXMLMapper mapper = new XStreamJavaXMLMapper();

    public DeliveryRequestImporterServiceImpl(PointsOfCallService pointsOfCallService,
            DeliveryRequestService deliveryRequestService) {
        this.pointsOfCallService = pointsOfCallService;
        this.deliveryRequestService = deliveryRequestService;
    }

    @Override
    public DeliveryRequestImportTask createImportTask(File file, DeliveryRequest deliveryRequest, Integer dsIndex,
            Character delimiter) {
        // A missing file or a directory is refused with M7078 before any reading.
        if (file == null || !file.isFile()) {
            throw new ClientCommonException(ApplicationMessages.M7078);
        }
        List<String[]> rows = new ArrayList<String[]>();
        try {
            // Malformed UTF-8 makes readAllLines throw an IOException subclass, so it also ends in
            // M7078.
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                // Blank lines are dropped, so they neither break format recognition nor count in
                // the total.
                if (line.trim().length() > 0) {
                    // split takes a regular expression, so the delimiter is quoted to let a pipe
                    // or dot split literally; limit -1 keeps trailing empty fields, so K1A,1,2,3,
                    // gives five fields with the last one empty.
                    String[] fields = line.split(Pattern.quote(String.valueOf(delimiter == null ? ',' : delimiter)), -1);
                    for (int i = 0; i < fields.length; i++) {
                        fields[i] = fields[i].trim();
                    }
                    rows.add(fields);
                }
            }
        } catch (IOException e) {
            throw new ClientCommonException(ApplicationMessages.M7078, e);
        }
        // An empty file leaves rows empty, recognise returns null and the file is refused with
        // M7133.
        MailingPlanImportFormat format = recognise(rows);
        if (format == null) {
            throw new ClientCommonException(ApplicationMessages.M7133);
        }
        // A null index picks the first delivery specification.
        return new ImportTask(file, format, rows, deliveryRequest, dsIndex == null ? 0 : dsIndex);
    }

    /** The format every line has, or null. */
    private static MailingPlanImportFormat recognise(List<String[]> rows) {
        // The first line fixes the format: a file of a format 1 line followed by a format 3 line
        // returns null, as does any unrecognised line.
        MailingPlanImportFormat format = null;
        for (String[] row : rows) {
            MailingPlanImportFormat rowFormat = recognise(row);
            if (rowFormat == null || format != null && format != rowFormat) {
                return null;
            }
            format = rowFormat;
        }
        return format;
    }

    private static MailingPlanImportFormat recognise(String[] row) {
        // Field counts separate the formats: one field is format 3, six is format 2, and five is
        // format 1 or 4, told apart by whether the fields after the area are counts or a title,
        // weight and date.
        if (row.length == 1 && AREA.matcher(row[0]).matches()) {
            return MailingPlanImportFormat.UA_FORMAT3;
        }
        if (row.length == 5 && AREA.matcher(row[0]).matches() && counts(row, 1)) {
            return MailingPlanImportFormat.UA_FORMAT1;
        }
        if (row.length == 6 && PROVINCE.matcher(row[0]).matches() && AREA.matcher(row[1]).matches() && counts(row, 2)) {
            return MailingPlanImportFormat.UA_FORMAT2;
        }
        // Format 4 needs a non-empty title, a positive weight, a strict date, a non-empty outlet
        // field and a node id that splits into five parts on GeoNodeId.SEPARATOR.
        if (row.length == 5 && row[0].length() > 0 && isNumber(row[1]) && date(row[2]) != null && row[3].length() > 0
                && row[4].split(Pattern.quote(GeoNodeId.SEPARATOR), -1).length == 5) {
            return MailingPlanImportFormat.UA_FORMAT4;
        }
        return null;
    }

    private static boolean counts(String[] row, int from) {
        // Checks four fields starting at from; the caller has already checked the row length.
        for (int i = from; i < from + 4; i++) {
            if (!COUNT.matcher(row[i]).matches()) {
                return false;
            }
        }
        return true;
    }

    private static boolean isNumber(String text) {
        try {
            // BigDecimal accepts forms such as 12.5 or 1E2; zero, negative or non-numeric text
            // fails.
            return new BigDecimal(text).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static java.util.Date date(String text) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; non-lenient parsing
        // rejects dates such as 2023-02-30.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private class ImportTask extends DeliveryRequestImportTask {

        private final File file;
        private final List<String[]> rows;
        /**
         * Not final, as execute replaces it with the createClone result.
         */
        private DeliveryRequest deliveryRequest;
        private final int dsIndex;

        ImportTask(File file, MailingPlanImportFormat format, List<String[]> rows, DeliveryRequest deliveryRequest, int dsIndex) {
            // The super constructor marks the task as not stoppable, so it always runs every row.
            super("UA import " + file.getName(), format);
            this.file = file;
            this.rows = rows;
            this.deliveryRequest = deliveryRequest;
            this.dsIndex = dsIndex;
        }

        /**
         * Runs on the task's thread; any exception thrown here, such as from the server calls,
         * ends the task with that failure.
         */
        @Override
        protected DeliveryRequestImportResult execute() throws Exception {
            // taken when the import runs: the wizard fills the chosen piece after the file is chosen
            deliveryRequest = mapper.createClone(deliveryRequest);
            // New and draft requests are created on the server and others are updated; each call
            // gets its own createClone result, so the object filled below is not the one sent.
            if (DeliveryRequestStatus.NEW.equals(deliveryRequest.getStatus())
                    || DeliveryRequestStatus.DRAFT.equals(deliveryRequest.getStatus())) {
                deliveryRequestService.createRemoteDeliveryRequest(mapper.createClone(deliveryRequest));
            } else {
                deliveryRequestService.updateDeliveryRequest(mapper.createClone(deliveryRequest));
            }
            List<String> errors = new ArrayList<String>();
            int imported = getFormatType() == MailingPlanImportFormat.UA_FORMAT4 ? importPieces(errors) : importCoverage(errors);
            DeliveryRequestImportResult result = new DeliveryRequestImportResult();
            // Each row is counted either as imported or as an error, so success and fail counts
            // add up to the total.
            result.setTotalCount(rows.size());
            result.setSuccessCount(imported);
            result.setFailCount(errors.size());
            if (!errors.isEmpty()) {
                // For plan.txt the rejected lines go to plan.txt.errors.txt, overwriting any
                // earlier one.
                File errorFile = new File(file.getPath() + ".errors.txt");
                try (PrintWriter out = new PrintWriter(errorFile, StandardCharsets.UTF_8.name())) {
                    for (String error : errors) {
                        out.println(error);
                    }
                }
                result.setErrorFilePath(errorFile.getPath());
            }
            // With nothing imported the result holds M7133 and no delivery request; the server
            // save above has already happened either way.
            if (imported == 0) {
                result.setStatus(ImportExportStatus.UNSUCCESSFUL.toString());
                result.setMessage(ApplicationMessages.M7133);
            } else {
                result.setStatus(ImportExportStatus.SUCCESSFUL.toString());
                result.setDeliveryRequest(deliveryRequest);
            }
            return result;
        }

        /** Formats 1 to 3: the coverage of the chosen piece. */
        private int importCoverage(List<String> errors) {
            // An index past the end throws here and fails the task.
            DeliverySpecification ds = deliveryRequest.getDeliverySpecList().get(dsIndex);
            TargetArea area = targetArea(ds);
            GeoFilter filter = area.getGeoFilter();
            // File counts are used when the user chose no dwelling types.
            boolean fileCounts = getFilter() == null || getFilter().getDwellingTypes() == null
                    || getFilter().getDwellingTypes().isEmpty();
            if (getFilter() != null) {
                // allPointsOfCall is taken from the user's filter only when one is set; otherwise
                // the piece's own value stays.
                filter.setAllPointsOfCall(getFilter().isAllPointsOfCall());
                if (!fileCounts) {
                    filter.setDwellingTypes(new ArrayList<DwellingTypeCode>(getFilter().getDwellingTypes()));
                }
            }
            if (fileCounts) {
                // With file counts every dwelling type is selected, so an area is found whatever
                // dwelling types it holds.
                filter.setDwellingTypes(new ArrayList<DwellingTypeCode>(Arrays.asList(DwellingTypeCode.values())));
            }
            // a format 3 file has no counts: its areas count their current points of call
            fileCounts = fileCounts && getFormatType() != MailingPlanImportFormat.UA_FORMAT3;
            // Node ids already taken, so a node reached by two lines enters the coverage once and,
            // when counting points of call, is counted once.
            List<GeoNodeId> keys = new ArrayList<GeoNodeId>();
            int total = 0;
            int imported = 0;
            int done = 0;
            for (String[] row : rows) {
                // Format 2 has the province first, so its area is the second field.
                String areaText = getFormatType() == MailingPlanImportFormat.UA_FORMAT2 ? row[1] : row[0];
                RegionCode region = getFormatType() == MailingPlanImportFormat.UA_FORMAT2
                        ? new RegionCode(row[0].toUpperCase()) : new RegionCode("*");
                List<GeoNode> nodes = pointsOfCallService.select(region, filter, areaText);
                if (nodes.isEmpty()) {
                    // The rejected line is joined with commas whatever delimiter the file used, so
                    // K1A;1;2;3;4 is written as K1A,1,2,3,4.
                    errors.add(String.join(",", row));
                } else {
                    for (GeoNode node : nodes) {
                        if (!keys.contains(node.getId())) {
                            keys.add(node.getId());
                            if (!fileCounts) {
                                total += count(node, filter.getDwellingTypes());
                            }
                        }
                    }
                    if (fileCounts) {
                        // Format 1 line K1A,10,5,0,2 adds 17; format 2 line ON,K1A,10,5,0,2 starts
                        // at index 2 and adds the same. These sums are added per line, even when
                        // two lines reach the same nodes.
                        int first = getFormatType() == MailingPlanImportFormat.UA_FORMAT2 ? 2 : 1;
                        for (int i = first; i < first + 4; i++) {
                            total += Integer.parseInt(row[i]);
                        }
                    }
                    imported++;
                }
                // Progress advances for rejected lines as well.
                setProgress(++done, rows.size());
            }
            // The piece's coverage is replaced by the file's areas, not merged with what it held.
            area.setGeoSpec(new GeoSpecification(keys));
            area.setTotalCount(total);
            area.setOutOfDate(false);
            ds.getItemSpecification().setQuantity(total);
            return imported;
        }

        /** Format 4: one piece per title, its coverage the node ids of its lines. */
        private int importPieces(List<String> errors) {
            // The chosen piece serves as the template each new title is cloned from.
            DeliverySpecification model = deliveryRequest.getDeliverySpecList().get(dsIndex);
            // Keeps titles in the order first imported, which is the order they enter the
            // specification list.
            Map<String, DeliverySpecification> pieces = new LinkedHashMap<String, DeliverySpecification>();
            int imported = 0;
            int done = 0;
            for (String[] row : rows) {
                DeliverySpecification ds = pieces.get(row[0]);
                // A title is stored only once one of its lines is imported, so if its first line
                // is rejected the next line builds a fresh clone from its own weight, date and
                // outlet.
                if (ds == null) {
                    ds = mapper.createClone(model);
                    // Id cleared so each clone is a new delivery specification rather than a copy
                    // of the template's.
                    ds.setId(null);
                    ds.setType(DeliverySpecificationType.UAIMPORT4);
                    // Reuses the clone's reference when it has one and only overwrites its
                    // description.
                    DeliverySpecReference reference = ds.getReference() == null ? new DeliverySpecReference() : ds.getReference();
                    reference.setDescription(row[0]);
                    ds.setReference(reference);
                    PhysicalCharacteristics physical = ds.getItemSpecification().getPhysicalCharacteristics();
                    if (physical == null) {
                        physical = new PhysicalCharacteristics();
                        ds.getItemSpecification().setPhysicalCharacteristics(physical);
                    }
                    // Weight, date and outlet come from the line that created the piece; later
                    // lines of the same title add only coverage.
                    physical.setWeight(new BigDecimal(row[1]));
                    ds.getDepositSpecification().setDate(date(row[2]));
                    ds.getDepositSpecification().setDepositDateType(DepositDateType.DELIVERY_DEPOSIT_DATE);
                    // DI in any letter case sends the piece directly to the delivery installation
                    // with no outlet; any other text is taken as the outlet id.
                    boolean direct = "DI".equalsIgnoreCase(row[3]);
                    ds.getDepositSpecification().setDirectToDI(direct);
                    ds.getDepositSpecification().setOutletId(direct ? null : new OutletId(row[3]));
                    TargetArea area = targetArea(ds);
                    // All dwelling types, so each node adds its houses, apartments, farms and
                    // businesses.
                    area.getGeoFilter().setDwellingTypes(new ArrayList<DwellingTypeCode>(Arrays.asList(DwellingTypeCode.values())));
                    area.setGeoSpec(new GeoSpecification(new ArrayList<GeoNodeId>()));
                    area.setTotalCount(0);
                }
                TargetArea area = ds.getDestination().getTargetArea();
                GeoNodeId id = new GeoNodeId(row[4]);
                // A node id not found under the piece's filter rejects the line.
                GeoNode node = pointsOfCallService.getNode(area.getGeoFilter(), id);
                if (node == null) {
                    errors.add(String.join(",", row));
                } else {
                    pieces.put(row[0], ds);
                    area.getGeoSpec().getGeonodeKeys().add(id);
                    // Running total, so the quantity matches the coverage after each imported
                    // line.
                    area.setTotalCount(area.getTotalCount() + count(node, area.getGeoFilter().getDwellingTypes()));
                    ds.getItemSpecification().setQuantity(area.getTotalCount());
                    imported++;
                }
                setProgress(++done, rows.size());
            }
            // Replaces the chosen piece with the new ones in place: specs A, B, C with index 1 and
            // titles X, Y become A, X, Y, C; with no titles imported the chosen piece is dropped.
            List<DeliverySpecification> specs = new ArrayList<DeliverySpecification>(deliveryRequest.getDeliverySpecList());
            // dsIndex is an int, so this removes by position, not by object.
            specs.remove(dsIndex);
            specs.addAll(dsIndex, pieces.values());
            deliveryRequest.setDeliverySpecList(specs);
            return imported;
        }

        /**
         * Fills in a missing target area and filter on the specification itself, so later reads
         * through getDestination see them.
         */
        private TargetArea targetArea(DeliverySpecification ds) {
            TargetArea area = ds.getDestination().getTargetArea();
            if (area == null) {
                area = new TargetArea();
                ds.getDestination().setTargetArea(area);
            }
            if (area.getGeoFilter() == null) {
                area.setGeoFilter(new GeoFilter());
            }
            if (area.getGeoFilter().getDeliveryModes() == null || area.getGeoFilter().getDeliveryModes().isEmpty()) {
                // the import wizard chooses no delivery modes: the file's areas are taken whatever their mode
                area.getGeoFilter().setDeliveryModes(new ArrayList<DeliveryModeCode>(Arrays.asList(DeliveryModeCode.values())));
            }
            return area;
        }
    }

    /**
     * Sums only the selected dwelling types: with HOUSES and FARMS, a node of 120 houses, 30
     * apartments and 8 farms gives 128. The list must not be null; both import paths set it first.
     */
    private static int count(GeoNode node, List<DwellingTypeCode> types) {
        int count = 0;
        if (types.contains(DwellingTypeCode.HOUSES)) {
            count += node.getHouseCount();
        }
        if (types.contains(DwellingTypeCode.APARTMENTS)) {
            count += node.getApartmentCount();
        }
        if (types.contains(DwellingTypeCode.FARMS)) {
            count += node.getFarmCount();
        }
        if (types.contains(DwellingTypeCode.BUSINESSES)) {
            count += node.getBusinessCount();
        }
        return count;
    }
}
