package cpdt.desktop.datamaintenance.costcentre;

import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.CostCentreId;

/**
 * Wraps the CostCentre for editing purposes in the UI.
 */
public class CostCentreModel extends AbstractBeanModel<CostCentre> {

    /** The costcentre name. */
    public static final String COST_CENTRE = "costCentre";
    public static final String ID = "id";

    /**
     * Constructor.
     *
     * @param b the costcentre bean
     */
    public CostCentreModel(CostCentre b) {
        super(b);
    }

    @Override
    public CostCentreModel duplicate() {
        return new CostCentreModel(BeanManager.getDomainObjectCloner().createClone(getBean()));
    }

    @Override
    public String toString() {
        return getBean()==null? "" : getBean().toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CostCentreModel && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * Returns a "null" costcentre bean.
     * 
     * @return a "null" costcentre bean
     */
    public static CostCentre getNullBean() {
        return new CostCentre(new CostCentreId(""));
    }
}
