/*
 * Connects ContractDescription beans to the generic data-maintenance adapter. Each bean is wrapped
 * in a ContractDescriptionModel, and the table list is filled from the contract description
 * service. An update sends the edited bean's contract id and description back to that service. A
 * service failure is shown in an error dialog and reported as an unsuccessful update.
 */
package cpdt.desktop.datamaintenance.contract;

import cpdt.client.exception.ClientCommonException;
import cpdt.desktop.datamaintenance.pmodel.DataMaintenanceAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.ContractDescription;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * An adapter for the contract alias editor.
 */
public final class ContractDescriptionAdapter extends DataMaintenanceAdapter<ContractDescriptionModel> {
    /**
     * Constructor.
     */
    public ContractDescriptionAdapter() {
        super(ContractDescriptionModel.CONTRACT_DESCRIPTION);
    }

    @Override
    public ContractDescriptionModel putInModel(Object bean) {
        // Null is rejected with NullPointerException, and any other type with
        // IllegalArgumentException, before the bean is wrapped.
        if (bean == null) {
            throw new NullPointerException("The bean must be supplied");
        }
        if (!(bean instanceof ContractDescription)) {
            throw new IllegalArgumentException("Wrong type of bean");
        }
        return new ContractDescriptionModel((ContractDescription) bean);
    }

    @Override
    protected boolean update(ActionEvent e) {
        try {
            // getBean() is the model under edit, and its own getBean() is the wrapped domain
            // object; only the id and description are sent.
            BeanManager.getContractDescriptionService().setContractDescription(getBean().getBean().getContractId(),
                    getBean().getBean().getDescription());
            return true;
        } catch (ClientCommonException ex) {
            BeanManager.getMessageDialog().showError(e, ex);
            return false;
        }
    }

    @Override
    protected void populateList() {
        List<ContractDescription> descriptions = BeanManager.getContractDescriptionService().getContractDescriptions();
        List<ContractDescriptionModel> models = new ArrayList<ContractDescriptionModel>();
        for (ContractDescription desc : descriptions) {
            models.add(new ContractDescriptionModel(desc));
        }
        // The new models are built first and then swapped in with clear and addAll, so the table
        // content is replaced rather than appended to.
        tableModelList.clear();
        tableModelList.addAll(models);
    }

    @Override
    protected ContractDescriptionModel getNullModel() {
        return putInModel(ContractDescriptionModel.getNullBean());
    }
}
