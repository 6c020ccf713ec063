/*
 * Lets the user edit the calculation parameters of a print-label model: container sizes, brick
 * piling, consolidation and the NPS flag. All of these are read against the delivery
 * specifications held by a DREditAdapter. When a bean is set, useNPS is copied from the DR
 * induction spec, and the brick-piling and consolidation flags are copied from the first DR piece.
 * The allow* flags are then recomputed. The handle* methods clear dependent fields and recompute
 * those flags, and updateDsSelectionInList builds the list of target specs. In override mode,
 * which is fixed at construction, an override delivery group can be read and written, and the set
 * of enabled fields changes.
 */
package cpdt.desktop.ua.pmodel.dr;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;
import com.jgoodies.validation.util.DefaultValidationResultModel;

import cpdt.desktop.addressed.util.ContainerTypeUtil;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.MailingMainModel;
import cpdt.desktop.mailing.pmodel.mailpiece.DSModel;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.ua.pmodel.dr.printtree.PrintTarget;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.CalculateTargetChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.MailPrepBrickPilingAllowedChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.MailPrepConsolidationCalculationChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.MailPrepFixedBPChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.MailPrepFixedConsChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.MailPrepFixedContChangeHandler;
import cpdt.desktop.ua.pmodel.dr.propertychangehandlers.NPSChangeHandler;
import cpdt.desktop.ua.util.DeliverySpecUtil;
import cpdt.desktop.validation.CPDTValidationMessage;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.domain.common.ContainerTypeCode;
import cpdt.domain.common.Message;
import cpdt.domain.common.OutletId;
import cpdt.domain.dr.DeliverySpecReference;
import cpdt.domain.dr.DeliverySpecification;
import cpdt.domain.dr.DeliverySpecificationType;
import cpdt.domain.dr.DepositDateType;
import cpdt.domain.dr.MailPrepInfo;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class UaPrintCalcParamEditAdapter extends WrappedBeanAdapter<UaPrintLabelModel> {
    /**
     * Says how many DR pieces have type UAIMPORT4: none, some or all. getDsTypeMix computes it,
     * and it decides whether container fields are enabled or cleared for the ALL_DS target.
     */
    private enum DS_TYPE_MIX {
        NO_TYPE_4,
        SOME_TYPE_4,
        ALL_TYPE_4
    }

    /**
     * Supplies the pieces, writability, the NPS value and the mailing plan state. The
     * constructor's contract says it must not be null.
     */
    private DREditAdapter drEditAdapter;
    private SelectionInList<ContainerTypeCode> containerTypeSelectionInList;
    private SelectionInList<ContainerTypeCode> brickPilingContainerTypeSelectionInList;
    private SelectionInList<ContainerTypeCode> consolidationContainerTypeSelectionInList;
    /**
     * Holds the selectable targets, and its selection is bound to targetDeliverySpec. It starts
     * empty, and only updateDsSelectionInList fills it.
     */
    private SelectionInList<DSEqualOnId> dsSelectionInList;
    /**
     * Created lazily by getValidationResultModel. beforeSetBean resets it on every bean change.
     */
    private ValidationResultModel validationResultModel;

    /**
     * Set only in the constructor. When false, both override delivery group accessors throw.
     */
    private boolean overrideAdapter;
    private DeliveryGroup overrideDeliveryGroup;

    /** Monitors the mandatory mail prep properties of this adapter. */
    private MailPrepMandatoryPropertyMonitor mandatoryPropertyMonitor;

    /* Sorts delivery specs by their reference description, ignoring case. */
    private Comparator<DSEqualOnId> sorter = new Comparator<DSEqualOnId>() {
        @Override
        public int compare(DSEqualOnId n1, DSEqualOnId n2) {
            // Works as the order for updateDsSelectionInList. A null description sorts first, and
            // the comparison ignores case, so "apple" comes before "Banana".
            DeliverySpecReference o1 = n1.getDeliverySpecification().getReference();
            DeliverySpecReference o2 = n2.getDeliverySpecification().getReference();
            // When both descriptions are null the method returns 0, so neither is ordered before
            // the other.
            if (null == o1.getDescription()) { // nulls as equal or before
                return (o2.getDescription() == null ? 0 : -1);
            } else if(null == o2.getDescription()) {
                return 1; // first arg is not null, it's greater
            } else {
                return (o1.getDescription().compareToIgnoreCase(o2.getDescription()));
            }
        }
    };

    /**
     * Child model adapter for inputting calculation parameters.
     * @param drEditAdapter Must not be null.
     */
    public UaPrintCalcParamEditAdapter(MailingMainModel model, DREditAdapter drEditAdapter, boolean overrideAdapter) {
        // The adapter starts with no bean. A model is supplied later, and the beforeSetBean and
        // afterSetBean hooks run around that.
        super((UaPrintLabelModel)null, true);
        this.drEditAdapter = drEditAdapter;
        this.overrideAdapter = overrideAdapter;
        // All seven handlers are registered on this adapter before the monitor is built, so they
        // are in place before the monitor starts listening.
        registerPropertyChangeHandler(new CalculateTargetChangeHandler());
        registerPropertyChangeHandler(new NPSChangeHandler());
        registerPropertyChangeHandler(new MailPrepBrickPilingAllowedChangeHandler());
        registerPropertyChangeHandler(new MailPrepConsolidationCalculationChangeHandler());
        registerPropertyChangeHandler(new MailPrepFixedContChangeHandler());
        registerPropertyChangeHandler(new MailPrepFixedBPChangeHandler());
        registerPropertyChangeHandler(new MailPrepFixedConsChangeHandler());
        // Built last, with this adapter, and starts listening straight away.
        mandatoryPropertyMonitor  = new MailPrepMandatoryPropertyMonitor(this);
        mandatoryPropertyMonitor.addPropertyChangeListener();
    }

    public boolean isOverrideAdapter() {
        return overrideAdapter;
    }
    public DeliveryGroup getOverrideDeliveryGroup() {
        // Both accessors throw IllegalStateException on a non-override adapter, whatever the field
        // holds.
        if(!overrideAdapter) {  throw new IllegalStateException(); }
        return overrideDeliveryGroup;
    }
    public void setOverrideDeliveryGroup(DeliveryGroup overrideDeliveryGroup) {
        if(!overrideAdapter) {  throw new IllegalStateException(); }
        this.overrideDeliveryGroup = overrideDeliveryGroup;
    }

    /** Adapter code which must run before the bean is set. */
    @Override
    protected void beforeSetBean(UaPrintLabelModel newBean) {
        super.beforeSetBean(newBean);
        // A null bean skips seeding, but the validation result below is still cleared.
        if (newBean != null) {

            // Determine 'useNPS' from the DR induction spec.
            Object drNps = drEditAdapter.getValue("inductionSpec.organizedByNps");
            // Boolean.TRUE.equals turns a null or non-Boolean value into false.
            newBean.setValue("useNPS", Boolean.TRUE.equals(drNps));

            // takes the settings of the first DS
            boolean hasDS = ! drEditAdapter.getPieceList().isEmpty();
            // With no pieces, the brick-piling and consolidation flags keep whatever the new bean
            // already held.
            if (hasDS) {
                // Only the first piece is read, so later pieces with other settings do not affect
                // these initial flags.
                DSModel dsModel = (DSModel) drEditAdapter.getPieceList().get(0);
                boolean useBP = Boolean.TRUE.equals(dsModel.getValue("prepDetails.mailPrepInfo.brickPileInfo.useBrickPilingWhenAllowed"));
                newBean.setValue("useBrickPilingWhenAllowed", useBP);
                boolean calculateConso = Boolean.TRUE.equals(dsModel.getValue("prepDetails.mailPrepInfo.consolidationInfo.calculateConsolidation"));
                newBean.setValue("calculateConsolidation", calculateConso);
            }

        }
        // Clears any messages left by the previous bean so they are not shown against the new one.
        getValidationResultModel().setResult(new ValidationResult());
    }

    /** Adapter code which must run after the bean has been set. */
    @Override
    protected void afterSetBean(UaPrintLabelModel newBean) {
        // Enablement depends on bean values seeded in beforeSetBean, so it is recomputed here,
        // after the bean is in place.
        updateFieldEnablement();
    }

    public ValidationResultModel getValidationResultModel() {
        if (validationResultModel == null) {
            validationResultModel = new DefaultValidationResultModel();
        }
        return validationResultModel;
    }

    public boolean isNPS() {
        // Reads useNPS from the DR's print-label adapter, not from this one. The cast unboxes the
        // value, so it must be a non-null Boolean.
        return (boolean) drEditAdapter.getUaPrintLabelEditAdapter().getValue("useNPS");
    }

    public PrintTarget getPrintTarget() {
        return (PrintTarget) getValue("printTarget") ;
    }
    public void setPrintTarget(PrintTarget printTarget) {
        setValue("printTarget", printTarget);
    }

    public void handleAllowBrickPilingChange() {
        // Unboxing cast: the property must hold a non-null Boolean.
        boolean isBrickPilingAllowed = (boolean) getValue("useBrickPilingWhenAllowed");
        // Turning brick piling off clears the four brick-pile fields, so old min/max, ms type and
        // fixed counts are not kept.
        if (!isBrickPilingAllowed) {
            setValue("brickPileInfo.minBundlesPerMs", null);
            setValue("brickPileInfo.maxBundlesPerMs", null);
            setValue("brickPileInfo.msType", null);
            setValue("brickPileInfo.fixedMsCount", null);
        }
        // Writes the flag straight into the brick-pile info of the wrapped model's inner bean, and
        // not only into the adapter property. Enablement is then recomputed because the min/max,
        // ms and fixed fields depend on it.
        getBean().getBean().getBrickPileInfo().setUseBrickPilingWhenAllowed(isBrickPilingAllowed);
        updateFieldEnablement();
    }

    public void handleNPSChange() {
        // NPS turns consolidation calculation on. Nothing here turns it off again when NPS is
        // cleared.
        if (isNPS()) {
            setValue("calculateConsolidation", true);
        }
        updateFieldEnablement();
    }

    public SelectionInList<ContainerTypeCode> getContainerTypeSelectionInList() {
        if (containerTypeSelectionInList == null) {
            // Built once. The options come from ContainerTypeUtil, and the selection is bound to
            // containerInfo.containerType, so picking an entry writes that property.
            containerTypeSelectionInList = new SelectionInList<>(
                ContainerTypeUtil.getContainersList(),
                getValueModel("containerInfo.containerType"));
        }
        return containerTypeSelectionInList;
    }

    public SelectionInList<ContainerTypeCode> getBrickPilingContainerTypeSelectionInList() {
        if (brickPilingContainerTypeSelectionInList == null) {
            // Same lazy pattern, bound to brickPileInfo.msType, with the brick-piling container
            // list.
            brickPilingContainerTypeSelectionInList = new SelectionInList<>(
                    ContainerTypeUtil.getBrickPilingContainersList(),
                getValueModel("brickPileInfo.msType"));
        }
        return brickPilingContainerTypeSelectionInList;
    }

    public SelectionInList<ContainerTypeCode> getConsolidationContainerTypeSelectionInList() {
        if (consolidationContainerTypeSelectionInList == null) {
            // Same lazy pattern, bound to consolidationInfo.msType, with the consolidation
            // container list.
            consolidationContainerTypeSelectionInList = new SelectionInList<>(
                    ContainerTypeUtil.getConsolidationContainersList(),
                getValueModel("consolidationInfo.msType"));
        }
        return consolidationContainerTypeSelectionInList;
    }

    public void handleConsolidationTypeChange() {
        boolean calculateConso = (boolean) getValue("calculateConsolidation");
        // calculateConsolidation and consolidateUsingTotalCounts are kept opposite. Turning
        // calculation on sets total counts to false. Turning it off clears the four consolidation
        // fields and sets total counts to true.
        if (calculateConso) {
            setValue("consolidateUsingTotalCounts", false);
        } else {
            setValue("consolidationInfo.minContainersPerMs", null);
            setValue("consolidationInfo.maxContainersPerMs", null);
            setValue("consolidationInfo.msType", null);
            setValue("consolidationInfo.fixedMsCount", null);
            setValue("consolidateUsingTotalCounts", true);
        }
        // Copies the flag into the inner bean's consolidation info as well, the same way
        // handleAllowBrickPilingChange does for brick piling.
        getBean().getBean().getConsolidationInfo().setCalculateConsolidation(calculateConso);
        updateFieldEnablement();
    }

    /**
     * Updates the enablement flags of the calculation parameter fields.
     */
     public void updateFieldEnablement() {
        // Without a bean there are no properties to set, so the method does nothing.
        if (getBean() == null) { return; }

        // If the DR is read only and this is not an override adapter, disable all fields.
        if (! drEditAdapter.isDRWritable() && ! isOverrideAdapter()) {
            setValue("allowNPSChange", false);
            setValue("allowContPPBEntry", false);
            setValue("allowContBPCEntry", false);
            setValue("allowContTypeEntry", false);
            setValue("allowContFixedEntry", false);
            setValue("allowBpSelection", false);
            setValue("allowBpMinMaxEntry", false);
            setValue("allowBpMsEntry", false);
            setValue("allowBpFixedEntry", false);
            setValue("allowNPSChange", false);
            setValue("allowCalculateChange", false);
            setValue("allowConsMinMaxEntry", false);
            setValue("allowConsMsEntry", false);
            setValue("allowConsFixedEntry", false);
            return;
        }
        // Once past the read-only check, the NPS choice can always be changed.
        setValue("allowNPSChange", true);

        boolean enable = false;
        boolean allDSselected = false;
        // Decides whether container fields are enabled. In override mode they are. With no
        // selection they are. For ALL_DS they are unless every piece is type 4, and for a single
        // spec they are unless it is UAIMPORT4. Example: three pieces, two of them type 4, with
        // ALL_DS selected gives SOME_TYPE_4, so enable is true.
        if (isOverrideAdapter()) {
            enable = true;
        } else {
            DSEqualOnId dsEqOnId = getDsSelectionInList().getSelection();
            DeliverySpecification ds = null;
            if (dsEqOnId == null) {
                enable = true; // shouldn't normally happen as there should always be an ds selected
            } else {
                ds = dsEqOnId.getDeliverySpecification();
                allDSselected = ds.equals(DeliverySpecUtil.ALL_DS); // otherwise we have one ds
                if (allDSselected) {
                    enable = getDsTypeMix() != DS_TYPE_MIX.ALL_TYPE_4;
                } else {
                    enable = DeliverySpecificationType.UAIMPORT4 != ds.getType();
                }
            }
        }
        setValue("allowContPPBEntry", enable);
        // The bundles-per-container field is disabled while fixed container entry is allowed. That
        // flag is read as currently stored, because this path never sets it.
        boolean fixedCont = Boolean.TRUE.equals(getValue("allowContFixedEntry"));
        setValue("allowContBPCEntry", enable && !fixedCont);
        setValue("allowContTypeEntry", enable);
        // The brick-piling choice can be changed only in the normal, non-override mode.
        setValue("allowBpSelection", !isOverrideAdapter());
        boolean useBrickPiling = (boolean)getValue("useBrickPilingWhenAllowed");
        // With brick piling on, override mode enables the ms and fixed fields but not min/max.
        // Normal mode enables min/max and ms but never fixed. With brick piling off, all three are
        // disabled in both modes.
        if (isOverrideAdapter() && !useBrickPiling) {
            setValue("allowBpMinMaxEntry", false);
            setValue("allowBpMsEntry", false);
            setValue("allowBpFixedEntry", false);
        } else {
            setValue("allowBpMinMaxEntry", (useBrickPiling) && !isOverrideAdapter());
            setValue("allowBpMsEntry", useBrickPiling);
            setValue("allowBpFixedEntry", (useBrickPiling && isOverrideAdapter()));
        }
        // The calculate toggle is locked in override mode and under NPS, since NPS forces
        // calculateConsolidation on.
        setValue("allowCalculateChange", ! isOverrideAdapter() && ! isNPS());
        boolean allowConsoEntry = Boolean.TRUE.equals(getValue("calculateConsolidation"));

        // Uses the same rules as brick piling, keyed on calculateConsolidation: override mode gets
        // ms and fixed, and normal mode gets min/max and ms.
        if (isOverrideAdapter() && !allowConsoEntry) {
            setValue("allowConsMinMaxEntry", false);
            setValue("allowConsMsEntry", false);
            setValue("allowConsFixedEntry", false);
        } else {
            setValue("allowConsMinMaxEntry", (allowConsoEntry) && !isOverrideAdapter());
            setValue("allowConsMsEntry", allowConsoEntry);
            setValue("allowConsFixedEntry", (allowConsoEntry && isOverrideAdapter()));
        }

        // calculateMix is true only in normal mode, with ALL_DS selected, over a mix of type-4 and
        // other pieces. Example: two type-4 pieces and one other piece gives true.
        boolean showMix = (! isOverrideAdapter())
                            && allDSselected
                            && (getDsTypeMix() == DS_TYPE_MIX.SOME_TYPE_4);
        setValue("calculateMix", showMix);
    }

    public void handleCalculateTargetChange() {
        // targetDeliverySpec must be set, because its spec is read without a null check.
        DeliverySpecification target = ((DSEqualOnId) getValue("targetDeliverySpec")).getDeliverySpecification();
        MailPrepInfo info = null;
        // ALL_DS has no prep info of its own, so for it info stays null and nothing is loaded from
        // a spec.
        if ( ! DeliverySpecUtil.ALL_DS.equals(target)) {
            info = target.getPrepDetails().getMailPrepInfo();
            if (info != null) {
                // Values are read from a clone made by the domain object cloner, not from the
                // spec's own MailPrepInfo.
                info = BeanManager.getDomainObjectCloner().createClone(info);
            }
        }
        // True for a UAIMPORT4 target, or for ALL_DS when every piece is type 4. Example: ALL_DS
        // over two type-4 pieces clears the three container fields.
        boolean nullValues = (DeliverySpecificationType.UAIMPORT4 == target.getType()) || (DeliverySpecUtil.ALL_DS.equals(target) && getDsTypeMix() == DS_TYPE_MIX.ALL_TYPE_4);

        // container values are cleared for type 4 targets
        if (nullValues) {
            setValue("containerInfo.piecesPerBundle", null);
            setValue("containerInfo.bundlesPerContainer", null);
            setValue("containerInfo.containerType", null);
        }
        // For ALL_DS, info is null, so the brick-pile and consolidation fields keep their current
        // values.
        if (info != null) {
            // A type-4 spec keeps its container fields cleared, but its brick-pile and
            // consolidation values are still loaded.
            if (! nullValues) {
                setValue("containerInfo.piecesPerBundle", info.getContainerInfo().getPiecesPerBundle());
                setValue("containerInfo.bundlesPerContainer", info.getContainerInfo().getBundlesPerContainer());
                setValue("containerInfo.containerType", info.getContainerInfo().getContainerType());
            }
            setValue("brickPileInfo.minBundlesPerMs", info.getBrickPileInfo().getMinBundlesPerMs());
            setValue("brickPileInfo.maxBundlesPerMs", info.getBrickPileInfo().getMaxBundlesPerMs());
            setValue("brickPileInfo.msType", info.getBrickPileInfo().getMsType());
            setValue("consolidationInfo.minContainersPerMs", info.getConsolidationInfo().getMinContainersPerMs());
            setValue("consolidationInfo.maxContainersPerMs", info.getConsolidationInfo().getMaxContainersPerMs());
            setValue("consolidationInfo.msType", info.getConsolidationInfo().getMsType());
        }
        updateFieldEnablement();

    }

    private DS_TYPE_MIX getDsTypeMix() {
        // Counts over all DR pieces, not over the grouped targets. An empty list gives NO_TYPE_4
        // because type4count stays 0.
        int type4count = 0;
        int nonType4count = 0;
        for (DSModel model : drEditAdapter.getPieceList()) {
            if (DeliverySpecificationType.UAIMPORT4 == model.getBean().getType()) {
                ++type4count;
            } else {
                ++nonType4count;
            }
        }
        DS_TYPE_MIX mix = null;
        // Example: two type-4 pieces and no others gives ALL_TYPE_4, and one of each gives
        // SOME_TYPE_4.
        if (type4count == 0) {
            mix = DS_TYPE_MIX.NO_TYPE_4;
        } else if (nonType4count == 0) {
            mix = DS_TYPE_MIX.ALL_TYPE_4;
        } else {
            mix = DS_TYPE_MIX.SOME_TYPE_4;
        }
        return mix;
    }

    /**
     * info must not be null. The method returns true if info has any messages at all, including
     * ones not bound to a property.
     */
    public boolean handleValidation(final MailPrepInfo info, ActionEvent evt) {
        ValidationResult results = new ValidationResult();
        List<Message> messages = info.getMessages();
        boolean hasMessages = messages != null && ! messages.isEmpty();
        if (hasMessages) {
            for (Message msg : messages) {

                // only messages bound to a property are shown in this view
                String propAssoc = msg.getPropertyAssociation();
                // Messages without a property association are left out of the result model. They
                // still reach showValidationMessagesIfNeeded below.
                if (propAssoc != null) {
                        CPDTValidationMessage valMsg =
                            ValidationMessageFactory.getMessage(msg, propAssoc);
                        results.add(valMsg);
                    }
            }
        }
        // Replaces the previous result outright, so a call with no bound messages clears the view.
        getValidationResultModel().setResult(results);
        drEditAdapter.showValidationMessagesIfNeeded(info.getMessages(), evt);

        return hasMessages;
    }


    /**
     * A null target gives an empty list. ALL_DS gives every piece's bean. Any other target gives
     * that one spec only; when it came from updateDsSelectionInList it is the cloned first member
     * of its group.
     */
    public List<DeliverySpecification> getSelectedMailingPieces() {
        List<DeliverySpecification> deliverySpecs = new ArrayList<>();
        DSEqualOnId dsEqualOnId = (DSEqualOnId) getValue("targetDeliverySpec");
        if (dsEqualOnId != null) {
            DeliverySpecification target = dsEqualOnId.getDeliverySpecification();
            if (DeliverySpecUtil.ALL_DS.equals(target)) {
              for (DSModel model : drEditAdapter.getPieceList()) {
                  deliverySpecs.add(model.getBean());
              }
            } else {
              deliverySpecs.add(target);
      }
        }
    return deliverySpecs;
  }


    /**
     * updateDsSelectionInList uses the field directly, so this getter must be called first to
     * create it.
     */
    public SelectionInList<DSEqualOnId> getDsSelectionInList() {
        if (dsSelectionInList == null) {
            dsSelectionInList = new SelectionInList<>(
                            new ArrayList<>(),
                                         getValueModel("targetDeliverySpec"));
        }
        return dsSelectionInList;
    }

    /**
     * Rebuilds the list of selectable delivery specs from the DR pieces, grouping
     * equivalent specs into one entry and adding the ALL_DS option when the DR is
     * writable and has more than one piece. Selects a default target if none is
     * selected, then updates the mailing plan and labels calculation state.
     */
    public void updateDsSelectionInList() {
        ArrayList<DSEqualOnId> targets = new ArrayList<>();
        List<DeliverySpecification> deliverySpecifications = new ArrayList<>();

        for (DSModel dsModel: drEditAdapter.getPieceList()) {
            // Grouping works on clones obtained from the domain object cloner, not on the piece
            // beans themselves.
            DeliverySpecification clone = BeanManager.getDomainObjectCloner().createClone(dsModel.getBean());

            deliverySpecifications.add(clone);
        }

        // group specs sharing title, deposit date, date type, weight and DI/outlet
        Set<List<DeliverySpecification>> groupDeliverySpecs = new HashSet<>();
        for (DeliverySpecification deliverySpecification : deliverySpecifications) {
            String title = deliverySpecification.getReference().getDescription();
            Date date = deliverySpecification.getDepositSpecification().getDate();
            DepositDateType depositDateType = deliverySpecification.getDepositSpecification().getDepositDateType();
            BigDecimal weight = deliverySpecification.getItemSpecification().getPhysicalCharacteristics().getWeight();
            OutletId outletId = deliverySpecification.getDepositSpecification().getOutletId();
            boolean directToDI = deliverySpecification.getDepositSpecification().isDirectToDI();

            // Finds every spec matching this one on title, date, date type and weight. The outlet
            // is compared only when neither spec goes direct to DI. Example: two specs going
            // direct to DI that share title, date, type and weight fall into one group even if
            // their outlets differ. Description, date, date type and weight must be non-null,
            // since equals is called on them.
            List<DeliverySpecification> deliverySpecs = deliverySpecifications.parallelStream()
                    .filter(x -> x.getReference().getDescription().equals(title))
                    .filter(x -> x.getDepositSpecification().getDate().equals(date))
                    .filter(x -> x.getDepositSpecification().getDepositDateType().equals(depositDateType))
                    .filter(x -> x.getItemSpecification().getPhysicalCharacteristics().getWeight().equals(weight))
                    .filter(x -> x.getDepositSpecification().isDirectToDI() == directToDI
                            && (directToDI || Objects.equals(x.getDepositSpecification().getOutletId(), outletId)))
                    .collect(Collectors.toList());

            // Each member of a group builds an equal list in the same order, so the HashSet keeps
            // one copy per group. This relies on DeliverySpecification equals and hashCode.
            groupDeliverySpecs.add(deliverySpecs);
        }

        // Keeps the first spec of each group as its single target. The order of the set does not
        // matter because the targets are sorted afterwards.
        List<DeliverySpecification> reducedDeliverySpecList = groupDeliverySpecs.stream()
                .map(x -> x.get(0))
                .collect(Collectors.toList());

        for (DeliverySpecification deliverySpecification : reducedDeliverySpecList) {
            targets.add(new DSEqualOnId(deliverySpecification));
        }

        DSEqualOnId allDs = null;
        // Counts raw pieces, not groups. Two pieces that fall into one group still get the ALL_DS
        // option if the DR is writable.
        if (drEditAdapter.isDRWritable() && drEditAdapter.getPieceList().size() > 1) {
            allDs = new DSEqualOnId(DeliverySpecUtil.ALL_DS);
            targets.add(allDs); // add the 'all DS' option
        }

        // Sorting happens after ALL_DS is added, so where it appears depends on its reference
        // description.
        Collections.sort(targets, sorter);
        dsSelectionInList.setList(targets);

        // A default is picked only when nothing is selected and the DR has pieces. That is ALL_DS
        // when it was offered, otherwise the first target in sorted order.
        if (dsSelectionInList.getSelection() == null
                && ! drEditAdapter.getPieceList().isEmpty()) {
            if (allDs == null) {
                dsSelectionInList.setSelectionIndex(0);
            } else { // select "ALL_DS" by default
                dsSelectionInList.setSelection(allDs);
            }
        }
        // =================================================
        // Determine mailing plan and labels calculation state
        // =================================================
        if (drEditAdapter.mailingPlanExists() && ! drEditAdapter.isMailingPlanInvalidated()) {
            drEditAdapter.setMailingPlanGenerated(true);
            if (drEditAdapter.isCalculationDone()) {
                drEditAdapter.setLabelsCalculation(true);
            } else {
                drEditAdapter.setLabelsCalculation(false);
            }
        } else {
            drEditAdapter.setMailingPlanGenerated(false);
            drEditAdapter.setLabelsCalculation(false);
        }
        // =================================================
    }

    public DREditAdapter getDrEditAdapter() {
        return drEditAdapter;
    }


}
