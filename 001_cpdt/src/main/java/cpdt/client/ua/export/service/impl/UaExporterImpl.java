/*
 * Turns each export request into an ExportTask whose anonymous subclass only decides which groups
 * to export; everything else happens in execute. Execute first loads the stored delivery request
 * into the task's `stored` field, because pieceTitle reads it while building each line. Then it
 * fetches the groups, writes a tab-separated header and writes one line per group. In counts mode
 * it writes one line per walk of the group instead. Progress and the TaskResult counts are kept
 * per group, not per written line. The delivery group export adds a final Messages column; the
 * mailing plan export does not.
 */
package cpdt.client.ua.export.service.impl;

import cpdt.client.dr.service.DeliveryRequestService;
import cpdt.client.importexport.service.ImportExportStatus;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.ua.di.service.DeliveryInstallationService;
import cpdt.client.ua.dg.DeliveryGroupService;
import cpdt.client.ua.dg.SearchCriteria;
import cpdt.client.ua.export.service.UaExporter;
import cpdt.domain.common.Message;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.ua.deliverygroup.DeliveryCounts;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;
import cpdt.domain.ua.di.DeliveryInstallation;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Writes an unaddressed mailing's plan to a tab-separated text file: one line per delivery group (piece, delivery
 * installation, deposit and delivery dates, pieces), or with counts one line per walk of each group with its points
 * of call by dwelling type. The error export adds each group's message ids.
 */
public class UaExporterImpl implements UaExporter {

    private final DeliveryGroupService deliveryGroupService;
    private final DeliveryInstallationService deliveryInstallationService;
    private final DeliveryRequestService deliveryRequestService;

    public UaExporterImpl(DeliveryGroupService deliveryGroupService, DeliveryInstallationService deliveryInstallationService,
            DeliveryRequestService deliveryRequestService) {
        this.deliveryGroupService = deliveryGroupService;
        this.deliveryInstallationService = deliveryInstallationService;
        this.deliveryRequestService = deliveryRequestService;
    }

    @Override
    public Task<TaskResult> exportDeliveryGroups(final File file, final DeliveryRequest deliveryRequest,
            final SearchCriteria criteria, final Boolean withCounts) {
        // Boolean.TRUE.equals turns a null withCounts into false; the last argument true turns on
        // the Messages column for this export only.
        return new ExportTask(file, deliveryRequest, Boolean.TRUE.equals(withCounts), true) {
            @Override
            protected List<DeliveryGroup> groups() {
                return new ArrayList<DeliveryGroup>(deliveryGroupService.find(deliveryRequest.getId(), criteria, null));
            }
        };
    }

    @Override
    public Task<TaskResult> exportUaMailingPlan(final File file, final DeliveryRequest deliveryRequest, Boolean withCounts) {
        // Passing false for withMessages leaves out the Messages column and the message ids on
        // each line.
        return new ExportTask(file, deliveryRequest, Boolean.TRUE.equals(withCounts), false) {
            @Override
            protected List<DeliveryGroup> groups() {
                // Uses the single-argument lookup by request id, so no search criteria narrow this
                // export.
                return deliveryGroupService.find(deliveryRequest.getId());
            }
        };
    }

    /**
     * Inner, non-static class, so a task uses the enclosing exporter's three services; subclasses
     * supply only groups().
     */
    private abstract class ExportTask extends Task<TaskResult> {

        private final File file;
        private final DeliveryRequest deliveryRequest;
        /** The order as the server keeps it, with all its pieces. */
        private DeliveryRequest stored;
        private final boolean withCounts;
        private final boolean withMessages;

        ExportTask(File file, DeliveryRequest deliveryRequest, boolean withCounts, boolean withMessages) {
            super("UA export " + file.getName(), false);
            this.file = file;
            this.deliveryRequest = deliveryRequest;
            this.withCounts = withCounts;
            this.withMessages = withMessages;
        }

        /**
         * Called once per run, from execute, after `stored` has been loaded.
         */
        protected abstract List<DeliveryGroup> groups();

        @Override
        protected TaskResult execute() throws Exception {
            TaskResult result = new TaskResult();
            // Must come before any line is built: pieceTitle matches each group's specification id
            // against this request's specification list. If `stored` stays null, every piece
            // column falls back to the raw specification id.
            stored = deliveryRequestService.getDeliveryRequest(deliveryRequest.getId());
            List<DeliveryGroup> groups = groups();
            // The total is the number of groups, so in counts mode it differs from the number of
            // data lines written.
            result.setTotalCount(groups.size());
            // Opening creates or truncates the file. A failure to open it, or an unknown charset
            // name, raises an IOException, which the catch below turns into an unsuccessful
            // result.
            try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8.name())) {
                List<String> header = new ArrayList<String>();
                // These eleven headings must stay in the same order as the values groupColumns
                // adds.
                add(header, "Piece", "Province", "Delivery area", "Delivery installation", "Postal code", "Deposit location",
                        "Deposit date", "Delivery start date", "Reference 1", "Reference 2", "Pieces");
                if (withCounts) {
                    // The six walk headings follow the base columns, matching the values added per
                    // walk below.
                    add(header, "Walk", "Demand", "Houses", "Apartments", "Farms", "Businesses");
                }
                if (withMessages) {
                    header.add("Messages");
                }
                out.println(String.join("\t", header));
                int done = 0;
                for (DeliveryGroup group : groups) {
                    // The group's columns are computed once and reused for every walk line of that
                    // group.
                    List<String> line = groupColumns(group);
                    if (withCounts) {
                        for (DeliveryCounts counts : deliveryGroupService.getDeliveryGroupWalks(group.getId()).getDeliveryCounts()) {
                            // A fresh copy per walk keeps each walk line at the group's eleven
                            // columns. Without it, walk values and message ids would pile up on
                            // one shared list.
                            List<String> walkLine = new ArrayList<String>(line);
                            // count prefers the override over the base value. For example, an
                            // override of 12 over a house count of 10 writes "12", and both null
                            // write an empty cell.
                            add(walkLine, String.valueOf(counts.getGeoNodeId()), String.valueOf(counts.getDemandTypeCode()),
                                    count(counts.getOverrideHouseCount(), counts.getHouseCount()),
                                    count(counts.getOverrideApartmentCount(), counts.getApartmentCount()),
                                    count(counts.getOverrideFarmCount(), counts.getFarmCount()),
                                    count(counts.getOverrideBusinessCount(), counts.getBusinessCount()));
                            // A group with no walks writes no line at all in counts mode, yet it
                            // still counts as done below.
                            print(out, walkLine, group);
                        }
                    } else {
                        print(out, line, group);
                    }
                    setProgress(++done, groups.size());
                }
                // PrintWriter does not throw on write errors; checkError flushes and reports
                // whether any write failed. The throw sends that case into the same catch as a
                // failed open.
                if (out.checkError()) {
                    throw new IOException("Could not write " + file.getPath());
                }
                // Reaching here means the loop finished, so done equals the number of groups.
                result.setSuccessCount(done);
                result.setStatus(ImportExportStatus.SUCCESSFUL.toString());
            } catch (IOException e) {
                result.setStatus(ImportExportStatus.UNSUCCESSFUL.toString());
                result.setFailCount(groups.size());
                result.setErrorFilePath(file.getPath());
            }
            return result;
        }

        /**
         * Appends to the list it is given, so callers must pass a line they own. Message ids are
         * joined with single spaces into one cell.
         */
        private void print(PrintWriter out, List<String> line, DeliveryGroup group) {
            if (withMessages) {
                List<String> ids = new ArrayList<String>();
                for (Message message : group.getMessages()) {
                    ids.add(message.getMessageId());
                }
                line.add(String.join(" ", ids));
            }
            out.println(String.join("\t", line));
        }

        /**
         * Looks up the group's delivery installation once per call. The deposit location reads
         * "DI" when the group goes directly to the installation, otherwise the deposit outlet's
         * string form.
         */
        private List<String> groupColumns(DeliveryGroup group) {
            DeliveryInstallation di = deliveryInstallationService.get(group);
            List<String> line = new ArrayList<String>();
            add(line, pieceTitle(group), String.valueOf(di.getProvince()), di.getDeliveryArea(), di.getName(),
                    String.valueOf(di.getPostalCode()),
                    group.isDirectToDi() ? "DI" : String.valueOf(group.getDepositOutlet()), date(group.getDepositDate()),
                    date(group.getDeliveryStartDate()), text(group.getReference1()), text(group.getReference2()),
                    String.valueOf(group.getTotalPieces()));
            return line;
        }

        /**
         * Linear search of the stored specifications for one with the group's specification id and
         * a reference. Its description becomes the piece title, with tabs replaced. With no match,
         * the id's string form is written.
         */
        private String pieceTitle(DeliveryGroup group) {
            if (stored != null && stored.getDeliverySpecList() != null) {
                for (DeliverySpecification ds : stored.getDeliverySpecList()) {
                    if (group.getDeliverySpecId().equals(ds.getId()) && ds.getReference() != null) {
                        return text(ds.getReference().getDescription());
                    }
                }
            }
            return String.valueOf(group.getDeliverySpecId());
        }
    }

    private static void add(List<String> line, String... values) {
        for (String value : values) {
            line.add(value);
        }
    }

    /**
     * An override of 0 still wins over the base, since only null falls through.
     */
    private static String count(Integer override, Integer base) {
        Integer value = override != null ? override : base;
        return value == null ? "" : value.toString();
    }

    /**
     * Null becomes an empty cell, and tabs become spaces so a value cannot spill into the next
     * column.
     */
    private static String text(String value) {
        return value == null ? "" : value.replace('\t', ' ');
    }

    /**
     * Formats in the JVM's default time zone; a new formatter per call means no SimpleDateFormat
     * instance is shared between calls.
     */
    private static String date(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
