package cpdt.client.task;

/**
 * Counts and outcome of a task that processed a number of records.
 */
public class TaskResult {

    private String status;
    private int totalCount;
    private int successCount;
    private int successCount2;
    private int failCount;
    private String errorFilePath;

    /**
     * The name of a {@link TaskStatus}.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    /**
     * A second success count, for tasks whose records succeed in two ways.
     */
    public int getSuccessCount2() {
        return successCount2;
    }

    public void setSuccessCount2(int successCount2) {
        this.successCount2 = successCount2;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    /**
     * The file listing the records that failed, or null when none did.
     */
    public String getErrorFilePath() {
        return errorFilePath;
    }

    public void setErrorFilePath(String errorFilePath) {
        this.errorFilePath = errorFilePath;
    }
}
