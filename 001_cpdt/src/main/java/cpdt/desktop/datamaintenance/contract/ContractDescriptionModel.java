package cpdt.desktop.datamaintenance.contract;

import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.ContractDescription;

/**
 * Wraps the ContractDescription for editing purposes in the UI.
 */
public class ContractDescriptionModel extends AbstractBeanModel<ContractDescription> {
    /** The ContractDescription name. */
    public static final String CONTRACT_DESCRIPTION = "contractDescription";
    public static final String DESCRIPTION = "description";
    public static final String CONTRACT_ID = "contractId";
    public static final String CUSTOMER_ID = "customerId";
    public static final String WORKGROUP_ID = "workgroupId";
    public static final String CONTRACT_OWNER = "contractOwner";
    /**
     * Constructor.
     *
     * @param b the contract description bean
     */
    public ContractDescriptionModel(ContractDescription b) {
        super(b);
    }

    @Override
    public ContractDescriptionModel duplicate() {
        return new ContractDescriptionModel(BeanManager.getDomainObjectCloner().createClone(getBean()));
    }

    /**
     * Returns a "null" contract description bean.
     *
     * @return a "null" contract description bean
     */
    public static ContractDescription getNullBean() {
        return new ContractDescription();
    }
}
