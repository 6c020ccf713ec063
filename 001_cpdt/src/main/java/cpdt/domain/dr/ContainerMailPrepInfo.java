/*
 * Bundle and container sizing for mail preparation: pieces per bundle, bundles per container, the
 * container type and a fixed container count. The class is not Serializable, and every field
 * starts null.
 */
package cpdt.domain.dr;

import cpdt.domain.common.ContainerTypeCode;

/**
 * Bundle and container sizes.
 */
public class ContainerMailPrepInfo {

    /**
     * Boxed Integers, so null marks a value not given; zero and negative values are stored without
     * a check.
     */
    private Integer piecesPerBundle;
    private Integer bundlesPerContainer;
    /**
     * Set on its own, with no link to the counts above, so a caller that changes it must keep the
     * sizes consistent.
     */
    private ContainerTypeCode containerType;
    private Integer fixedContainerCount;

    public ContainerMailPrepInfo() {
    }

    public Integer getPiecesPerBundle() {
        return piecesPerBundle;
    }

    public void setPiecesPerBundle(Integer piecesPerBundle) {
        this.piecesPerBundle = piecesPerBundle;
    }

    public Integer getBundlesPerContainer() {
        return bundlesPerContainer;
    }

    public void setBundlesPerContainer(Integer bundlesPerContainer) {
        this.bundlesPerContainer = bundlesPerContainer;
    }

    public ContainerTypeCode getContainerType() {
        return containerType;
    }

    public void setContainerType(ContainerTypeCode containerType) {
        this.containerType = containerType;
    }

    public Integer getFixedContainerCount() {
        return fixedContainerCount;
    }

    public void setFixedContainerCount(Integer fixedContainerCount) {
        this.fixedContainerCount = fixedContainerCount;
    }
}
