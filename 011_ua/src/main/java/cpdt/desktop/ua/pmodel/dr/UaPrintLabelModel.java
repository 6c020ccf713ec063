/*
 * Holds the view state of a label-printing screen next to a wrapped MailPrepInfo bean: a print
 * target, several counts, many allow, use and calculate flags, a tree path, a set of missing
 * property names and a target delivery spec. Each property is a plain field whose getter and
 * setter only read or assign it, so nothing here validates, derives or links one value to another.
 * Every field has a public String constant whose value is that property's name, so other code can
 * refer to a property without spelling it out.
 */
package cpdt.desktop.ua.pmodel.dr;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.desktop.ua.pmodel.dr.printtree.PrintTarget;
import cpdt.domain.dr.MailPrepInfo;

import java.util.Set;

import javax.swing.tree.TreePath;

/**
 * Some constant names differ from their values (CONTAINER_LABEL_COUNT holds
 * "countainerLabelCount", TARGETTED_DS_ID holds "targetDeliverySpec"), but every value matches its
 * field and accessor name, so renaming a field means changing its constant's string as well.
 */
@SuppressWarnings("serial")
public class UaPrintLabelModel extends WrappedBeanModel<MailPrepInfo> {
	/* Booleans, Strings, non-bean types: */
	public static final String CALCULATE_REQUESTED = "calculateRequested";
	/**
	 * Starts false, like every boolean flag in this class, until its setter is called.
	 */
	private boolean calculateRequested;
	
	public static final String PRINT_TARGET = "printTarget";
	/**
	 * The only field given an explicit start value, so a new model reports NOT_PRINTED until
	 * setPrintTarget is called.
	 */
	private PrintTarget printTarget = PrintTarget.NOT_PRINTED;
	
	public static final String PAGE_SELECTED_COUNT = "pageSelectedCount";
	/**
	 * The int counts start at 0, and their setters store any value, negatives included, because
	 * nothing here checks them.
	 */
	private int pageSelectedCount;
	
	public static final String COUNTAINER_COUNT = "countainerCount";
	private int countainerCount;
	
	public static final String CONSOLIDATION_MS_COUNT = "consolidationMsCount";
	private int consolidationMsCount;
	
	public static final String BRICK_PILE_MS_COUNT = "brickPileMsCount";
	private int brickPileMsCount;
	
	public static final String CONTAINER_LABEL_COUNT = "countainerLabelCount";
	private int countainerLabelCount;
	
	public static final String MS_LABEL_COUNT = "msLabelCount";
	private int msLabelCount;
	
	public static final String CONSO_USES_TOTAL_COUNTS = "consolidateUsingTotalCounts";
	private boolean consolidateUsingTotalCounts;
	
	/**
	 * The container entry flags are stored values only; setting one leaves every other field in
	 * this class unchanged.
	 */
	public static final String ALLOW_CONT_PPB_ENTRY = "allowContPPBEntry";
	private boolean allowContPPBEntry;
	public static final String ALLOW_CONT_BPC_ENTRY = "allowContBPCEntry";
	private boolean allowContBPCEntry;
	public static final String ALLOW_CONT_TYPE_ENTRY = "allowContTypeEntry";
	private boolean allowContTypeEntry;
	public static final String ALLOW_CONT_FIXED_ENTRY = "allowContFixedEntry";
	private boolean allowContFixedEntry;
	
	/**
	 * The brick-pile group has selection, min/max, Ms and fixed flags, each independent, so
	 * enabling one does not enable the others.
	 */
	public static final String ALLOW_BP_SELECTION = "allowBpSelection";
	private boolean allowBpSelection;
	public static final String ALLOW_BP_MINMAX_ENTRY = "allowBpMinMaxEntry";
	private boolean allowBpMinMaxEntry;
	public static final String ALLOW_BP_MS_ENTRY = "allowBpMsEntry";
	private boolean allowBpMsEntry;
	public static final String ALLOW_BP_FIXED_ENTRY = "allowBpFixedEntry";
	private boolean allowBpFixedEntry;
	
	public static final String ALLOW_NPS_CHANGE = "allowNPSChange";
	private boolean allowNPSChange;

	public static final String ALLOW_CALCULATE_CHANGE = "allowCalculateChange";
	private boolean allowCalculateChange;

	/**
	 * The consolidation entry flags work the same way and are not tied to calculateConsolidation
	 * or consolidateUsingTotalCounts.
	 */
	public static final String ALLOW_CONS_MS_ENTRY = "allowConsMsEntry";
	private boolean allowConsMsEntry;
	public static final String ALLOW_CONS_MINMAX_ENTRY = "allowConsMinMaxEntry";
	private boolean allowConsMinMaxEntry;
	public static final String ALLOW_CONS_FIXED_ENTRY = "allowConsFixedEntry";
	private boolean allowConsFixedEntry;
	
	/* Other beans: */
	public static final String OVERRIDE_TREEPATH = "overrideTreePath";
	/**
	 * Null until set; the getter returns the same TreePath object that was stored.
	 */
	private TreePath overrideTreePath;
	
	/* Collections: */
	public static final String MISSING_MANDATORY_PROPERTIES = "missingMandatoryProperties";
	/**
	 * Null until a set is supplied, so callers must handle a null result from
	 * getMissingMandatoryProperties.
	 */
	private Set<String> missingMandatoryProperties;

	public static final String TARGETTED_DS_ID = "targetDeliverySpec";
	/**
	 * Null until setTargetDeliverySpec is called.
	 */
	private DSEqualOnId targetDeliverySpec;
	
	public static final String USE_NPS = "useNPS";
	private boolean useNPS;
	
	public static final String USE_BRICKP_WHEN_ALLOWED = "useBrickPilingWhenAllowed";
	/**
	 * Stored apart from allowBpSelection; this class never combines the two flags.
	 */
	private boolean useBrickPilingWhenAllowed;
	
	public static final String CALCULATE_CONSO = "calculateConsolidation";
	private boolean calculateConsolidation;
	
	public static final String CALCULATE_MIX = "calculateMix";
	private boolean calculateMix;
	
	public static final String LABELS_LOOK_GOOD = "lookGood";
	private boolean lookGood;
	
	/**
	 * Unlike the other properties, its name constant NODE_SELECTED is declared after the field,
	 * just above its accessors.
	 */
	private boolean nodeSelected;

	public static final String NODE_SELECTED = "nodeSelected";
	public boolean isNodeSelected() {
		return this.nodeSelected;
	}
	public void setNodeSelected(boolean b) {
		this.nodeSelected = b;
	}

	/**
	 * The MailPrepInfo is handed straight to the WrappedBeanModel constructor; every property
	 * declared here keeps the default shown above.
	 */
	public UaPrintLabelModel(MailPrepInfo wrappedBean) {
		super(wrappedBean);
	}

	public PrintTarget getPrintTarget() {
		return this.printTarget;
	}
	/**
	 * Accepts null, which replaces the NOT_PRINTED default, and getPrintTarget then returns null.
	 */
	public void setPrintTarget(PrintTarget printTarget) {
		this.printTarget = printTarget;
	}

	public int getPageSelectedCount() {
		return this.pageSelectedCount;
	}
	public void setPageSelectedCount(int pageSelectedCount) {
		this.pageSelectedCount = pageSelectedCount;
	}

	public int getCountainerLabelCount() {
		return this.countainerLabelCount;
	}
	public void setCountainerLabelCount(int countainerLabelCount) {
		this.countainerLabelCount = countainerLabelCount;
	}

	public int getCountainerCount() {
		return this.countainerCount;
	}
	public void setCountainerCount(int countainerCount) {
		this.countainerCount = countainerCount;
	}

	public int getConsolidationMsCount() {
		return this.consolidationMsCount;
	}
	public void setConsolidationMsCount(int consolidationMsCount) {
		this.consolidationMsCount = consolidationMsCount;
	}

	public int getBrickPileMsCount() {
		return this.brickPileMsCount;
	}
	public void setBrickPileMsCount(int brickPileMsCount) {
		this.brickPileMsCount = brickPileMsCount;
	}

	public int getMsLabelCount() {
		return this.msLabelCount;
	}
	public void setMsLabelCount(int msLabelCount) {
		this.msLabelCount = msLabelCount;
	}

	public boolean isAllowContPPBEntry() {
		return this.allowContPPBEntry;
	}
	public void setAllowContPPBEntry(boolean allowContPPBEntry) {
		this.allowContPPBEntry = allowContPPBEntry;
	}

	public boolean isAllowContBPCEntry() {
		return this.allowContBPCEntry;
	}
	public void setAllowContBPCEntry(boolean allowContBPCEntry) {
		this.allowContBPCEntry = allowContBPCEntry;
	}

	public boolean isAllowContTypeEntry() {
		return this.allowContTypeEntry;
	}
	public void setAllowContTypeEntry(boolean allowContTypeEntry) {
		this.allowContTypeEntry = allowContTypeEntry;
	}

	public boolean isConsolidateUsingTotalCounts() {
		return this.consolidateUsingTotalCounts;
	}
	public void setConsolidateUsingTotalCounts(boolean consolidateUsingTotalCounts) {
		this.consolidateUsingTotalCounts = consolidateUsingTotalCounts;
	}

	public boolean isCalculateRequested() {
		return this.calculateRequested;
	}
	public void setCalculateRequested(boolean calculateRequested) {
		// Only records the request; setting it true starts nothing in this class.
		this.calculateRequested = calculateRequested;
	}

	public TreePath getOverrideTreePath() {
		return this.overrideTreePath;
	}
	public void setOverrideTreePath(TreePath overrideTreePath) {
		this.overrideTreePath = overrideTreePath;
	}

	/**
	 * Returns the stored set itself, so a caller that adds or removes names changes what every
	 * other holder of this model sees.
	 */
	public Set<String> getMissingMandatoryProperties() {
		return this.missingMandatoryProperties;
	}
	/**
	 * Keeps the reference as given, so later changes the caller makes to that set show through
	 * this model.
	 */
	public void setMissingMandatoryProperties(Set<String> missingMandatoryProperties) {
		this.missingMandatoryProperties = missingMandatoryProperties;
	}

	public boolean isAllowNPSChange() {
		return this.allowNPSChange;
	}
	public void setAllowNPSChange(boolean allowNPSChange) {
		this.allowNPSChange = allowNPSChange;
	}

	public DSEqualOnId getTargetDeliverySpec() {
		return this.targetDeliverySpec;
	}
	/**
	 * Accepts null, which clears any earlier target.
	 */
	public void setTargetDeliverySpec(DSEqualOnId targetDeliverySpec) {
		this.targetDeliverySpec = targetDeliverySpec;
	}
	
	public boolean isUseNPS() {
		return this.useNPS;
	}
	public void setUseNPS(boolean useNPS) {
		this.useNPS = useNPS;
	}
	
	public boolean isAllowCalculateChange() {
		return this.allowCalculateChange;
	}
	public void setAllowCalculateChange(boolean allowCalculateChange) {
		this.allowCalculateChange = allowCalculateChange;
	}
	
	public boolean isAllowBpSelection() {
		return this.allowBpSelection;
	}
	public void setAllowBpSelection(boolean allowBpSelection) {
		this.allowBpSelection = allowBpSelection;
	}

	public boolean isAllowBpMinMaxEntry() {
		return this.allowBpMinMaxEntry;
	}
	public void setAllowBpMinMaxEntry(boolean allowBpMinMaxEntry) {
		this.allowBpMinMaxEntry = allowBpMinMaxEntry;
	}

	public boolean isAllowBpMsEntry() {
		return this.allowBpMsEntry;
	}
	public void setAllowBpMsEntry(boolean allowBpMsEntry) {
		this.allowBpMsEntry = allowBpMsEntry;
	}

	public boolean isAllowBpFixedEntry() {
		return this.allowBpFixedEntry;
	}
	public void setAllowBpFixedEntry(boolean allowBpFixedEntry) {
		this.allowBpFixedEntry = allowBpFixedEntry;
	}
	
	public boolean isAllowConsMsEntry() {
		return this.allowConsMsEntry;
	}
	public void setAllowConsMsEntry(boolean allowConsMsEntry) {
		this.allowConsMsEntry = allowConsMsEntry;
	}

	public boolean isAllowConsMinMaxEntry() {
		return this.allowConsMinMaxEntry;
	}
	public void setAllowConsMinMaxEntry(boolean allowConsMinMaxEntry) {
		this.allowConsMinMaxEntry = allowConsMinMaxEntry;
	}

	public boolean isAllowConsFixedEntry() {
		return this.allowConsFixedEntry;
	}
	public void setAllowConsFixedEntry(boolean allowConsFixedEntry) {
		this.allowConsFixedEntry = allowConsFixedEntry;
	}

	public boolean isAllowContFixedEntry() {
		return this.allowContFixedEntry;
	}
	public void setAllowContFixedEntry(boolean allowContFixedEntry) {
		this.allowContFixedEntry = allowContFixedEntry;
	}

	public boolean isUseBrickPilingWhenAllowed() {
		return this.useBrickPilingWhenAllowed;
	}
	public void setUseBrickPilingWhenAllowed(boolean useBrickPilingWhenAllowed) {
		this.useBrickPilingWhenAllowed = useBrickPilingWhenAllowed;
	}

	public boolean isCalculateConsolidation() {
		return this.calculateConsolidation;
	}
	public void setCalculateConsolidation(boolean calculateConsolidation) {
		this.calculateConsolidation = calculateConsolidation;
	}

	public boolean isCalculateMix() {
		return this.calculateMix;
	}
	public void setCalculateMix(boolean calculateMix) {
		this.calculateMix = calculateMix;
	}

	public boolean isLookGood() {
		return this.lookGood;
	}
	/**
	 * The parameter is named looksGood, but the field, accessors and LABELS_LOOK_GOOD value all
	 * use lookGood.
	 */
	public void setLookGood(boolean looksGood) {
		this.lookGood = looksGood;
	}
}
