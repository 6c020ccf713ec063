/*
 * Builds the customs-values preference page from a currency drop-down, a conversion-factor field,
 * an export-reason drop-down and an other-reason field. Each widget comes from BDTComponentFactory
 * and is bound to a property of the shared ShippingPreferenceAdapter. buildPreferencePanel calls
 * initComponents first, which assigns every field, and only then lays them out. The focus method
 * therefore relies on the panel having been built.
 */
package cpdt.desktop.shipping.preference.editor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.preference.ShippingPreferenceAdapter;
import cpdt.desktop.shipping.view.renderers.ReasonForExportComboRenderer;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CustomsValuesEditor extends AbstractPreferenceEditor<ShippingPreferenceAdapter>{


	private JComboBox currencyDd;
	private JTextField additionalInfoTxt;
	private JComboBox exportReasonDd;
	private JTextField otherExportReasonTxt;
	private JTextField txtConversionFactor;

	/**
	 * Constructor
	 * @param preferenceAdapter Preference adapter for this editor.
	 */
	public CustomsValuesEditor(ShippingPreferenceAdapter preferenceAdapter) {

		super(ShippingResourceHelper.getString("preferences.customsValues.title"), preferenceAdapter);

	}
	/**
	 * Initialize components
	 */
	private void initComponents() {
		// The list model and the renderer both come from the adapter, so the adapter controls both
		// which currencies are offered and how each one is drawn.
		currencyDd = BDTComponentFactory.createComboBox("customsValues.currency",
				getAdapter().getCurrencySelectionInList(),
				getAdapter().getCurrencyRenderer());
		
		exportReasonDd = BDTComponentFactory.createComboBox("customsValues.exportReason", 
				getAdapter().getExportReasonsSelectionInList(), 
				new ReasonForExportComboRenderer());
		
		otherExportReasonTxt = BDTComponentFactory.createTextField("customsValues.otherExportReason", getAdapter(), 35);
		additionalInfoTxt = BDTComponentFactory.createTextField("customsValues.additionalInfo", getAdapter(), 80, false);
		txtConversionFactor = BDTComponentFactory.createNumericField("customsValues.cadConversionRate", getAdapter(), 4, 6);
		// Pins the preferred size at 80 by 22 pixels, which gives the layout a fixed starting size
		// for this field in its column.
		txtConversionFactor.setPreferredSize(new Dimension(80, 22));
		
		// Both fields follow adapter boolean properties rather than other widgets. The
		// other-reason text follows allowOtherReason, and the conversion factor follows
		// allowCustomsCurrencyConversion, each paired with the value true.
		ViewUtils.addBooleanPropControlEnabler(otherExportReasonTxt, getAdapter(), "allowOtherReason", true);
		ViewUtils.addBooleanPropControlEnabler(txtConversionFactor, getAdapter(), "allowCustomsCurrencyConversion", true);

	}

	@Override
	protected JComponent buildPreferencePanel() {
		
		initComponents();

		CellConstraints cc = new CellConstraints();
		// Labels sit right-aligned in columns 1 and 5 and inputs sit in columns 3 and 7. Grow
		// weights 0.30, 0.50 and 0.20 split spare width among column 3, column 7 and the trailing
		// filler. Content rows 1, 3, 5 and 7 are separated by 2dlu and 4dlu gaps.
		FormLayout layout = new FormLayout(
				"right:pref,3dlu,default:grow(0.30),7dlu," +
				"right:pref,3dlu,default:grow(0.50),15dlu:grow(0.20)",
				"p,2dlu,p,4dlu,p,4dlu,p");
		
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, 
													ShippingResourceHelper.getResourceMap(),
													new JPanel());
		builder.setDefaultDialogBorder();
		
		builder.addI15dLabel("preferences.customsValues.currency",cc.xy(1, 1));
		builder.add(currencyDd,cc.xy(3, 1));
		builder.addI15dLabel("preferences.customsValues.cadConversionRate",cc.xy(1, 3));
		builder.add(txtConversionFactor,cc.xy(3, 3));
		builder.addI15dLabel("preferences.customsValues.reasonForExport",cc.xy(1, 5));
		builder.add(exportReasonDd,cc.xy(3, 5));
		builder.addI15dLabel("preferences.customsValues.otherReason",cc.xy(5, 5));
		builder.add(otherExportReasonTxt,cc.xy(7, 5));
		
		return builder.getPanel();
	}

	@Override
	public String getHelpIdentifier() {
		return "shipping.editors.customsvalueseditor";
	}
	@Override
	public void SetFocusOnFirstInputComponent() {
		
		// Requires buildPreferencePanel to have run first, because currencyDd is only assigned in
		// initComponents.
		currencyDd.grabFocus();
	}

}
