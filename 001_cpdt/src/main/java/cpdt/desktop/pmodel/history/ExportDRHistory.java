package cpdt.desktop.pmodel.history;

import cpdt.domain.common.CustomerId;

import java.util.Date;

/**
 * This is a simple bean to hold information about exporting a history list.
 */
public class ExportDRHistory {

    private String fileOrFolder;  // File or folder to export to.

    /**
     * Setters keep the given Date reference and getters return it, so changing that Date later
     * also changes this bean's filter.
     */
    private Date startDate;  // Filter criteria

    private Date endDate;  // Filter criteria

    private CustomerId moboCustomerId;  // Filter criteria

    private boolean csvFormat;  // Export in CSV format.

    /**
     * No format rule is kept for the suffix; whatever is set, including null, is returned
     * unchanged.
     */
    private String suffix;

    public String getFileOrFolder() {
        return fileOrFolder;
    }

    public void setFileOrFolder(String fileOrFolder) {
        this.fileOrFolder = fileOrFolder;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
    
    public boolean isCsvFormat() {
        return csvFormat;
    }

    public void setCsvFormat(boolean csvFormat) {
        this.csvFormat = csvFormat;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public CustomerId getMoboCustomerId() {
        return moboCustomerId;
    }

    public void setMoboCustomerId(CustomerId moboCustomerId) {
        this.moboCustomerId = moboCustomerId;
    }

}
