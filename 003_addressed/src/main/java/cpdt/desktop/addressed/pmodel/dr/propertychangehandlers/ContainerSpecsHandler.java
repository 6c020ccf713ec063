/*
 * Reacts to the "inductionSpec.containerSummary" property only when a new bean is set, by calling
 * updateCsAdapterList on the adapter. Edits of the property itself trigger nothing.
 */
package cpdt.desktop.addressed.pmodel.dr.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;

public class ContainerSpecsHandler extends PropertyChangeHandler<MailingDRModel, DREditAdapter> {

    @Override
    public String getPropertyName() {
        return "inductionSpec.containerSummary";
    }

    @Override
    public void propertyChanged(DREditAdapter adapter, Object oldValue, Object newValue) {
    }

    @Override
    public void afterSetBean(DREditAdapter adapter, MailingDRModel newBean, Object value) {
        adapter.updateCsAdapterList();
    }
}
