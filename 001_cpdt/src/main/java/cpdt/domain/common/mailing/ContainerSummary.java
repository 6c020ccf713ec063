/*
 * Holds the container specifications that make up a container summary.
 */
package cpdt.domain.common.mailing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContainerSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty ArrayList so callers can add to it at once; the getter returns this same
     * list, and the setter can replace it, null included.
     */
    private List<ContainerSpecification> containerSpecifications = new ArrayList<ContainerSpecification>();

    public ContainerSummary() {
    }

    public List<ContainerSpecification> getContainerSpecifications() {
        return containerSpecifications;
    }

    public void setContainerSpecifications(List<ContainerSpecification> containerSpecifications) {
        this.containerSpecifications = containerSpecifications;
    }
}
