/*
 * Holds the printing settings for unaddressed mail as a serializable bean: a label sort order, a
 * copy count and five flags.
 */
package cpdt.domain.preference.ua;

import java.io.Serializable;

/**
 * Printing defaults of unaddressed mail.
 */
public class UaDefaults implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null on a new instance, so there is no sort order until one of the PrintSortIdentifier
     * constants is set.
     */
    private PrintSortIdentifier printSortIdentifier;
    /**
     * All five flags start false and are stored independently of one another.
     */
    private boolean renderToPDF;
    private boolean requestPaperChange;
    private boolean printRemaining;
    private boolean allowAllPOC;
    /**
     * Starts at 0. The setter accepts any int with no range check, so a reader cannot assume at
     * least one copy.
     */
    private int numCopiesForMonoSkidLabels;
    /**
     * Independent of printSortIdentifier: choosing Reference1 as the sort order does not set this
     * flag, and setting it does not change the sort order.
     */
    private boolean useRef1;

    public PrintSortIdentifier getPrintSortIdentifier() {
        return printSortIdentifier;
    }

    public void setPrintSortIdentifier(PrintSortIdentifier printSortIdentifier) {
        this.printSortIdentifier = printSortIdentifier;
    }

    public boolean isRenderToPDF() {
        return renderToPDF;
    }

    public void setRenderToPDF(boolean renderToPDF) {
        this.renderToPDF = renderToPDF;
    }

    public boolean isRequestPaperChange() {
        return requestPaperChange;
    }

    public void setRequestPaperChange(boolean requestPaperChange) {
        this.requestPaperChange = requestPaperChange;
    }

    public boolean isPrintRemaining() {
        return printRemaining;
    }

    public void setPrintRemaining(boolean printRemaining) {
        this.printRemaining = printRemaining;
    }

    public boolean isAllowAllPOC() {
        return allowAllPOC;
    }

    public void setAllowAllPOC(boolean allowAllPOC) {
        this.allowAllPOC = allowAllPOC;
    }

    public int getNumCopiesForMonoSkidLabels() {
        return numCopiesForMonoSkidLabels;
    }

    public void setNumCopiesForMonoSkidLabels(int numCopiesForMonoSkidLabels) {
        this.numCopiesForMonoSkidLabels = numCopiesForMonoSkidLabels;
    }

    public boolean isUseRef1() {
        return useRef1;
    }

    public void setUseRef1(boolean useRef1) {
        this.useRef1 = useRef1;
    }
}
