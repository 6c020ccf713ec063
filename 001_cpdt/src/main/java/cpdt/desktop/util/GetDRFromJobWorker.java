package cpdt.desktop.util;

import com.jgoodies.uif.util.SafeWorker;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.exception.ClientCommonExceptionId;
import cpdt.client.lazylist.LazyList;
import cpdt.client.sortvalueextractor.SortValueExtractor;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.lazyeventlist.LazyEventListReloader;
import cpdt.desktop.view.util.ProgressDialog;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.JobId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.SortCriteria;
import cpdt.rule.util.ApplicationMessages;
import cpdt.util.MessageIdentifier;

import java.awt.event.ActionEvent;

/**
 * Wrapper class around a worker that pulls DRs given a particular Job which are optionally filtered by a status.
 * Also, the obtained list is optionally filtered, if the input string parameter is not null.
 */
public class GetDRFromJobWorker {

    /**
     * the worker to get the list of DR.
     */
    private final SafeWorker<LazyList<DeliveryRequest>, LazyList<DeliveryRequest>> worker;

    /**
     * The EventObject that the caller received.
     */
    private final ActionEvent actionEvent;

    /**
     * the progress dialog with its progress bar.
     */

    private final ProgressDialog progressDialog;

    /**
     * The DR list queried.
     */

    private LazyList<DeliveryRequest> drs;

    /**
     * The exception that can occur during the creation of the DR list.
     */

    private Throwable exception;

    /**
     * The flag that indicates that the worker is succeeded or not.
     */
    private boolean succeded = false;

    /**
     * the message to be displayed if the result of the query is empty.
     */
    private MessageIdentifier notFoundResultMsg = ApplicationMessages.M7013;

    /**
     * Flag which indicates that we are looking for a Delivery Request which has a given order ID
     */

    private boolean searchForOrderId = false;

    /**
     * The DR list queried to reload, this is saved to be used when the caller has to reload the list.
     */
    private LazyEventListReloader<DeliveryRequest, SortCriteria> reloader;

    /**
     * Constructs a {@code GetDRFromJobWorker} without string filter.
     * 
     * @param jobId internal identification of the Job we want to pull the DRs.
     * @param status DR status
     * @param progressBarMessage message to be display in the progress bar
     * @param notFoundResultMsg the message to be displayed if the result of the query is empty.
     * @param actionEvent object triggered the execute of This worker
     */

    public GetDRFromJobWorker(JobId jobId, DeliveryRequestStatus status, String progressBarMessage,
            MessageIdentifier notFoundResultMsg, ActionEvent actionEvent) {
        // This passes a null filter and false for the post-accepted flag. It then replaces the
        // default M7013 message with the one given.
        this(jobId, null, status, progressBarMessage, false, actionEvent);
        this.notFoundResultMsg = notFoundResultMsg;
    }

    /**
     * Constructs a {@code GetDRFromJobWorker} with default behavior (no Status) and filtered if the input String is not empty.
     * 
     * @param jobId internal identification of the Job we want to pull the DRs.
     * @param drFilter String to filter the results. Can be empty.
     * @param progressBarMessage message to be display in the progress bar
     * @param notFoundResultMsg the message to be displayed if the result of the query is empty.
     * @param forceIncludeServerPostAcceptedStatus whether forced to include 'SERVER_POST_ACCEPTED' status in search.
     * @param actionEvent object triggered the execute of This worker
     */
    public GetDRFromJobWorker(JobId jobId, String drFilter, String progressBarMessage,
            MessageIdentifier notFoundResultMsg, ActionEvent actionEvent, boolean forceIncludeServerPostAcceptedStatus) {
        // A null status sends the search down the quick-search path, filtered by drFilter.
        this(jobId, drFilter, null, progressBarMessage, forceIncludeServerPostAcceptedStatus, actionEvent);
        this.notFoundResultMsg = notFoundResultMsg;
    }

    /**
     * Constructs a {@code GetDRFromJobWorker} that looks for the DR having the given order ID.
     * 
     * @param jobId internal identification of the Job we want to pull the DRs.
     * @param orderID the order ID of the DR to look for.
     * @param progressBarMessage message to be display in the progress bar
     * @param notFoundResultMsg the message to be displayed if the result of the query is empty.
     * @param actionEvent object triggered the execute of This worker
     */
    public GetDRFromJobWorker(JobId jobId, String orderID, String progressBarMessage,
            MessageIdentifier notFoundResultMsg, boolean forceIncludeServerPostAcceptedStatus, ActionEvent actionEvent) {
        // The order ID travels as drFilter. searchForOrderId is set after the worker is built, but
        // the worker reads it only in doInBackground, so it takes effect as long as execute comes
        // later.
        this(jobId, orderID, null, progressBarMessage, forceIncludeServerPostAcceptedStatus, actionEvent);
        this.searchForOrderId = true;
        this.notFoundResultMsg = notFoundResultMsg;
    }

    /**
     * Constructs a {@code GetDRFromJobWorker} with status.
     * 
     * @param jobId internal identification of the Job we want to pull the DRs.
     * @param drFilter String to filter the results. Can be empty.
     * @param status status of the DRs to filter.
     * @param progressBarMessage message to be display in the progress bar
     * @param actionEvent object triggered the execute of This worker
     */
    private GetDRFromJobWorker(JobId jobId, String drFilter, DeliveryRequestStatus status, String progressBarMessage,
            boolean forceIncludeServerPostAcceptedStatus, ActionEvent actionEvent) {
        this.actionEvent = actionEvent;
        worker = new Worker(jobId, drFilter, status, forceIncludeServerPostAcceptedStatus);
        progressDialog = BeanManager.getProgressDialog();
        progressDialog.init(ViewUtils.getMainFrame(), progressBarMessage);
    }

    /**
     * Starts the get job DRs worker and the progress dialog waiting for the result.
     * 
     * @return true if the worker was succeeded, that means the list of DRs represented by this worker is successfully
     *         loaded, false otherwise.
     */
    public boolean execute() {
        worker.execute();
        // The worker is started before this modal dialog opens. The dialog stays open until
        // finished closes it, so drs, succeded and exception are already set when this returns.
        progressDialog.open(true); // this call is blocking
        // When the query limit is exceeded, both exception and succeded are set. The message is
        // then shown and the method still returns true with the loaded list.
        if (exception != null) {
            if (!(exception instanceof ClientCommonException)) {
                // Exceptions other than ClientCommonException are wrapped and rethrown instead of
                // being shown.
                throw new RuntimeException("Error while getting the Job's DRs", exception);
            }

            ClientCommonException e = (ClientCommonException) exception;
            // The max-count exception raised in doInBackground is shown as information. Every
            // other ClientCommonException is shown as an error.
            if (ClientCommonExceptionId.DR_QUERY_EXCEEDS_MAX_COUNT.getMessageId().equals(e.getMessageId())) {
                BeanManager.getMessageDialog().showInfo(actionEvent, e);
            } else {
                BeanManager.getMessageDialog().showError(actionEvent, e);
            }
        } else if (succeded && drs.isEmpty()) {
            // NOTE: the query might return success but the list can be empty
            BeanManager.getMessageDialog().showLocalizedInfo(actionEvent, notFoundResultMsg);
        }
        return succeded;
    }

    /**
     * Shuts the progress dialog. Called by the worker when it has finished.
     * 
     * @param success true if the whole process was succeeded
     */
    public void finished(boolean success) {
        progressDialog.close(true);
    }

    /**
     * Returns the list of DRs.
     * 
     * @return the list of DRs
     */
    public LazyList<DeliveryRequest> getResult() {
        // This stays null unless the worker succeeded.
        return drs;
    }


    /**
     * Returns the reloader of the drs list queried.
     * 
     * @return the reloader of the drs list queried
     */
    public LazyEventListReloader<DeliveryRequest, SortCriteria> getReloader() {
        // This stays null until doInBackground has run. The caller reuses it to repeat the query
        // with a sort extractor.
        return reloader;
    }

    /**
     * The worker to get the DR from the status.
     */
    private class Worker extends SafeWorker<LazyList<DeliveryRequest>, LazyList<DeliveryRequest>> {
        /** internal identification of the Job we want to pull the DRs. */
        private final JobId jobId;

        /** string to filter the results. Can be empty. */
        private final String drFilter;

        /** The status of the DR. */
        private final DeliveryRequestStatus status;

        /** whether forced to include 'SERVER_POST_ACCEPTED' status in search. */
        private final boolean forceIncludeServerPostAcceptedStatus;

        /**
         * Constructs a {@code Worker} with status.
         * 
         * @param jobId internal identification of the Job we want to pull the DRs.
         * @param drFilter String to filter the results. Can be empty.
         * @param status status of the DRs to filter.
         */
        private Worker(JobId jobId, String drFilter, DeliveryRequestStatus status,
                boolean forceIncludeServerPostAcceptedStatus) {
            this.jobId = jobId;
            this.drFilter = drFilter;
            this.status = status;
            this.forceIncludeServerPostAcceptedStatus = forceIncludeServerPostAcceptedStatus;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected LazyList<DeliveryRequest> doInBackground() throws Exception {

            // The order-ID search takes precedence over the other two. The status branch is used
            // only when status is set, and it ignores drFilter and the post-accepted flag.
            if (searchForOrderId) {
                reloader = new LazyEventListReloader<DeliveryRequest, SortCriteria>() {
                    @Override
                    public LazyList<DeliveryRequest> reload(SortValueExtractor<DeliveryRequest, SortCriteria> sortValueExtractor) {
                        // The lookup gives at most one DR. It is wrapped in a lazy list so that a
                        // missing DR shows up as an empty result, which makes execute show
                        // notFoundResultMsg.
                        DeliveryRequest dr = BeanManager.getDeliveryRequestQueryService().queryDrByOrderId(jobId, drFilter);
                        LazyList<DeliveryRequest> drList = BeanManager.getDeliveryRequestQueryService().createLazyList();

                        if (null != dr) {
                            drList.add(dr);
                        }
                        return drList;
                    }
                };
            } else if (status == null) {
                reloader = new LazyEventListReloader<DeliveryRequest, SortCriteria>() {
                    /**
                     * {@inheritDoc}
                     */
                    @Override
                    public LazyList<DeliveryRequest> reload(
                            SortValueExtractor<DeliveryRequest, SortCriteria> sortValueExtractor) {
                        return BeanManager.getDeliveryRequestQueryService().quickSearch(jobId, drFilter, sortValueExtractor,
                                forceIncludeServerPostAcceptedStatus);
                    }
                };
            } else {
                reloader = new LazyEventListReloader<DeliveryRequest, SortCriteria>() {
                    /**
                     * {@inheritDoc}
                     */
                    @Override
                    public LazyList<DeliveryRequest> reload(
                            SortValueExtractor<DeliveryRequest, SortCriteria> sortValueExtractor) {
                        return BeanManager.getDeliveryRequestQueryService().getDRIdsByJobIdByStatus(jobId, status,
                                sortValueExtractor);
                    }
                };
            }

            // The first load passes a null sort extractor.
            LazyList<DeliveryRequest> ret = reloader.reload(null);
            if (ret.isQueryLimitExceeded()) {
                // This uses DR_QUERY_EXCEEDS_MAX_COUNT so that execute shows it as information
                // rather than as an error. The list is still returned.
                exception = new ClientCommonException(ClientCommonExceptionId.DR_QUERY_EXCEEDS_MAX_COUNT, new Object[] {String
                        .valueOf(ret.getQueryLimit())});
            }
            return ret;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void succeeded(LazyList<DeliveryRequest> result) {
            drs = result;
            succeded = true;
        }

        protected void failed(Throwable throwable) {
            exception = throwable;
        }

        protected void finished() {
            // Closing goes through the outer method so that the dialog is shut in one place.
            GetDRFromJobWorker.this.finished(succeded);
        }

        protected void interrupted(InterruptedException e) {
            // This restores the interrupt flag for code further up.
            Thread.currentThread().interrupt();
        }
    }
}
