/*
 * Keeps the region list in step with the chosen country: each change of the countryCode property
 * hands the new value to AdvancedSearchAdapter.updateRegions, which empties the regions for a null
 * country.
 */
package cpdt.desktop.pmodel.history;

import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.domain.common.CountryCode;

/**
 * PropertyChangeHandler for country change event.
 *
 */
public class CountryChangeHandler extends PropertyChangeHandler<AdvancedSearchModel, AdvancedSearchAdapter> {
    /**
     * {@inheritDoc}
     */
    @Override
    public String getPropertyName() {
        return AdvancedSearchModel.COUNTRY_CODE;
    }

    /**
     * Update regions
     *
     * {@inheritDoc}
     */
    @Override
    public void propertyChanged(AdvancedSearchAdapter adapter, Object oldValue, Object newValue) {
        adapter.updateRegions((CountryCode) newValue);
    }
}
