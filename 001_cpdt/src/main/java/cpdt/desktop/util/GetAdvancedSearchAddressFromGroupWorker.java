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
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;

/**
 * Wrapper class around a worker that pulls the addresses of a given addressGroupId matching the fields of an address.
 */
public class GetAdvancedSearchAddressFromGroupWorker {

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

    /**
     * The address list queried to reload, this is saved to be used when the caller has to reload the list.
     */
    private LazyEventListReloader<AddressClient, SortCriteria> reloader;

    /**
     * Constructs a {@code GetAdvancedSearchAddressFromGroupWorker} with default behavior.
     * 
     * @param addressGroupId the id of address group
     * @param addressClient the address used to localize a address
     * @param progressBarMessage message to be display in the progress bar
     * @param actionEvent object triggered the execute of This worker
     */
    public GetAdvancedSearchAddressFromGroupWorker(AddressGroupId addressGroupId, AddressClient addressClient,
            String progressBarMessage, ActionEvent actionEvent) {
        this.actionEvent = actionEvent;
        worker = new Worker(addressGroupId, addressClient);
        progressDialog = BeanManager.getProgressDialog();
        progressDialog.init(ViewUtils.getMainFrame(), progressBarMessage);

    }


    /**
     * Starts the get addresses worker and the progress dialog waiting for the result.
     * 
     * @return true if the worker was succeeded, that means the list of addresses represented by this worker is successfully
     *         loaded, false otherwise.
     */
    public boolean execute() {
        worker.execute();
        // The worker is started before this modal dialog opens. The dialog stays open until
        // Worker.finished closes it, so the fields read below are already set.
        progressDialog.open(true); // this call is blocking
        // exception is set either by failed or by doInBackground when the query limit is exceeded.
        // In the second case the worker also succeeds, so the error is shown and the method still
        // returns true.
        if (exception != null) {
            if (!(exception instanceof ClientCommonException)) {
                // Only ClientCommonException is shown to the user. Any other failure is wrapped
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
        // This stays null until doInBackground has run. It lets the caller repeat the same search
        // with a sort extractor.
        return reloader;
    }


    /** Query address base on the info chosen by the user. */
    private class Worker extends SafeWorker<LazyList<AddressClient>, LazyList<AddressClient>> {

        /** the id of address group */
        private AddressGroupId addressGroupId;

        /** address whose filled fields are used to query the backend */
        private AddressClient addressClient;

        /**
         * Constructs a {@code Worker} with the group and the address to search for.
         * 
         * @param addressGroupId the id of address group
         * @param addressClient used to query the backend
         */
        private Worker(AddressGroupId addressGroupId, AddressClient addressClient) {
            this.addressGroupId = addressGroupId;
            this.addressClient = addressClient;
        }

        @Override
        protected LazyList<AddressClient> doInBackground() throws Exception {
            // Only the filled fields of addressClient become queries. If every field is blank, the
            // criteria stays empty.
            AddressSearchCriteria addressSearchCriteria = new AddressSearchCriteria();

            // A text field is added only when it is not blank, and always with its trimmed value.
            // For example "  Main St " is sent as "Main St", while "   " is skipped.
            if (addressClient.getCustomerClientId() != null && addressClient.getCustomerClientId().trim().length() > 0) {
                addressSearchCriteria.addFieldQuery(AddressSearchField.clientId, addressClient.getCustomerClientId().trim());
            }

            if (addressClient.getContactName() != null && addressClient.getContactName().trim().length() > 0) {
                addressSearchCriteria.addFieldQuery(AddressSearchField.contactName, addressClient.getContactName().trim());
            }

            if (addressClient.getCompanyName() != null && addressClient.getCompanyName().trim().length() > 0) {
                addressSearchCriteria.addFieldQuery(AddressSearchField.companyName, addressClient.getCompanyName().trim());
            }

            if (addressClient.getAdditionalInfo() != null && addressClient.getAdditionalInfo().trim().length() > 0) {
                addressSearchCriteria.addFieldQuery(AddressSearchField.addtionalAddress, addressClient.getAdditionalInfo()
                        .trim());
            }

            if (addressClient.getAddress1() != null && addressClient.getAddress1().trim().length() > 0) {
                addressSearchCriteria.addFieldQuery(AddressSearchField.addressLineOne, addressClient.getAddress1().trim());
            }

            if (addressClient.getAddress2() != null && addressClient.getAddress2().trim().length() > 0) {
                addressSearchCriteria.addFieldQuery(AddressSearchField.addressLineTwo, addressClient.getAddress2().trim());
            }

            if (addressClient.getCity() != null && addressClient.getCity().trim().length() > 0) {
                addressSearchCriteria.addFieldQuery(AddressSearchField.city, addressClient.getCity().trim());
            }

            if (addressClient.getProvState() != null && addressClient.getProvState().trim().length() > 0) {
                addressSearchCriteria.addFieldQuery(AddressSearchField.province, addressClient.getProvState().trim());
            }

            if (addressClient.getPostalZipCode() != null && addressClient.getPostalZipCode().trim().length() > 0) {
                addressSearchCriteria.addFieldQuery(AddressSearchField.postalCode, addressClient.getPostalZipCode().trim());
            }

            // The country code has no blank check and is added whenever it is not null, as its
            // toString form.
            if (addressClient.getCountryCode() != null) {
                addressSearchCriteria.addFieldQuery(AddressSearchField.country, addressClient.getCountryCode().toString());
            }

            // The reloader captures the criteria built above, so every reload repeats exactly this
            // search.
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

            // The first load passes a null sort extractor.
            LazyList<AddressClient> ret = reloader.reload(null);
            // The list is returned even when the limit is exceeded. The exception carries the
            // limit for execute to show.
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
            // Closing the dialog unblocks execute.
            progressDialog.close(true);
        }

        protected void interrupted(InterruptedException e) {
            // This restores the interrupt flag for code further up.
            Thread.currentThread().interrupt();
        }
    }
}
