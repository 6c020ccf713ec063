/*
 * Presentation model around an ExportDRHistory bean. It names the bean properties that the export
 * adapter binds to and handles in its change handlers. It also holds the apply-enabled flag and
 * two interim date strings.
 */
package cpdt.desktop.pmodel.history;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;

public class ExportDRHistoryModel extends WrappedBeanModel<ExportDRHistory> {

    public static final String START_DATE = "startDate";
    public static final String END_DATE = "endDate";
    public static final String MOBO_CUSTOMER_ID = "moboCustomerId";
    public static final String FILE_OR_FOLDER = "fileOrFolder";
    public static final String CSV_FORMAT = "csvFormat";
    public static final String SUFFIX = "suffix";
    /**
     * Names the applyEnabled flag of this model, which the adapter writes through setValue after
     * each input change.
     */
    public static final String APPLY_ENABLED = "applyEnabled";
    public static final String INTERRIM_START_DATE = "interrimStartDate";
    public static final String INTERRIM_END_DATE = "interrimEndDate";
    
    private String interrimStartDate;
    private String interrimEndDate;

    private boolean applyEnabled;
    
    public ExportDRHistoryModel(ExportDRHistory bean) {
        super(bean);
        // The export action starts disabled until the adapter's first recompute.
        applyEnabled = false;
    }

    public String getInterrimStartDate() {
        return interrimStartDate;
    }

    public void setInterrimStartDate(String interrimStartDate) {
        this.interrimStartDate = interrimStartDate;
    }

    public String getInterrimEndDate() {
        return interrimEndDate;
    }

    public void setInterrimEndDate(String interrimEndDate) {
        this.interrimEndDate = interrimEndDate;
    }
    
    public boolean isApplyEnabled() {
        return applyEnabled;
    }

    public void setApplyEnabled(boolean applyEnabled) {
        this.applyEnabled = applyEnabled;
    }
}
