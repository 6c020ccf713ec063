/*
 * Abstract presentation model for editing a mailing DR and its pieces. Each piece is wrapped in a
 * DSModel and kept in a sorted event list with a single-selection model, and one DSEditAdapter
 * edits one piece at a time. Selecting a row clones that piece into the editor, and the add,
 * update, cancel and delete actions write it back and start a fresh piece. While a piece is being
 * edited, the DR's deliverySpecList holds only that piece; synchPiecesToDR restores the full list
 * before import, template cloning and saving. DR-level changes such as mailing type or size class
 * are pushed to every piece after confirmation, and re-entrancy flags guard the reverts.
 */
package cpdt.desktop.addressed.pmodel.dr;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.DefaultEventSelectionModel;

import com.jgoodies.binding.list.ArrayListModel;
import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.uif.application.Action;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.util.ValidationUtils;

import cpdt.client.mailing.containertype.service.ContainerTypeService;
import cpdt.client.mailing.inductiontype.service.MailingInductionTypeService;
import cpdt.client.mailing.preview.service.MailingPreviewClientService;
import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.client.product.service.ProductService;
import cpdt.client.product.service.SizeClassService;
import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.AddressedMainModel;
import cpdt.desktop.addressed.pmodel.cs.ContainerSpecificationAdapter;
import cpdt.desktop.addressed.pmodel.cs.ContainerSpecificationModel;
import cpdt.desktop.addressed.pmodel.dr.propertychangehandlers.ContainerSpecsHandler;
import cpdt.desktop.addressed.pmodel.dr.propertychangehandlers.ContractChangeHandler;
import cpdt.desktop.addressed.pmodel.dr.propertychangehandlers.DeliverySpecListChangeHandler;
import cpdt.desktop.addressed.pmodel.dr.propertychangehandlers.MailingTypeChangeHandler;
import cpdt.desktop.addressed.pmodel.dr.propertychangehandlers.MeterAtFullRateChangeHandler;
import cpdt.desktop.addressed.pmodel.dr.propertychangehandlers.MethodOfPaymentChangeHandler;
import cpdt.desktop.addressed.pmodel.dr.propertychangehandlers.PaidByChangeHandler;
import cpdt.desktop.addressed.pmodel.dr.propertychangehandlers.ReceivingLocationChangeHandler;
import cpdt.desktop.addressed.pmodel.dr.propertychangehandlers.RefreshPieceDetailChangeHandler;
import cpdt.desktop.addressed.pmodel.ds.DSEditAdapter;
import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.addressed.pmodel.mailingpreview.AddressedMailingPreviewAdapter;
import cpdt.desktop.addressed.pmodel.mps.MailingPlanSummaryUtil;
import cpdt.desktop.addressed.util.PreparationTypeUtil;
import cpdt.desktop.addressed.view.importwizard.ImportWizard;
import cpdt.desktop.addressed.view.workarea.dr.AddressedMailingPreviewDialog;
import cpdt.desktop.addressed.view.workarea.dr.MandatoryPropertyMonitor;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.pmodel.mailing.MailingEditAdapter;
import cpdt.desktop.mailing.pmodel.mailingpreview.MailingPreviewModel;
import cpdt.desktop.mailing.pmodel.mailingpreview.domain.MailingPreviewInfo;
import cpdt.desktop.mailing.util.DRUtil;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.pmodel.converters.NullItemConverter;
import cpdt.desktop.pmodel.converters.PaymentConverter;
import cpdt.desktop.pmodel.dr.DRModel;
import cpdt.desktop.pmodel.job.JobEditAdapter;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.desktop.util.CostCenterUtil;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.OfflineAction;
import cpdt.desktop.util.OutletUtil;
import cpdt.desktop.util.PaymentMethodUtils;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.domain.common.ContainerTypeCode;
import cpdt.domain.common.ContractId;
import cpdt.domain.common.CostCentreId;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.common.Message;
import cpdt.domain.common.OutletId;
import cpdt.domain.common.PaymentMethodId;
import cpdt.domain.common.PrepTypeCode;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.common.ProductId;
import cpdt.domain.common.SizeClassCode;
import cpdt.domain.common.WeightUnitOfMeasure;
import cpdt.domain.common.mailing.ContainerSpecification;
import cpdt.domain.common.mailing.ContainerSummary;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.DeliveryRequestStatus;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DeliverySpecificationType;
import cpdt.domain.dr.ItemSpecification;
import cpdt.domain.dr.PreSortSpecification;
import cpdt.domain.mailing.MailingConst;
import cpdt.domain.mailing.preview.MailingPreview;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.product.Limitations;
import cpdt.domain.product.PriceMethod;
import cpdt.domain.product.Product;
import cpdt.domain.product.ProductDetails;
import cpdt.domain.product.ProductScope;
import cpdt.entityinitialization.dr.DeliveryRequestInitializer;
import cpdt.rule.util.ApplicationMessages;
import cpdt.rule.util.UnitsUtil;
import cpdt.util.MessageIdentifier;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses supply the product category and the preview dialog, and may turn on sample handling.
 * The bean, value models, change tracking and named actions used throughout come from the
 * inherited MailingEditAdapter.
 */
public abstract class DREditAdapter extends MailingEditAdapter<MailingDRModel> {
    public static final String ACTION_IMPORT = "import";
    public static final String ACTION_EDIT_DEPOSIT_LOCATIONS = "editDepositLocations";
    public static final String ACTION_EDIT_RECEIVING_LOCATIONS = "editReceivingLocations";
    public static final String ACTION_ADD_PIECE = "addPiece";
    public static final String ACTION_UPDATE_PIECE = "updatePiece";
    public static final String ACTION_CANCEL_PIECE_CHANGES = "cancelPieceChanges";
    public static final String ACTION_DELETE_PIECE = "deletePiece";
    public static final String ACTION_BULK_EDIT_PIECES = "bulkEditPieces";
    public static final String ACTION_EDIT_COST_CENTERS = "editCostCenters";
    public static final String ACTION_CALENDAR = "calendar";
    public static final String ACTION_LAUNCH_SIZE_CALC = "launchSizeCalc";

    private static final long serialVersionUID = 2338621603187079986L;

    /**
     * Built lazily by their getters and cached. The payment, receiving location and mailing type
     * models bind to DR properties. The deposit location, preparation type and cost centre models
     * bind to value models of the piece editor.
     */
    private SelectionInList<PaymentMethodId> methodOfPaymentSelectionInList;
    private SelectionInList<OutletId> receivingLocationSelectionInList;
    private SelectionInList<OutletId> depositLocationSelectionInList;
    private SelectionInList<PrepTypeCode> preparationTypeSelectionInList;
    private SelectionInList<MailingInductionTypeCode> mailingTypeSelectionInList;
    /**
     * Bound to sizeClassCodeForEntireDR. processSizeClassChange reads this field directly when
     * reverting, so getPiecesSizeSelectionInList must have built it before a size class change is
     * refused.
     */
    protected SelectionInList<SizeClassCode> piecesSizeSelectionInList;
    /**
     * Rebuilt by updateCsAdapterList from the DR's container summary. isDirty scans it, and
     * clearContainers empties each entry's quantity.
     */
    private List<ContainerSpecificationAdapter> csAdapterList;
    /**
     * Created with a null comparator, so it keeps the order of insertion. It holds only committed
     * pieces; the piece in the editor is a separate DSModel until add or update puts it here.
     */
    protected SortedList<DSModel> pieceList;

    /**
     * Next id for a new DSModel. indexOf matches pieces by this id. loadPieces resets it, so three
     * loaded pieces get ids 0, 1 and 2, and the next new piece gets 3.
     */
    int pieceIdentifier = 0;
    /**
     * Wraps pieceList in single-selection mode, so getSelectedPiece sees at most one row. Its
     * listener loads the chosen piece into the editor.
     */
    private final DefaultEventSelectionModel<DSModel> pieceSelection;
    private SelectionInList<CostCentreId> costCenterSelectionInList;
    /**
     * The piece editor, created with this adapter as its parent. setActivePiece installs the piece
     * it works on, and the editor's dirty state decides which piece actions are allowed.
     */
    protected DSEditAdapter dsEditAdapter;

    /**
     * Add means the editor holds a new piece that is not yet in pieceList. Selected means it holds
     * a clone of a listed piece, which turns on the update and cancel actions and possibly delete.
     */
    public enum PieceEditorState {
        Add, Selected;
    }

    /**
     * Set while processSizeClassChange writes the old size class back. Any size class change this
     * fires re-enters that method and returns at once. The method's finally block clears the flag.
     */
    private boolean overridingPieceSizeChange = false;
    protected PieceEditorState pieceEditorState = PieceEditorState.Add;
    private MandatoryPropertyMonitor mandatoryPropertyMonitor;
    /**
     * Reset to -1 whenever a new DR is set. PieceSelectionListener selects this index again when
     * the editor refuses to give up its unapplied edits.
     */
    private int lastPieceSelectionIndex;//this needs to be tracked to prevent losing changes if the select is disallowed

    /**
     * True only while setSelectedPiece(int) runs. PieceSelectionListener ignores the events fired
     * then instead of reloading the editor.
     */
    private boolean programaticallySettingPieceIndex = false;
    /**
     * Set for the whole of processPiecesByMailingType, so a call made back into it while
     * revertMailingType restores the old code returns immediately.
     */
    private boolean updatingMailingType = false;

    //products whose pieces are left out of the piece total when the adapter is sample aware
    protected List<ProductId> sampleProductList = new ArrayList<ProductId>(2);

    /**
     * The dialog that startMailingPreview fills with the preview adapter and then opens.
     */
    public abstract AddressedMailingPreviewDialog getMailingPreviewDialog();

    /**
     * Order matters: the piece editor is created first because the mandatory property monitor is
     * given it. The piece list must exist before the selection model that wraps it.
     */
    public DREditAdapter(AddressedMainModel mainModel, JobEditAdapter<MailingDRModel> jobModel) {
        super(mainModel, jobModel);
        dsEditAdapter = new DSEditAdapter(mainModel, this);
        // Starts empty; loadPieces fills it from the DR's deliverySpecList, and the piece actions
        // update it afterwards.
        pieceList = new SortedList<DSModel>(new BasicEventList<DSModel>(), null);

        pieceSelection = new DefaultEventSelectionModel<DSModel>(pieceList);
        pieceSelection.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The listener acts only on settled, user-driven selections. See PieceSelectionListener.
        pieceSelection.addListSelectionListener(new PieceSelectionListener());

        // Called only to build and cache the payment model bound to settlementDetails.payment.
        getMethodOfPaymentSelectionInList();
        registerPropertyChangeHandlers();

        initializeMandatoryPropertyMonitor();
    }

    /**
     * Protected so a subclass can supply another monitor. It is called from the constructor, so an
     * override runs before the subclass's own field initialisers have run.
     */
    protected void initializeMandatoryPropertyMonitor() {
        //property change listener registration happens in this code, so we don't need fields for it
        mandatoryPropertyMonitor = new MandatoryPropertyMonitor<>(this, dsEditAdapter);
        mandatoryPropertyMonitor.addPropertyChangeListener();
    }

    /**
     * This gives generic controls the chance to make their required fields mandatory.
     * Runs later on the event dispatch thread.
     */
    public void updateMandatoryProperties() {
        // Deferring means the caller returns before the registry changes, so code placed right
        // after this call still sees the old mandatory state.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                mandatoryPropertyMonitor.updateMandatoryProperties();
            }
        });
    }

    /**
     * This will update the mandatory property registry, which might fire an event, then restore the changed state
     * if it was not changed before.
     */
    public void synchronizeMandatoryProperties() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The changed flag is read inside the deferred task, not at the call. Edits made
                // between the call and the task's run count as earlier changes and stay recorded.
                boolean isChanged = isChanged();
                setValue("missingMandatoryProperties", null);
                mandatoryPropertyMonitor.updateMandatoryProperties();
                // Setting the mandatory properties can mark the model changed. When it was clean
                // before, the flag is cleared again, so only real edits leave the DR marked
                // changed.
                if (!isChanged) {
                    resetChanged();
                }
            }
        });
    }

    /**
     * Protected so subclasses can add handlers. Like initializeMandatoryPropertyMonitor it runs
     * during construction, before subclass fields are initialised.
     */
    protected void registerPropertyChangeHandlers() {
        registerPropertyChangeHandler(new DeliverySpecListChangeHandler());
        registerPropertyChangeHandler(new MailingTypeChangeHandler());
        registerPropertyChangeHandler(new MethodOfPaymentChangeHandler());
        registerPropertyChangeHandler(new PaidByChangeHandler());
        registerPropertyChangeHandler(new ContractChangeHandler());
        registerPropertyChangeHandler(new ContainerSpecsHandler());
        registerPropertyChangeHandler(new RefreshPieceDetailChangeHandler());
        registerPropertyChangeHandler(new ReceivingLocationChangeHandler());
        registerPropertyChangeHandler(new MeterAtFullRateChangeHandler());
    }

    /**
     * Refreshes the piece editor's product choices for a new contract. With no DR loaded, category
     * and mailing induction type are passed as null. The product scope always comes from the piece
     * editor.
     */
    public void processAdditionalContractChangeHandling(ContractId contractId) {
        ProductCategory category = null;
        MailingInductionTypeCode mitCode = null;
        if (getBean() != null) {
            category = getProductCategory();
            mitCode = getBean().getBean().getInductionSpec().getMailingInductionTypeCode();
        }
        ProductScope scope = (ProductScope) dsEditAdapter.getValue("productScope");
        dsEditAdapter.updateProductSelectors(category, mitCode, contractId, scope);
    }

    /**
     * History jobs never enable newDrFromMp. onWorkAreaUnassign disables it again for every job
     * type.
     */
    @Override
    public void onWorkAreaAssign() {
        boolean isHistory = getJobModel().isHistoryJob();
        if (!isHistory) {
            getMainModel().getJobListModel().enableAction("newDrFromMp");
        }
        super.onWorkAreaAssign();
    }

    @Override
    public void onWorkAreaUnassign() {
        getMainModel().getJobListModel().disableAction("newDrFromMp");
        super.onWorkAreaUnassign();
    }

    /**
     * Called before the model is set. Updates the cost centres and outlet lists, and for publications converts piece
     * weights for products measured in kilograms.
     *
     * @param newBean
     */
    @Override
    protected void beforeSetBean(MailingDRModel newBean) {
        super.beforeSetBean(newBean);
        if (newBean != null) {
            updateCostCenters();
            updateOutletListModels(newBean, false);
            // Only the publication category converts here; other categories keep the weights the
            // DR holds.
            if (MailingConst.PUB_CATEGORY.equals(newBean.getBean().getCategory())) {
                // convert stored gram weights to kilograms, 3 digits
                List<DeliverySpecification> pieces = newBean.getBean().getDeliverySpecList();
                if (pieces != null) {
                    for (DeliverySpecification piece : pieces) {
                        // The unit comes from the product's limitations for the piece's size class
                        // and preparation type. It is null when any lookup step finds nothing, and
                        // such pieces are not converted.
                        WeightUnitOfMeasure weightUnitOfMeasure = getWeightUnitOfMeasure(piece);
                        if (WeightUnitOfMeasure.kg.equals(weightUnitOfMeasure) && piece.getItemSpecificationList() != null) {
                            for (ItemSpecification is : piece.getItemSpecificationList()) {
                                BigDecimal weightInGrams = null;
                                if (is.getPhysicalCharacteristics().getWeight() != null) {
                                    // Example: a stored 1500 becomes 1.500, then 1.5 once
                                    // stripTrailingZeros drops the zeros. synchPiecesToDR
                                    // multiplies back to grams before the DR is written.
                                    weightInGrams = UnitsUtil.gTokg(is.getPhysicalCharacteristics().getWeight(), 3).stripTrailingZeros();
                                    is.getPhysicalCharacteristics().setWeight(weightInGrams);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Overridden by subclasses to enable sample product handling
     *
     * @return
     */
    protected boolean isSampleAware() {
        // When a subclass returns true, updatePieceCountAndWeightTotals consults
        // sampleProductList.
        return false;
    }

    /**
     * Pieces of sample products are left out of the piece count only when isSampleAware() is true;
     * their weight is always included. The total weight is stored in kilograms with 2 decimals,
     * for example 12300 g gives 12.30. Publication pieces of products weighed in kilograms hold
     * kilograms (see beforeSetBean) and are counted in grams.
     */
    public void updatePieceCountAndWeightTotals() {
        int totalPieces = 0;
        BigDecimal totalWeight = BigDecimal.ZERO;
        for (Iterator<DSModel> it = pieceList.iterator(); it.hasNext(); ) {
            DSModel pieceModel = it.next();
            // The piece count and the weight are decided separately, so a sample piece can add
            // weight without adding pieces.
            if (!isSampleAware() || !sampleProductList.contains(pieceModel.getBean().getProductId())) {
                totalPieces += pieceModel.getTotalNumberOfPieces();
            }
            BigDecimal weight = pieceModel.getAllPiecesWeight();
            if (MailingConst.PUB_CATEGORY.equals(getBean().getBean().getCategory())
                    && WeightUnitOfMeasure.kg.equals(getWeightUnitOfMeasure(pieceModel.getBean()))) {
                // Publication pieces of kg products hold kilograms, so 1.5 becomes 1500 here and
                // every piece is summed in grams.
                weight = UnitsUtil.kgTog(weight, 0);
            }
            totalWeight = totalWeight.add(weight);
        }
        getBean().setValue("totalPieces", totalPieces);
        // Both totals go to the DR bean, which is read without a null check, so this must run only
        // while a DR is loaded.
        getBean().setValue("totalWeight", UnitsUtil.gTokg(totalWeight,2));
    }

    /**
     * Returns a selection in list of PaymentMethodIds, which are "IDs" with text.
     */
    public SelectionInList<PaymentMethodId> getMethodOfPaymentSelectionInList() {
        // The PaymentConverter sits between the DR's settlementDetails.payment value and the
        // PaymentMethodId selection. PaymentMethodUtils supplies the list contents.
        if (methodOfPaymentSelectionInList == null) {
            PaymentConverter paymentConverter = new PaymentConverter(getValueModel("settlementDetails.payment"));
            methodOfPaymentSelectionInList = PaymentMethodUtils.getMethodOfPaymentSelectionInList(paymentConverter);
        }
        return methodOfPaymentSelectionInList;
    }

    /**
     * Starts with an empty list that updateOutletListModels fills. The selection goes through a
     * NullItemConverter on the DR's inductionSpec.outletId, with OutletUtil.NULL_OUTLET_ID as its
     * null item.
     */
    public SelectionInList<OutletId> getReceivingLocationSelectionInList() {
        if (receivingLocationSelectionInList == null) {
            NullItemConverter<OutletId> converter = new NullItemConverter<OutletId>(getValueModel("inductionSpec.outletId"));
            converter.setNullItem(OutletUtil.NULL_OUTLET_ID);
            receivingLocationSelectionInList = new SelectionInList<OutletId>(new ArrayList<OutletId>(), converter);
        }
        return receivingLocationSelectionInList;
    }

    /**
     * Built like the receiving location model, but bound to the piece editor's
     * depositSpecification.outletId value model instead of a DR property.
     */
    public SelectionInList<OutletId> getDepositLocationSelectionInList() {
        if (depositLocationSelectionInList == null) {
            NullItemConverter<OutletId> converter = new NullItemConverter<OutletId>(dsEditAdapter.getValueModel("depositSpecification.outletId"));
            converter.setNullItem(OutletUtil.NULL_OUTLET_ID);
            depositLocationSelectionInList = new SelectionInList<OutletId>(new ArrayList<OutletId>(), converter);
        }
        return depositLocationSelectionInList;
    }

    /**
     * Returns a selection in list of SizeClassCode which is related to the sizeClassCode value from the DR bean.
     */
    public SelectionInList<SizeClassCode> getPiecesSizeSelectionInList() {
        // Size classes are looked up for the first product the service returns for this category
        // and contract, so that collection must not be empty when this first runs. No code here
        // rebuilds the list afterwards.
        if (piecesSizeSelectionInList == null) {
            ContractId contractId = (ContractId) getValue("settlementDetails.contractId");
            Collection<Product> products = BeanManager.getProductService().getProducts(getProductCategory(), contractId);
            List<SizeClassCode> sizeClassCodes = ((SizeClassService) BeanManager.getBean(BeanManager.BeanNames.sizeClassService)).getSizeClassCodes(products.iterator().next().getId(), getProductCategory(), contractId);
            piecesSizeSelectionInList = new SelectionInList<SizeClassCode>(sizeClassCodes, getValueModel("sizeClassCodeForEntireDR"));
        }
        return piecesSizeSelectionInList;
    }

    /**
     * Returns the list of piece models. To add piece models to the list use the method {@link #add(DSModel)}.
     *
     * @return
     */
    @NotNull
    public SortedList<DSModel> getPieceList() {
        return pieceList;
    }

    /**
     * Adds the specified piece to the list, or if it already exists it replaces the existing copy.
     *
     * @param piece
     */
    public void add(DSModel piece) {
        // Matching uses the DSModel id, not equality. An edited clone made by
        // PieceSelectionListener keeps its original's id, so an update replaces that row in place,
        // while a new piece with an unseen id is appended.
        int index = indexOf(piece);
        if (index == -1) {
            pieceList.add(piece);
        } else {
            pieceList.set(index, piece);
        }
    }

    /**
     * Adds the piece specified, and then selects the piece.
     *
     * @param piece
     */
    public void addAndSelect(DSModel piece) {
        // The selection is set without the programmatic flag, so PieceSelectionListener loads the
        // piece into the editor, unless the editor has unapplied changes and refuses.
        add(piece);
        setSelectedPiece(piece);
    }

    private void setSelectedPiece(DSModel piece) {
        // Unlike setSelectedPiece(int), this leaves programaticallySettingPieceIndex false, so the
        // change reaches PieceSelectionListener.
        int index = indexOf(piece);
        getPieceSelectionModel().setSelectionInterval(index, index);
    }

    /**
     * Called to initialise the DS List from the model's deliverySpecList property. This clears the current list prior.
     */
    public void loadPieces() {
        // The list is cleared and ids restart at 0, so the loaded pieces are numbered 0 to n-1 in
        // deliverySpecList order.
        pieceList.clear();
        pieceIdentifier = 0;
        List<DeliverySpecification> pieces = (List<DeliverySpecification>) getValue("deliverySpecList");
        if (pieces != null) {
            for (DeliverySpecification piece : pieces) {
                DSModel model = new DSModel(piece, getBean(), pieceIdentifier++);
                pieceList.add(model);
                // Messages of the piece and of all its item specifications are gathered only to
                // set the validation status at the end. Any message at all gives Error; none gives
                // Valid.
                List<Message> messages = new ArrayList<Message>();
                messages.addAll(piece.getMessages());
                if (piece.getItemSpecificationList() != null) {
                    for (ItemSpecification is : piece.getItemSpecificationList()) {
                        messages.addAll(is.getMessages());
                    }
                }
                // For IILM, the first item specification's weight is copied into the wrapper's
                // totalWeight or weightPerPiece field, depending on the product selector's price
                // method.
                if (MailingConst.IILM_CATEGORY.equals(getBean().getBean().getCategory())) {
                    WeightUnitOfMeasure weightUnitOfMeasure = getWeightUnitOfMeasure(piece);
                    model.setValue("weightUnitOfMeasure", weightUnitOfMeasure);
                    BigDecimal weightInGrams = null;
                    // In grams the stored value is used as is. In kilograms it is converted and
                    // trimmed, so 2500 becomes 2.5. Both branches take the first item, so the item
                    // list must be non-empty for pieces with a known unit.
                    if (WeightUnitOfMeasure.g.equals(weightUnitOfMeasure)) {
                        ItemSpecification is = piece.getItemSpecificationList().get(0);
                        weightInGrams = is.getPhysicalCharacteristics().getWeight();
                    } else if (WeightUnitOfMeasure.kg.equals(weightUnitOfMeasure)) {
                        ItemSpecification is = piece.getItemSpecificationList().get(0);
                        BigDecimal weight = is.getPhysicalCharacteristics().getWeight();
                        if (weight != null) {
                            weightInGrams = UnitsUtil.gTokg(weight, 3).stripTrailingZeros();
                        }
                    }

                    // With no unit or no weight nothing is copied. A selector with neither price
                    // method also leaves both weight fields unset.
                    if (weightInGrams != null) {
                        ProductSelector productSelector = (ProductSelector) model.getValue("productSelector");
                        if (productSelector != null) {
                            if (PriceMethod.PRICE_ALL_PIECES.equals(productSelector.getPriceMethod())) {
                                model.setValue("totalWeight", weightInGrams);
                            }
                            if (PriceMethod.PRICE_PER_PIECE.equals(productSelector.getPriceMethod())) {
                                model.setValue("weightPerPiece", weightInGrams);
                            }
                        }
                    }
                }
                if (messages.isEmpty()) {
                    model.setValidationStatus(DSModel.ValidationStatus.Valid);
                } else {
                    model.setValidationStatus(DSModel.ValidationStatus.Error);
                }
            }
        }
    }

    /**
     * Gets the weight unit of measure for a given DeliverySpecification.
     *
     * @param piece The DeliverySpecification of interest
     * @return The WeightUnitOfMeasure associated with a Product looked up from the DeliverySpecification
     */
    private WeightUnitOfMeasure getWeightUnitOfMeasure(DeliverySpecification piece) {
        // Returns null when the piece has no product, the service has no details for it, or no
        // limitations match its size class and preparation type. Callers compare with kg.equals or
        // g.equals, so null just means no conversion. The piece's prepDetails must be non-null
        // once a product is set.
        WeightUnitOfMeasure weightUnitOfMeasure = null;
        ProductService ps = BeanManager.getProductService();
        ProductId productId = piece.getProductId();
        if (productId != null) {
            ProductDetails productDetails = ps.getProductDetails(piece.getProductId());
            if (productDetails != null) {
                Limitations pl = productDetails.getProductLimitations(piece.getSizeClassCode(), piece.getPrepDetails().getPrepType());
                if (pl != null) {
                    weightUnitOfMeasure = pl.getWeightUnitOfMeasure();
                }
            }
        }
        return weightUnitOfMeasure;
    }

    /**
     * Returns the selection model for use with the piece list.
     *
     * @return the selection model reflecting the current state of the piece list. Never null.
     */
    public DefaultEventSelectionModel<DSModel> getPieceSelectionModel() {
        return pieceSelection;
    }

    /**
     * Returns the piece model selected in the piece list, or null if there is no single selected piece.
     *
     * @return
     */
    public DSModel getSelectedPiece() {
        EventList<DSModel> eList = pieceSelection.getSelected();
        if (eList != null && eList.size() == 1) {
            return eList.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns {@link AddressedResourceHelper#getResourceMap()}. Sub classes may override to return a specific
     * resource map.
     *
     * @return
     */
    protected ResourceMap getResources() {
        return AddressedResourceHelper.getResourceMap();
    }

    /**
     * create new Mailing model
     *
     * @return
     */
    protected DSModel createNewMailingPieceModel() {
        // Builds an empty delivery specification through DRUtil and fills it from the DR. The
        // product is preset only when the contract offers exactly one product. Cost centre and
        // deposit fields come from the defaults that updateMailingPieceDefaults keeps, or from the
        // DR-wide values. Status Unknown marks the piece as not yet validated.
        DeliverySpecification mailingPiece = DRUtil.populateDeliverySpecification(null);
        Collection<Product> products = BeanManager.getProductService().getProducts(getBean().getBean().getCategory(), (ContractId) getValue("settlementDetails.contractId"));
        if (products.size() == 1) {
            mailingPiece.setProductId(products.iterator().next().getId());
        }
        DSModel model = new DSModel(mailingPiece, getBean(), pieceIdentifier++);
        model.setValidationStatus(DSModel.ValidationStatus.Unknown);
        // Grams is the starting unit for every new piece. loadPieces sets the real unit for loaded
        // IILM pieces.
        model.setValue("weightUnitOfMeasure", WeightUnitOfMeasure.g);//default

        model.setValue("reference.costCentre", getValue("defaultCostCenter"));

        ProductCategory category = getBean().getBean().getCategory();
        // Non-IILM pieces take the last-used deposit date and location. IILM pieces take the
        // DR-wide deposit date, location and pickup instead.
        if (!MailingConst.IILM_CATEGORY.equals(category)) {
            model.setValue("depositSpecification.date", getValue("defaultDepositDate"));
            model.setValue("depositSpecification.outletId", getValue("defaultDepositLocation"));

            //Universal Admail specific
            if (MailingConst.UA_CATEGORY.equals(category)) {
                model.setValue("depositSpecification.directToDI", getValue("defaultDirectToDi"));
                model.setValue("depositSpecification.depositDateType", getValue("defaultDateType"));
                model.setValue("depositSpecification.earlyDeposit", getValue("defaultBefore11Am"));
                //set applies to whole DR
                model.setValue("itemSpecification.sampleIncluded", getValue("samplesForEntireDR"));
            }
            //Addressed/Universal Admail specific
            if (MailingConst.UA_CATEGORY.equals(category) || (MailingConst.AA_CATEGORY.equals(category))) {
                // For UA and AA, size class and thickness come from the DR-wide fields, which
                // afterSetBean seeds from the first stored piece that has a size class.
                model.setValue("sizeClassCode", getValue("sizeClassCodeForEntireDR"));
                model.setValue("thicknessCode", getValue("thicknessCodeForEntireDR"));
                model.setValue("itemSpecification.sampleIncluded", getValue("samplesForEntireDR"));
            }
        } else {
            //set applies to whole DR
            model.setValue("depositSpecification.date", getValue("depositDateForEntireDR"));
            model.setValue("depositSpecification.outletId", getValue("depositLocationForEntireDR"));
            model.setValue("depositSpecification.pickup", getValue("pickupForEntireDR"));
        }
        return model;
    }

    /**
     * Updates the mailing piece defaults based on the piece currently in the editor. This is called when a piece is
     * added or updated.
     */
    protected void updateMailingPieceDefaults() {
        // These defaults are what createNewMailingPieceModel copies into the next piece, so the
        // last cost centre, date and location carry over from piece to piece. afterSetBean resets
        // date and cost centre to null and the location to the receiving location.
        DSModel model = dsEditAdapter.getBean();
        if (model != null) {
            setValue("defaultCostCenter", model.getValue("reference.costCentre"));
            setValue("defaultDepositDate", model.getValue("depositSpecification.date"));
            setValue("defaultDepositLocation", model.getValue("depositSpecification.outletId"));

            if (MailingConst.UA_CATEGORY.equals(getBean().getBean().getCategory())) {
                setValue("defaultDirectToDi", model.getValue("depositSpecification.directToDI"));
                setValue("defaultDateType", model.getValue("depositSpecification.depositDateType"));
                setValue("defaultBefore11Am", model.getValue("depositSpecification.earlyDeposit"));
            }
        }

    }

    /**
     * Acts only while no default deposit location exists, so the first receiving location chosen
     * becomes that default. In Add state the editor's new piece also receives it, with the
     * editor's programmatic-change flag set and always cleared in finally. UA pieces use
     * uaDepositLocation instead of depositSpecification.outletId.
     */
    public void processReceivingLocationChange(OutletId outletId) {
        if (getBean().getValue("defaultDepositLocation") == null) {
            getBean().setValue("defaultDepositLocation", outletId);
            if (PieceEditorState.Add.equals(pieceEditorState)) {
                dsEditAdapter.setProgramaticPropertyChange(true);
                try {
                    if (MailingConst.UA_CATEGORY.equals(getBean().getBean().getCategory())) {
                        dsEditAdapter.getBean().setValue("uaDepositLocation", outletId);
                    } else
                        dsEditAdapter.getBean().setValue("depositSpecification.outletId", outletId);
                } finally {
                    dsEditAdapter.setProgramaticPropertyChange(false);
                }
            }
        }
    }

    @EnabledAction
    @Action(name = ACTION_EDIT_RECEIVING_LOCATIONS)
    public void editReceivingLocations(ActionEvent evt) {
        // Both outlet lists are rebuilt after the maintenance call returns, so outlets changed
        // there appear in the combos.
        BeanManager.getMainModel().openDataMaintenance("datamaintenance.favouriteOutlet.tree.node.name", getProductCategory());
        updateOutletListModels(getBean(), false);
    }

    /**
     * Updates the deposit and receiving outlet selection in list models
     *
     * @param newBean
     */
    public void updateOutletListModels(MailingDRModel newBean, boolean fromDs) {
        if (newBean == null) {
            return;
        }
        List<OutletId> outletIds = OutletUtil.getSortedActiveMoboOutletIds(false);

        // We need to ensure the current outlet is in the list in order to maintain that selection
        OutletId beanOutletId = (OutletId) newBean.getValue("inductionSpec.outletId");
        // The DR's own receiving location is appended when it is not among the active outlets, so
        // the combo can still show a DR whose outlet is missing from that list.
        if (beanOutletId != null && !outletIds.contains(beanOutletId))
            outletIds.add(beanOutletId);

        // Fire the selected contents change explicitly after replacing the list models
        getReceivingLocationSelectionInList().setListModel(new ArrayListModel<OutletId>(outletIds));
        getReceivingLocationSelectionInList().fireSelectedContentsChanged();

        outletIds = new ArrayList<OutletId>(outletIds);
        getDepositLocationSelectionInList().setListModel(new ArrayListModel<OutletId>(outletIds));
        getDepositLocationSelectionInList().fireSelectedContentsChanged();
        // When fromDs is false, the piece editor also refreshes its deposit location list for its
        // current piece; callers pass true to skip that step.
        if (!fromDs) {
            getPieceEditAdapter().updateDepositLocationSelectionInList(getPieceEditAdapter().getBean());
        }
    }

    /**
     * Returns the datamodel for manipulating the details of a Delivery Specification. Use {@link #setBean(WrappedBeanModel)}
     * on it to populate the underlying bean model.
     *
     * @return
     */
    public DSEditAdapter getPieceEditAdapter() {
        return dsEditAdapter;
    }

    /**
     * Configure the enablement state of the actions for working with addressed mailing pieces.
     */
    public void updatePieceActionEnablement() {
        // Import needs a writable DR. With no piece in the editor, only bulk edit can be added,
        // and only when pieces exist. In Add state, an edited piece enables add and cancel, while
        // an unedited one allows bulk edit. In Selected state, update and cancel are on, and
        // delete also needs an unedited piece that is neither SERP nor SYSTEMGENERATED.
        DRModel drModel = getBean();
        if (drModel == null) {
            return;
        }

        //cache computed enablement state
        boolean addPieceEnabled = false;
        boolean updatePieceEnabled = false;
        boolean cancelPieceEnabled = false;
        boolean deletePieceEnabled = false;
        boolean bulkEditPiecesEnabled = false;
        boolean importEnabled = false;

        // Example: a writable DR with a selected, unedited MANUAL piece gets import, update,
        // cancel and delete. Editing that piece turns delete off, and a read-only DR disables all
        // six actions.
        if (isDRWritable()) {
            importEnabled = true;
            if (dsEditAdapter.getBean() == null) {
                bulkEditPiecesEnabled = !pieceList.isEmpty();
            } else {
                if (pieceEditorState == PieceEditorState.Add) {
                    if (dsEditAdapter.isChanged()) {
                        addPieceEnabled = true;
                    } else {
                        //no changes to the piece, and none are being added, enable this
                        bulkEditPiecesEnabled = !pieceList.isEmpty();
                    }
                } else if (pieceEditorState == PieceEditorState.Selected) {
                    updatePieceEnabled = true;
                    cancelPieceEnabled = true;
                    if (!dsEditAdapter.isChanged() && !(dsEditAdapter.getBean().getBean().getType() == DeliverySpecificationType.SERP) && !(dsEditAdapter.getBean().getBean().getType() == DeliverySpecificationType.SYSTEMGENERATED)) {
                        deletePieceEnabled = true;
                    }
                }
                if (dsEditAdapter.isChanged()) {
                    //enable cancel add too
                    cancelPieceEnabled = true;
                }
            }
        }
        //update enablement
        if (getAction(ACTION_ADD_PIECE).isEnabled() != addPieceEnabled) {
            // Each action is changed only when its computed state differs from its current one.
            getAction(ACTION_ADD_PIECE).setEnabled(addPieceEnabled);
        }

        if (getAction(ACTION_UPDATE_PIECE).isEnabled() != updatePieceEnabled) {
            getAction(ACTION_UPDATE_PIECE).setEnabled(updatePieceEnabled);
        }

        if (getAction(ACTION_CANCEL_PIECE_CHANGES).isEnabled() != cancelPieceEnabled) {
            getAction(ACTION_CANCEL_PIECE_CHANGES).setEnabled(cancelPieceEnabled);
        }

        if (getAction(ACTION_DELETE_PIECE).isEnabled() != deletePieceEnabled) {
            getAction(ACTION_DELETE_PIECE).setEnabled(deletePieceEnabled);
        }

        if (getAction(ACTION_BULK_EDIT_PIECES).isEnabled() != bulkEditPiecesEnabled) {
            getAction(ACTION_BULK_EDIT_PIECES).setEnabled(bulkEditPiecesEnabled);
        }
        if (getAction(ACTION_IMPORT).isEnabled() != importEnabled) {
            getAction(ACTION_IMPORT).setEnabled(importEnabled);
        }
    }

    @EnabledAction
    @Action(name = ACTION_EDIT_DEPOSIT_LOCATIONS)
    public void editDepositLocations(ActionEvent evt) {
        // Same flow as editReceivingLocations: the outlet lists are rebuilt after maintenance
        // returns.
        BeanManager.getMainModel().openDataMaintenance("datamaintenance.favouriteOutlet.tree.node.name", getProductCategory());
        updateOutletListModels(getBean(), false);
    }

    @EnabledAction
    @Action(name = ACTION_IMPORT)
    public void importAction(ActionEvent evt) {
        importMailingPieces();
    }

    /**
     * Refuses while the editor has unapplied changes. The full piece list is synched into the DR
     * so the wizard sees every existing piece. Afterwards the current DR is replaced by a new or
     * reloaded one, and that model is added to and selected in the job's DR list.
     */
    public void importMailingPieces() {
        if (!checkMailingPieceEditor()) {
            return;
        }

        boolean initialize = true;//piece editor fields have to be set to defaults if the import isn't attempted
        synchPiecesToDR();
        MailingPlanSummaryUtil mpsUtil = new MailingPlanSummaryUtil(getBean().getBean().getCategory());
        mpsUtil.setDeliveryRequest(getBean().getBean());//contains existing delivery specifications or null

        //Show import wizard
        ImportWizard wizard = new ImportWizard(this, mpsUtil);
        boolean importAttempted = wizard.showWizard();
        if (importAttempted) {
            //keep the size class of the current DR
            SizeClassCode scCode = (SizeClassCode) getValue("sizeClassCodeForEntireDR");
            initialize = false;
            MailingDRModel newModel;
            // A non-null delivery request in mpsUtil is a new DR built by the wizard, so it is set
            // and forced changed. Null means the stored DR was updated, so getWhenReady fetches
            // its current copy by id.
            if (mpsUtil.getDeliveryRequest() != null) {
                newModel = new MailingDRModel(mpsUtil.getDeliveryRequest());
                setBean(newModel);
                //grab the size class code from the newly set bean
                scCode = (SizeClassCode) getValue("sizeClassCodeForEntireDR");
                forceChanged();
            } else {
                //delivery request has been updated. Go and refresh the current DR
                DeliveryRequest dr = BeanManager.getDeliveryRequestService().getWhenReady(getBean().getBean().getId());
                newModel = wrapDR(dr);
                setBean(newModel);
            }

            MailingDRModel newDrModel = getBean();
            // all delivery spec records need the sizeClassCodeForEntireDR applied to them
            List<DeliverySpecification> dsList = newDrModel.getBean().getDeliverySpecList();
            // Only the first piece is checked. If it has no size class, every piece gets scCode,
            // which is the new DR's own size class or, after a reload, the one from before the
            // import.
            if (!dsList.isEmpty()) {
                DeliverySpecification spec = dsList.get(0);
                if (spec.getSizeClassCode() == null) {
                    newDrModel.setValue("sizeClassCodeForEntireDR", scCode);
                    for (DeliverySpecification ds : dsList) {
                        ds.setSizeClassCode(scCode);
                    }
                }
            }

            // select new DR
            getJobModel().getDRListModel().addAndSelect(newModel);
        }

        // Without an import, deliverySpecList still holds every piece from synchPiecesToDR, so it
        // is cut back to the editor's piece alone, as setActivePiece keeps it.
        if (initialize) {
            //put back the piece from the editor as the only delivery spec
            getBean().getBean().setDeliverySpecList(null);
            List<DeliverySpecification> dsList = new ArrayList<DeliverySpecification>();
            dsList.add(dsEditAdapter.getBean().getBean());
            getBean().getBean().setDeliverySpecList(dsList);
        }

    }

    @OfflineAction
    @Action(name = ACTION_ADD_PIECE)
    public void addPiece(ActionEvent evt) {
        // Each deposit check may prompt and, when confirmed, rewrite the deposit date or location
        // on every listed piece. A refusal stops the add and leaves the editor untouched.
        DSModel piece = dsEditAdapter.getBean();
        boolean continueChange = checkDepositDateChanged(piece, true);
        if (continueChange) {
            continueChange = checkDepositLocChanged(piece, true);
        }
        if (continueChange) {
            piece.updateItemSummaryInfo();
            // A new piece's id is not in the list yet, so add appends it.
            add(piece);
            updateMailingPieceDefaults();

            // Deselect the selected piece, if any, and then create a new piece
            pieceEditorState = PieceEditorState.Add;
            // The fresh piece is installed before the selection is cleared. Clearing fires
            // PieceSelectionListener with no selected piece, so it returns without touching the
            // editor.
            setActivePiece(createNewMailingPieceModel());
            clearSelectedPiece();
            updatePieceCountAndWeightTotals();
        }
    }

    @OfflineAction
    @Action(name = ACTION_UPDATE_PIECE)
    public void updatePiece(ActionEvent evt) {
        // Same flow as addPiece, but the deposit checks compare against the listed original, and
        // SERP changes are spread to related SERP pieces before the edited clone replaces its
        // original by id.
        DSModel piece = dsEditAdapter.getBean();
        boolean continueChange = checkDepositDateChanged(piece, false);
        if (continueChange) {
            continueChange = checkDepositLocChanged(piece, false);
        }
        if (continueChange) {
            // Must run before add: propagateDepositDateChangeForSERP reads the original deposit
            // date from the listed row, which add then overwrites.
            propagateDepositLocationChangeForSERP(piece);
            propagateDepositDateChangeForSERP(piece);
            //apply DR level values to this model
            updatePropogatedDrValues(piece);
            piece.updateItemSummaryInfo();
            add(piece);
            updateMailingPieceDefaults();
            // Deselect the selected piece, if any, and then create a new piece
            pieceEditorState = PieceEditorState.Add;
            // Here the selection is cleared before the new piece is installed, the reverse of
            // addPiece. In both orders the listener stays idle because no row is selected.
            clearSelectedPiece();
            setActivePiece(createNewMailingPieceModel());
            updatePieceCountAndWeightTotals();
        }
    }

    @OfflineAction
    @Action(name = ACTION_CANCEL_PIECE_CHANGES)
    public void cancelPieceChanges(ActionEvent evt) {
        // Discards the editor's piece by installing a new one with the DR-wide values applied. The
        // listed original is untouched because the editor only ever held a clone.
        // processSizeClassChange calls this with a null event.
        pieceEditorState = PieceEditorState.Add;
        DSModel piece = createNewMailingPieceModel();
        updatePropogatedDrValues(piece);

        setActivePiece(piece);
        clearSelectedPiece();
    }

    @OfflineAction
    @Action(name = ACTION_DELETE_PIECE)
    public void deletePiece(ActionEvent evt) {
        // Removes the selected row only after confirmation. Delete is enabled only in Selected
        // state with an unedited piece, which is when a row is selected.
        boolean confirmed = showConfirmation(ApplicationMessages.M7062);
        if (confirmed) {
            pieceList.remove(getSelectedPiece());
            pieceEditorState = PieceEditorState.Add;
            setActivePiece(createNewMailingPieceModel());
            clearSelectedPiece();
            // The removal touches only pieceList, not a bound DR property, so the DR is marked
            // changed explicitly.
            forceChanged();
            updatePieceCountAndWeightTotals();
        }
    }

    /**
     * Takes the values entered at the level of the DR, and propagates them onto the given DSModel, ready for further
     * editing
     *
     * @param pieceModel
     */
    protected void updatePropogatedDrValues(DSModel pieceModel) {
        // samplesForEntireDR is unboxed, so for AA and UA it must hold a Boolean, not null.
        ProductCategory category = getBean().getBean().getCategory();
        if (MailingConst.AA_CATEGORY.equals(category) || MailingConst.UA_CATEGORY.equals(category)) {
            SizeClassCode scCode = (SizeClassCode) getValue("sizeClassCodeForEntireDR");
            pieceModel.setValue("sizeClassCode", scCode);
            boolean samplesValue = ((Boolean) getValue("samplesForEntireDR")).booleanValue();
            pieceModel.setValue("itemSpecification.sampleIncluded", samplesValue);
        } else if (MailingConst.IILM_CATEGORY.equals(category)) {
            Date depositSpecDate = (Date) getValue("depositDateForEntireDR");
            OutletId depositLocation = (OutletId) getValue("depositLocationForEntireDR");
            pieceModel.setValue("depositSpecification.date", depositSpecDate);
            pieceModel.setValue("depositSpecification.outletId", depositLocation);
            pieceModel.setValue("depositSpecification.pickup", getValue("pickupForEntireDR"));
        }
    }

    protected void clearSelectedPiece() {
        getPieceSelectionModel().clearSelection();
    }

    /**
     * A negative index, such as the -1 set when a DR is loaded, clears the selection instead. The
     * flag keeps PieceSelectionListener from reloading the editor, and finally resets it even if
     * the selection model throws.
     */
    protected void setSelectedPiece(int index) {
        programaticallySettingPieceIndex = true;
        try {
            if (index >= 0) {
                getPieceSelectionModel().setSelectionInterval(index, index);
            } else {
                clearSelectedPiece();
            }
        } finally {
            programaticallySettingPieceIndex = false;
        }
    }

    /**
     * Keeps the DR's deliverySpecList pointing at exactly the editor's piece, so DR-level code
     * sees the piece being edited; processSizeClassChange, for one, writes to entry 0. All
     * committed pieces stay in pieceList until synchPiecesToDR. The mandatory property refresh is
     * deferred to the event dispatch thread.
     */
    protected void setActivePiece(DSModel model) {
        getBean().getBean().setDeliverySpecList(null);
        List<DeliverySpecification> dsList = new ArrayList<DeliverySpecification>();
        dsList.add(model.getBean());
        getBean().getBean().setDeliverySpecList(dsList);

        dsEditAdapter.setBean(model);
        synchronizeMandatoryProperties();
    }

    @EnabledAction
    @Action(name = ACTION_EDIT_COST_CENTERS)
    public void editCostCenters(ActionEvent e) {
        BeanManager.getMainModel().openDataMaintenance("datamaintenance.costCentre.tree.node.name", getProductCategory());

        //the cost centres may have been modified, so update:

        updateCostCenters();

    }

    /**
     * Returns a selection in list of CostCentreIds which is built from active MOBO cost centres.
     */
    public SelectionInList<CostCentreId> getCostCenterSelectionInList() {
        // Bound to the editor's reference.costCentre with CostCenterUtil.NULL_COST_CENTER_ID as
        // the null item. updateCostCenters fills its list.
        if (costCenterSelectionInList == null) {
            NullItemConverter<CostCentreId> converter = new NullItemConverter<CostCentreId>(dsEditAdapter.getValueModel("reference.costCentre"));
            converter.setNullItem(CostCenterUtil.NULL_COST_CENTER_ID);
            costCenterSelectionInList = new SelectionInList<CostCentreId>(new ArrayList<CostCentreId>(), converter);
        }
        return costCenterSelectionInList;
    }

    protected void updateCostCenters() {
        // The whole list is replaced each time: before a new DR is set and after cost centre
        // maintenance.
        List<CostCentreId> costCenterIdList = CostCenterUtil.getSortedActiveMoboCostCenters(true);
        getCostCenterSelectionInList().setList(costCenterIdList);
    }

    /**
     * Updates the enablement state of the DR size class and of the piece editor fields, based on the category, the
     * writability of the DR and the type of the piece in the editor.
     */
    public void updatePiecesEnablement() {
        DRModel drModel = getBean();
        if (drModel == null) {
            return;
        }
        // For AA, the DR-wide size class is editable only on a writable DR with no SERP piece. A
        // PCT piece in the editor turns it off again in the last branch below.
        if (MailingConst.AA_CATEGORY.equals(getBean().getBean().getCategory())) {
            boolean enablement = isDRWritable(); //disabled if any piece is of type serp
            if (enablement) {
                for (DSModel piece : pieceList) {
                    if (DeliverySpecificationType.SERP.equals(piece.getBean().getType())) {
                        enablement = false;
                        break;
                    }
                }
            }
            drModel.setValue("sizeClassCodeForEntireDREnabled", enablement);
        }

        DSModel dsModel = dsEditAdapter.getBean();
        if (dsModel != null) {
            PrepTypeCode prepTypeCode = (PrepTypeCode) dsModel.getValue("prepDetails.prepType");
            // The presort disclaimer shows for HD or HDLOC preparation, except on SERP pieces.
            if (prepTypeCode != null && (!DeliverySpecificationType.SERP.equals(dsModel.getBean().getType()) && (prepTypeCode.equals(PrepTypeCode.HD) || prepTypeCode.equals(PrepTypeCode.HDLOC)))) {
                dsModel.setValue("presortDisclaimerVisible", true);
            } else {
                dsModel.setValue("presortDisclaimerVisible", false);
            }

            // SERP pieces and read-only DRs lock the pieces, preparation, service, mailing id,
            // metered rate and weight fields. SYSTEMGENERATED pieces lock pieces, service and the
            // option fields. All other pieces follow the rules in the last branch.
            if (DeliverySpecificationType.SERP.equals(dsModel.getBean().getType()) || !isDRWritable()) {
                updateDepositNoAndLocEnabled();
                dsModel.setValue("mailingIDEnabled", false);

                dsModel.setValue("itemSpecMeteredRateEnabled", false);
                dsModel.setValue("presortMeteredRateEnabled", false);

                dsModel.setValue("numberOfPiecesEnabled", false);

                dsModel.setValue("preparationTypeEnabled", false);

                dsModel.setValue("serviceEnabled", false);

                dsModel.setValue("weightPerPieceEnabled", false);
                dsModel.setValue("totalWeightEnabled", false);

                dsModel.setValue("weightPerPieceEnabled", false);
                dsModel.setValue("totalWeightEnabled", false);
            } else if (DeliverySpecificationType.SYSTEMGENERATED.equals(dsModel.getBean().getType())) {
                dsModel.setValue("numberOfPiecesEnabled", false);

                dsModel.setValue("serviceEnabled", false);

                dsModel.setValue("registeredOptionEnabled", false);
                dsModel.setValue("coverageOptionEnabled", false);
                dsModel.setValue("coverageAmountEnabled", false);
                dsModel.setValue("doNotForwardOptionEnabled", false);
                dsModel.setValue("returnPostageGuaranteedOptionEnabled", false);

                // disableFieldsForSysgenDs is false for SYSTEMGENERATED pieces and true for other
                // pieces on a writable DR. The SERP branch leaves it unchanged.
                dsModel.setValue("disableFieldsForSysgenDs", false);

            } else {
                if (DeliverySpecificationType.PCT.equals(dsModel.getBean().getType())) {
                    drModel.setValue("sizeClassCodeForEntireDREnabled", false);
                }
                dsModel.setValue("numberOfPiecesEnabled", true);
                if (isDRWritable()) {
                    dsModel.setValue("disableFieldsForSysgenDs", true);
                }

                // Preparation type needs a DR-wide size class and is never enabled for MACHINABLE
                // pieces. For example, while no size class is chosen it stays disabled.
                boolean prepTypeEnabled = (getValue("sizeClassCodeForEntireDR") != null && !DeliverySpecificationType.MACHINABLE.equals(dsModel.getBean().getType()));
                dsModel.setValue("preparationTypeEnabled", prepTypeEnabled);

                //establish service dependencies, enabled by default
                boolean serviceEnabled = false;
                // Service enablement: IILM needs a product scope, LM needs a mailing induction
                // type, and every other category is always enabled.
                if (MailingConst.IILM_CATEGORY.equals(getBean().getBean().getCategory())) {
                    serviceEnabled = dsModel.getValue("productScope") != null;
                    //IILM Weight Fields
                    dsModel.setValue("weightPerPieceEnabled", false);
                    dsModel.setValue("totalWeightEnabled", false);
                    // Both IILM weight fields start disabled. PRICE_ALL_PIECES enables total
                    // weight and clears weight per piece, and PRICE_PER_PIECE does the reverse, so
                    // only the field matching the price method keeps a value.
                    ProductSelector ps = (ProductSelector) dsModel.getValue("productSelector");
                    if (ps != null) {
                        if (PriceMethod.PRICE_ALL_PIECES.equals(ps.getPriceMethod())) {
                            dsModel.setValue("totalWeightEnabled", true);
                            dsModel.setValue("weightPerPiece", null);
                        }
                        if (PriceMethod.PRICE_PER_PIECE.equals(ps.getPriceMethod())) {
                            dsModel.setValue("weightPerPieceEnabled", true);
                            dsModel.setValue("totalWeight", null);
                        }
                    }
                } else if (MailingConst.LM_CATEGORY.equals(getBean().getBean().getCategory())) {
                    serviceEnabled = getValue("inductionSpec.mailingInductionTypeCode") != null;
                } else {
                    serviceEnabled = true;
                }
                dsModel.setValue("serviceEnabled", serviceEnabled);
                //update enablement again
                dsEditAdapter.updateMeteredRateEnablement();
                updateDepositNoAndLocEnabled();
                // For LM, the mailing id is editable only for size class SL with MACH preparation.
                // It uses the preparation type read at the top.
                if (this.getBean().getBean().getCategory().equals(MailingConst.LM_CATEGORY)) {
                    SizeClassCode sc = (SizeClassCode) dsModel.getValue("sizeClassCode");
                    if (sc != null && prepTypeCode != null && sc.equals(SizeClassCode.SL) && prepTypeCode.equals(PrepTypeCode.MACH)) {
                        dsModel.setValue("mailingIDEnabled", true);
                    } else {
                        dsModel.setValue("mailingIDEnabled", false);
                    }
                }
            }
        }
    }

    /**
     * Enables the deposit number for downstream and partial (detail known) mailings, defaulting it to 1, and clears
     * and disables it otherwise.
     */
    private void updateDepositNoAndLocEnabled() {
        if (getBean() == null) {
            return;
        }
        if (!isDRWritable()) {
            dsEditAdapter.setValue("depositNumberEnabled", false);
            return;
        }

        Object mailingType = getValue("inductionSpec.mailingInductionTypeCode");
        // The editor's dirty state is saved before the writes below, so defaulting or clearing the
        // deposit number does not count as a user edit.
        boolean dsWasDirty = dsEditAdapter.isChanged();
        // Example: DOWNSTREAM with an empty deposit number sets it to 1 and enables it.
        // FULL_MAILING with a number of 3 clears it to null and disables it.
        if (mailingType != null && (MailingInductionTypeCode.DOWNSTREAM.equals(mailingType) || mailingType.equals(MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_KNOWN))) {
            if (dsEditAdapter.getValue("depositSpecification.depositNumber") == null) {
                dsEditAdapter.setValue("depositSpecification.depositNumber", 1);
            }
            dsEditAdapter.setValue("depositNumberEnabled", true);
        } else {
            if (dsEditAdapter.getValue("depositSpecification.depositNumber") != null) {
                //setting to null will fire property change
                dsEditAdapter.setValue("depositSpecification.depositNumber", null);
            }
            dsEditAdapter.setValue("depositNumberEnabled", false);
        }

        //restore dirty state if the set value calls fired a change
        if (dsWasDirty != dsEditAdapter.isChanged()) {
            dsEditAdapter.resetChanged();
        }
    }

    /**
     * Bound to the editor's prepDetails.prepType. updatePreparationTypes sets its list.
     */
    public SelectionInList<PrepTypeCode> getPreparationSelectionInList() {
        if (preparationTypeSelectionInList == null) {
            preparationTypeSelectionInList = new SelectionInList<PrepTypeCode>(new ArrayList<PrepTypeCode>(), dsEditAdapter.getValueModel("prepDetails.prepType"));
        }
        return preparationTypeSelectionInList;
    }

    /**
     * Updates the current combo box for preparation types.
     */
    public void updatePreparationTypes() {
        if (getBean() == null) {
            getPreparationSelectionInList().setList(null);
        } else {
            SizeClassCode sc = (SizeClassCode) getBean().getValue("sizeClassCodeForEntireDR");
            ContractId contractID = (ContractId) getValue("settlementDetails.contractId");
            // The allowed types depend on the DR-wide size class and the contract.
            // processSizeClassChange therefore reruns this in its finally block, and the history
            // types below are appended to the returned list.
            List<PrepTypeCode> preparationTypeList = PreparationTypeUtil.getPreparationSelectionInList(sc, contractID, false);
            if (isHistory()) {
                //history jobs show the extra preparation types
                preparationTypeList.add(PrepTypeCode.NDG);
                preparationTypeList.add(PrepTypeCode.LCP);
                preparationTypeList.add(PrepTypeCode.MACH);
                preparationTypeList.add(PrepTypeCode.MCAT);
            }
            getPreparationSelectionInList().setList(preparationTypeList);
        }
    }

    /**
     * Go through all the pieces for this drModel and set all the metered rate fields to null, then clear the metered
     * rates of the piece in the editor.
     */
    public void processChangeFromMeteredPayment() {
        boolean found = false;
        // The first scan only decides whether clearing is needed. Its breaks leave only the
        // innermost loop, which does not change the result.
        for (DSModel piece : pieceList) {
            for (ItemSpecification itemSpecification : piece.getBean().getItemSpecificationList()) {
                if (itemSpecification.getMeteredRate() != null && (itemSpecification.getMeteredRate()).compareTo(BigDecimal.ZERO) != 0) {
                    found = true;
                    break;
                }
                if (itemSpecification.getPreSortSpecificationList() != null) {
                    for (PreSortSpecification spec : itemSpecification.getPreSortSpecificationList()) {
                        if (spec.getMeteredRate() != null && (spec.getMeteredRate()).compareTo(BigDecimal.ZERO) != 0) {
                            found = true;
                            break;
                        }
                    }
                }
            }
        }

        if (found) {
            for (DSModel piece : pieceList) {
                for (ItemSpecification itemSpecification : piece.getBean().getItemSpecificationList()) {
                    itemSpecification.setMeteredRate(null);
                    if (itemSpecification.getPreSortSpecificationList() != null) {
                        for (PreSortSpecification spec : itemSpecification.getPreSortSpecificationList()) {
                            spec.setMeteredRate(null);
                        }
                    }
                }
                piece.updateItemSummaryInfo();
            }
            //signal to the piece list the repaint call is required.
            getBean().setValue("repaintPiecelistRequired", false);
            // Writing false, then true, always produces a change event even when the flag was
            // already true. That is the signal for the piece list to repaint.
            getBean().setValue("repaintPiecelistRequired", true);
        }
        //This has to happen regardless, so the detail view gets updated properly
        DSModel piece = dsEditAdapter.getBean();
        if (piece == null) {
            return;
        }

        // The editor's rates are cleared through indexed paths, such as
        // itemSpecificationList[1].meteredRate for the second item, so its bound fields see the
        // change. Presort rates have no such path and are set directly.
        int i = 0;
        dsEditAdapter.setProgramaticPropertyChange(true);
        try {
            for (ItemSpecification itemSpecification : piece.getBean().getItemSpecificationList()) {
                String propertyPath = "itemSpecificationList" + "[" + i + "]." + "meteredRate";
                piece.setValue(propertyPath, null);
                if (itemSpecification.getPreSortSpecificationList() != null) {
                    for (PreSortSpecification spec : itemSpecification.getPreSortSpecificationList()) {
                        spec.setMeteredRate(null);
                    }
                }
                i++;
            }
        } finally {
            dsEditAdapter.setProgramaticPropertyChange(false);
        }

    }

    /**
     * Moving to meter at full rate clears the same rates as leaving metered payment.
     */
    public void processChangeToMeterAtFull() {
        processChangeFromMeteredPayment();
    }

    /**
     * Updates the delivery spec list of the current delivery request to reflect the piece list. If the piece list is
     * empty the delivery spec list is set to null. For publications, weights of products measured in kilograms are
     * converted back to grams.
     */
    protected void synchPiecesToDR() {
        if (pieceList.isEmpty()) {
            getBean().getBean().setDeliverySpecList(null);
        } else {
            List<DeliverySpecification> dsList = new ArrayList<DeliverySpecification>();
            DeliverySpecification piece = null;
            boolean filterWeightsForPubs = MailingConst.PUB_CATEGORY.equals(getBean().getBean().getCategory());
            for (DSModel model : pieceList) {
                piece = model.getBean();
                // For a kg product, 1.5 becomes 1500 here, undoing the conversion done in
                // beforeSetBean.
                if (filterWeightsForPubs) {
                    WeightUnitOfMeasure weightUnitOfMeasure = getWeightUnitOfMeasure(piece);
                    if (WeightUnitOfMeasure.kg.equals(weightUnitOfMeasure) && piece.getItemSpecificationList() != null) {
                        for (ItemSpecification is : piece.getItemSpecificationList()) {
                            BigDecimal weightInGrams = null;
                            if (is.getPhysicalCharacteristics().getWeight() != null) {
                                weightInGrams = UnitsUtil.kgTog(is.getPhysicalCharacteristics().getWeight(), 0);
                                is.getPhysicalCharacteristics().setWeight(weightInGrams);
                            }
                        }
                    }
                }
                dsList.add(piece);


            }
            getBean().getBean().setDeliverySpecList(dsList);
        }
    }

    /**
     * Synchronize and return a Deep Cloned DR
     *
     * @return
     */
    protected DeliveryRequest getDrForCreateTemplate() {
        // The clone is taken after the sync, so the template contains every piece, not just the
        // editor's.
        synchPiecesToDR();
        return BeanManager.getDomainObjectCloner().createClone(getBean().getBean());
    }

    /**
     * Updates the current model so the piece list is in synch prior to invoking {@link MailingEditAdapter#saveDR(ActionEvent)}.
     *
     * @return
     */
    @Override
    public boolean saveDR(ActionEvent evt) {
        // Once this check passes the editor is unchanged, so the forced updatePiece inside
        // prepareForSave does not run on this path.
        if (!checkMailingPieceEditor()) {
            return false;
        }

        prepareForSave(evt);

        boolean success = super.saveDR(evt);

        if (success) {
            // After a successful save, a fresh copy is checked. An ACCEPTED DR whose delivery spec
            // has the ADDR_ADMAIL_PCT_PSID product shows M8025 when it has a MANUAL piece and a
            // MACH-prepared piece; a single MANUAL piece with MACH preparation sets both flags.
            DeliveryRequest freshCopy = getFreshCopy(getBean().getBean());
            //The message is shown only if there is at least one deliverySpec of manual type and another of mach type
            if (freshCopy.getStatus().equals(DeliveryRequestStatus.ACCEPTED)
                    && freshCopy.getDeliverySpec().getProductId().equals(MailingConst.ADDR_ADMAIL_PCT_PSID)) {

                boolean manualPct = false;
                boolean machPct = false;
                for (DeliverySpecification deliverySpecification : freshCopy.getDeliverySpecList()) {
                    if (DeliverySpecificationType.MANUAL.equals(deliverySpecification.getType())) {
                        manualPct = true;
                    }
                    if (PrepTypeCode.MACH.equals(deliverySpecification.getPrepDetails().getPrepType())) {
                        machPct = true;
                    }
                }
                if (manualPct && machPct) {
                    BeanManager.getMessageDialog().showLocalizedInfo(evt, ValidationMessageFactory.getMessage(ApplicationMessages.M8025, null, new String[0]).formattedText());
                }
            }

        }

        return success;
    }

    @Override
    public boolean saveAsDraft(ActionEvent evt) {
        //refer to comments in saveDR
        if (!checkMailingPieceEditor()) {
            return false;
        }

        prepareForSave(evt);

        // Draft saves skip the M8025 check. Setting the same bean again after the save runs
        // beforeSetBean and afterSetBean for it once more.
        boolean success = super.saveAsDraft(evt);
        // Set the DR model bean again after the save
        setBean(getBean());

        return success;
    }

    /**
     * Pending editor changes are applied through updatePiece, whose deposit prompts can be
     * declined. Then the full list is copied into the DR, and the job's output preferences are
     * applied by the category's initializer.
     */
    protected void prepareForSave(ActionEvent evt) {
        // If any changes were made but not applied, force the piece update now
        if (dsEditAdapter != null && dsEditAdapter.isChanged()) {
            updatePiece(evt);
        }

        synchPiecesToDR();

        // Ensure the outputPreferences are set correctly on the DR.
        DeliveryRequest dr = getBean().getBean();

        DeliveryRequestInitializer initializer = BeanManager.getDeliveryRequestInitializer(dr.getCategory());
        PreferenceSet prefs = BeanManager.getJobService().getPreference(dr.getJobId());
        initializer.applyOutputPreferences(dr, prefs);
    }

    @EnabledAction
    @Action(name = "startMailingPreview")
    public void startMailingPreview(ActionEvent evt) {
        // NEW, DRAFT and changed DRs are saved first, and only an ACCEPTED result can be
        // previewed. The price recommendation check can also stop the preview, which is fetched by
        // DR id and shown in the subclass's dialog.
        DeliveryRequestStatus status = getBean().getBean().getStatus();

        // If the user made changes or the job status is new/draft, we need to save first;
        if (isDirty() || DeliveryRequestStatus.NEW.equals(status) || DeliveryRequestStatus.DRAFT.equals(status)) {
            // If the save failed we're done.
            if (!saveDR(evt)) {
                return;
            }

            // If the save didn't result in an ACCEPTED status, we cant preview.
            status = getBean().getBean().getStatus();
            if (!DeliveryRequestStatus.ACCEPTED.equals(status)) {
                BeanManager.getMessageDialog().showMessage(evt, ApplicationMessages.WRONG_STATE_FOR_PREVIEW);
                return;
            }
        }

        if (!doPriceRecommendationCheck(evt)) {
            return;
        }

        MailingPreviewClientService mpcs = (MailingPreviewClientService) BeanManager.getBean(BeanManager.BeanNames.mailingPreviewClientService);
        MailingPreview mailingPreview = mpcs.getMailingPreview(getBean().getBean().getId());
        MailingPreviewInfo previewInfo = new MailingPreviewInfo(getBean().getBean(), mailingPreview);
        MailingPreviewModel mailingPreviewModel = new MailingPreviewModel(previewInfo);
        AddressedMailingPreviewAdapter mailingPreviewAdapter = new AddressedMailingPreviewAdapter(mailingPreviewModel);
        AddressedMailingPreviewDialog dialog = getMailingPreviewDialog();
        dialog.setModel(mailingPreviewAdapter);
        dialog.open();
    }

    @Override
    protected void updateActionEnablement() {
        super.updateActionEnablement();
        if (getBean() == null) {
            return;
        }

        updatePieceActionEnablement();
    }

    @Override
    protected void afterSetBean(MailingDRModel newBean) {
        if (newBean != null) {
            // -1 means there is no row to fall back to if the first selection is refused.
            lastPieceSelectionIndex = -1;
            // The DR size class defaults to the size class of the first piece that has one
            for (DeliverySpecification ds : DRUtil.populateDeliveryRequest(getBean().getBean()).getDeliverySpecList()) {
                if (ds.getSizeClassCode() != null) {
                    getBean().setValue("sizeClassCodeForEntireDR", ds.getSizeClassCode());
                    getBean().setValue("thicknessCodeForEntireDR", ds.isThicknessCode());
                    break;
                }
            }
            // Store the selected RL and use it as default when creating a new mailing piece
            OutletId outletId = (OutletId) getValue("inductionSpec.outletId");
            setValue("defaultDepositLocation", outletId);
            setValue("defaultCostCenter", null);
            setValue("defaultDepositDate", null);
            // The stored pieces leave the DR's list here, which is why the size class had to be
            // read from it above. setActivePiece then puts only the new editor piece into it.
            getBean().getBean().setDeliverySpecList(null);
            pieceEditorState = PieceEditorState.Add;
            setActivePiece(createNewMailingPieceModel());

            // select the receiving location if there is exactly one
            if (getReceivingLocationSelectionInList().getList().size() == 1) {
                // A receiving location list with exactly one outlet gets that outlet selected
                // automatically.
                getReceivingLocationSelectionInList().setSelectionIndex(0);
            }

            synchronizeMandatoryProperties();
        }
        // The parent hook runs last, after the editor piece is in place.
        super.afterSetBean(newBean);
    }

    private int getLastPieceSelectionIndex() {
        return lastPieceSelectionIndex;
    }

    private void setLastPieceSelectionIndex(int lastPieceSelectionIndex) {
        this.lastPieceSelectionIndex = lastPieceSelectionIndex;
    }

    /**
     * Listens for piece selection changes.
     */
    private class PieceSelectionListener implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            // Adjusting events and those fired by setSelectedPiece(int) are ignored. A cleared
            // selection gives a null piece and is ignored as well.
            if (!e.getValueIsAdjusting() && !programaticallySettingPieceIndex) {
                final DSModel selectedModel = getSelectedPiece();
                if (selectedModel == null) {
                    return;
                }

                // With unapplied edits, the user is warned and the previous row is selected again
                // under the programmatic flag, so this listener does not run a second time for it.
                if (!checkMailingPieceEditor()) {
                    setSelectedPiece(getLastPieceSelectionIndex());
                    return;
                }

                DefaultEventSelectionModel esm = (DefaultEventSelectionModel) e.getSource();
                int firstIndex = esm.getLeadSelectionIndex();
                setLastPieceSelectionIndex(firstIndex);

                //edit a clone of the selected piece, so the piece in the list is untouched until the update
                DeliverySpecification spec = selectedModel.getBean();
                DeliverySpecification pieceCopy = BeanManager.getDomainObjectCloner().createClone(spec);

                // The clone keeps the original's id, so add later replaces the original row
                // instead of appending a copy.
                DSModel newModel = new DSModel(pieceCopy, getBean(), selectedModel.getId());
                newModel.setValidationStatus(selectedModel.getValidationStatus());
                newModel.setProductScope(selectedModel.getProductScope());
                newModel.setProductSelector(selectedModel.getProductSelector());
                newModel.setPremiumFeatures(selectedModel.isPremiumFeatures());

                pieceEditorState = PieceEditorState.Selected;
                setActivePiece(newModel);
            }
        }
    }

    public SelectionInList<MailingInductionTypeCode> getMailingTypeSelectionInList() {
        // Codes come from the induction type service for the subclass's category. The list is
        // built once and bound to inductionSpec.mailingInductionTypeCode, which revertMailingType
        // also writes.
        if (mailingTypeSelectionInList == null) {
            Collection<MailingInductionTypeCode> miTypes = ((MailingInductionTypeService) BeanManager.getBean(BeanManager.BeanNames.mailingInductionTypeService)).getMailingInductionTypeCodes(getProductCategory());
            ArrayList<MailingInductionTypeCode> mitCodeList = new ArrayList<MailingInductionTypeCode>(miTypes);
            ValueModel model = getValueModel("inductionSpec.mailingInductionTypeCode");
            mailingTypeSelectionInList = new SelectionInList<MailingInductionTypeCode>(mitCodeList, model);
        }

        return mailingTypeSelectionInList;
    }

    /**
     * Returns the list of container specification adapters, as filled by {@link #updateCsAdapterList()}.
     *
     * @return list of container specification adapters
     */
    public List<ContainerSpecificationAdapter> getCsAdapterList() {
        if (csAdapterList == null) {
            csAdapterList = new ArrayList<ContainerSpecificationAdapter>();
        }
        return csAdapterList;
    }

    /**
     * Every container type of the category gets an entry. Missing types are appended to the DR's
     * own specification list, so the domain list grows, and then one adapter is built per
     * specification in list order. The container summary must be present, and
     * repaintContainersRequired must hold a Boolean because it is unboxed before being flipped.
     */
    public void updateCsAdapterList() {
        getCsAdapterList().clear();
        ContainerTypeService service = (ContainerTypeService) BeanManager.getBean(BeanManager.BeanNames.containerTypeService);
        Collection<ContainerTypeCode> allContainerTypes = service.getContainerTypeCodes(getProductCategory());
        ContainerSummary containerSummary = (ContainerSummary) getValue("inductionSpec.containerSummary");
        List<ContainerSpecification> domainContSpecs = containerSummary.getContainerSpecifications();

        for (ContainerTypeCode type : allContainerTypes) {
            if (!modelContainsType(type, domainContSpecs)) {
                domainContSpecs.add(new ContainerSpecification(null, type));
            }
        }

        for (ContainerSpecification spec : domainContSpecs) {
            ContainerSpecificationAdapter model = new ContainerSpecificationAdapter(new ContainerSpecificationModel(spec));
            getCsAdapterList().add(model);
        }

        boolean toggle = (Boolean) getValue("repaintContainersRequired");
        setValue("repaintContainersRequired", !toggle);
    }

    /**
     * Checks whether any of the {@code modelSpecs} has the given {@code typeCode}.
     *
     * @param typeCode   container type code to look for
     * @param modelSpecs the list of ContainerSpecifications to search
     * @return boolean result of comparison
     */
    protected boolean modelContainsType(ContainerTypeCode typeCode, List<ContainerSpecification> modelSpecs) {
        boolean modelHasCode = false;
        for (ContainerSpecification modelSpec : modelSpecs) {
            if (typeCode.equals(modelSpec.getContainerTypeCode())) {
                modelHasCode = true;
                break;
            }
        }
        return modelHasCode;
    }

    //adds the container specifications to the superclass dirty check
    @Override
    public boolean isDirty() {
        // Container adapters are consulted only when the parent reports clean, and one dirty
        // adapter is enough.
        boolean isDirty = super.isDirty();
        if (!isDirty) {
            for (ContainerSpecificationAdapter specAdapter : getCsAdapterList()) {
                if (specAdapter.isDirty()) {
                    isDirty = true;
                    break;
                }
            }
        }
        return isDirty;
    }

    public abstract ProductCategory getProductCategory();

    /**
     * Maps the old and new induction type pair to the deposit fields that must become uniform and
     * the confirmation to ask. For example, DOWNSTREAM to FULL_MAILING unifies location and date
     * and clears deposit numbers. Other pairs change nothing. Enablement is refreshed after the
     * guard is cleared, but not on an early return.
     */
    public void processPiecesByMailingType(MailingInductionTypeCode oldCode, MailingInductionTypeCode newCode) {
        if (updatingMailingType)
            return;
        try {
            updatingMailingType = true;

            boolean isDownstreamToPartialKnown = MailingInductionTypeCode.DOWNSTREAM.equals(oldCode) && MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_KNOWN.equals(newCode);
            boolean isDownstreamToFullOrPartial = MailingInductionTypeCode.DOWNSTREAM.equals(oldCode) && (MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_UNKNOWN.equals(newCode) || MailingInductionTypeCode.FULL_MAILING.equals(newCode));
            boolean isPartialKnownToFull = MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_KNOWN.equals(oldCode) && (MailingInductionTypeCode.FULL_MAILING.equals(newCode) || MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_UNKNOWN.equals(newCode));
            boolean isFullToDownstreamOrPartialKnown = MailingInductionTypeCode.FULL_MAILING.equals(oldCode) && (MailingInductionTypeCode.DOWNSTREAM.equals(newCode) || MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_KNOWN.equals(newCode));
            boolean isPartialUnknownToDownstreamOrPartialKnown = MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_UNKNOWN.equals(oldCode) && (MailingInductionTypeCode.DOWNSTREAM.equals(newCode) || MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_KNOWN.equals(newCode));
            // Always true, so processMailingTypeChange checks SERP consistency on every mapped
            // change.
            boolean isPresort = true;
            if (isDownstreamToPartialKnown) {
                processMailingTypeChange(oldCode, true, false, false, isPresort, ApplicationMessages.M7106, "downstreamToPartialKnown");
            } else if (isDownstreamToFullOrPartial) {
                processMailingTypeChange(oldCode, true, true, true, isPresort, ApplicationMessages.M7105, "downstreamToFullOrPartial");
            } else if (isPartialKnownToFull) {
                processMailingTypeChange(oldCode, false, true, true, isPresort, ApplicationMessages.M7107, "partialKnownToFull");
            } else if (isFullToDownstreamOrPartialKnown) {
                processMailingTypeChange(oldCode, false, false, false, isPresort, null, "fullToDownstreamOrPartialKnown");
            } else if (isPartialUnknownToDownstreamOrPartialKnown) {
                processMailingTypeChange(oldCode, false, false, false, isPresort, null, "partialUnknownToDownstreamOrPartialKnown");
            }
        } finally {
            updatingMailingType = false;
        }
        //process the piece section
        updatePiecesEnablement();
    }

    /**
     * A null contract falls back to the DR's own contract. When parliament mail is unavailable and
     * clearExisting is set, every listed piece's parliament flag is turned off.
     */
    public void refreshParliamentEnabled(ContractId contractId, boolean clearExisting) {
        if (getBean() == null) {
            return;
        }
        if (contractId == null) {
            contractId = getBean().getBean().getSettlementDetails().getContractId();
        }

        boolean isParliamentEnabled = isParliamentAvailable(contractId);
        setValue("parliamentEnabled", isParliamentEnabled);
        if (!isParliamentEnabled && clearExisting) {
            for (DSModel dsModel : pieceList) {
                if (!isParliamentEnabled) {
                    dsModel.setValue("parliament", false);
                }
            }
        }
    }

    /**
     * Then a confirmation is asked only when values would be overwritten. For the two downstream
     * cases this happens when any two pieces differ in location, date or number; for
     * partialKnownToFull, when date or number differ from the first piece; for the other two
     * cases, never. A refusal restores the old type.
     */
    private void processMailingTypeChange(MailingInductionTypeCode oldCode,
                                          boolean inclDl, boolean inclDd, boolean inclDn, boolean isPresort, ApplicationMessages confMess, String convertType) {
        //presort pieces must not vary in the included deposit fields
        if (isMultipleCombo(inclDl, inclDd, inclDn, false) && isPresort) {
            BeanManager.getMessageDialog().showLocalizedError(null, ApplicationMessages.M7116);
            revertMailingType(oldCode);
            return;
        }

        boolean needPopConfirmWin = true;
        if (convertType.equals("downstreamToPartialKnown")
                || convertType.equals("downstreamToFullOrPartial")) {
            if (!isMultipleCombo(true, true, true, true)) {
                needPopConfirmWin = false;
            }

        } else if (convertType.equals("partialKnownToFull")) {
            if (isSameDepositDateNoAllMailingPiece()) {
                needPopConfirmWin = false;
            }

        } else if (convertType.equals("fullToDownstreamOrPartialKnown")) {
            needPopConfirmWin = false;

        } else if (convertType.equals("partialUnknownToDownstreamOrPartialKnown")) {
            needPopConfirmWin = false;

        }

        if (needPopConfirmWin) {
            boolean confirmed = showConfirmation(confMess);
            if (!confirmed) {
                revertMailingType(oldCode);
                return;
            }
        }

        updatePiecesByMitCode(inclDl, inclDd, inclDn);
    }

    /**
     * Both the combo selection and the DR value are set back. Any call back into
     * processPiecesByMailingType during this returns at once, because updatingMailingType is still
     * set.
     */
    protected void revertMailingType(MailingInductionTypeCode oldMitCode) {
        getMailingTypeSelectionInList().setSelection(oldMitCode);
        setValue("inductionSpec.mailingInductionTypeCode", oldMitCode);

    }

    /**
     * @param includeDepositLocation If true - compare the deposit location
     * @param includeDepositDate     If true - compare the deposit date
     * @param includeDepositNumber   If true - compare the deposit number
     * @param ignoreSerpCheck        If true - consider all mailing pieces. If false - consider only serp mail
     * @return
     */
    private boolean isMultipleCombo(boolean includeDepositLocation, boolean includeDepositDate, boolean includeDepositNumber, boolean ignoreSerpCheck) {
        // Each considered piece's included fields are compared with every piece's. An excluded or
        // null field on the considered piece counts as a match, so pieces at outlets A and B
        // differ only when location is included and the considered piece has one. Any mismatch
        // returns true immediately, and an empty list gives false.
        boolean isMulipleCombos = false;

        List<DSModel> dsList = getPieceList();
        if (dsList.isEmpty()) {
            return isMulipleCombos;
        }
        //for each piece
        for (DSModel model : dsList) {
            boolean isPresortMp = DeliverySpecificationType.SERP.equals(model.getBean().getType());
            if (!isPresortMp && !ignoreSerpCheck) {
                //ignore none serp mailings
                continue;
            }
            //for each other piece
            OutletId depositLocation = includeDepositLocation ? (OutletId) model.getValue("depositSpecification.outletId") : null;//ignore this if false
            Date depositDate = includeDepositDate ? (Date) model.getValue("depositSpecification.date") : null;//ignore this if false
            Integer depositNumber = includeDepositNumber ? (Integer) model.getValue("depositSpecification.depositNumber") : null;//ignore this if false
            for (DSModel model2 : dsList) {
                OutletId depositLocation2 = (OutletId) model2.getValue("depositSpecification.outletId");
                boolean sameDepositlocation = null == depositLocation ? true : depositLocation.equals(depositLocation2);
                Date depositDate2 = (Date) model2.getValue("depositSpecification.date");
                boolean sameDepositDate = null == depositDate ? true : depositDate.equals(depositDate2);
                Integer depositNumber2 = (Integer) model2.getValue("depositSpecification.depositNumber");
                boolean sameDepositNumber = null == depositNumber ? true : depositNumber.equals(depositNumber2);
                if (!(sameDepositlocation && sameDepositDate && sameDepositNumber)) {
                    //if ANY are false, then there are multiple combinations
                    isMulipleCombos = true;
                    return isMulipleCombos;
                }
            }
        }
        return isMulipleCombos;
    }

    /**
     * Sets the deposit location and date of all pieces to those of the first piece, and clears or defaults the deposit
     * number.
     *
     * @param includeDepositLocation
     * @param includeDepositDate
     * @param clearDepositNumber
     */
    private void updatePiecesByMitCode(boolean includeDepositLocation, boolean includeDepositDate, boolean clearDepositNumber) {
        List<DSModel> pieceList = getPieceList();
        if (pieceList == null || pieceList.isEmpty()) {
            return;
        }
        //set all pieces to the values of the first one of the piece list.
        OutletId firstOutletId = pieceList.get(0).getBean().getDepositSpecification().getOutletId();
        Date firstMailingDate = pieceList.get(0).getBean().getDepositSpecification().getDate();
        for (DSModel model : pieceList) {
            if (includeDepositLocation) {
                model.setValue("depositSpecification.outletId", firstOutletId);
            }
            if (includeDepositDate) {
                model.setValue("depositSpecification.date", firstMailingDate);
            }
            // Deposit numbers are either cleared, or kept and set to 1 when empty. The piece list
            // is then told to repaint.
            if (clearDepositNumber) {
                model.setValue("depositSpecification.depositNumber", null);
            } else {
                //default the field to 1 if empty
                Object value = model.getValue("depositSpecification.depositNumber");
                if (value == null) {
                    value = 1;
                    model.setValue("depositSpecification.depositNumber", value);
                }
            }
        }
        //toggle the flag to force the piece list to refresh
        getBean().setValue("repaintPiecelistRequired", false);
        getBean().setValue("repaintPiecelistRequired", true);
    }

    private boolean isSameDepositLocInAllMailingPieces() {
        List<DSModel> pieceList = getPieceList();
        if (pieceList == null || pieceList.isEmpty()) {
            return true;
        }
        OutletId firstOutletId = null;
        for (DSModel model : pieceList) {
            OutletId tempId = model.getBean().getDepositSpecification().getOutletId();
            if (tempId == null) {
                continue;
            }
            if (firstOutletId == null) {
                firstOutletId = tempId;
            } else {
                if (!firstOutletId.equals(tempId)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Compares each piece's deposit date and number with the first piece's, using
     * ValidationUtils.equals, which treats two nulls as equal. Two pieces without a date therefore
     * match, and an empty list gives true.
     */
    private boolean isSameDepositDateNoAllMailingPiece() {
        List<DSModel> pieceList = getPieceList();
        if (pieceList == null || pieceList.isEmpty()) {
            return true;
        }
        Date firstMailingDate = pieceList.get(0).getBean().getDepositSpecification().getDate();
        Integer firstDepositNo = pieceList.get(0).getBean().getDepositSpecification().getDepositNumber();
        for (DSModel model : pieceList) {
            Date tempMailingDate = model.getBean().getDepositSpecification().getDate();
            Integer tempDepositNo = model.getBean().getDepositSpecification().getDepositNumber();

            if (!ValidationUtils.equals(tempDepositNo, firstDepositNo)
                    || !ValidationUtils.equals(firstMailingDate, tempMailingDate)) {
                return false;
            }
        }
        return true;
    }

    /**
     * For any method other than METER, null included, the metered rate range is cleared in the
     * editor and on every listed piece.
     */
    public void processPiecesByPaymentMethod(PaymentMethodId newPayMethod) {
        if (!PaymentMethodId.METER.equals(newPayMethod)) {
            //clear pieces metered rates
            dsEditAdapter.setValue("meteredRateRange", null);
            for (DSModel model : getPieceList()) {
                model.setValue("meteredRateRange", null);
            }
        }
    }

    /**
     * Returns true if there is no DR, or if the DR has no validation results and its receiving location, contract,
     * paid by customer and payment are set
     *
     * @return
     */
    public boolean hasDefaultBillingInfo() {
        boolean hasInfo = false;
        if (getBean() == null) {
            hasInfo = true;
        } else {
            Object outlet = getValue("inductionSpec.outletId");
            Object contract = getValue("settlementDetails.contractId");
            Object paidBy = getValue("settlementDetails.paidByCustomer");
            Object payment = getValue("settlementDetails.payment");
            // Any validation result other than EMPTY, even one unrelated to billing, makes the
            // result false.
            boolean hasValidationResults = !ValidationResult.EMPTY.equals(getValidationResultModel().getResult());
            hasInfo = !hasValidationResults && outlet != null && contract != null && paidBy != null && payment != null;
        }
        return hasInfo;
    }

    /**
     * Convenience method for binding
     *
     * @param evt
     */
    public void saveAsDraftAction(ActionEvent evt) {
        saveAsDraft(evt);
    }

    /**
     * Convenience method for binding
     *
     * @param evt
     */
    public void saveDRAction(ActionEvent evt) {
        saveDR(evt);
    }

    /**
     * Warns the user they must resolve the current mailing piece. Returns false if the pending mailing piece needs to
     * be resolved.
     *
     * @return
     */
    protected boolean checkMailingPieceEditor() {
        // Shows only a warning with a single OK button. The caller must abandon its action when
        // false is returned. With no editor, or an unchanged one, it returns true without any
        // dialog.
        boolean proceed = true;
        if (dsEditAdapter != null && dsEditAdapter.isChanged()) {
            BeanManager.getMessageDialog().showLocalizedOptionDialog(null, MessageDialog.DialogType.Warning, new String[]{
                    getResources().getString("dialog.options.Ok")}, getResources().getString("dialog.titles.Warning"), ApplicationMessages.M7182);
            proceed = false;
        }
        return proceed;
    }

    /**
     * Returns the index of the specified mailing piece, or -1 if it doesn't exist in the list. Note the equality
     * comparison is based on the IDs in the wrapper (not the domain objects).
     *
     * @param piece
     * @return
     */
    protected int indexOf(DSModel piece) {
        for (int i = 0; i < pieceList.size(); i++) {
            DSModel current = pieceList.get(i);
            if (current.getId() == piece.getId()) {
                return i;
            }
        }
        return -1;
    }

    protected boolean checkDepositDateChanged(DSModel piece, boolean isCreate) {
        Date newDate = piece.getBean().getDepositSpecification().getDate();
        return checkDepositDateChanged(piece, newDate, isCreate);
    }

    /**
     * UA DRs, and induction types other than FULL_MAILING or PARTIAL_MAILING_DETAIL_UNKNOWN, pass
     * without checks. An update also passes when the date equals the listed original's or there is
     * no other piece to compare with. Otherwise, any other piece with a different date raises
     * M7109; confirming writes the new date onto every listed piece, and refusing cancels the
     * caller's add or update.
     */
    public boolean checkDepositDateChanged(DSModel piece, Date newDate, boolean isCreate) {
        ProductCategory category = getBean().getBean().getCategory();
        if (MailingConst.UA_CATEGORY.equals(category)) {
            return true;
        }
        Object mailingType = getValue("inductionSpec.mailingInductionTypeCode");
        if (mailingType != null && (MailingInductionTypeCode.FULL_MAILING.equals(mailingType) || mailingType.equals(MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_UNKNOWN))) {
            if (isCreate) {
                if (pieceList == null || pieceList.size() < 1) {
                    return true;
                }
            } else { //update
                int index = indexOf(piece);
                if (index == -1 || pieceList.size() < 2) {
                    return true;
                }

                DSModel origPiece = pieceList.get(index);
                Date origDate = origPiece.getBean().getDepositSpecification().getDate();
                if (origDate != null && newDate != null && origDate.compareTo(newDate) == 0) {
                    return true;
                }
            }
            boolean pop7109Win = false;
            //SERP: serp pieces of the same group are skipped (no warning message)
            boolean pieceIsSERP = DeliverySpecificationType.SERP.equals(piece.getBean().getType());
            for (DSModel tempPiece : pieceList) {
                // Pieces in the same SERP group as the edited piece, meaning the same locSeqNumber
                // and mailingId, never count as conflicts.
                if (pieceIsSERP
                        && DeliverySpecificationType.SERP.equals(tempPiece.getBean().getType())
                        && piece.getBean().getDepositSpecification().getLocSeqNumber()
                        .equals(tempPiece.getBean().getDepositSpecification().getLocSeqNumber())
                        && piece.getBean().getReference().getMailingId()
                        .equals(tempPiece.getBean().getReference().getMailingId())) {
                    continue;
                }

                Date tempDate = tempPiece.getBean().getDepositSpecification().getDate();
                if (tempDate != null && newDate != null && tempDate.compareTo(newDate) != 0 && !tempPiece.equals(piece)) {
                    pop7109Win = true;
                    break;
                }
            }
            boolean confirmed = false;
            if (!pop7109Win) {
                return true;
            } else {
                confirmed = showConfirmation(ApplicationMessages.M7109);
                if (confirmed) {
                    for (DSModel tempPiece : pieceList) {
                        tempPiece.getBean().getDepositSpecification().setDate(newDate);
                    }
                }
                return confirmed;
            }
        } else {
            return true;
        }
    }

    protected boolean checkDepositLocChanged(DSModel piece, boolean isCreate) {
        OutletId depositId = piece.getBean().getDepositSpecification().getOutletId();
        return checkDepositLocChanged(piece, depositId, isCreate);
    }

    /**
     * Works like checkDepositDateChanged for the deposit outlet, with two differences: it also
     * covers PARTIAL_MAILING_DETAIL_KNOWN, and a null new location passes. A listed piece with no
     * location counts as a conflict, and confirming M7108 writes the new outlet onto every listed
     * piece.
     */
    public boolean checkDepositLocChanged(DSModel piece, OutletId depositId, boolean isCreate) {
        ProductCategory category = getBean().getBean().getCategory();
        if (MailingConst.UA_CATEGORY.equals(category)) {
            return true;
        }
        Object mailingType = getValue("inductionSpec.mailingInductionTypeCode");
        if (mailingType != null && (MailingInductionTypeCode.FULL_MAILING.equals(mailingType)
                || mailingType.equals(MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_UNKNOWN)
                || mailingType.equals(MailingInductionTypeCode.PARTIAL_MAILING_DETAIL_KNOWN))) {
            if (null == depositId) {
                return true;
            } else if (isCreate) {//create
                if (pieceList == null || pieceList.size() < 1) {
                    return true;
                }
            } else {//update
                int index = indexOf(piece);
                if (index == -1 || pieceList.size() < 2) {
                    return true;
                }

                DSModel origPiece = pieceList.get(index);
                OutletId origDepositId = origPiece.getBean().getDepositSpecification().getOutletId();
                if (origDepositId != null && origDepositId.equals(depositId)) {
                    return true;
                }
            }
            boolean pop7108Win = false;
            //SERP: serp pieces of the same group are skipped (no warning message)
            boolean pieceIsSERP = DeliverySpecificationType.SERP.equals(piece.getBean().getType());
            for (DSModel tempPiece : pieceList) {
                if (pieceIsSERP
                        && DeliverySpecificationType.SERP.equals(tempPiece.getBean().getType())
                        && piece.getBean().getDepositSpecification().getLocSeqNumber()
                        .equals(tempPiece.getBean().getDepositSpecification().getLocSeqNumber())
                        && piece.getBean().getReference().getMailingId()
                        .equals(tempPiece.getBean().getReference().getMailingId())) {
                    continue;
                }

                OutletId tempDepositId = tempPiece.getBean().getDepositSpecification().getOutletId();
                if ((tempDepositId == null || !tempDepositId.equals(depositId)) && !tempPiece.equals(piece)) {
                    pop7108Win = true;
                    break;
                }
            }
            boolean confirmed = false;
            if (!pop7108Win) {
                return true;
            } else {
                confirmed = showConfirmation(ApplicationMessages.M7108);
                if (confirmed) {
                    for (DSModel tempPiece : pieceList) {
                        tempPiece.getBean().getDepositSpecification().setOutletId(depositId);
                    }
                }
                return confirmed;
            }
        } else {
            return true;
        }
    }

    public void propagateDepositLocationChangeForSERP(DSModel piece) {
        OutletId outletId = piece.getBean().getDepositSpecification().getOutletId();
        propagateDepositLocationChangeForSERP(piece, outletId);
    }

    /*
     * If changed on a SERP piece then apply the change to the other SERP pieces with the same locSeqNumber and mailing id
     */
    public void propagateDepositLocationChangeForSERP(DSModel piece, OutletId outletId) {
        if (!DeliverySpecificationType.SERP.equals(piece.getBean().getType())) {
            return;
        }

        // Only SERP pieces propagate. The edited piece's own listed original belongs to the group
        // too, so it gets the new outlet before add replaces it.
        for (DSModel tempPiece : pieceList) {
            if (DeliverySpecificationType.SERP.equals(tempPiece.getBean().getType())
                    && piece.getBean().getDepositSpecification().getLocSeqNumber()
                    .equals(tempPiece.getBean().getDepositSpecification().getLocSeqNumber())
                    && piece.getBean().getReference().getMailingId()
                    .endsWith(tempPiece.getBean().getReference().getMailingId())) {
                tempPiece.getBean().getDepositSpecification().setOutletId(outletId);
            }
        }
    }

    private void propagateDepositDateChangeForSERP(DSModel piece) {
        Date depositDate = piece.getBean().getDepositSpecification().getDate();
        propagateDepositDateChangeForSERP(piece, depositDate);
    }

    /*
     * If changed on a SERP piece then apply the change to the other SERP pieces with the same locSeqNumber, mailing id
     * and original deposit date
     */
    public void propagateDepositDateChangeForSERP(DSModel piece, Date depositDate) {
        // The original date comes from the listed row with the same id, so only group members
        // still on that old date move. For example, members on the 1st move to the 5th, while a
        // member already on the 3rd keeps its date. If the piece is not listed, nothing changes.
        if (!DeliverySpecificationType.SERP.equals(piece.getBean().getType())) {
            return;
        }

        int index = indexOf(piece);
        Date originalDepositDate = null;
        if (index != -1) {
            DSModel originalPiece = pieceList.get(index);
            originalDepositDate = originalPiece.getBean().getDepositSpecification().getDate();
        }
        for (DSModel tempPiece : pieceList) {
            if (DeliverySpecificationType.SERP.equals(tempPiece.getBean().getType())
                    && piece.getBean().getDepositSpecification().getLocSeqNumber()
                    .equals(tempPiece.getBean().getDepositSpecification().getLocSeqNumber())
                    && piece.getBean().getReference().getMailingId()
                    .endsWith(tempPiece.getBean().getReference().getMailingId())
                    && (originalDepositDate != null
                    && originalDepositDate.equals(tempPiece.getBean().getDepositSpecification().getDate()))) {
                tempPiece.getBean().getDepositSpecification().setDate(depositDate);
            }
        }
    }

    /**
     * Clears the quantity of all containers
     *
     * @return always true
     */
    public boolean clearContainers() {
        boolean cleared = true;
        for (ContainerSpecificationAdapter cSpec : getCsAdapterList()) {
            cSpec.setValue("quantity", null);
        }
        return cleared;
    }

    /**
     * True only when every listed piece is SERP, and the loop stops at the first other piece. An
     * empty list gives false.
     */
    public boolean isSerpGenerated() {
        boolean isSerp = false;
        if (pieceList != null) {
            for (DSModel model : pieceList) {
                DeliverySpecificationType dsType = (DeliverySpecificationType) model.getValue("type");
                isSerp = DeliverySpecificationType.SERP.equals(dsType);
                if (!isSerp) {
                    break;
                }
            }
        }
        return isSerp;
    }

    /**
     * required for UA checks
     *
     * @return
     */
    public boolean isAllDeliverySpecsContainSameMailingId() {
        // The first non-null mailing id becomes the reference, and any later difference, a later
        // null included, gives false. Pieces before it are not compared, so null, A, A gives true,
        // while A, null gives false; an empty list gives true.
        String mailingId = null;
        boolean sameId = true;
        for (DSModel model : pieceList) {
            String thisMailingId = (String) model.getValue("reference.mailingId");
            if (mailingId == null) {
                mailingId = thisMailingId;
            } else {
                if (!mailingId.equals(thisMailingId)) {
                    sameId = false;
                    break;
                }
            }
        }
        return sameId;
    }

    /**
     * Clears the metered rate of each item of the editor's piece directly on the domain objects,
     * and only on a writable DR with items.
     */
    public void clearMethodOfPayments() {
        List<ItemSpecification> itemSpecs = (List<ItemSpecification>) dsEditAdapter.getValue("itemSpecificationList");
        if (itemSpecs != null && !itemSpecs.isEmpty() && isDRWritable()) {
            for (ItemSpecification spec : itemSpecs) {
                spec.setMeteredRate(null);
            }
        }
    }

    public void processThicknessChange(boolean oldValue, boolean newValue) {
    }

    /**
     * When a size class replaces an existing one, pieces whose preparation type is no longer
     * allowed are looked for. The user can delete them and restart the editor, or keep the old
     * size class. Without conflicts, or when there was no size class before, every piece simply
     * takes the new one.
     */
    public void processSizeClassChange(SizeClassCode oldValue, SizeClassCode newValue) {
        if (overridingPieceSizeChange) {
            return;
        }
        try {
            if (oldValue != null) {
                ContractId contractID = (ContractId) getValue("settlementDetails.contractId");
                List<PrepTypeCode> preparationTypeList = PreparationTypeUtil.getPreparationSelectionInList(newValue, contractID, false);
                boolean invalidPrepTypesExist = false;
                for (DSModel piece : pieceList) {
                    PrepTypeCode prepType = piece.getBean().getPrepDetails().getPrepType();
                    if (prepType != null && !preparationTypeList.contains(prepType)) {
                        invalidPrepTypesExist = true;
                        break;
                    }
                }
                if (invalidPrepTypesExist) {
                    //ask the user if this size change is OK
                    String[] dialogOptions = {AddressedResourceHelper.getString("dialog.options.Yes"), AddressedResourceHelper.getString("dialog.options.No")};
                    String title = AddressedResourceHelper.getString("dialogs.sizeclasschange.title");
                    //which button was clicked: 0=yes or 1=no
                    int result = BeanManager.getMessageDialog().showLocalizedOptionDialog(null, MessageDialog.DialogType.Question, dialogOptions, title, ApplicationMessages.M7114);
                    if (result == 0) {
                        List<DSModel> piecesToRemove = new ArrayList<DSModel>();
                        for (DSModel piece : pieceList) {
                            PrepTypeCode pieceType = piece.getBean().getPrepDetails().getPrepType();
                            if (pieceType != null && !preparationTypeList.contains(pieceType)) {
                                piecesToRemove.add(piece);
                            }
                        }
                        for (DSModel piece : piecesToRemove) {
                            pieceList.remove(piece);
                        }
                        for (DSModel piece : pieceList) {
                            piece.getBean().setSizeClassCode(newValue);
                        }
                        // Installs a fresh editor piece, dropping the edit in progress, which may
                        // have been one of the removed pieces.
                        cancelPieceChanges(null);
                        return;
                    } else {
                        overridingPieceSizeChange = true;//prevents re-entering this method while reverting
                        // Reads the field directly, so getPiecesSizeSelectionInList must have
                        // built it. Both the combo and the DR value are set back to the old size
                        // class.
                        piecesSizeSelectionInList.setSelection(oldValue);
                        setValue("sizeClassCodeForEntireDR", oldValue);
                        return;
                    }

                }
                for (DSModel piece : pieceList) {
                    piece.getBean().setSizeClassCode(newValue);
                }

            } else {
                for (DSModel piece : pieceList) {
                    piece.getBean().setSizeClassCode(newValue);
                }
                //also set it on the delivery spec of the DR, which holds the piece in the editor
                getBean().getBean().getDeliverySpecList().get(0).setSizeClassCode(newValue);
                updateMandatoryProperties();//DR size was previously null, may be able to make other controls mandatory
            }
        } finally {
            // The finally block runs on every path, early returns included, so the suppression
            // ends when this outer call finishes.
            overridingPieceSizeChange = false;
            //types rely on the DR size class, so set here
            updatePreparationTypes();
            updatePiecesEnablement();
            dsEditAdapter.processOptions(null);

            //clear the metered rates
            for (DSModel piece : pieceList) {
                // Metered rates are cleared on every size class change, even a refused one, and
                // the piece list is then told to repaint.
                for (ItemSpecification itemSpecification : piece.getBean().getItemSpecificationList()) {
                    itemSpecification.setMeteredRate(null);
                    if (itemSpecification.getPreSortSpecificationList() != null) {
                        for (PreSortSpecification spec : itemSpecification.getPreSortSpecificationList()) {
                            spec.setMeteredRate(null);
                        }
                    }
                }
                piece.updateItemSummaryInfo();
            }
            //signal to the piece list the repaint call is required.
            getBean().setValue("repaintPiecelistRequired", false);
            getBean().setValue("repaintPiecelistRequired", true);

        }

    }

    /**
     * Checks contract product list : if the contract allows parliamentMail or not.
     *
     * @param currentContractId
     * @return True: contract allows parliamentMail. False: contract not allows parliamentMail.
     */
    public boolean isParliamentAvailable(ContractId currentContractId) {
        // Looks up UA products for the contract whatever the adapter's own category. A null
        // contract gives false without a service call.
        boolean isAvailable = false;
        if (currentContractId == null) {
            return isAvailable;
        }
        Collection<Product> availableProducts = BeanManager.getProductService().getProducts(MailingConst.UA_CATEGORY, currentContractId);
        for (Product product : availableProducts) {
            if (MailingConst.PARLIAMENT_MAIL_ID.equals(product.getId())) {
                isAvailable = true;
                break;
            }
        }
        return isAvailable;
    }

    /**
     * Some DR edit adapters support import, some don't
     *
     * @return
     */
    public boolean isImportSupportedInCategory() {
        return true;
    }

    /**
     * Override if export not supported per category
     *
     * @return
     */
    public boolean isExportSupportedInCategory() {
        return false;
    }

    /**
     * Moves SERP pieces with the given mailing id from oldDateValue to newDateValue. mailingId and
     * oldDateValue must be non-null because equals is called on them, and a repaint is signalled
     * only when a piece changed.
     */
    public void updatePiecesBasedOnDepositDate(String mailingId, Date oldDateValue, Date newDateValue) {
        boolean updated = false;
        for (DSModel model : pieceList) {
            DeliverySpecificationType dsType = (DeliverySpecificationType) model.getValue("type");
            boolean isImport = DeliverySpecificationType.SERP.equals(dsType);
            if (!isImport) {
                continue;
            }
            String thisMailingId = (String) model.getValue("reference.mailingId");
            Date thisDate = (Date) model.getValue("depositSpecification.date");
            boolean match = mailingId.equals(thisMailingId) && oldDateValue.equals(thisDate);
            if (match) {
                model.setValue("depositSpecification.date", newDateValue);
                updated = true;
            }
        }
        if (updated) {
            boolean repaintValue = ((Boolean) getValue("repaintPiecelistRequired")).booleanValue();
            setValue("repaintPiecelistRequired", !repaintValue);
        }
    }

    public void processDRLoadedFromTemplate() {
        // Marks every listed piece Unknown, so pieces that came from a template count as not yet
        // validated.
        for (DSModel piece : pieceList) {
            piece.setValidationStatus(DSModel.ValidationStatus.Unknown);
        }
    }

    public MessageIdentifier getDeleteExceptionMessageId() {
        return ApplicationMessages.M8022;
    }

    public void refreshPieces() {
        // Flips repaintPiecelistRequired so the piece list repaints. The property must hold a
        // Boolean because it is unboxed.
        if (getBean() == null)
            return;

        boolean isRepaint = ((Boolean) getValue("repaintPiecelistRequired")).booleanValue();
        setValue("repaintPiecelistRequired", !isRepaint);
    }

    /**
     * @return Returns the pieceEditorState.
     */
    public PieceEditorState getPieceEditorState() {
        return pieceEditorState;
    }


}
