/*
 * Wraps a Container bean for binding. The string constants are the bean property names used by the
 * editor's fields, table columns and value models, so they must match Container's properties.
 * duplicate wraps whatever the domain object cloner returns for the current bean. getNullBean
 * supplies a placeholder Container.
 */
package cpdt.desktop.datamaintenance.container;

import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.Container;
import cpdt.domain.common.ContainerId;

public class ContainerModel extends AbstractBeanModel<Container> {
    public static final String CONTAINER = "container";
    public static final String ID = "id";
    public static final String DESCRIPTION = "description";
    public static final String UNIT_OF_MEASURE = "unitOfMeasure";
    public static final String WEIGHT = "weight";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String LENGTH = "length";

    public ContainerModel(Container bean) {
        super(bean);
    }

    @Override
    public ContainerModel duplicate() {
        return new ContainerModel(BeanManager.getDomainObjectCloner().createClone(getBean()));
    }

    /**
     * The placeholder has id "-1" and unit "M", so unit descriptions and the units combo show
     * metric for it.
     */
    static public Container getNullBean() {
        final Container container = new Container(new ContainerId("-1"));
        container.setUnitOfMeasure("M");
        return container;
    }
}
