/*
 * Binds a handler to itemSpecification.sampleIncluded on a DSModel. Its propertyChanged takes no
 * action, so changes to this property set no flags and call nothing on the adapter.
 */
package cpdt.desktop.ua.pmodel.dr.propertychangehandlers;

import cpdt.desktop.addressed.pmodel.ds.DSModel;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.ua.pmodel.dr.DSEditAdapter;

public class SamplesChangeHandler
        extends PropertyChangeHandler<DSModel, DSEditAdapter> {
    public String getPropertyName() {
        return ("itemSpecification.sampleIncluded");
    }

    @Override
    public void propertyChanged(final DSEditAdapter dsEditAdapter,
            final Object oldValue, final Object newValue) {
    }
}
