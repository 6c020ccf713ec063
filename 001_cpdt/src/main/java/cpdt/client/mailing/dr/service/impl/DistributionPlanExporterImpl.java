/*
 * Builds a background task that fetches the delivery groups of one delivery request and writes one
 * tab-separated line per group, then a total line. For each group the delivery installation is
 * looked up and its data fills the same line. Piece, container and skid counts are summed while
 * the lines are written, and progress is reported after each group. The task's result records the
 * counts and a status for the whole export.
 */
package cpdt.client.mailing.dr.service.impl;

import cpdt.client.importexport.service.ImportExportStatus;
import cpdt.client.mailing.dr.service.DistributionPlanExporter;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.ua.di.service.DeliveryInstallationService;
import cpdt.client.ua.dg.DeliveryGroupService;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;
import cpdt.domain.ua.di.DeliveryInstallation;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Writes the distribution plan of an unaddressed mailing to a tab-separated text file: for each delivery group, its
 * deposit location and date, the delivery installation it goes to and its pieces, containers and mono skids, then a
 * total line.
 */
public class DistributionPlanExporterImpl implements DistributionPlanExporter {

    private final DeliveryGroupService deliveryGroupService;
    private final DeliveryInstallationService deliveryInstallationService;

    public DistributionPlanExporterImpl(DeliveryGroupService deliveryGroupService,
            DeliveryInstallationService deliveryInstallationService) {
        this.deliveryGroupService = deliveryGroupService;
        this.deliveryInstallationService = deliveryInstallationService;
    }

    @Override
    public Task<TaskResult> exportDistributionPlan(final File file, final DeliveryRequestId drId) {
        return new Task<TaskResult>("Distribution plan " + file.getName(), false) {
            @Override
            protected TaskResult execute() throws Exception {
                TaskResult result = new TaskResult();
                // The group list is fetched before the file is opened, so a file that cannot be
                // opened still reports every group as failed.
                List<DeliveryGroup> groups = deliveryGroupService.find(drId);
                result.setTotalCount(groups.size());
                // Opening the writer can throw FileNotFoundException or
                // UnsupportedEncodingException; both are IOExceptions, so they reach the catch
                // below.
                try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8.name())) {
                    out.println(String.join("\t", "Deposit location", "Deposit date", "Delivery start date", "Province",
                            "Delivery installation", "Postal code", "Pieces", "Containers", "Mono skids"));
                    int pieces = 0;
                    int containers = 0;
                    int skids = 0;
                    int done = 0;
                    for (DeliveryGroup group : groups) {
                        DeliveryInstallation di = deliveryInstallationService.get(group);
                        // Groups that go directly to a delivery installation show "DI" instead of
                        // a deposit outlet; String.valueOf writes "null" for a null field.
                        out.println(String.join("\t", group.isDirectToDi() ? "DI" : String.valueOf(group.getDepositOutlet()),
                                date(group.getDepositDate()), date(group.getDeliveryStartDate()),
                                String.valueOf(di.getProvince()), di.getName(), String.valueOf(di.getPostalCode()),
                                String.valueOf(group.getTotalPieces()), String.valueOf(group.getContainerCount()),
                                String.valueOf(group.getMonoSkidCount())));
                        pieces += group.getTotalPieces();
                        containers += group.getContainerCount();
                        skids += group.getMonoSkidCount();
                        setProgress(++done, groups.size());
                    }
                    // The Delivery installation column of the total line carries the number of
                    // groups. For example, two groups with 100 and 50 pieces give the count 2 and
                    // 150 pieces.
                    out.println(String.join("\t", "Total", "", "", "", String.valueOf(groups.size()), "",
                            String.valueOf(pieces), String.valueOf(containers), String.valueOf(skids)));
                    // PrintWriter does not throw on write errors, so checkError is the only point
                    // where a failed write is detected.
                    if (out.checkError()) {
                        throw new IOException("Could not write " + file.getPath());
                    }
                    result.setSuccessCount(done);
                    result.setStatus(ImportExportStatus.SUCCESSFUL.toString());
                } catch (IOException e) {
                    result.setStatus(ImportExportStatus.UNSUCCESSFUL.toString());
                    result.setFailCount(groups.size());
                    result.setErrorFilePath(file.getPath());
                }
                return result;
            }
        };
    }

    /**
     * A new SimpleDateFormat is made on each call, so no formatter instance is shared between
     * threads. A null date gives an empty cell.
     */
    private static String date(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
