package cpdt.desktop.pmodel.history;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.recon.service.ReconClientService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.desktop.pmodel.dr.DRListModel;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.util.GetDRHistoryWorker;
import cpdt.desktop.view.util.BrowserLauncher;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.util.SearchCriteria;
import cpdt.domain.recon.InductionSetHeader;
import cpdt.domain.recon.InductionStatus;
import cpdt.domain.shipping.ShippingConst;
import cpdt.rule.util.ApplicationMessages;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is used to help AbstractDRHistoryModel by consolidating methods related to
 * managing the history list and other helper methods.  Separating these methods out to
 * this helper class just keeps things cleaner and more maintainable when some of these
 * common methods must be overridden by subclasses.<p>
 */
public class DRHistoryListModelHelper<S extends DRModel> {

    protected Logger logger = LoggerFactory.getLogger(DRHistoryListModelHelper.class);

    /**
     * Sentinel cached for a PO whose header fetch returned null or was not printable, so later
     * lookups skip the service call. It is never handed to callers.
     */
    private static final InductionSetHeaderModel NO_IND_SET = new InductionSetHeaderModel(new InductionSetHeader());

    /**
     * Cache of induction set headers by PO number. It is cleared by reset() after every successful
     * find, so headers never outlive the list they were fetched for.
     */
    private final Map<String, InductionSetHeaderModel> poNumToIndSetHdrMap = new HashMap<>();

    private final ReconClientService reconciliationService;

    private final DRListModel<S> listModel;

    private final AbstractDRHistoryModel<S> historyModel;

    public DRHistoryListModelHelper(AbstractDRHistoryModel<S> historyModel, DRListModel<S> listModel) {
        this.historyModel = historyModel;
        this.listModel = listModel;
        reconciliationService = BeanManager.getReconciliationService();
    }

    public void reset() {
        historyModel.getDrHistoryListModel().setSelectedManifest(null);
        poNumToIndSetHdrMap.clear();
    }

    public DRListModel<S> getDRListModel() {
        return listModel;
    }

    public AbstractDRHistoryModel<S> getHistoryModel() {
        return historyModel;
    }

    public void quickFindAction(ActionEvent e) {
        SearchCriteria searchCriteria = listModel.getAdvancedSearchAdapter().getKeywordSearchCriteria();
        // Unlike executeKeywordFindAction, this sets the current mobo customer on the keyword
        // criteria before searching.
        searchCriteria.setMoboCustomerId(BeanManager.getClientState().getMoboCustomer());
        executeFindAction(e, searchCriteria);
    }

    public void advancedFindAction(ActionEvent e) {
        historyModel.getDrHistoryListModel().setAdvancedFindHistoryItemsVisible(
                !historyModel.getDrHistoryListModel().isAdvancedFindHistoryItemsVisible());
    }

    /**
     * Clears the advanced search criteria.
     */
    public void resetAdvancedFindCriteriaAction(ActionEvent e) {
        historyModel.getDrHistoryListModel().clearAdvancedFindCriteria();
    }

    public void executeKeywordFindAction(ActionEvent e) {
        executeFindAction(e, listModel.getAdvancedSearchAdapter().getKeywordSearchCriteria());
    }
    public void executeAdvancedFindAction(ActionEvent e) {
        executeFindAction(e, listModel.getAdvancedSearchAdapter().getAdvancedSearchCriteria());
    }
    private void executeFindAction(ActionEvent e, SearchCriteria searchCriteria)  {
        GetDRHistoryWorker<SearchCriteria> worker = new GetDRHistoryWorker<>(searchCriteria,
                BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.GETTING_HISTORY_ITEMS), e);
        // The list and the cache are replaced only when the worker succeeds; on failure the
        // previous results stay shown.
        if (worker.execute()) {
            listModel.populateList(worker.getDRList(), worker.getReloader());
            // Clears the header cache and selected manifest after repopulating, so nothing from
            // the previous result set carries over.
            reset();
        }
    }

    public void openAction(ActionEvent e) {
        listModel.openDR(e);
    }

    public void unVoidAction(ActionEvent e) {
        listModel.unVoidDR(e);
    }

    public void resetActions() {
        List<S> drModels = listModel.getSelectedModels();
        // Open needs exactly one selected item; zero or several disable it.
        if (drModels.size() == 1) {
            listModel.enableAction("openHistoryItem");
        }
        else {
            listModel.disableAction("openHistoryItem");
        }

        boolean anyReconciled = false;
        boolean anyTrackable = false;
        // Non-reconciled items are skipped. Any reconciled item enables tracking, and a reconciled
        // item outside one-step shipping also enables reprint. Breaking there is possible because
        // anyTrackable is already true by then.
        for (S drModel : drModels) {
            if (!DeliveryRequestStatus.RECONCILED.equals(drModel.getBean().getStatus())) {
                continue;
            }
            anyTrackable = true;
            if (!ShippingConst.ONE_STEP_SHIPPING_CATEGORY.equals(drModel.getBean().getCategory())) {
                anyReconciled = true;
                break;
            }
        }
        if (anyReconciled) {
            listModel.enableAction("reprintISH");
        }
        else {
            listModel.disableAction("reprintISH");
        }

        if (anyTrackable) {
            listModel.enableAction("trackPackages");
        }
        else {
            listModel.disableAction("trackPackages");
        }
    }

    /**
     * This methods launches a new browser to monitor shipment status for selected PIN numbers.
     */
    public void trackPackages(ActionEvent e) {
        logger.debug("{} Action Track packages", getClass().getName());
        if (listModel.getListSelectionModel().isSelectionEmpty()) {
            return;
        }

        List<String> pins = getSelectedPINs();
        // One PIN and several PINs both open the multi-item URL. The message below appears only
        // when no selected item has a non-empty PIN.
        if (pins.size() == 1) {
            BrowserLauncher.openURL(historyModel.getDrHistoryListModel().getMultiItemURL(pins));
        }
        else if (pins.size() <= 1) {
            BeanManager.getMessageDialog().showLocalizedInfo(e, ApplicationMessages.M7067);
            return;
        }
        else {
            BrowserLauncher.openURL(historyModel.getDrHistoryListModel().getMultiItemURL(pins));
        }
    }

    /**
     * @param poNumber The PO number to aid in the retrieval of the specified induction set header.
     * @return Returns the corresponding inductionset header for a specific PO number.
     * If a PO number is null, an inductions set header fetch is not performed, and returned immediately as null.
     * Only an induction set header with printable status is returned, otherwise null.  If the fetch fails or the
     * status is not printable, a <code>NO_IND_SET</code> is cached; hence, the induction set header fetch will not be attempted again.
     */
    public InductionSetHeaderModel getInductionSetHeaderForPO(String poNumber) {
        if (poNumber == null) {
            return null;
        }
        // check the cache
        InductionSetHeaderModel model = poNumToIndSetHdrMap.get(poNumber);
        if (model == null) {
            InductionSetHeader inductionSetHeader = reconciliationService.getInductionSetHeader(poNumber);
            if (inductionSetHeader == null) {
                logger.warn("getInductionSetHeaderForPO: inductionSetHeader is null - poNumber:{}", poNumber);
                model = NO_IND_SET;
            }
            //Only a printable induction set header can be reprinted
            else if (InductionStatus.PRINTABLE.equals(inductionSetHeader.getStatus())
                   ) {
                model = new InductionSetHeaderModel(inductionSetHeader);
                // Derived display flags, both computed from the header's paymentMethodId.
                model.setValue("showCreditCard", isCreditCard(model));
                model.setValue("showThirdPartyAccount", isThirdPartyAccount(model));
            }
            else {
                model = NO_IND_SET;
            }
            // Failures are cached as well, so the service is called at most once per PO until
            // reset().
            poNumToIndSetHdrMap.put(poNumber, model);
        }

        // we do not want to return NO_IND_SET; the caller of this method does not know
        // anything about the NO_IND_SET that is for controlling the cache
        if (model == NO_IND_SET) {
            model = null;
        }
        return model;
    }

    /**
     * Stores an updated induction set header in the poNumToIndSetHdrMap under its PO number.
     *
     * @param model the model to be updated.
     * */
    protected void updatedInductionSetHeader(InductionSetHeaderModel model) {
        // Replaces any cached entry, so later getInductionSetHeaderForPO calls return this model
        // without a fetch.
        String poNumber = (String) model.getValue("poNumber");
        poNumToIndSetHdrMap.put(poNumber, model);
    }

    /**
     * Show Credit Card in induction set if payment method indicates CreditCard.
     *
     * @param ishModel Induction set header model from which the paymentMethodId is to be retrieved.
     * @return <code>true</code> if payment method is CreditCard, false otherwise.
     */
    private boolean isCreditCard(InductionSetHeaderModel ishModel) {
        PaymentMethodId payMethodId = (PaymentMethodId) ishModel.getValue("paymentMethodId");
        return PaymentMethodId.CREDITCARD.equals(payMethodId);
    }

    /**
     * Show THIRDPARTYACCT in induction set if payment method indicates ThirdPartyAccount.
     *
     * @param ishModel Induction set header model from which the paymentMethodId is to be retrieved.
     * @return <code>true</code> if payment method is ThirdPartyAccount, false otherwise.
     */

    private boolean isThirdPartyAccount(InductionSetHeaderModel ishModel) {
        PaymentMethodId payMethodId = (PaymentMethodId) ishModel.getValue("paymentMethodId");
        return PaymentMethodId.THIRDPARTYACCT.equals(payMethodId);
    }

    /**
     * This method retrieves InductionSetHeader based on orderId obtained from DRModel and allows user to reprint individual artifacts upon retrieving the arifact.
     */
    public void reprintISH(ActionEvent e) {
        // Each selected item is handled on its own. An error on one shows a dialog and the loop
        // carries on with the next.
        for (DRModel model : listModel.getSelectedModels()) {
            String orderId = (String) model.getValue("reconcileDetails.poNumber");
            ProductCategory pCat = (ProductCategory) model.getValue("category");
            //Don't search for induction set header if status is voided or product category is one-step shipping.
            if (DeliveryRequestStatus.VOIDED.equals(model.getValue("status"))
                    || ShippingConst.ONE_STEP_SHIPPING_CATEGORY.equals(pCat)
                    )
                continue;

            // Returns null for any header that is missing or not printable, so only printable sets
            // are reprinted.
            InductionSetHeaderModel ishModel = getInductionSetHeaderForPO(orderId);
            if (ishModel != null) {
                try {
                    // ShippingConst.CATEGORY items use the PDF box artifact, and all others use
                    // the standard one.
                    if (ShippingConst.CATEGORY.equals(pCat)) {
                        BeanManager.getReconciler().reprintPDFBoxArtifact(ishModel.getBean().getInductionSetId());
                    }
                    else {
                        BeanManager.getReconciler().reprintArtifact(ishModel.getBean().getInductionSetId());
                    }
                } catch (ClientCommonException x) {
                    BeanManager.getMessageDialog().showError(e, x);
                }
            }
        }
    }

    /**
     * Retrieves selected PIN numbers from the list of packages associated with each DeliveryRequest.
     *
     * @return Returns a list of all selected PIN numbers from the list packages associated with each DeliveryRequest.
     */
    private List<String> getSelectedPINs() {
        // Items with a null or empty PIN are left out, so the list can be shorter than the
        // selection. Duplicates are kept.
        List<String> pins = new ArrayList<>();
        for (DRModel dr : listModel.getSelectedModels()) {
            String pin = (String) dr.getValue("deliverySpec.reference.itemId");
            if (pin != null && pin.length() > 0) {
                pins.add(pin);
            }
        }
        return pins;
    }

    /**
     * @return Returns the selected DeliveryRequest, or null if the more or less than one has been selected.
     */
    public DeliveryRequest getSingleSelectedDR() {
        DeliveryRequest dr = null;
        int idx = listModel.getSingleSelectedRow();
        // -1 means the selection is not exactly one row, which gives null. Otherwise the row index
        // is used directly as an index into getList().
        if (idx != -1) {
            dr = listModel.getList().get(idx).getBean();
        }
        return dr;
    }

}
