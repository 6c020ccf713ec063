/*
 * Holds six sub-customizers, one each for the menu, navigation tree, work area, tool bar, status
 * bar and preferences, all filled in through setters, and drives five of them as one unit. The
 * preference customizer is only stored and returned, never activated, deactivated or reset here.
 * Activation runs from the work area out to the status bar, while the deactivation check,
 * deactivation and reset run in the reverse order. Subclasses supply the group model, help
 * resources, category descriptions and initialize.
 */
package cpdt.desktop.categorycustomizer;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.pmodel.CategoryGroupModel;
import cpdt.desktop.pmodel.customer.CustomerModel;
import cpdt.domain.common.ProductCategory;

/**
 * Customizer for a product category group.
 *
 */
public abstract class CategoryGroupCustomizer implements BaseCustomizer {
	/**
	 * These stay null until their setters run; activate, canDeactivate, deactivate and reset
	 * dereference all five lifecycle customizers, so a missing one fails with a
	 * NullPointerException.
	 */
	private MenuCustomizer menuCustomizer;
	private NavigationTreeCustomizer navigationTreeCustomizer;
	private WorkAreaCustomizer workAreaCustomizer;
	private ToolBarCustomizer toolBarCustomizer;
	private StatusBarCustomizer statusBarCustomizer;
	private PreferenceCustomizer preferenceCustomizer;
	/**
	 * Until a subclass calls setInitialized(true), reset returns without touching any customizer.
	 */
	private boolean initialized = false;

	public abstract CategoryGroupModel getCategoryGroup();

	public abstract ResourceMap getHelpResourceMap();

	public PreferenceCustomizer getPreferenceCustomizer() {
		return preferenceCustomizer;
	}

	public ToolBarCustomizer getToolBarCustomizer() {
		return toolBarCustomizer;
	}

	public StatusBarCustomizer getStatusBarCustomizer() {
		return statusBarCustomizer;
	}

	public MenuCustomizer getMenuCustomizer() {
		return menuCustomizer;
	}

	public NavigationTreeCustomizer getNavigationTreeCustomizer() {
		return navigationTreeCustomizer;
	}

	public WorkAreaCustomizer getWorkAreaCustomizer() {
		return workAreaCustomizer;
	}

	/**
	 * @param workAreaCustomizer the workAreaCustomizer to set
	 */
	public void setWorkAreaCustomizer(WorkAreaCustomizer workAreaCustomizer) {
		this.workAreaCustomizer = workAreaCustomizer;
	}

	/**
	 * @param toolBarCustomizer the toolBarCustomizer to set
	 */
	public void setToolBarCustomizer(ToolBarCustomizer toolBarCustomizer) {
		this.toolBarCustomizer = toolBarCustomizer;
	}

	/**
	 * @param statusBarCustomizer the statusBarCustomizer to set
	 */
	public void setStatusBarCustomizer(StatusBarCustomizer statusBarCustomizer) {
		this.statusBarCustomizer = statusBarCustomizer;
	}

	/**
	 * @param preferenceCustomizer the preferenceCustomizer to set
	 */
	public void setPreferenceCustomizer(PreferenceCustomizer preferenceCustomizer) {
		this.preferenceCustomizer = preferenceCustomizer;
	}

	/**
	 * @param menuCustomizer the menuCustomizer to set
	 */
	public void setMenuCustomizer(MenuCustomizer menuCustomizer) {
		this.menuCustomizer = menuCustomizer;
	}

	/**
	 * @param navigationTreeCustomizer the navigationTreeCustomizer to set
	 */
	public void setNavigationTreeCustomizer(NavigationTreeCustomizer navigationTreeCustomizer) {
		this.navigationTreeCustomizer = navigationTreeCustomizer;
	}

    /**
     * Sets the category group registry with which to register this category group.
     *
     * @param registry the registry.
     */
    public void setCategoryGroupRegistry(CategoryGroupRegistry registry) {
        // No reference to the registry is kept; each call registers this group with the registry
        // passed, so calling it with two registries registers it in both.
        registry.register(this);
    }

    /**
     * Initializes the category group customizer.
     */
	public abstract void initialize();

	/**
	 * @return the initialized
	 */
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * @param initialized the initialized to set
	 */
	protected void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	/**
	 * Refresh the work area for this category group.
	 */
	public void refreshWorkArea() {
		workAreaCustomizer.refreshWorkArea();
	}

	@Override
	public void activate(CustomerModel moboCustomer) {
		// Order is work area, navigation tree, menu, tool bar, then status bar.
		workAreaCustomizer.activate(moboCustomer);
		navigationTreeCustomizer.activate(moboCustomer);
		menuCustomizer.activate(moboCustomer);
		toolBarCustomizer.activate(moboCustomer);
		statusBarCustomizer.activate(moboCustomer);
	}

	@Override
	public boolean canDeactivate() {
		// Stops at the first customizer that refuses, so customizers later in the chain are not
		// asked in that case.
		if (!statusBarCustomizer.canDeactivate()) {
			return false;
		}
		if (!toolBarCustomizer.canDeactivate()) {
			return false;
		}
		if (!menuCustomizer.canDeactivate()) {
			return false;
		}
		if (!navigationTreeCustomizer.canDeactivate()) {
			return false;
		}
		if (!workAreaCustomizer.canDeactivate()) {
			return false;
		}
		return true;
	}

	@Override
	public void deactivate() {
		// The check runs again here, and on refusal it throws before any customizer is
		// deactivated, so a failed call leaves all five active.
		if (!canDeactivate()) {
			throw new IllegalStateException("The category group cannot be deactivated");
		}

		statusBarCustomizer.deactivate();
		toolBarCustomizer.deactivate();
		menuCustomizer.deactivate();
		navigationTreeCustomizer.deactivate();
		workAreaCustomizer.deactivate();
	}

	@Override
	public void reset() {
		// A reset on an uninitialized group is skipped without error.
		if (!initialized) {
			return;
		}
		statusBarCustomizer.reset();
		toolBarCustomizer.reset();
		menuCustomizer.reset();
		navigationTreeCustomizer.reset();
		workAreaCustomizer.reset();
	}

	public abstract String getProductCategoryDescription(ProductCategory category);
}
