package cpdt.desktop.util;

import com.jgoodies.uif.util.SafeWorker;

import cpdt.client.address.service.AddressSearchCriteria;
import cpdt.client.address.service.AddressSearchField;
import cpdt.client.exception.ClientCommonException;
import cpdt.client.lazylist.LazyList;
import cpdt.client.sortvalueextractor.SortValueExtractor;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.lazyeventlist.LazyEventListReloader;
import cpdt.desktop.view.util.ProgressDialog;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressGroupId;
import cpdt.domain.address.SortCriteria;
import cpdt.domain.dr.util.SearchField;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;

/**
 * Wrapper class around a worker that pulls the addresses of a given addressGroupId.
 */
public class GetAddressFromGroupWorker {

    /**
     * the worker to get the list of addresses.
     */
    private SafeWorker<LazyList<AddressClient>, LazyList<AddressClient>> worker;

    /**
     * The EventObject that the caller received.
     */
    private ActionEvent actionEvent;

    /**
     * the progress dialog with its progress bar.
     */
    private ProgressDialog progressDialog;

    /**
     * The address list queried.
     */
    private LazyList<AddressClient> addresses;

    /**
     * The exception that can occur during the creation of the address list.
     */
    private Throwable exception;

    /**
     * The flag that indicates that the worker is succeeded or not.
     */
    private boolean succeded = false;

    /** The search field selected in addressChooser dialog */
    private SearchField searchField = null;

    /**
     * The address list queried to reload, this is saved to be used when the caller has to reload the list.
     */
    private LazyEventListReloader<AddressClient, SortCriteria> reloader;

    /**
     * Constructs a {@code GetAddressFromGroupWorker} with default behavior.
     * 
     * @param addressGroupId the id of address group
     * @param addressFilter string used to query the backend
     * @param progressBarMessage message to be display in the progress bar
     * @param actionEvent object triggered the execute of This worker
     */
    public GetAddressFromGroupWorker(AddressGroupId addressGroupId, String addressFilter, String progressBarMessage,
            ActionEvent actionEvent) {
        this.actionEvent = actionEvent;
        worker = new Worker(addressGroupId, addressFilter);
        progressDialog = BeanManager.getProgressDialog();
        progressDialog.init(ViewUtils.getMainFrame(), progressBarMessage);

    }

    /**
     * Constructs a {@code GetAddressFromGroupWorker} that searches on the given field.
     * 
     * @param addressGroupId the id of address group
     * @param addressFilter string used to query the backend
     * @param searchField the search attribute selected by the user
     * @param progressBarMessage message to be display in the progress bar
     * @param actionEvent object triggered the execute of This worker
     */
    public GetAddressFromGroupWorker(AddressGroupId addressGroupId, String addressFilter, SearchField searchField,
            String progressBarMessage, ActionEvent actionEvent) {
        this.actionEvent = actionEvent;
        worker = new Worker(addressGroupId, addressFilter);
        progressDialog = BeanManager.getProgressDialog();
        progressDialog.init(ViewUtils.getMainFrame(), progressBarMessage);
        this.searchField = searchField;
    }

    /**
     * Starts the get addresses worker and the progress dialog waiting for the result.
     * 
     * @return true if the worker was succeeded, that means the list of addresses represented by this worker is successfully
     *         loaded, false otherwise.
     */
    public boolean execute() {
        worker.execute();
        // The background worker is started before this modal dialog opens. The dialog stays open
        // until Worker.finished closes it, so the result fields below are already set when this
        // call returns.
        progressDialog.open(true); // this call is blocking
        // exception is set either by failed or by doInBackground when the query limit is exceeded.
        // In the second case the worker also succeeds, so the error is shown and the method still
        // returns true with the list that was loaded.
        if (exception != null) {
            if (!(exception instanceof ClientCommonException)) {
                // Only ClientCommonException is reported to the user. Any other failure is wrapped
                // and rethrown.
                throw new RuntimeException("Error while getting the Address Group's Addresses", exception);
            }

            ClientCommonException e = (ClientCommonException) exception;
            BeanManager.getMessageDialog().showError(actionEvent, e);
        } else if (succeded && addresses.isEmpty()) {
            // NOTE: the query might return success but the list can be empty
            BeanManager.getMessageDialog().showLocalizedInfo(actionEvent, ApplicationMessages.M7056);
        }
        return succeded;
    }

    /**
     * Returns the list of addresses.
     * 
     * @return the list of addresses
     */
    public LazyList<AddressClient> getResult() {
        // This stays null unless the worker succeeded.
        return addresses;
    }


    /**
     * Returns the reloader of the address list queried.
     * 
     * @return the reloader of the address list queried
     */
    public LazyEventListReloader<AddressClient, SortCriteria> getReloader() {
        // This stays null until doInBackground has run. The caller reruns the same query with a
        // sort extractor through it.
        return reloader;
    }


    /** Query address base on the info chosen by the user. */
    private class Worker extends SafeWorker<LazyList<AddressClient>, LazyList<AddressClient>> {

        /** the id of address group */
        private AddressGroupId addressGroupId;

        /** string used to query the backend */
        private String addressFilter;

        /**
         * Constructs a {@code Worker} with the group and the filter.
         * 
         * @param addressGroupId the id of address group
         * @param addressFilter string used to query the backend
         */
        private Worker(AddressGroupId addressGroupId, String addressFilter) {
            this.addressGroupId = addressGroupId;
            this.addressFilter = addressFilter;
        }

        @Override
        protected LazyList<AddressClient> doInBackground() throws Exception {

            // The first constructor leaves searchField null, which gives the same quick search as
            // allAddress. Any other field goes through the advanced search.
            if (searchField == null || searchField == SearchField.allAddress) {
                reloader = new LazyEventListReloader<AddressClient, SortCriteria>() {
                    /**
                     * {@inheritDoc}
                     */
                    @Override
                    public LazyList<AddressClient> reload(SortValueExtractor<AddressClient, SortCriteria> sortValueExtractor) {
                        return BeanManager.getAddressClientService().quickSearch(addressFilter, addressGroupId,
                                sortValueExtractor);
                    }
                };
            } else {
                // Only clientId, name and company add a field query. Any other search field leaves
                // the criteria empty.
                AddressSearchCriteria addressSearchCriteria = new AddressSearchCriteria();
                if (searchField == SearchField.clientId) {
                    addressSearchCriteria.addFieldQuery(AddressSearchField.clientId, addressFilter);
                }

                if (searchField == SearchField.name) {
                    addressSearchCriteria.addFieldQuery(AddressSearchField.contactName, addressFilter);
                }

                if (searchField == SearchField.company) {
                    addressSearchCriteria.addFieldQuery(AddressSearchField.companyName, addressFilter);
                }

                reloader = new LazyEventListReloader<AddressClient, SortCriteria>() {
                    /**
                     * {@inheritDoc}
                     */
                    @Override
                    public LazyList<AddressClient> reload(SortValueExtractor<AddressClient, SortCriteria> sortValueExtractor) {
                        return BeanManager.getAddressClientService().advancedSearch(addressGroupId, addressSearchCriteria,
                                sortValueExtractor);
                    }
                };
            }

            // The first load passes a null sort extractor. Later reloads through getReloader can
            // pass one.
            LazyList<AddressClient> ret = reloader.reload(null);
            // When the limit is exceeded, the list is still returned. The exception only carries
            // the limit as the message argument, for execute to show.
            if (ret.isQueryLimitExceeded()) {
                exception = new ClientCommonException(ApplicationMessages.M7057,
                        new Object[] {String.valueOf(ret.getQueryLimit())});
            }
            return ret;
        }

        @Override
        protected void succeeded(LazyList<AddressClient> result) {
            addresses = result;
            succeded = true;
        }

        protected void failed(Throwable throwable) {
            exception = throwable;
        }

        protected void finished() {
            // Closing the dialog unblocks execute, which then reads the result fields.
            progressDialog.close(true);
        }

        protected void interrupted(InterruptedException e) {
            // This restores the interrupt flag so that code further up still sees the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }
}
