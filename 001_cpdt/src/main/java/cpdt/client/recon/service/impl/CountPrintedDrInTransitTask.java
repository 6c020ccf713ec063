package cpdt.client.recon.service.impl;

import cpdt.client.dr.publish.PublishRequestService;
import cpdt.client.dr.service.DeliveryRequestPrintService;
import cpdt.client.state.ClientState;
import cpdt.client.task.Task;
import cpdt.client.task.TaskResult;
import cpdt.client.task.TaskStatus;
import cpdt.domain.common.DeliveryRequestId;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the delivery requests of the active customer that were printed but are not on the server
 * yet; run as a task, it queues them for publishing so that they can be reconciled.
 */
public class CountPrintedDrInTransitTask extends Task<TaskResult> {

    private final ClientState clientState;
    private final DeliveryRequestPrintService printService;
    private final PublishRequestService publishRequestService;
    private List<DeliveryRequestId> printedInTransit;

    public CountPrintedDrInTransitTask(ClientState clientState, DeliveryRequestPrintService printService,
            PublishRequestService publishRequestService) {
        super("CountPrintedDrInTransit", true);
        this.clientState = clientState;
        this.printService = printService;
        this.publishRequestService = publishRequestService;
    }

    /** Looks the delivery requests up again and returns how many there are. */
    public int countPrintedDrInTransit() {
        printedInTransit = new ArrayList<DeliveryRequestId>(
                printService.getPrintedInTransit(clientState.getActiveCustomer()));
        return printedInTransit.size();
    }

    @Override
    protected TaskResult execute() throws Exception {
        if (printedInTransit == null) {
            countPrintedDrInTransit();
        }
        int total = printedInTransit.size();
        int queued = 0;
        int done = 0;
        for (DeliveryRequestId id : printedInTransit) {
            if (isStopRequested()) {
                break;
            }
            if (publishRequestService.requestPublish(id)) {
                queued++;
            }
            done++;
            setProgress(done, total);
        }
        TaskResult result = new TaskResult();
        result.setTotalCount(total);
        result.setSuccessCount(queued);
        result.setFailCount(total - queued);
        result.setStatus(queued == total ? TaskStatus.SUCCESSFUL.toString() : TaskStatus.UNSUCCESSFUL.toString());
        return result;
    }
}
