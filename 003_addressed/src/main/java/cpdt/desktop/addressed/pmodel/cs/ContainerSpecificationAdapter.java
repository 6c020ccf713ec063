/*
 * Edit adapter for a container specification model; it counts as dirty only while a bean is loaded
 * and the wrapped adapter reports changes.
 */
package cpdt.desktop.addressed.pmodel.cs;

import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;

public class ContainerSpecificationAdapter extends WrappedBeanAdapter<ContainerSpecificationModel> {

    public ContainerSpecificationAdapter(ContainerSpecificationModel model) {
        super(model, true);
    }

    public boolean isDirty() {
        return getBean() != null && isChanged();
    }
}
