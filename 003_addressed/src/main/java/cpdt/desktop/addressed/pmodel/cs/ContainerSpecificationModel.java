/*
 * Wraps a ContainerSpecification for binding, with constants naming its container type code and
 * quantity properties so callers can address them by path.
 */
package cpdt.desktop.addressed.pmodel.cs;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.common.mailing.ContainerSpecification;

public class ContainerSpecificationModel extends WrappedBeanModel<ContainerSpecification> {

    public static final String PROP_TYPE_CODE = "containerTypeCode";
    public static final String PROP_QUANTITY = "quantity";

    public ContainerSpecificationModel(ContainerSpecification contSpec) {
        super(contSpec);
    }
}
