/*
 * Renders the distribution report for one delivery request on a background SafeWorker while a
 * progress dialog is shown. The constructor stores the request id and detail flag and sets up the
 * dialog over the main frame with the localized please-wait text. execute starts the worker first
 * and then opens the dialog. The worker's finished callback closes the dialog.
 */
package cpdt.desktop.mailing.util;

import com.jgoodies.uif.util.SafeWorker;

import cpdt.client.mailing.dr.service.MailingDeliveryRequestArtifactService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.view.util.ProgressDialog;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.rule.util.ApplicationMessages;

public class DistributionPlanWorker {
    private final SafeWorker<Boolean, Boolean> worker;
    private final ProgressDialog progressDialog;
    private final DeliveryRequestId drId;
    private final boolean detailed;

    public DistributionPlanWorker(DeliveryRequestId drId, boolean detailed) {
        this.drId = drId;
        this.detailed = detailed;
        worker = new Worker();
        progressDialog = BeanManager.getProgressDialog();
        progressDialog.init(ViewUtils.getMainFrame(), BeanManager.getNumberedMessages()
                .getLocalizedString(ApplicationMessages.PLEASE_WAIT));
    }

    public void execute() {
        worker.execute();
        progressDialog.open(true);
    }

    /**
     * doInBackground looks up the artifact service bean and renders the report with the stored id
     * and detail flag; nothing here reads its TRUE result. A failure is rethrown wrapped in a
     * RuntimeException.
     */
    private class Worker extends SafeWorker<Boolean, Boolean> {
        protected Boolean doInBackground() throws Exception {
            ((MailingDeliveryRequestArtifactService) BeanManager
                    .getBean(BeanManager.BeanNames.mailingDeliveryRequestArtifactService))
                    .renderDistributionReport(drId, detailed);
            return Boolean.TRUE;
        }

        protected void failed(Throwable throwable) {
            throw new RuntimeException(
                    "Error while generating distribution plan", throwable);
        }

        protected void finished() {
            progressDialog.close(true);
        }

        /**
         * Catching InterruptedException clears the thread's interrupt status, so it is set again
         * here for code further up the stack to see.
         */
        protected void interrupted(InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

}
