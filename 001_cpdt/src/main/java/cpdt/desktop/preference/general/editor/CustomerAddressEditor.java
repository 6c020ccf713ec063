/*
 * Edits the customer's mailing address and contact details, binding each field to a
 * customerAddress.customerContactInfo path in the adapter. initComponents creates the fields and
 * attaches a CountryCodeListener to the country value model. The listener switches the province
 * input between a region combo box and a free-text field, and relabels the province and postal
 * rows for Canada, the USA or any other country. buildPreferencePanel calls initComponents and
 * then puts the combo and the text field in the same cell, relying on only one of them being
 * visible.
 */
package cpdt.desktop.preference.general.editor;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.preference.general.GeneralMoboPreferenceAdapter;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.renderers.CountryCodeComboRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionComboBoxRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionKeySelectionManager;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.PostalZipDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.CountryCode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Editor for the customer's mailing address
 */
public class CustomerAddressEditor extends AbstractPreferenceEditor<GeneralMoboPreferenceAdapter> {

	private JTextField txtName;
	private JTextField txtCompany;
	private JTextField txtAddressLine1;
	private JTextField txtAddressLine2;
	private JTextField txtCity;
	private JTextField txtPostalCode;
	private JTextField txtIntlProvince;
	private JTextField txtContactPhone;
	private JTextField txtEmail;
	private JComboBox cbxCountry;
	/**
	 * Shares its grid cell with txtIntlProvince; each branch of CountryCodeListener.applyCountry
	 * shows one of the two and hides the other.
	 */
	private JComboBox cbxProvince;
	/**
	 * Kept as fields because CountryCodeListener rewrites their text; the other labels are added
	 * once through the builder.
	 */
	private JLabel lblProvinceState;
	private JLabel lblPostalCodeZip;
	private JButton btnSetToDefault;

	public CustomerAddressEditor(GeneralMoboPreferenceAdapter preferenceAdapter) {
		super(ResourceHelper.getString("preferences.customerAddress.title"), preferenceAdapter);
	}

	/**
	 * Must run before the grid is filled, since buildPreferencePanel adds these fields. Each call
	 * also registers another listener on the country value model.
	 */
	private void initComponents() {

		lblProvinceState = DefaultComponentFactory.getInstance().createLabel(
			ResourceHelper.getString("preferences.customerAddress.province"));
		lblPostalCodeZip = DefaultComponentFactory.getInstance().createLabel(
			ResourceHelper.getString("preferences.customerAddress.postalCode"));

		txtName = BDTComponentFactory.createTextField("customerAddress.customerContactInfo.mailingAddress.name",
			getAdapter(), 44, false);
		txtCompany = BDTComponentFactory.createTextField("customerAddress.customerContactInfo.mailingAddress.company",
			getAdapter(), 44, false);
		txtAddressLine1 = BDTComponentFactory.createTextField(
			"customerAddress.customerContactInfo.mailingAddress.address1", getAdapter(), 44, false);
		txtAddressLine2 = BDTComponentFactory.createTextField(
			"customerAddress.customerContactInfo.mailingAddress.address2", getAdapter(), 44, false);
		txtCity = BDTComponentFactory.createTextField("customerAddress.customerContactInfo.mailingAddress.city",
			getAdapter(), 40, false);
		cbxCountry = BDTComponentFactory.createComboBox("customerAddress.customerContactInfo.mailingAddress.country",
			getAdapter().getCustomerCountrySelectionInList(),
			new CountryCodeComboRenderer());
		cbxProvince = BDTComponentFactory.createComboBox("customerAddress.customerContactInfo.mailingAddress.provState",
			getAdapter().getCustomerRegionSelectionInList(),
			new InternationalizedDescriptionComboBoxRenderer(), new InternationalizedDescriptionKeySelectionManager());
		// Bound to the same provState property as cbxProvince, so the two inputs edit one adapter
		// value.
		txtIntlProvince = BDTComponentFactory.createTextField(
			"customerAddress.customerContactInfo.mailingAddress.provState", getAdapter(), 44, false);
		// The text field starts hidden and the combo visible. CountryCodeListener swaps them for
		// the stored country and again whenever the country value changes.
		txtIntlProvince.setVisible(false);

		// The postal field's document filter is built on the country value model, the same model
		// CountryCodeListener watches.
		PostalZipDocumentFilter postalZipDocumentFilter = new PostalZipDocumentFilter(
			getAdapter()
				.getValueModel("customerAddress.customerContactInfo.mailingAddress.country"));
		txtPostalCode = BDTComponentFactory.createTextField(
			"customerAddress.customerContactInfo.mailingAddress.postalZipCode", getAdapter(), false,
			postalZipDocumentFilter);
		txtContactPhone = BDTComponentFactory.createTextField(
			"customerAddress.customerContactInfo.mailingAddress.phoneNumber", getAdapter(), 14, false);
		txtEmail = BDTComponentFactory.createTextField("customerAddress.customerContactInfo.emailAddress",
			getAdapter(), 70, false);
		btnSetToDefault = BDTComponentFactory.createActionButton("resetCustomerAddress", getAdapter());
		// Links the reset button to the boolean customerAddress.addressOverride property through
		// ViewUtils; the button's enabled state is not set anywhere else here.
		ViewUtils.addBooleanPropControlEnabler(btnSetToDefault, getAdapter(), "customerAddress.addressOverride", true);

		// The listener reacts only to later changes, so the stored country is applied directly
		// below. If that value is null, the combo stays visible and the labels keep the province
		// and postal code texts set above.
		CountryCodeListener countryCodeListener = new CountryCodeListener();
		getAdapter()
			.getValueModel("customerAddress.customerContactInfo.mailingAddress.country")
			.addPropertyChangeListener(countryCodeListener);
		Object initialCountry = getAdapter()
			.getValueModel("customerAddress.customerContactInfo.mailingAddress.country").getValue();
		if (initialCountry != null) {
			// The stored value must be a CountryCode or this cast fails. No validate call is made
			// here because the panel is still being built.
			countryCodeListener.applyCountry((CountryCode) initialCountry);
		}
	}

	@Override
	protected JComponent buildPreferencePanel() {
		initComponents();
		CellConstraints cc = new CellConstraints();
		// Labels are right-aligned in column 1 and inputs fill column 3, with column 4 as growing
		// slack. Inputs sit on odd rows separated by 2dlu gaps. The reset button in row 21 is
		// left-aligned, so it keeps its preferred width.
		FormLayout layout = new FormLayout("right:pref, 3dlu, fill:default:grow, 20dlu:grow",
			"p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,7dlu,p");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());
		builder.setDefaultDialogBorder();

		builder.addI15dLabel("preferences.customerAddress.name", cc.xy(1, 1));
		builder.add(txtName, cc.xy(3, 1));
		builder.addI15dLabel("preferences.customerAddress.company", cc.xy(1, 3));
		builder.add(txtCompany, cc.xy(3, 3));
		builder.addI15dLabel("preferences.customerAddress.addrLine1", cc.xy(1, 5));
		builder.add(txtAddressLine1, cc.xy(3, 5));
		builder.addI15dLabel("preferences.customerAddress.addrLine2", cc.xy(1, 7));
		builder.add(txtAddressLine2, cc.xy(3, 7));
		builder.addI15dLabel("preferences.customerAddress.city", cc.xy(1, 9));
		builder.add(txtCity, cc.xy(3, 9));
		builder.addI15dLabel("preferences.customerAddress.country", cc.xy(1, 11));
		builder.add(cbxCountry, cc.xy(3, 11));
		builder.add(lblProvinceState, cc.xy(1, 13));
		builder.add(cbxProvince, cc.xy(3, 13));
		builder.add(txtIntlProvince, cc.xy(3, 13));
		builder.add(lblPostalCodeZip, cc.xy(1, 15));
		builder.add(txtPostalCode, cc.xy(3, 15));
		builder.addI15dLabel("preferences.customerAddress.contactPhone", cc.xy(1, 17));
		builder.add(txtContactPhone, cc.xy(3, 17));
		builder.addI15dLabel("preferences.customerAddress.email", cc.xy(1, 19));
		builder.add(txtEmail, cc.xy(3, 19));
		builder.add(btnSetToDefault, cc.xy(3, 21, CellConstraints.LEFT, CellConstraints.DEFAULT));

		return builder.getPanel();
	}

	/**
	 * Switches the province input and the province and postal labels to match a country. The label
	 * texts are read from the resource bundle once, when the listener is created.
	 */
	private class CountryCodeListener implements PropertyChangeListener {

		private final String provinceLabel = ResourceHelper.getString("preferences.customerAddress.province");
		private final String postalCodeLabel = ResourceHelper.getString("preferences.customerAddress.postalCode");
		private final String stateLabel = ResourceHelper.getString("preferences.customerAddress.state");
		private final String zipLabel = ResourceHelper.getString("preferences.customerAddress.zip");

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// The new value is cast to CountryCode. A null value is ignored, leaving the previous
			// labels and input in place.
			CountryCode countryCode = (CountryCode) evt.getNewValue();
			if (countryCode == null) {
				return;
			}
			applyCountry(countryCode);
			// validate makes the panel lay out again after one input is hidden and the other is
			// shown; applyCountry leaves this step out because initComponents also calls it before
			// the panel exists.
			getPanel().validate();
		}

		/**
		 * Example: for CountryCode.USA the labels become the state and zip texts and the combo is
		 * shown. For any country other than Canada or the USA, the labels go back to province and
		 * postal code and the free-text field replaces the combo.
		 */
		private void applyCountry(CountryCode countryCode) {
			String provStateString;
			String postalZipString;
			if (countryCode.equals(CountryCode.CANADA)) {
				provStateString = provinceLabel;
				postalZipString = postalCodeLabel;
				cbxProvince.setVisible(true);
				txtIntlProvince.setVisible(false);
			}
			else if (countryCode.equals(CountryCode.USA)) {
				provStateString = stateLabel;
				postalZipString = zipLabel;
				cbxProvince.setVisible(true);
				txtIntlProvince.setVisible(false);
			}
			else {
				provStateString = provinceLabel;
				postalZipString = postalCodeLabel;
				cbxProvince.setVisible(false);
				txtIntlProvince.setVisible(true);
			}

			lblProvinceState.setText(provStateString);
			lblPostalCodeZip.setText(postalZipString);
		}
	}

	@Override
	public String getHelpIdentifier() {
		return "editors.customeraddresseditor";
	}

	@Override
	public void SetFocusOnFirstInputComponent() {
		// Requires buildPreferencePanel to have run, since txtName is created in initComponents.
		txtName.grabFocus();
	}

}
