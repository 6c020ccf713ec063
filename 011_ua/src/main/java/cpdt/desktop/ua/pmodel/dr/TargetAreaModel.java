/*
 * Holds the screen state for editing a TargetArea, which is handed to the WrappedBeanModel
 * superclass. The state covers dwelling-type and short-coded flags, each with its own enabled
 * flag, plus column-visibility flags, province and lookup text, a count and status text,
 * action-enabled flags, tree signal flags and a Swing TreePath. Each field is a plain JavaBeans
 * property whose setter only assigns it. No setter reads or changes any other field, so any
 * dependency between flags is kept by the callers. Final string constants name these properties,
 * and a second group of keys gives dotted paths that match no field declared here.
 */
package cpdt.desktop.ua.pmodel.dr;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.common.DemandTypeCode;
import cpdt.domain.dr.TargetArea;
import cpdt.domain.geography.Region;

import javax.swing.tree.TreePath;

/**
 * TargetArea is the type argument, so superclass members typed on the wrapper's parameter work
 * with TargetArea here rather than Object.
 */
public class TargetAreaModel extends WrappedBeanModel<TargetArea> {

	/**
	 * Keys in this group use dotted forms such as geoFilter.searchDate, which name nested property
	 * paths, and none equals a field name in this class. Unlike the PROP_ keys they are not final,
	 * so any code can reassign them at run time.
	 */
	public static String TA_GEO_FILTER = "geoFilter";
    public static String TA_TOTAL_COUNT = "totalCount";
    
    public static String TA_AUTO_COMPLETE_SW = "geoFilter.autoCompleteSplitWalk";
    public static String TA_ALL_POC = "geoFilter.allPointsOfCall";
    public static String TA_DWELLING_TYPES = "geoFilter.dwellingTypes";
    public static String TA_DELIVERY_MODES = "geoFilter.deliveryModes";
    public static String TA_FILTER_DATE = "geoFilter.searchDate";
    public static String TA_FILTER_DEMAND = "geoFilter.demandType";
    public static String TA_FILTER_ORIGIN = "geoFilter.origin";
    public static String TA_FILTER_IS_SPECIFIC_START_DATE = "geoFilter.specificStartDate";
    public static String TA_FILTER_IS_DIRECT_TO_DI = "geoFilter.directToDI";
    /**
     * This key starts from geoSpec, while the dotted keys above all start from geoFilter.
     */
    public static String TA_GEONODE_IDS = "geoSpec.geonodeKeys";

    /**
     * Each PROP_ string equals the bean property name JavaBeans derives from this class's
     * accessors; for example, isHouses and setHouses give houses. Renaming an accessor without
     * changing its string leaves the two unequal.
     */
    public static final String PROP_GF_HOUSES = "houses";
    public static final String PROP_GF_APARTMENTS = "apartments";
    public static final String PROP_GF_BUSINESSES = "businesses";
    public static final String PROP_GF_FARMS = "farms";
    public static final String PROP_GF_ALL_DWELLINGS = "allDwellings";

    /**
     * These keys pair with the value keys above: houses holds whether the option is chosen and
     * housesEnabled whether it may be changed, and the two are stored in separate fields.
     */
    public static final String PROP_GF_HOUSES_ENABLED = "housesEnabled";
    public static final String PROP_GF_APARTMENTS_ENABLED = "apartmentsEnabled";
    public static final String PROP_GF_BUSINESSES_ENABLED = "businessesEnabled";
    public static final String PROP_GF_FARMS_ENABLED = "farmsEnabled";
    public static final String PROP_GF_ALL_TYPES = "allTypes";

    /**
     * The short codes in this group are used as they stand; each one has a matching Enabled key
     * below and a value and enabled field pair further down.
     */
    public static final String PROP_GF_CF = "cf";
    public static final String PROP_GF_DR = "dr";
    public static final String PROP_GF_GD = "gd";
    public static final String PROP_GF_LB = "lb";
    public static final String PROP_GF_LC = "lc";
    public static final String PROP_GF_MR = "mr";
    public static final String PROP_GF_RR = "rr";
    public static final String PROP_GF_SS = "ss";
    /**
     * This key names this model's own demandType field, while TA_FILTER_DEMAND names
     * geoFilter.demandType; they are different strings and address different properties.
     */
    public static final String PROP_GF_DEMAND_TYPE = "demandType";

    public static final String PROP_GF_CF_ENABLED = "cfEnabled";
    public static final String PROP_GF_DR_ENABLED = "drEnabled";
    public static final String PROP_GF_GD_ENABLED = "gdEnabled";
    public static final String PROP_GF_LB_ENABLED = "lbEnabled";
    public static final String PROP_GF_LC_ENABLED = "lcEnabled";
    public static final String PROP_GF_MR_ENABLED = "mrEnabled";
    public static final String PROP_GF_RR_ENABLED = "rrEnabled";
    public static final String PROP_GF_SS_ENABLED = "ssEnabled";

	public static final String PROP_LC_WARNING_VISIBLE = "lcWarningVisible";

    public static final String PROP_PROVINCE = "province";
    public static final String PROP_DAS_OR_POSTAL_CODE = "dasOrPostalCode";

    /**
     * Keys for the column flags, which start false, so a new model reports every showXCol as false
     * until a setter turns it on.
     */
    public static final String PROP_SHOW_HOUSES_COL = "showHousesCol";
    public static final String PROP_SHOW_APTS_COL = "showAptsCol";
    public static final String PROP_SHOW_BUS_COL = "showBusinessesCol";
    public static final String PROP_SHOW_FARMS_COL = "showFarmsCol";
    public static final String PROP_SHOW_DEMAND_COL = "showDemandCol";

    public static final String PROP_AS_OF_DATE_VALUE = "asOfDateValue";
    public static final String PROP_CURRENT_POC_COUNT = "currentPocCount";
    public static final String PROP_STATUS_LABEL = "statusLabel";

    public static final String PROP_IS_ALL_POC_ENABLED = "allPocEnabled";
    public static final String PROP_IS_SELECT_ENABLED = "selectEnabled";
    public static final String PROP_IS_REFRESH_ENABLED = "refreshEnabled";
    public static final String PROP_IS_APPLY_ENABLED = "applyEnabled";

    /**
     * These three keys name flags that only hold a value: nothing in this class reads or resets
     * them, so a flag set to true stays true until a setter writes false.
     */
    public static final String PROP_REPAINT_TREE = "repaintTree";
    public static final String PROP_STORE_EXP_STATE = "storeExpansionState";
    public static final String PROP_RESTORE_EXP_STATE = "restoreExpansionState";

    public static final String PROP_PATH_TO_FOCUS = "pathToFocus";

    /**
     * Dwelling selection flags, all starting false. allDwellings is a separate field; for example,
     * setAllDwellings(true) on a new model still leaves isHouses() returning false.
     */
    private boolean houses;
    private boolean apartments;
    private boolean businesses;
    private boolean farms;
    private boolean allDwellings;

    /**
     * The enabled flags start true while the values above start false, so a new model reports
     * every dwelling option as changeable but none as chosen.
     */
    private boolean housesEnabled = true;
    private boolean apartmentsEnabled = true;
    private boolean businessesEnabled = true;
    private boolean farmsEnabled = true;
    private boolean showHousesCol;
    private boolean showAptsCol;
    private boolean showBusinessesCol;
    private boolean showFarmsCol;
    private boolean showDemandCol;
    /**
     * Stored apart from cf through ss; setAllTypes changes no code flag, in the same way
     * allDwellings changes no dwelling flag.
     */
    private boolean allTypes;

    /**
     * The code value flags start false while their enabled partners below start true, the same
     * split as the dwelling flags.
     */
    private boolean cf;
    private boolean dr;
    private boolean gd;
    private boolean lb;
    private boolean lc;
    private boolean mr;
    private boolean rr;
    private boolean ss;

    private boolean cfEnabled = true;
    private boolean drEnabled = true;
    private boolean gdEnabled = true;
    private boolean lbEnabled = true;
    private boolean lcEnabled = true;
    private boolean mrEnabled = true;
    private boolean rrEnabled = true;
    private boolean ssEnabled = true;

	private boolean lcWarningVisible = false;
	
    /**
     * Both start null and no setter rejects null or an empty string, so getProvince and
     * getDasOrPostalCode can return either.
     */
    private Region province;
    private String dasOrPostalCode;

    /**
     * A boxed Integer starting at 0. setCurrentPocCount(null) is accepted and makes
     * getCurrentPocCount return null, so a caller that unboxes the result to int would then get a
     * NullPointerException.
     */
    private Integer currentPocCount = 0;
    /**
     * Kept as text; nothing here parses or checks its format.
     */
    private String asOfDateValue;
    private String statusLabel;

    /**
     * Of the four action flags only applyEnabled starts true; allPocEnabled, selectEnabled and
     * refreshEnabled start false until set.
     */
    private boolean allPocEnabled;
    private boolean selectEnabled;
    private boolean refreshEnabled;
    private boolean applyEnabled = true;

    private boolean repaintTree;
    private boolean storeExpansionState;
    private boolean restoreExpansionState;

    /**
     * Null until set, independent of the dotted TA_FILTER_DEMAND path.
     */
    private DemandTypeCode demandType;

    /**
     * A javax.swing TreePath, null until set; the getter returns the same object that was stored.
     */
    private TreePath pathToFocus;

    /**
     * Passes the bean to the superclass and keeps no reference of its own. Every field of this
     * class starts at its declared default, so nothing here is read from the bean.
     */
    public TargetAreaModel(TargetArea bean)
    {
        super(bean);
    }

    public boolean isHouses()
    {
        return houses;
    }

    /**
     * Like every setter in this class, it assigns only its own field, with no range or null check
     * and no change to any other field.
     */
    public void setHouses(boolean houses)
    {
        this.houses = houses;
    }

    public boolean isApartments()
    {
        return apartments;
    }

    public void setApartments(boolean apartments)
    {
        this.apartments = apartments;
    }

    public boolean isBusinesses()
    {
        return businesses;
    }

    public void setBusinesses(boolean businesses)
    {
        this.businesses = businesses;
    }

    public boolean isFarms()
    {
        return farms;
    }

    public void setFarms(boolean farms)
    {
        this.farms = farms;
    }

    public boolean isAllTypes()
    {
        return allTypes;
    }

    /**
     * Leaves cf through ss and their enabled flags as they are; setting allTypes to true does not
     * select any code.
     */
    public void setAllTypes(boolean allTypes)
    {
        this.allTypes = allTypes;
    }

    public boolean isCf()
    {
        return cf;
    }

    public void setCf(boolean cf)
    {
        this.cf = cf;
    }

    public boolean isDr()
    {
        return dr;
    }

    public void setDr(boolean dr)
    {
        this.dr = dr;
    }

    public boolean isGd()
    {
        return gd;
    }

    public void setGd(boolean gd)
    {
        this.gd = gd;
    }

    public boolean isLb()
    {
        return lb;
    }

    public void setLb(boolean lb)
    {
        this.lb = lb;
    }

    public boolean isLc()
    {
        return lc;
    }

    public void setLc(boolean lc)
    {
        this.lc = lc;
    }

    public boolean isMr()
    {
        return mr;
    }

    public void setMr(boolean mr)
    {
        this.mr = mr;
    }

    public boolean isRr()
    {
        return rr;
    }

    public void setRr(boolean rr)
    {
        this.rr = rr;
    }

    public boolean isSs()
    {
        return ss;
    }

    public void setSs(boolean ss)
    {
        this.ss = ss;
    }

    public String getDasOrPostalCode()
    {
        return dasOrPostalCode;
    }

    public void setDasOrPostalCode(String s)
    {
        this.dasOrPostalCode = s;
    }

    public Region getProvince()
    {
        return province;
    }

    public void setProvince(Region province)
    {
        this.province = province;
    }

    public boolean isShowHousesCol() {
        return showHousesCol;
    }

    public void setShowHousesCol(boolean showHousesCol) {
        this.showHousesCol = showHousesCol;
    }

    public boolean isShowAptsCol() {
        return showAptsCol;
    }

    public void setShowAptsCol(boolean showAptsCol) {
        this.showAptsCol = showAptsCol;
    }

    public boolean isShowBusinessesCol() {
        return showBusinessesCol;
    }

    public void setShowBusinessesCol(boolean showBusinessesCol) {
        this.showBusinessesCol = showBusinessesCol;
    }

    public boolean isShowFarmsCol() {
        return showFarmsCol;
    }

    public void setShowFarmsCol(boolean showFarmsCol) {
        this.showFarmsCol = showFarmsCol;
    }

    public boolean isShowDemandCol() {
        return showDemandCol;
    }

    public void setShowDemandCol(boolean showDemandCol) {
        this.showDemandCol = showDemandCol;
    }

    public boolean isCfEnabled() {
        return cfEnabled;
    }

    public void setCfEnabled(boolean cfEnabled) {
        this.cfEnabled = cfEnabled;
    }

    public boolean isDrEnabled() {
        return drEnabled;
    }

    public void setDrEnabled(boolean drEnabled) {
        this.drEnabled = drEnabled;
    }

    public boolean isGdEnabled() {
        return gdEnabled;
    }

    public void setGdEnabled(boolean gdEnabled) {
        this.gdEnabled = gdEnabled;
    }

    public boolean isLbEnabled() {
        return lbEnabled;
    }

    public void setLbEnabled(boolean lbEnabled) {
        this.lbEnabled = lbEnabled;
    }

    public boolean isLcEnabled() {
        return lcEnabled;
    }

    public void setLcEnabled(boolean lcEnabled) {
        this.lcEnabled = lcEnabled;
    }

    public boolean isMrEnabled() {
        return mrEnabled;
    }

    public void setMrEnabled(boolean mrEnabled) {
        this.mrEnabled = mrEnabled;
    }

    public boolean isRrEnabled() {
        return rrEnabled;
    }

    public void setRrEnabled(boolean rrEnabled) {
        this.rrEnabled = rrEnabled;
    }

    public boolean isSsEnabled() {
        return ssEnabled;
    }

    public void setSsEnabled(boolean ssEnabled) {
        this.ssEnabled = ssEnabled;
    }

    public Integer getCurrentPocCount() {
        return currentPocCount;
    }

    public void setCurrentPocCount(Integer currentPocCount) {
        this.currentPocCount = currentPocCount;
    }

    public String getAsOfDateValue() {
        return asOfDateValue;
    }

    public void setAsOfDateValue(String asOfDateValue) {
        this.asOfDateValue = asOfDateValue;
    }

    public String getStatusLabel() {
        return statusLabel;
    }

    public void setStatusLabel(String statusLabel) {
        this.statusLabel = statusLabel;
    }

    public boolean isAllPocEnabled() {
        return allPocEnabled;
    }

    public void setAllPocEnabled(boolean allPocEnabled) {
        this.allPocEnabled = allPocEnabled;
    }

    public boolean isSelectEnabled() {
        return selectEnabled;
    }

    /**
     * The parameter is named allSelectEnabled, but the value goes to selectEnabled, which
     * isSelectEnabled returns.
     */
    public void setSelectEnabled(boolean allSelectEnabled) {
        this.selectEnabled = allSelectEnabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public boolean isApplyEnabled() {
        return applyEnabled;
    }

    public void setApplyEnabled(boolean applyEnabled) {
        this.applyEnabled = applyEnabled;
    }

    public boolean isRepaintTree() {
        return repaintTree;
    }

    public void setRepaintTree(boolean repaintTree) {
        this.repaintTree = repaintTree;
    }

    public boolean isStoreExpansionState() {
        return storeExpansionState;
    }

    public void setStoreExpansionState(boolean storeExpansionState) {
        this.storeExpansionState = storeExpansionState;
    }

    public boolean isRestoreExpansionState() {
        return restoreExpansionState;
    }

    public void setRestoreExpansionState(boolean restoreExpansionState) {
        this.restoreExpansionState = restoreExpansionState;
    }

    public DemandTypeCode getDemandType() {
        return demandType;
    }

    public void setDemandType(DemandTypeCode demandType) {
        this.demandType = demandType;
    }

    public boolean isHousesEnabled() {
        return housesEnabled;
    }

    public void setHousesEnabled(boolean housesEnabled) {
        this.housesEnabled = housesEnabled;
    }

    public boolean isApartmentsEnabled() {
        return apartmentsEnabled;
    }

    public void setApartmentsEnabled(boolean apartmentsEnabled) {
        this.apartmentsEnabled = apartmentsEnabled;
    }

    public boolean isBusinessesEnabled() {
        return businessesEnabled;
    }

    public void setBusinessesEnabled(boolean businessesEnabled) {
        this.businessesEnabled = businessesEnabled;
    }

    public boolean isFarmsEnabled() {
        return farmsEnabled;
    }

    public void setFarmsEnabled(boolean farmsEnabled) {
        this.farmsEnabled = farmsEnabled;
    }

    public boolean isAllDwellings() {
        return allDwellings;
    }

    /**
     * Stores the flag only: houses, apartments, businesses and farms keep their values whether
     * this is set true or false.
     */
    public void setAllDwellings(boolean allDwellings) {
        this.allDwellings = allDwellings;
    }

	public TreePath getPathToFocus() {
		return pathToFocus;
	}

	/**
	 * Stores the given path unchanged; null is accepted and then comes back from getPathToFocus.
	 */
	public void setPathToFocus(TreePath pathToFocus) {
		this.pathToFocus = pathToFocus;
	}

	public boolean isLcWarningVisible() {
		return lcWarningVisible;
	}

	/**
	 * Independent of lc and lcEnabled; setting lc to true does not make this flag true.
	 */
	public void setLcWarningVisible(boolean lcWarningVisible) {
		this.lcWarningVisible = lcWarningVisible;
	}

}
