/*
 * Holds the view state of a reconcile screen as plain bean properties: refresh, pickup and
 * detail-panel flags, the selected item count, the active filter, info and CVV text, the receiving
 * outlet, the job summary list and the excluded item ids. The PROP_ constants name these
 * properties so change handlers, such as the job summary handler, can subscribe by name. The
 * setters only assign their field; they run no checks and raise no change event of their own.
 */
package cpdt.desktop.fooshi.pmodel.reconcile;

import cpdt.desktop.pmodel.JobSummaryModel;
import cpdt.domain.common.Outlet;
import cpdt.domain.recon.ReconFilterType;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the class of the same simple name in the shared reconcile package, so the superclass has
 * to be written fully qualified to avoid a clash with this one.
 */
public class ReconcileModel extends cpdt.desktop.pmodel.reconcile.ReconcileModel {

    /**
     * All values but PROP_INDUCTION_SET_LIST equal the JavaBeans property name of an accessor pair
     * in this class, e.g. isRepaintRequired and setRepaintRequired give 'repaintRequired';
     * renaming an accessor without its string leaves the two out of step.
     */
    public static final String PROP_REFRESH_ENABLED = "refreshManifestsEnabled";

    public static final String PROP_NUM_ITEMS_SELECTED = "numItemsSelected";

    public static final String PROP_CC_DETAILS_ENABLED = "ccDetailsEnabled";

    public static final String PROP_TPA_DETAILS_ENABLED = "tpaDetailsEnabled";

    public static final String PROP_REC_LOCATION_DETAILS = "receivingLocationDetails";

    public static final String PROP_NO_MORE_MANIFESTS = "noMoreManifests";

    public static final String PROP_IS_REPAINT_REQUIRED = "repaintRequired";

    public static final String PROP_IS_INFO_PANEL_VISIBLE = "infoPanelVisible";

    public static final String PROP_IS_FILTER_TYPE = "filterType";

    public static final String PROP_INFO_TEXT = "infoText";

    public static final String PROP_ALLOW_DR_EXCLUSIONS = "allowDrExclusion";

    public static final String PROP_JOB_SUMMARY_LIST = "jobSummaryList";

    public static final String PROP_INDUCTION_SET_LIST = "inductionSetList";

    public static final String PROP_EXCLUDED_ITEM_IDS = "excludedItemIds";

    public static final String PROP_PICKUP_ENABLED = "pickupEnabled";

    public static final String PROP_CVV = "cvv";
    
    public static final String PROP_SHOW_CVV="showCVV";

    private boolean refreshManifestsEnabled;

    /**
     * Boxed and starting at 0, so a read before any set gives 0; the setter still accepts null,
     * after which the getter returns null.
     */
    private Integer numItemsSelected = 0;

    private boolean ccDetailsEnabled;

    private boolean tpaDetailsEnabled;

    private boolean repaintRequired;

    private boolean infoPanelVisible;

    private Outlet receivingLocationDetails;

    /**
     * Starts at NONE rather than null, so a fresh model reports no active filter.
     */
    private ReconFilterType filterType = ReconFilterType.NONE;

    private String infoText;

    private String cvv;

    private boolean showCVV;

    private boolean allowDrExclusion;

    /**
     * Stays null until setJobSummaryList is called.
     */
    private List<JobSummaryModel> jobSummaryList;

    /**
     * Starts as an empty list; the getter hands out this same list object, so callers that add or
     * remove ids change the model in place without going through the setter.
     */
    private List<String> excludedItemIds = new ArrayList<String>();

    private boolean noMoreManifests;

    private boolean pickupEnabled;

    public boolean isRefreshManifestsEnabled() {
        return refreshManifestsEnabled;
    }

    public void setRefreshManifestsEnabled(boolean enabled) {
        this.refreshManifestsEnabled = enabled;
    }

    public List<JobSummaryModel> getJobSummaryList() {
        return jobSummaryList;
    }

    public void setJobSummaryList(List<JobSummaryModel> value) {
        // Replaces the reference held for the property whose name JobSummaryChangeHandler watches.
        this.jobSummaryList = value;
    }

    public List<String> getExcludedItemIds() {
        return excludedItemIds;
    }

    public void setExcludedItemIds(List<String> value) {
        // Stores the caller's list reference as is, without copying; passing null replaces the
        // empty default with null.
        this.excludedItemIds = value;
    }

    public Integer getNumItemsSelected() {
        return numItemsSelected;
    }

    public void setNumItemsSelected(Integer sum) {
        this.numItemsSelected = sum;
    }

    public boolean isCcDetailsEnabled() {
        return ccDetailsEnabled;
    }

    public void setCcDetailsEnabled(boolean flag) {
        this.ccDetailsEnabled = flag;
    }

    public boolean isTpaDetailsEnabled() {
        return tpaDetailsEnabled;
    }

    public void setTpaDetailsEnabled(boolean flag) {
        this.tpaDetailsEnabled = flag;
    }

    public Outlet getReceivingLocationDetails() {
        return receivingLocationDetails;
    }

    /**
     * @param reclocDetails the receivingLocationDetails to set
     */
    public void setReceivingLocationDetails(Outlet reclocDetails) {
        this.receivingLocationDetails = reclocDetails;
    }

    /**
     * @return isRepaintRequired
     */
    public boolean isRepaintRequired() {
        return repaintRequired;
    }

    /**
     * @param repaintRequired a boolean indicated if repaint is required
     */
    public void setRepaintRequired(boolean repaintRequired) {
        this.repaintRequired = repaintRequired;
    }

    /**
     * @return infoPanelVisible
     */
    public boolean isInfoPanelVisible() {
        return infoPanelVisible;
    }

    /**
     * @param infoPanelVisible the visibility of infoPanel to set
     */
    public void setInfoPanelVisible(boolean infoPanelVisible) {
        this.infoPanelVisible = infoPanelVisible;
    }

    /**
     * @return the filterType
     */
    public ReconFilterType getFilterType() {
        return filterType;
    }

    /**
     * @param filterType the filterType to set
     */
    public void setFilterType(ReconFilterType filterType) {
        this.filterType = filterType;
    }

    /**
     * @return the infoText
     */
    public String getInfoText() {
        return infoText;
    }

    /**
     * @return the cvv
     */
    public String getCvv() {
        return cvv;
    }

    /**
     * @param infoText the infoText to set
     */
    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    /**
     * @param cvv the CVV to set
     */
    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    /**
     * @return the allowDrExclusion
     */
    public boolean isAllowDrExclusion() {
        return allowDrExclusion;
    }

    public boolean isShowCVV() {
		// This flag and the cvv text are set independently; nothing here clears one when the other
		// changes.
		return showCVV;
	}

	/**
     * @param allowDrExclusion the allowDrExclusion to set
     */
    public void setAllowDrExclusion(boolean allowDrExclusion) {
        this.allowDrExclusion = allowDrExclusion;
    }

    /**
	 * @param showCVV the showCVV to set
	 */
	public void setShowCVV(boolean showCVV) {
		this.showCVV = showCVV;
	}

	public boolean isNoMoreManifests() {
        return noMoreManifests;
    }

    public void setNoMoreManifests(boolean noMoreManifests) {
        this.noMoreManifests = noMoreManifests;
    }

    /**
     * @return the pickupEnabled
     */
    public boolean isPickupEnabled() {
        return pickupEnabled;
    }

    /**
     * @param pickupEnabled the pickupEnabled to set
     */
    public void setPickupEnabled(boolean pickupEnabled) {
        this.pickupEnabled = pickupEnabled;
    }

}
