package cpdt.desktop.categorycustomizer;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.NullWorkAreaModel;
import cpdt.desktop.pmodel.WorkAreaAssignable;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.desktop.pmodel.navigation.AddressBookNavigation;
import cpdt.desktop.view.workarea.NullWorkAreaView;
import cpdt.desktop.view.workarea.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages the WorkArea aspects of a NULL customer.
 */
public class NullWorkAreaCustomizer implements WorkAreaCustomizer
{
    /**
     * A null model to plug into the work area.  A reference to it is kept so
     * it can be assigned as the default work area.
     */
    private final WorkAreaAssignable nullModel;

    /** The view associated with the null model.  */
    private final View nullView;

    /** A collection of model/view pairs. */
    private final Map<Object, View> modelToView = new HashMap<Object, View>();

    public NullWorkAreaCustomizer() {
        this.nullModel = new NullWorkAreaModel();
        this.nullView = new NullWorkAreaView();
        // The null pair is registered up front, so the model set by executeDefaultAction has a
        // view in the map.
        modelToView.put(nullModel, nullView);
    }

	@Override
	public Map<Object, View> getModelViewMap() {
		// Returns the live map, not a copy, and later addModelAndView calls show up in it.
		return modelToView;
	}

	@Override
	public void addModelAndView(Object model, View view) {
		// If the model is already present, its view is replaced.
		modelToView.put(model, view);
	}

	public WorkAreaAssignable getDefaultWorkArea() {
		return nullModel;
	}

    @Override
	public void activate(CustomerModel customer) {
        // Hands the whole model/view map to the address book navigation on every activation.
        AddressBookNavigation addressBookNavigator = BeanManager.getAddressBookNavigation();
        addressBookNavigator.activateWorkAreaCategory(modelToView);
	}

	@Override
	public boolean canDeactivate() {
		return true;
	}

	@Override
	public void deactivate() {
	}

	@Override
	public void reset() {
	}

	@Override
	public void executeDefaultAction() {
        // Makes the null model the assigned work area model.
        BeanManager.getWorkAreaModel().setAssignedModel(nullModel);
	}

	@Override
	public void refreshWorkArea() {
		// nothing to refresh
	}
}
