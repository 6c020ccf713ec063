/*
 * Reads a delimited file into new delivery requests of a job in three steps that the caller
 * drives. checkRecognizedImportFormat builds a template from the header line, getRecords splits a
 * range of data lines for a preview, and importAllDRs returns a stoppable task that does the
 * import. Each step reads the file afresh through dataLines and cuts lines with split, so the
 * template's delimiter, quote, comment and skip settings govern all of them alike. In the task,
 * fill maps fields to request properties through PATHS with a Spring bean wrapper, and a record
 * that fill rejects is written with its reason to the error file instead of being saved.
 */
package cpdt.client.dr.service.impl;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.importexport.ImportSpec;
import cpdt.client.importexport.service.ImportService;
import cpdt.client.importexport.service.ImportTemplateService;
import cpdt.client.importexport.service.impl.ImportTemplateServiceImpl;
import cpdt.client.job.service.JobService;
import cpdt.client.shipping.service.DeliveryRequestImportService;
import cpdt.client.shipping.service.DeliveryRequestImportSpec;
import cpdt.client.shipping.service.ShippingModeService;
import cpdt.client.state.ClientState;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.task.TaskStatus;
import cpdt.client.workgroup.service.WorkgroupService;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.ProductId;
import cpdt.domain.dr.BulkOperationSaveOption;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.imp.ImportTemplate;
import cpdt.domain.product.ProductScope;
import cpdt.domain.imp.MappedImportAttribute;
import cpdt.domain.job.Job;
import cpdt.entityinitialization.dr.DeliveryRequestInitializerRegistry;
import cpdt.domain.util.Units;
import cpdt.rule.util.ApplicationMessages;
import cpdt.rule.util.UnitsUtil;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.nio.charset.MalformedInputException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Imports shipments from delimited text into a job. A file is in the standard format when its first
 * line names, for each field, a shipment import attribute (contactName, address1, city, provState,
 * postalZipCode, countryCode, weight, service...; see ImportTemplateServiceImpl) and names every
 * mandatory one; otherwise the user maps the fields (a custom format). Weights and sizes are in the
 * on-behalf-of customer's units (kg and cm, or lb and in). Each record becomes a new
 * shipment of the job, made as File &gt; New makes one (the on-behalf-of customer's preferences, the
 * bulk-edit template of its destination when the import has one) with the record's values, and is
 * saved to the server, which checks it; when asked, the accepted ones are then printed in the chosen
 * order. A record with a missing mandatory value, a value that is not a number where one is needed,
 * or more fields than the format has, is not imported: it goes to an error file beside the imported
 * one with the reason.
 */
public class DeliveryRequestImportServiceImpl implements DeliveryRequestImportService, ImportService<DeliveryRequest, Job> {

    /** The shipment property each import attribute fills. */
    static final Map<String, String> PATHS = new LinkedHashMap<String, String>();

    static {
        // Shared prefixes of the recipient and parcel paths; the keys below are attribute keys
        // with ImportTemplateServiceImpl.DELIVERY_REQUEST_PREFIX removed, which is how fill looks
        // them up.
        String recipient = "deliverySpec.destination.recipient.";
        String parcel = "deliverySpec.itemSpecification.physicalCharacteristics.";
        PATHS.put("importOrderId", "deliverySpec.reference.customerRef1");
        PATHS.put("clientId", recipient + "customerClientId");
        PATHS.put("contactName", recipient + "name");
        PATHS.put("companyName", recipient + "company");
        PATHS.put("additionalAddressInfo", recipient + "additionalInfo");
        PATHS.put("address1", recipient + "address1");
        PATHS.put("address2", recipient + "address2");
        PATHS.put("city", recipient + "city");
        PATHS.put("provState", recipient + "provState");
        PATHS.put("postalZipCode", recipient + "postalZipCode");
        PATHS.put("countryCode", recipient + "country");
        PATHS.put("clientVoiceNumber", recipient + "phoneNumber");
        PATHS.put("emailAddress", "deliverySpec.notification.email");
        // fill recognises these four by the ending of the path and parses them as numbers;
        // countryCode and service become upper-cased codes, and every other path gets the trimmed
        // text.
        PATHS.put("weight", parcel + "weight");
        PATHS.put("length", parcel + "length");
        PATHS.put("width", parcel + "width");
        PATHS.put("height", parcel + "height");
        PATHS.put("service", "deliverySpec.productId");
    }

    /**
     * Resource bundle base name from which message reads the text of the numbered messages written
     * to the error file.
     */
    private static final String NUMBERED_MESSAGES = "cpdt.rule.message.NumberedMessages";

    private final DeliveryRequestService deliveryRequestService;
    private final JobService jobService;
    private final ImportTemplateService importTemplateService;
    private final ShippingModeService shippingModeService;
    private final DeliveryRequestBulkEditServiceImpl bulkEditService;
    private final NewShipments newShipments;

    public DeliveryRequestImportServiceImpl(DeliveryRequestService deliveryRequestService, JobService jobService,
            ImportTemplateService importTemplateService, ShippingModeService shippingModeService,
            DeliveryRequestBulkEditServiceImpl bulkEditService, ClientState clientState, WorkgroupService workgroupService,
            DeliveryRequestInitializerRegistry initializerRegistry) {
        this.deliveryRequestService = deliveryRequestService;
        this.jobService = jobService;
        this.importTemplateService = importTemplateService;
        this.shippingModeService = shippingModeService;
        this.bulkEditService = bulkEditService;
        // The client state, workgroup service and initializer registry are used only through this
        // helper, which creates each new shipment and supplies the customer's units.
        this.newShipments = new NewShipments(deliveryRequestService, clientState, workgroupService, initializerRegistry);
    }

    @Override
    public DeliveryRequestImportSpec createImportSpec() {
        // The comma set here is read back by checkRecognizedImportFormat as the standard format's
        // delimiter.
        DeliveryRequestImportSpec spec = new DeliveryRequestImportSpec(shippingModeService.getDefaultShippingCategory());
        spec.setStandardDelimiter(',');
        return spec;
    }

    /** The first line must name an import attribute in every field and name every mandatory one. */
    @Override
    public void checkRecognizedImportFormat(DeliveryRequestImportSpec spec) {
        // A fresh template's attributes have index -1 until mapped, which the loop below relies
        // on, so a header naming the same attribute twice fails at its second occurrence.
        ImportTemplate template = importTemplateService.newImportTemplate(ImportTemplate.ImportEntityType.DeliveryRequest);
        template.setName(null);
        template.setDelimiter(spec.getStandardDelimiter());
        // Makes later reads skip the header; here the header itself is lines.get(0), because
        // dataLines returns every non-blank, non-comment line whatever skipLines says.
        template.setSkipLines(1);
        List<String> lines = dataLines(spec.getImportFile(), template);
        // An empty file, or one holding only blank or comment lines, is not in the standard
        // format.
        if (lines.isEmpty()) {
            throw notRecognized(spec.getImportFile());
        }
        List<String> header = split(lines.get(0), template);
        for (int i = 0; i < header.size(); i++) {
            // Header names are trimmed and matched ignoring case against the prefixed attribute
            // keys.
            MappedImportAttribute mapped = attributeNamed(template, header.get(i).trim());
            if (mapped == null || mapped.getIndex() != -1) {
                throw notRecognized(spec.getImportFile());
            }
            mapped.setIndex(i);
        }
        // With every field named, the check now runs the other way: a mandatory attribute that no
        // header field names also rejects the format.
        for (MappedImportAttribute mapped : template.getOrderedFieldMappings()) {
            if (mapped.getImportAttribute().isMandatory() && mapped.getIndex() < 0) {
                throw notRecognized(spec.getImportFile());
            }
        }
        // Reached only when both checks pass; ImportTask uses this source template for a spec that
        // is not custom.
        spec.setImportSource(template);
    }

    /** The records from index {@code from} to {@code to} (after the lines the format skips), as fields. */
    @Override
    public String[][] getRecords(ImportSpec<DeliveryRequest, Job> spec, int from, int to) {
        ImportTemplate template = spec.getImportTemplate();
        List<String> lines = dataLines(spec.getImportFile(), template);
        // Records start after skipLines data lines; the min gives an empty list, not an exception,
        // when the file has fewer lines than that.
        List<String> records = lines.subList(Math.min(template.getSkipLines(), lines.size()), lines.size());
        List<String[]> fields = new ArrayList<String[]>();
        // The range is clamped to the records, so from -1 and to 50 on 3 records returns records 0
        // to 2, and a range past the end returns an empty array.
        for (int i = Math.max(0, from); i < Math.min(to, records.size()); i++) {
            fields.add(split(records.get(i), template).toArray(new String[0]));
        }
        return fields.toArray(new String[0][]);
    }

    @Override
    public Task<TaskResult> importAllDRs(DeliveryRequestImportSpec spec) {
        return new ImportTask(spec);
    }

    private class ImportTask extends Task<TaskResult> {

        private final DeliveryRequestImportSpec spec;

        ImportTask(DeliveryRequestImportSpec spec) {
            super("DeliveryRequestImport", true);
            this.spec = spec;
        }

        @Override
        protected TaskResult execute() throws Exception {
            // A custom import, or a standard one whose header was never checked, uses the user's
            // mapping template; otherwise it uses the template built from the header.
            ImportTemplate template = spec.isCustom() || spec.getImportSource() == null ? spec.getImportTemplate() : spec.getImportSource();
            Job job = spec.getTargetJob();
            // A job without an id is created before any record is read, so it exists even if every
            // record then fails.
            if (job.getId() == null) {
                jobService.create(job);
            }
            List<String> lines = dataLines(spec.getImportFile(), template);
            List<String> records = lines.subList(Math.min(template.getSkipLines(), lines.size()), lines.size());
            List<String> errors = new ArrayList<String>();
            List<DeliveryRequest> saved = new ArrayList<DeliveryRequest>();
            int done = 0;
            boolean stopped = false;
            for (String record : records) {
                // Checked before each record; a stop keeps the requests already saved and marks
                // the result unsuccessful.
                if (isStopRequested()) {
                    stopped = true;
                    break;
                }
                DeliveryRequest dr = newShipments.create(spec.getCategory(), job);
                List<String> fields = split(record, template);
                // For a standard file, extra fields beyond the header's columns are rejected; a
                // custom mapping ignores them.
                String problem = fill(dr, template, fields, !spec.isCustom());
                if (problem == null) {
                    // the bulk-edit template of the record's destination, then the record's own values again
                    ProductScope scope = DeliveryRequestBulkEditServiceImpl.scopeOf(dr);
                    DeliveryRequest scopeTemplate = scope == ProductScope.DOM ? spec.getDomesticBulkEditTemplate()
                            : scope == ProductScope.USA ? spec.getUsBulkEditTemplate() : spec.getInternationalBulkEditTemplate();
                    if (scopeTemplate != null) {
                        bulkEditService.apply(scopeTemplate, dr);
                        // The return value is ignored because the same fields already passed every
                        // check in the first fill.
                        fill(dr, template, fields, false);
                    }
                }
                // A rejected record goes to the error file as its raw line, a tab, and the reason
                // from message.
                if (problem != null) {
                    errors.add(record + "\t" + problem);
                } else {
                    deliveryRequestService.createRemoteDeliveryRequest(dr);
                    // Read back by id after the server save, so the sort and the ACCEPTED check
                    // below see the stored request.
                    saved.add(deliveryRequestService.getDeliveryRequest(dr.getId()));
                }
                setProgress(++done, records.size());
            }
            // Printing waits until all records are saved and covers only accepted requests; a
            // print failure is logged by request id and does not stop the others.
            if (BulkOperationSaveOption.SAVE_AND_PRINT.equals(spec.getSaveOption())) {
                saved.sort(new PrintOrderComparator(spec.getPrintOrder()));
                for (DeliveryRequest dr : saved) {
                    if (DeliveryRequestStatus.ACCEPTED.equals(dr.getStatus())) {
                        try {
                            DeliveryRequestBulkOperationServiceImpl.print(deliveryRequestService, dr);
                        } catch (RuntimeException e) {
                            errors.add(dr.getId() + "\t" + e.getMessage());
                        }
                    }
                }
            }
            TaskResult result = new TaskResult();
            // done counts the records attempted, so 10 records with 2 rejected gives total 10,
            // success 8 and fail 2; print failures change none of these counts.
            result.setTotalCount(done);
            result.setSuccessCount(saved.size());
            result.setFailCount(done - saved.size());
            // A stopped import is unsuccessful even when every record it reached was saved.
            result.setStatus((stopped ? TaskStatus.UNSUCCESSFUL : TaskStatus.SUCCESSFUL).toString());
            if (!errors.isEmpty()) {
                // The error file sits beside the import file, so orders.csv gives
                // orders.csv.errors.txt, and newBufferedWriter's default options overwrite an
                // earlier one.
                File errorFile = new File(spec.getImportFile().getPath() + ".errors.txt");
                try (Writer out = Files.newBufferedWriter(errorFile.toPath(), StandardCharsets.UTF_8)) {
                    for (String line : errors) {
                        out.write(line);
                        out.write(System.lineSeparator());
                    }
                }
                result.setErrorFilePath(errorFile.getPath());
            }
            return result;
        }
    }

    /**
     * Puts the record's values into the shipment; returns why the record cannot be imported, or
     * null.
     */
    private String fill(DeliveryRequest dr, ImportTemplate template, List<String> fields, boolean allFieldsNamed) {
        // In a standard file the highest mapped index plus one is the column count, so with 12
        // header columns (highest index 11) a 13th field rejects the record, naming its last
        // field.
        if (allFieldsNamed && fields.size() > template.getOrderedFieldMappings().stream().mapToInt(MappedImportAttribute::getIndex).max().orElse(-1) + 1) {
            return message(ApplicationMessages.M7337.getMessageId(), fields.get(fields.size() - 1));
        }
        BeanWrapperImpl wrapper = new BeanWrapperImpl(dr);
        // Lets nested paths such as the recipient's name be set even where an intermediate object
        // is still null.
        wrapper.setAutoGrowNestedPaths(true);
        for (MappedImportAttribute mapped : template.getOrderedFieldMappings()) {
            String name = StringUtils.removeStart(mapped.getImportAttribute().getKey(), ImportTemplateServiceImpl.DELIVERY_REQUEST_PREFIX);
            // An unmapped attribute, a field past the end of the record and a blank field all
            // count as no value.
            String value = mapped.getIndex() < 0 || mapped.getIndex() >= fields.size() ? null
                    : StringUtils.trimToNull(fields.get(mapped.getIndex()));
            if (value == null) {
                if (mapped.getImportAttribute().isMandatory()) {
                    // The first missing mandatory value ends the fill, so the request may already
                    // hold earlier values; the caller then does not save it.
                    return message(ApplicationMessages.M7337.getMessageId(), name);
                }
                continue;
            }
            // Every attribute the template maps must have an entry in PATHS for the ending checks
            // below.
            String path = PATHS.get(name);
            if (path.endsWith("weight") || path.endsWith("length") || path.endsWith("width") || path.endsWith("height")) {
                BigDecimal number;
                try {
                    number = new BigDecimal(value);
                } catch (NumberFormatException e) {
                    return message(ApplicationMessages.M7337.getMessageId(), value);
                }
                // kept in grams and centimetres; the file holds the customer's units
                boolean metric = newShipments.units() != Units.IMPERIAL;
                if (name.equals("weight")) {
                    // Weight is always converted to grams, from kg or from lb, while length, width
                    // and height are converted only from inches, so metric centimetres are stored
                    // as given.
                    number = metric ? UnitsUtil.kgTog(number, 0) : UnitsUtil.lbTog(number, 0);
                } else if (!metric) {
                    number = UnitsUtil.inTocm(number, 1);
                }
                wrapper.setPropertyValue(path, number);
            } else if (name.equals("countryCode")) {
                // Root locale upper-casing turns "ca" into CA whatever the default locale is.
                wrapper.setPropertyValue(path, new CountryCode(value.toUpperCase(Locale.ROOT)));
            } else if (name.equals("service")) {
                wrapper.setPropertyValue(path, new ProductId(value.toUpperCase(Locale.ROOT)));
            } else {
                wrapper.setPropertyValue(path, value);
            }
        }
        return null;
    }

    private static MappedImportAttribute attributeNamed(ImportTemplate template, String name) {
        for (MappedImportAttribute mapped : template.getOrderedFieldMappings()) {
            // The first mapping whose key matches, ignoring case, is returned; null when no
            // attribute has that name.
            if (mapped.getImportAttribute().getKey().equalsIgnoreCase(ImportTemplateServiceImpl.DELIVERY_REQUEST_PREFIX + name)) {
                return mapped;
            }
        }
        return null;
    }

    /** The file's lines without blank lines and comment lines. */
    private static List<String> dataLines(File file, ImportTemplate template) {
        List<String> lines;
        try {
            try {
                // Strict UTF-8 decoding throws on a malformed byte sequence, which switches to
                // windows-1252; that fallback decodes any bytes, splitting on CRLF, CR or LF.
                lines = new ArrayList<String>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
            } catch (MalformedInputException e) {
                // not UTF-8: a file saved by a spreadsheet in the Windows code page
                lines = new ArrayList<String>(Arrays.asList(new String(Files.readAllBytes(file.toPath()),
                        Charset.forName("windows-1252")).split("\r\n|\r|\n")));
            }
        } catch (IOException e) {
            // Any other read failure reports the file as not recognized, through the same message
            // as a bad header.
            throw notRecognized(file);
        }
        // Drops a byte-order mark that would otherwise stick to the first header name and stop it
        // matching.
        if (!lines.isEmpty() && lines.get(0).startsWith("\uFEFF")) {
            lines.set(0, lines.get(0).substring(1));
        }
        List<String> data = new ArrayList<String>();
        for (String line : lines) {
            // A '\0' comment char means none; otherwise a line whose first non-blank character is
            // that char is dropped.
            boolean comment = template.getCommentChar() != '\0' && line.trim().startsWith(String.valueOf(template.getCommentChar()));
            if (!line.trim().isEmpty() && !comment) {
                data.add(line);
            }
        }
        return data;
    }

    /** The fields of a line; a field in the format's quotes may hold the delimiter, a doubled quote is a quote. */
    private static List<String> split(String line, ImportTemplate template) {
        // A '\0' delimiter falls back to a comma; a '\0' quote turns quoting off, since the check
        // below requires a non-zero quote.
        char separator = template.getDelimiter() == '\0' ? ',' : template.getDelimiter();
        char quote = template.getQuoteChar();
        List<String> values = new ArrayList<String>();
        StringBuilder value = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted) {
                // Inside quotes, a doubled quote is one literal quote, so "a""b" gives a"b and
                // "x,y" keeps its comma.
                if (c == quote && i + 1 < line.length() && line.charAt(i + 1) == quote) {
                    value.append(quote);
                    i++;
                } else if (c == quote) {
                    quoted = false;
                } else {
                    value.append(c);
                }
            } else if (quote != '\0' && c == quote) {
                quoted = true;
            } else if (c == separator) {
                values.add(value.toString());
                value.setLength(0);
            } else {
                value.append(c);
            }
        }
        // The last field is added after the loop, so every line yields at least one field, and
        // a,,b, gives a, an empty field, b and an empty field.
        values.add(value.toString());
        return values;
    }

    /** The text of a numbered message, for the error file. */
    private static String message(String messageId, Object... parameters) {
        String text = ResourceBundle.getBundle(NUMBERED_MESSAGES).getString(messageId);
        // The id comes first in brackets, then the bundle text with its placeholders filled from
        // the parameters.
        return "(" + messageId + ") " + MessageFormat.format(text, parameters);
    }

    private static ClientCommonException notRecognized(File file) {
        // A null file gives an empty name parameter.
        return new ClientCommonException(ApplicationMessages.M7337, new Object[] {file == null ? "" : file.getName()});
    }
}
