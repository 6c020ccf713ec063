/*
 * Wraps one Mobo as a bean model for binding. The string constants name Mobo's bean properties, so
 * fields and columns can bind to them by name.
 */
package cpdt.desktop.datamaintenance.mobo;

import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.desktop.global.BeanManager;

public class MoboModel extends AbstractBeanModel<Mobo> {

    public static final String MOBO = "mobo";

    public static final String ID = "customerId";

    public static final String ID_STR = "customerIdAsString";

    public static final String NAME = "customerName";

    public static final String CONTRACT = "contractId";

    public static final String CONTRACT_STR = "contractIdAsString";

    public static final String CONTRACT_STATUS_STR = "contractIdAndStatus";

    public static final String CONTRACT_ALIAS = "alias";

    public static final String EXPIRED_CONTRACT = "expiredContract";

    public static final String CONTRACT_OWNER = "contractOwner";

    public MoboModel(Mobo mobo) {
        super(mobo);
    }

    public MoboModel duplicate() {
        // Wraps a clone of the bean made by the domain object cloner.
        return new MoboModel(BeanManager.getDomainObjectCloner().createClone(getBean()));
    }

    public String toString() {
        // Gives "" when no bean is set; otherwise the bean's customer ID text.
        return getBean() == null ? "" : getBean().toString();
    }

    public static Mobo getNullBean() {
        // Gives a fresh Mobo with every ID and name null and expiredContract false, as used by the
        // adapter's null model.
        return new Mobo();
    }
}
