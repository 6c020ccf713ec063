package cpdt.client.mailing.containertype.service;

import cpdt.domain.common.ContainerTypeCode;
import cpdt.domain.common.ProductCategory;
import java.util.Collection;

public interface ContainerTypeService {

    Collection<ContainerTypeCode> getContainerTypeCodes(ProductCategory category);

    /** The container types that can be put into another container. */
    Collection<ContainerTypeCode> getChildTypeCodes(ProductCategory category);

    /** The container types that can hold other containers. */
    Collection<ContainerTypeCode> getParentTypeCodes(ProductCategory category);

    String getDecription(ContainerTypeCode code);
}
