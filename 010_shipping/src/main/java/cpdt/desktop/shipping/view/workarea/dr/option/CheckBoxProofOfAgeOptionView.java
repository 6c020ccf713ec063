package cpdt.desktop.shipping.view.workarea.dr.option;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.client.product.service.ProofOfAgeOptionService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.domain.common.OptionCode;
import cpdt.domain.dr.Option;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Extends CheckBoxOptionView with radio buttons for the ages associated with valid
 * Proof of Age options.
 */
@SuppressWarnings("serial")
public class CheckBoxProofOfAgeOptionView extends CheckBoxOptionView {

	private JLabel jLabel;
	private final Map<OptionCode, JRadioButton> optionButtonMap = new HashMap<OptionCode, JRadioButton>();
	// Dependencies
	private final ProofOfAgeOptionService poaService = 
		BeanManager.getProofOfAgeOptionService();
	private JRadioButton noneSelected;    // Radio button that ensures no option is selected.

	/**
	 * Constructor. The view is always created for the default Proof of Age option code.
	 * @param optionCode option code of a Proof of Age option
	 */
	public CheckBoxProofOfAgeOptionView(OptionCode optionCode){
		// One view stands for every proof-of-age code, so it is always keyed on the default code.
		// OptionsList maps each proof-of-age code to this same instance.
		super(ProofOfAgeOptionService.PROOF_OF_AGE_DEFAULT);
		init();
	}
	
	/**
	 * Initialize the components
	 */
	private void init() {
		// Init label.
		String poaLabel = "shipping.options.proofOfAge";
		jLabel = DefaultComponentFactory.getInstance().createLabel(
				ShippingResourceHelper.getString(poaLabel));
		// Replaces the first entry of the component list, which the superclass constructor must
		// already have added. List.set throws if the list is empty.
		getComponents().set(0, jLabel);
		
		ItemListener listener = new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				// Only SELECTED fires the event. A switch inside the ButtonGroup also sends
				// DESELECTED to the old button, so this fires once per change. The hidden
				// noneSelected button has no listener, so clearing the choice never fires.
				if( e.getStateChange() == ItemEvent.SELECTED )
					fireOptionChangedEvent(CheckBoxProofOfAgeOptionView.this, true);
			} };
			
		// Init radio buttons, one per proof-of-age option
		final CellConstraints cc = new CellConstraints();
		final FormLayout radioLayout = new FormLayout(
				"right:pref, 2dlu, default, 2dlu, default",      // col specs
				"default");                                      // row specs
		final PanelBuilder radioBuilder = new PanelBuilder(radioLayout, new JPanel());
		final SortedSet<OptionCode> poaOptions = poaService.getProofOfAgeOptionCodes();
			
		// Buttons go in columns 1, 3 and 5, in the sorted order of the codes, with the 2dlu gaps
		// between them. The layout declares only five columns.
		int col = 1;
		for(OptionCode poa : poaOptions) {
			final JRadioButton rb = new JRadioButton(poaService.getAgeValue(poa), false);
			rb.setEnabled(false);
			rb.addItemListener(listener);
			rb.setName("r" + poa.toString());
			optionButtonMap.put(poa, rb);
			radioBuilder.add(rb, cc.xy(col, 1));
			col += 2;
		}
			
		// Init radio button that represents no option selected
		noneSelected = new JRadioButton();
		// Once any button in a ButtonGroup is selected, one always stays selected. Selecting this
		// invisible member is how all visible buttons are shown as unselected.
		noneSelected.setVisible(false);
		noneSelected.setEnabled(false);
			
		// Create group of option radio buttons
		final ButtonGroup bg = new ButtonGroup();
		for(JRadioButton rb : optionButtonMap.values()) 
			bg.add(rb);
		bg.add(noneSelected);
			
		// Add the panel of radio buttons as a component of this option
		addComponent(radioBuilder.getPanel());
	}
	
	/**
	 * @see cpdt.desktop.shipping.view.workarea.dr.option.CheckBoxOptionView#getOption()
	 */
	public Option getOption() {
		// The group allows at most one selected button, so HashMap order does not matter. The
		// result is null when noneSelected holds the selection.
		for(Map.Entry<OptionCode, JRadioButton> poa : optionButtonMap.entrySet())
			if(poa.getValue().isSelected())
				return new Option(poa.getKey());
		
		return null;
	}

	/**
	 * @see cpdt.desktop.shipping.view.workarea.dr.option.CheckBoxOptionView#setOption(cpdt.domain.dr.Option)
	 */
	public void setOption(Option option) {
		super.setOption(option);
		final OptionCode code = option == null ? null : option.getCode();
		// A null option, or a code that is not a proof-of-age code, leaves the buttons as the
		// superclass left them. setSelected(true) selects the default button first, and the next
		// line then moves the selection to the requested code.
		if(optionButtonMap.containsKey(code)) {
			setSelected(true);
			optionButtonMap.get(code).setSelected(true);
		}
	}
	
	/**
	 * @see cpdt.desktop.shipping.view.workarea.dr.option.CheckBoxOptionView#setOptionEnabled(boolean)
	 */
	public void setOptionEnabled(boolean enabled) {
		jLabel.setEnabled(enabled);
		// Enabling re-enables only the label. The radio buttons are enabled only through
		// setSelected.
		if (!enabled)
		{
			for(JRadioButton rb : optionButtonMap.values())
				rb.setEnabled(false);
		}
	}
	
	/**
	 * Enable or disable the entire option component. Overriding the superclass method 
	 * so that we can also enable or disable the radio buttons and reset the selection
	 * to the default option if enabling the option.
	 *   
	 * @param selected whether or not the option should be enabled
	 */
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		
		for(JRadioButton rb : optionButtonMap.values())
			rb.setEnabled(selected);
		// The default code must be one of getProofOfAgeOptionCodes(), or get() returns null here.
		if(selected) 
			optionButtonMap.get(ProofOfAgeOptionService.PROOF_OF_AGE_DEFAULT).setSelected(true);
		else 
			noneSelected.setSelected(true);
	}
	
	public void resetOption() {
		// Leaves the view as init built it: buttons disabled and no visible button selected.
		super.resetOption();
		for(JRadioButton rb : optionButtonMap.values())
			rb.setEnabled(false);
		noneSelected.setSelected(true);
	}
}
