/*
 * One line of a container summary: a quantity of containers of one container type.
 */
package cpdt.domain.common.mailing;

import cpdt.domain.common.ContainerTypeCode;
import java.io.Serializable;

public class ContainerSpecification implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A boxed Integer, so it may be null as well as any int value; neither the constructor nor the
     * setter checks its range.
     */
    private Integer quantity;
    private ContainerTypeCode containerTypeCode;

    public ContainerSpecification(Integer quantity, ContainerTypeCode containerTypeCode) {
        this.quantity = quantity;
        this.containerTypeCode = containerTypeCode;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public ContainerTypeCode getContainerTypeCode() {
        return containerTypeCode;
    }

    public void setContainerTypeCode(ContainerTypeCode containerTypeCode) {
        this.containerTypeCode = containerTypeCode;
    }
}
