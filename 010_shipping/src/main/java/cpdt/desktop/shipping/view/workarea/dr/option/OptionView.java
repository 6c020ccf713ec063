package cpdt.desktop.shipping.view.workarea.dr.option;

import cpdt.domain.common.OptionCode;
import cpdt.domain.dr.Option;
import cpdt.domain.shipping.ShippingConst;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Represents an option for a delivery request. Subclasses provide a specific
 * UI for handling the option.
 */
public abstract class OptionView {
	/**
	 * components is filled by subclasses through addComponent. selected starts false until
	 * setSelected is called.
	 */
	private OptionCode optionCode;
	private OptionChangeListener optionChangeListener;
	private List<JComponent> components;
	private boolean selected = false;

	public static final OptionCode COVERAGE_OPTION_ID = ShippingConst.COV;
	public static final OptionCode COD_OPTION_ID = ShippingConst.COD;
	public static final OptionCode DELIVER_TO_POST_OFFICE_OPTION_ID = ShippingConst.DELIVER_TO_POST_OFFICE;
	/**
	 * These ids are plain strings, unlike the OptionCode constants above.
	 */
	public static final String VENTURE_ONE_DISCOUNT_ID = "V1DISC";
	public static final String PLATFORM_DISCOUNT_ID = "PLATFORMDISC";
	public static final String NEW_REGD_DISCOUNT_ID = "NEWREGDISC";
	public static final String GENERIC_PROMO_DISCOUNT_ID = "PROMODISC";
	public static final String PARTNER_DISCOUNT_ID = "PARTNERDISC";
	public static final String AUTOMATION_DISCOUNT_ID = "AUTDISC";
	public static final String FUEL_SURCHARGE_ID = "FUELSC";
	public static final String SERVICE_AREA_ORIG_SURCHARGE_ID = "SAADJ";
	public static final String NON_CONTINUOUS_ID = "NCNTGST";
	public static final String DELIVERED_TONIGHT_ADJUSTMENT_ID = "DTNADJ";

	public OptionView(final OptionCode optionCode) {
		this.optionCode = optionCode;
		components = new ArrayList<JComponent>();
	}
	
	public void setOptionChangeListener(final OptionChangeListener optionChangeListener) {
		this.optionChangeListener = optionChangeListener;
	}

	public String getOptionCodeString() {
		return optionCode.toString();
	}

	public OptionCode getOptionCode() {
		return optionCode;
	}
	
	/**
	 * Builds a new Option from the code on each call. Subclasses may override this and return null
	 * when nothing is chosen.
	 */
	public Option getOption() {
		return new Option(optionCode);
	}

	/**
	 * Does nothing until setOptionChangeListener has been called with a non-null listener.
	 */
	protected void fireOptionChangedEvent(final OptionView view, 
			final boolean optionAddedOrRemoved) {
		if (optionChangeListener != null)
			optionChangeListener.optionChanged(view, optionAddedOrRemoved);
	}

	/**
	 * Only records the flag. Overrides call super first and then update their own widgets.
	 */
	public void setSelected(final boolean selected){
		this.selected = selected;
	}
	
	public boolean isSelected(){
		return selected;
	}

	public abstract void setAllowChangeSelected(boolean allowChangeSelected);		// enable or disable capability of changing selection of checkbox
	public abstract void setEnabled(boolean enabled);								// enable or disable entire option (view)
	public abstract void setOptionEnabled(boolean enabled);	// enable or disable entire option
	public abstract void resetOption();	// reset option with base state
	/**
	 * The base implementation ignores the option. Subclasses load their widgets from it.
	 */
	public void setOption(final Option option) {
	}
	
	/**
	 * Returns the live list, not a copy. Callers that change it change what every later caller
	 * sees.
	 */
	public List<JComponent> getComponents() {
		return components;
	}

	/**
	 * Add a component to include in the display of an option.
	 * @param component
	 */
	protected void addComponent(final JComponent component) {
		components.add(component);
	}

	/**
	 * @return whether this option uses the standard option layout for option display.
	 */
	public boolean usesStandardOptionLayout(){
		return true;
	}
	
	/**
	 * Add any components that should have their enabled/disabled state updated, along
	 * with any other option components, when an object other than an option changes 
	 * states and this method is given priority for changing the option's state.
	 */
	public void addToStateExceptions(final List<Component> stateExceptionComponents) {
		// Registers every display component of the view. Subclasses add extra widgets after
		// calling super.
		for ( Component comp : getComponents() ) {
			stateExceptionComponents.add(comp);
		}
	}	

}
