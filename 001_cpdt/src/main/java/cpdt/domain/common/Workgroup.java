/*
 * A workgroup as its identifier and description. It is built empty through the no-argument
 * constructor and then filled by setters, so both fields stay null until set.
 */
package cpdt.domain.common;

import java.io.Serializable;

public class Workgroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private WorkgroupId id;
    private String workgroupDesc;

    public Workgroup() {
    }

    public WorkgroupId getId() {
        return id;
    }

    public void setId(WorkgroupId id) {
        this.id = id;
    }

    public String getWorkgroupDesc() {
        return workgroupDesc;
    }

    public void setWorkgroupDesc(String workgroupDesc) {
        this.workgroupDesc = workgroupDesc;
    }
}
