package cpdt.desktop.shipping.view.workarea.dr.option;

import com.jgoodies.binding.value.ValueModel;

import cpdt.client.dr.service.OptionState;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.ShippingResourceIDs;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.preference.ShippingPreferenceAdapter;
import cpdt.domain.common.CountryCode;
import cpdt.domain.common.OptionCode;
import cpdt.domain.product.ProductScope;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Provides a mapping of option codes to option views.
 */
public class OptionsList {

	/**
	 * optionCodeToView holds only the options displayed by the last init. allOptionCodeToView
	 * keeps every view ever created, so views and their state are reused across init calls.
	 */
	private Map<OptionCode, OptionView> optionCodeToView;
	private Map<OptionCode, OptionView> allOptionCodeToView;
	private List<OptionView> orderedViews;
	// if set will have at most 1 proof of age option view
	private CheckBoxProofOfAgeOptionView ageOptionView = null;
	private OptionChangeListener optionChangeListener;
	private List<Component> stateExceptionComponents;
	private Set<OptionCode> optionsToIgnore;
	private boolean includePackaging;
	private ShippingDREditAdapter shippingDREditAdapter;
	private ProductScope productScope;
	
	/**
	 * Constructor
	 * @param optionChangeListener listener to notify of changes to option selections
	 * @param includePackaging include packaging options or not
	 */
	public OptionsList(final OptionChangeListener optionChangeListener,
			final boolean includePackaging, 
			final ShippingDREditAdapter shippingDREditAdapter, 
			final ProductScope productScope) {
		this.optionChangeListener = optionChangeListener;
		// Use an unordered map for fast lookup.
		allOptionCodeToView = new HashMap<OptionCode, OptionView>();
		stateExceptionComponents = new ArrayList<Component>();
		this.includePackaging = includePackaging;
		this.shippingDREditAdapter = shippingDREditAdapter;
		// getOptionsToIgnore reads includePackaging, so that field must be assigned first. The set
		// is built once and never rebuilt.
		optionsToIgnore = getOptionsToIgnore();
		this.productScope = productScope;
	}

	/**
	 * Initialize using default preferences.
	 * 
	 * @param displayedOptions	list of options to display
	 */
	public void init(final Set<OptionState> displayedOptions) {
		init(displayedOptions,null);
	}

	/**
	 * Initialize the Options List with pre-defined preference settings and the
	 * current scope.
	 * 
	 * @param displayedOptions
	 *            Set of OptionState objects
	 * @param preferenceAdapter preference data passed to the coverage option
	 *            view; can be <code>null</code>.
	 */
	public void init(final Set<OptionState> displayedOptions,
			final ShippingPreferenceAdapter preferenceAdapter) {
		// Keyed by the code's string form so that the ids from the order resource can be matched
		// and removed.
		final Map<String, OptionState> codeIDToOptionMap = new HashMap<String, OptionState>();
		for (OptionState option : displayedOptions) {
			codeIDToOptionMap.put(option.getOptionCode().toString(), option);
		}
		optionCodeToView = new HashMap<OptionCode, OptionView>(
				displayedOptions.size());
		orderedViews = new ArrayList<OptionView>();
		// There should only be one proof of age option view, so clear proof-of-age
		// entries from previous override options.
		ageOptionView = null;

		// Put in the preferred viewing order.
		final String optionOrder = ShippingResourceHelper
				.getString("shipping.options.order");
		// Ids are split on commas without trimming, so they must match OptionCode.toString()
		// exactly. Ids that are not displayed are skipped.
		final String[] optionIds = optionOrder.split(",");
		ShippingResourceIDs.Shipping.Options.init(optionIds);
		OptionView optionView;
		for (final String nextOptionId : optionIds) {
			// remove() means only unordered options reach the trailing loop, and a duplicated id
			// in the order list matches only once.
			final OptionState option = codeIDToOptionMap.remove(nextOptionId);
			if (option != null) {
				final OptionCode optionCode = option.getOptionCode();
				// Should we ignore it? If so, do not add it. This helps us hide
				// some options.
				if (optionsToIgnore.contains(optionCode)) {
					continue;
				} else {
					optionView = allOptionCodeToView.get(optionCode);

					if (optionView != null) {
						if (BeanManager.getProofOfAgeOptionService()
								.isProofOfAge(optionCode)) {
							optionCodeToView.put(optionCode, optionView);
							orderedViews.add(optionView);
							ageOptionView = (CheckBoxProofOfAgeOptionView) optionView;
						} else if (OptionView.COVERAGE_OPTION_ID.equals(optionCode)) {
							// Hide the COV checkbox for domestic products.
							// The cast holds because the coverage code is only ever created as a
							// CheckBoxAmountCheckBoxOptionView.
							final CheckBoxAmountCheckBoxOptionView view = (CheckBoxAmountCheckBoxOptionView) optionView;
							final boolean isDomestic;
							// Without an edit adapter, the product scope decides. Otherwise the
							// option counts as domestic only when the destination country is
							// CANADA, and a null country shows the checkbox.
							if (shippingDREditAdapter == null) {
								isDomestic = productScope == ProductScope.DOM;
							} else {
								final ValueModel destCountryModel = shippingDREditAdapter
										.getValueModel("deliverySpec.destination.recipient.country");
								final CountryCode destCountry = (CountryCode) destCountryModel
										.getValue();
								isDomestic = CountryCode.CANADA
										.equals(destCountry);
							}
							if (isDomestic) {
								view.hideCheckBox();
							} else {
								view.showCheckBox();
							}
							optionCodeToView.put(optionCode, optionView);
							orderedViews.add(view);
						} else {
							optionCodeToView.put(optionCode, optionView);
							orderedViews.add(optionView);
						}
					} else {
						// Create a new view with no additional data.
						optionView = null;
						// See if it is proof of age.
						if (BeanManager.getProofOfAgeOptionService()
								.isProofOfAge(optionCode)) {
							// It is a proof of age option. If there was
							// already a proof of age option, we will skip this
							// one.
							if (ageOptionView == null) {
								// Only the first proof-of-age code creates a view. ageOptionView
								// is cleared at the start of each init, so later codes in the same
								// pass are skipped.
								ageOptionView = new CheckBoxProofOfAgeOptionView(
										optionCode);
								// The listener is attached after the reset, so any event the reset
								// raises reaches no listener.
								ageOptionView.resetOption();
								ageOptionView
										.setOptionChangeListener(optionChangeListener);
								orderedViews.add(ageOptionView);// store for display in main panel
								optionCodeToView.put(optionCode, ageOptionView);// store for quick lookup
								ageOptionView.addToStateExceptions(stateExceptionComponents);
								// Map the option codes associated with the age option view
								for (OptionCode oc : BeanManager.getProofOfAgeOptionService()
										.getProofOfAgeOptionCodes()) {
									// Every proof-of-age code maps to this one view, so a later
									// init showing a different proof-of-age code reuses it.
									allOptionCodeToView.put(oc, ageOptionView);
								}
							}
						} else {
							// Not a proof of age option. Create an option
							// view.
							if (OptionView.COVERAGE_OPTION_ID.equals(optionCode))
								optionView = new CheckBoxAmountCheckBoxOptionView(
										optionCode, 4, shippingDREditAdapter, 
										preferenceAdapter);
							else if (OptionView.COD_OPTION_ID.equals(optionCode))
								optionView = new CheckBoxAmountOptionView(
										optionCode, 5);
							else if (OptionView.DELIVER_TO_POST_OFFICE_OPTION_ID.equals(optionCode))
								optionView = new DeliverToPostOfficeOptionView(
										optionCode, shippingDREditAdapter);
							else
								optionView = new CheckBoxOptionView(optionCode);
							// State exceptions are registered only when a view is created. Reused
							// views are not added again, and the list is never cleared.
							optionView
									.addToStateExceptions(stateExceptionComponents);
							optionView.resetOption();
							optionView.setOptionChangeListener(optionChangeListener);
							optionCodeToView.put(optionCode, optionView);
							orderedViews.add(optionView);
							// This option might appear in a set of product
							// options later, so store it, too.
							allOptionCodeToView.put(optionCode, optionView);
						}
					}
				}
			}
		}

		// Any remaining options in the list should be appended to the end.
		for (OptionState option : codeIDToOptionMap.values()) {
			final OptionCode optionCode = option.getOptionCode();
			// Should we ignore it? If so, do not add it. This helps us hide
			// some options.
			if (optionsToIgnore.contains(optionCode))
				continue;

			// Cached views are reused here without the coverage or proof-of-age handling done in
			// the ordered loop.
			optionView = allOptionCodeToView.get(optionCode);
			if (optionView != null) {
				optionCodeToView.put(optionCode, optionView);
				orderedViews.add(optionView);
				continue;
			}
			optionView = new CheckBoxOptionView(optionCode);
			optionView.addToStateExceptions(stateExceptionComponents);
			optionView.resetOption();
			optionView.setOptionChangeListener(optionChangeListener);
			optionCodeToView.put(optionCode, optionView);
			orderedViews.add(optionView);
			allOptionCodeToView.put(optionCode, optionView);
		}
	}
	
	/**
	 * Retrieve the list of option codes that we ignore. If each of the ignored
	 * options are hidden, they will never even make it to the UI.
	 * 
	 * @return a set of OptionCodes to ignore
	 */
	private Set<OptionCode> getOptionsToIgnore() {
		// The field is null only on the first call from the constructor. Later calls return the
		// same set.
		if (optionsToIgnore == null) {
			// First, retrieve a list of options that we always ignore.
			final String[] optionsToIgnoreStr = ShippingResourceHelper.getString(
					"shipping.options.ignore").split(",");
			optionsToIgnore = new HashSet<OptionCode>();
			for (String op : optionsToIgnoreStr) {
				optionsToIgnore.add(new OptionCode(op));
			}

			// Should we include packaging also? If not, put those options in
			// 'ignore' as well.
			if (!includePackaging) {
				final String[] packagingOptionsStr = ShippingResourceHelper
						.getString("shipping.options.packaging")
						.split(",");
				for (String op : packagingOptionsStr) {
					optionsToIgnore.add(new OptionCode(op));
				}
			}
		}

		return optionsToIgnore;
	}


	/**
	 * Resets all options to the default state
	 */
	public void resetAllOptionViews() {
		// Resets every cached view, including those the last init did not display.
		for (OptionView view : allOptionCodeToView.values())
			view.resetOption();		
	}

	/**
	 * @return the mapping of option codes to option views
	 */
	public Map<OptionCode, OptionView> getOptionCodeToView() {
		return optionCodeToView;
	}

	/**
	 * @return the list of option views in order.
	 */
	public List<OptionView> getOrderedViews(){
		return orderedViews;
	}

	/**
	 * @return the components that should have their enabled/disabled state updated, along
	 * with any other option components, when an object other than an option changes 
	 * states and this method is given priority for changing the option's state.
	 */
	public Component[] getStateExceptionComponents() {
		// Returns a snapshot. Views registered later are not in an array already returned.
		return stateExceptionComponents.toArray(new Component[stateExceptionComponents.size()]);
	}

	/**
	 * @return Proof of age option view that is contained in the list of options
	 *          or null if there is none.
	 */
	public CheckBoxProofOfAgeOptionView getProofOfAgeOptionView() {
		// Null until an init has shown a proof-of-age option.
		return ageOptionView;
	}
}
