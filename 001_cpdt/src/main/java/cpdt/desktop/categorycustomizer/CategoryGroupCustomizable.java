package cpdt.desktop.categorycustomizer;

/**
 * A view that can be customized.
 *
 */
public interface CategoryGroupCustomizable {
	/**
	 * Loads the given customizer.
	 *
	 * @param customizer The customizer to load.
	 */
	void loadCustomizer(CategoryGroupCustomizer customizer);

	/**
	 * Unloads the customizer.
	 */
	void unloadCustomizer();

	/**
	 * Resets the view's state.
	 */
	void reset();
}
