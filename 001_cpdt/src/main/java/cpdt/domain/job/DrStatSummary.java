/*
 * Holds one count per delivery request status for a job, plus a completeness flag. The counts are
 * independent ints, with no total and no check that they agree.
 */
package cpdt.domain.job;

/**
 * Number of delivery requests per status in a job. countsComplete is false when only the local ones were counted.
 */
public class DrStatSummary {

    /**
     * Each count reads 0 until set, and the setters accept any int, including negative values.
     */
    private int draftCount;
    private int submittableCount;
    private int submittedCount;
    private int acceptedCount;
    private int rejectedCount;
    private int printedCount;
    private int processedCount;
    private int reconciledCount;
    /**
     * Kept separate from the reconciled count; neither is derived from the other.
     */
    private int unreconcilableCount;
    /**
     * False on a new object, so a summary built without calling setCountsComplete(true) reads as
     * incomplete.
     */
    private boolean countsComplete;

    public DrStatSummary() {
    }

    /**
     * There is no total getter: a summary with 2 drafts and 3 submitted yields 5 only if the
     * caller adds the counts it needs.
     */
    public int getDraftCount() {
        return draftCount;
    }

    public void setDraftCount(int draftCount) {
        this.draftCount = draftCount;
    }

    public int getSubmittableCount() {
        return submittableCount;
    }

    public void setSubmittableCount(int submittableCount) {
        this.submittableCount = submittableCount;
    }

    public int getSubmittedCount() {
        return submittedCount;
    }

    public void setSubmittedCount(int submittedCount) {
        this.submittedCount = submittedCount;
    }

    public int getAcceptedCount() {
        return acceptedCount;
    }

    public void setAcceptedCount(int acceptedCount) {
        this.acceptedCount = acceptedCount;
    }

    public int getRejectedCount() {
        return rejectedCount;
    }

    public void setRejectedCount(int rejectedCount) {
        this.rejectedCount = rejectedCount;
    }

    public int getPrintedCount() {
        return printedCount;
    }

    public void setPrintedCount(int printedCount) {
        this.printedCount = printedCount;
    }

    public int getProcessedCount() {
        return processedCount;
    }

    public void setProcessedCount(int processedCount) {
        this.processedCount = processedCount;
    }

    public int getReconciledCount() {
        return reconciledCount;
    }

    public void setReconciledCount(int reconciledCount) {
        this.reconciledCount = reconciledCount;
    }

    public int getUnreconcilableCount() {
        return unreconcilableCount;
    }

    public void setUnreconcilableCount(int unreconcilableCount) {
        this.unreconcilableCount = unreconcilableCount;
    }

    public boolean isCountsComplete() {
        return countsComplete;
    }

    public void setCountsComplete(boolean countsComplete) {
        this.countsComplete = countsComplete;
    }
}
