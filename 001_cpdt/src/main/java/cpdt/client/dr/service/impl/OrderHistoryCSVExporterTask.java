/*
 * Exports order history as CSV, one file per category, in the order the categories were given. The
 * file names are fixed in the constructor. execute then queries each category's history for the
 * customer and reconciliation date range. It reads each column from the request by property path
 * and writes one quoted CSV row per request, reporting progress as it goes.
 */
package cpdt.client.dr.service.impl;

import cpdt.client.dr.service.DeliveryRequestQueryService;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.task.TaskStatus;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeansException;
import org.springframework.beans.PropertyAccessorFactory;

import cpdt.domain.dr.util.SearchCriteria;

/**
 * Writes the delivery request history of a customer between two dates as CSV, one file per product
 * category of a category group, into a directory.
 */
public class OrderHistoryCSVExporterTask extends Task<TaskResult> {

    /** The columns written, as property paths of the delivery request. */
    private static final String[] COLUMNS = {
        "id", "status", "category", "reconcileDetails.poNumber", "reconcileDetails.jobName",
        "reconcileDetails.reconcileDate", "settlementDetails.mailedOnBehalfOfCustomer",
        "settlementDetails.paidByCustomer", "settlementDetails.contractId", "settlementDetails.mailingDate",
        "deliveryRequestReference.customerRef", "deliverySpec.reference.itemId",
        "deliverySpec.reference.customerRef1", "deliverySpec.reference.customerRef2",
        "deliverySpec.destination.recipient.name", "deliverySpec.productId"
    };

    private final DeliveryRequestQueryService queryService;
    private final Date fromDate;
    private final Date toDate;
    private final CustomerId moboCustomerId;
    /**
     * Insertion order fixes both the processing order and the order of the returned files; a
     * category listed twice collapses into one entry and one file.
     */
    private final Map<ProductCategory, File> files = new LinkedHashMap<ProductCategory, File>();

    public OrderHistoryCSVExporterTask(DeliveryRequestQueryService queryService, List<ProductCategory> categories,
            Date fromDate, Date toDate, CustomerId moboCustomerId, File directory, String suffix) {
        super("OrderHistoryCSVExport", true);
        this.queryService = queryService;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.moboCustomerId = moboCustomerId;
        for (ProductCategory category : categories) {
            // The name uses the category's toString; for category X and suffix "_a" it is
            // history_X_a.csv, and with a null suffix history_X.csv.
            String name = "history_" + category + (suffix == null ? "" : suffix) + ".csv";
            files.put(category, new File(directory, name));
        }
    }

    /** The files this task writes. */
    public Set<File> getExportHistoryFiles() {
        // A new set, so callers cannot change the map; it keeps the categories' order.
        return new LinkedHashSet<File>(files.values());
    }

    @Override
    protected TaskResult execute() throws Exception {
        TaskResult result = new TaskResult();
        // total grows only as each category's query returns, so progress is measured against the
        // rows found so far, not the whole export.
        int total = 0;
        int done = 0;
        boolean stopped = false;
        // One formatter per run, passed down rather than shared, since SimpleDateFormat keeps
        // state while formatting.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        for (Map.Entry<ProductCategory, File> entry : files.entrySet()) {
            // Stopping is checked only between categories, so a file already started is always
            // written to its end.
            if (isStopRequested()) {
                stopped = true;
                break;
            }
            SearchCriteria criteria = new SearchCriteria();
            criteria.setProductCategory(entry.getKey());
            criteria.setMoboCustomerId(moboCustomerId);
            criteria.setFromReconDate(fromDate);
            criteria.setToReconDate(toDate);
            List<DeliveryRequest> drs = queryService.queryHistoryForDisplay(criteria, null);
            total += drs.size();
            // FileOutputStream without append replaces any existing file; the text is written as
            // UTF-8.
            Writer out = new OutputStreamWriter(new FileOutputStream(entry.getValue()), StandardCharsets.UTF_8);
            try {
                // The header row is the property paths themselves.
                writeLine(out, Arrays.asList(COLUMNS));
                for (DeliveryRequest dr : drs) {
                    List<String> values = new ArrayList<String>(COLUMNS.length);
                    // The wrapper resolves dotted paths such as deliverySpec.reference.itemId
                    // through nested getters.
                    BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(dr);
                    for (String column : COLUMNS) {
                        values.add(format(readValue(wrapper, column), dateFormat));
                    }
                    writeLine(out, values);
                    done++;
                    setProgress(done, total);
                }
            } finally {
                // Closes the file even when a write fails; the exception still leaves execute, so
                // no result is returned.
                out.close();
            }
        }
        result.setTotalCount(total);
        result.setSuccessCount(done);
        result.setFailCount(total - done);
        // UNSUCCESSFUL when a stop request ended the loop before every category was exported.
        result.setStatus(done == total && !stopped ? TaskStatus.SUCCESSFUL.toString() : TaskStatus.UNSUCCESSFUL.toString());
        return result;
    }

    private static Object readValue(BeanWrapper wrapper, String path) {
        try {
            // A path the request's class does not have is not readable and gives null, which
            // becomes an empty cell.
            return wrapper.isReadableProperty(path) ? wrapper.getPropertyValue(path) : null;
        } catch (BeansException e) {
            // a part of the path is null
            return null;
        }
    }

    /**
     * null becomes an empty cell, Date and Calendar become yyyy-MM-dd, and anything else uses
     * toString.
     */
    private static String format(Object value, SimpleDateFormat dateFormat) {
        if (value == null) {
            return "";
        }
        if (value instanceof Date) {
            return dateFormat.format((Date) value);
        }
        if (value instanceof Calendar) {
            return dateFormat.format(((Calendar) value).getTime());
        }
        return value.toString();
    }

    private static void writeLine(Writer out, List<String> values) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                line.append(',');
            }
            String value = values.get(i);
            // Values with a comma, quote or line feed are wrapped in quotes, with each quote
            // doubled: a"b,c is written as "a""b,c".
            if (value.indexOf(',') >= 0 || value.indexOf('"') >= 0 || value.indexOf('\n') >= 0) {
                line.append('"').append(value.replace("\"", "\"\"")).append('"');
            } else {
                line.append(value);
            }
        }
        // Every row ends with CRLF, the last row included.
        line.append("\r\n");
        out.write(line.toString());
    }
}
