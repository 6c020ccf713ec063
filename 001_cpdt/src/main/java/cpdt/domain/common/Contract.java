/*
 * Holds a contract's id and end date as a mutable bean; the Date is kept by reference, so later
 * changes to the passed object alter it.
 */
package cpdt.domain.common;

import java.io.Serializable;
import java.util.Date;

public class Contract implements Serializable {

    private static final long serialVersionUID = 1L;

    private ContractId id;
    private Date endDate;

    public ContractId getId() {
        return id;
    }

    public void setId(ContractId id) {
        this.id = id;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
