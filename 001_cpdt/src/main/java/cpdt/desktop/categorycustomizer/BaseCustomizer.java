package cpdt.desktop.categorycustomizer;

import cpdt.desktop.pmodel.customer.CustomerModel;

/**
 * Base customizer i.e, methods common to any customizer.
 *
 */
public interface BaseCustomizer {
	/**
	 * Activates the customizer.
	 *
	 * @param customer Mobo customer
	 */
	public void activate(CustomerModel customer);

	/**
	 * Must hold before deactivate() is called; the group customizer throws otherwise.
	 */
	public boolean canDeactivate();

	public void deactivate();

	public void reset();
}
