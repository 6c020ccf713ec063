package cpdt.client.dr.service.impl;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.task.TaskStatus;
import cpdt.domain.dr.DeliveryRequest;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A bulk operation on delivery requests: each request found is processed in turn, a request whose
 * processing throws counts as failed and the others go on. The requests that failed are listed,
 * one a line with the reason, in an error file under {@code <est_data_root>/.est/errors}.
 */
abstract class BulkDeliveryRequestTask extends Task<TaskResult> {

    private final String operation;
    private final List<String> errorLines = new ArrayList<String>();

    BulkDeliveryRequestTask(String operation) {
        super(operation, true);
        this.operation = operation;
    }

    /** The requests to process, in the order they are processed. */
    protected abstract List<DeliveryRequest> findDeliveryRequests();

    /**
     * Processes one request; an exception makes it count as failed.
     *
     * @return true when it succeeded the first way, false the second (see {@link TaskResult#getSuccessCount2()})
     */
    protected abstract boolean process(DeliveryRequest dr) throws Exception;

    /** Lists a failure of a request in the error file without counting the request as failed. */
    protected void recordFailure(DeliveryRequest dr, Exception e) {
        String name = dr.getDeliverySpec() == null || dr.getDeliverySpec().getDestination() == null
                || dr.getDeliverySpec().getDestination().getRecipient() == null ? null
                : dr.getDeliverySpec().getDestination().getRecipient().getName();
        String reason = e instanceof ClientCommonException
                ? ((ClientCommonException) e).getMessageId() + " " + ((ClientCommonException) e).getMessageParameters()
                : e.getClass().getSimpleName() + ": " + e.getMessage();
        errorLines.add(dr.getId() + "\t" + (name == null ? "" : name) + "\t" + reason);
    }

    @Override
    protected TaskResult execute() throws Exception {
        List<DeliveryRequest> drs = findDeliveryRequests();
        TaskResult result = new TaskResult();
        int done = 0;
        for (DeliveryRequest dr : drs) {
            if (isStopRequested()) {
                break;
            }
            try {
                if (process(dr)) {
                    result.setSuccessCount(result.getSuccessCount() + 1);
                } else {
                    result.setSuccessCount2(result.getSuccessCount2() + 1);
                }
            } catch (Exception e) {
                recordFailure(dr, e);
                result.setFailCount(result.getFailCount() + 1);
            }
            done++;
            setProgress(done, drs.size());
        }
        result.setTotalCount(drs.size());
        if (!errorLines.isEmpty()) {
            result.setErrorFilePath(writeErrorFile().getPath());
        }
        result.setStatus((result.getFailCount() == 0 && done == drs.size() ? TaskStatus.SUCCESSFUL
                : TaskStatus.UNSUCCESSFUL).name());
        return result;
    }

    private File writeErrorFile() throws IOException {
        String root = System.getProperty("est_data_root", System.getProperty("user.home"));
        File dir = new File(new File(root, ".est"), "errors");
        Files.createDirectories(dir.toPath());
        File file = new File(dir, operation + "-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".txt");
        Files.write(file.toPath(), errorLines, StandardCharsets.UTF_8);
        return file;
    }
}
