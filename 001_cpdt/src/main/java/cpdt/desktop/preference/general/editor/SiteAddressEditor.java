/*
 * Builds the form that edits the site's mailing address, contact phone and email through the
 * general preference adapter. buildPreferencePanel first calls initComponents, which creates each
 * field bound to a property path on the adapter, then places the fields in a label-and-field grid.
 * A private listener on the adapter's country value model sets the province/state and postal/zip
 * label texts and chooses whether the region combo or a free-text province field is shown. It is
 * applied once to the country already loaded and again on each change. The fields exist only after
 * buildPreferencePanel has run, so SetFocusOnFirstInputComponent depends on it.
 */
package cpdt.desktop.preference.general.editor;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.preference.general.GeneralPreferenceAdapter;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.renderers.CountryCodeComboRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionComboBoxRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionKeySelectionManager;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.PostalZipDocumentFilter;
import cpdt.domain.common.CountryCode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Preference editor for the site's contact address.
 */
public class SiteAddressEditor extends AbstractPreferenceEditor<GeneralPreferenceAdapter> {

    private JTextField txtName;
    private JTextField txtCompany;
    private JTextField txtAddressLine1;
    private JTextField txtAddressLine2;
    private JTextField txtCity;
    private JTextField txtPostalCode;
    /**
     * Free-text province bound to the same provState path as cbxProvince; it shares their grid
     * cell and is shown only for countries other than Canada and the USA.
     */
    private JTextField txtIntlProvince;
    private JTextField txtContactPhone;
    private JTextField txtEmail;
    private JComboBox cbxCountry;
    private JComboBox cbxProvince;
    /**
     * Label texts are replaced by CountryCodeListener, so these are kept as fields instead of
     * being added by resource key.
     */
    private JLabel lblProvinceState;
    private JLabel lblPostalCodeZip;
    private JTextArea txtDisplayPickNote;

    public SiteAddressEditor(GeneralPreferenceAdapter preferenceAdapter) {
        super(ResourceHelper.getString("preferences.siteAddress.title"), preferenceAdapter);
    }
    
    /** Creates the Swing components bound to the site address properties. */    
    private void initComponents() {
        // Starts with the province and postal code texts, which stay if the loaded country is
        // null.
        lblProvinceState = DefaultComponentFactory.getInstance().createLabel(ResourceHelper.getString("preferences.siteAddress.province"));
        lblPostalCodeZip = DefaultComponentFactory.getInstance().createLabel(ResourceHelper.getString("preferences.siteAddress.postalCode"));

        txtName = BDTComponentFactory.createTextField("siteAddress.siteContactInfo.mailingAddress.name", getAdapter(), 44, false);
        txtCompany = BDTComponentFactory.createTextField("siteAddress.siteContactInfo.mailingAddress.company", getAdapter(), 44, false);
        txtAddressLine1 = BDTComponentFactory.createTextField("siteAddress.siteContactInfo.mailingAddress.address1", getAdapter(), 44, false);
        txtAddressLine2 = BDTComponentFactory.createTextField("siteAddress.siteContactInfo.mailingAddress.address2", getAdapter(), 44, false);
        txtCity = BDTComponentFactory.createTextField("siteAddress.siteContactInfo.mailingAddress.city", getAdapter(), 40, false);

        cbxCountry = BDTComponentFactory.createComboBox("siteAddress.siteContactInfo.mailingAddress.country", getAdapter().getSiteCountrySelectionInList(), new CountryCodeComboRenderer());
        cbxProvince = BDTComponentFactory.createComboBox("siteAddress.siteContactInfo.mailingAddress.provState", getAdapter().getSiteRegionSelectionInList(),
                new InternationalizedDescriptionComboBoxRenderer(), new InternationalizedDescriptionKeySelectionManager());
        // Starts hidden so that, with no country loaded, the combo is the visible province input.
        txtIntlProvince = BDTComponentFactory.createTextField("siteAddress.siteContactInfo.mailingAddress.provState", getAdapter(), 44, false);
        txtIntlProvince.setVisible(false);
        // The filter gets the country value model itself, not a fixed country.
        PostalZipDocumentFilter postalZipDocumentFilter = new PostalZipDocumentFilter(getAdapter().getValueModel("siteAddress.siteContactInfo.mailingAddress.country"));
        txtPostalCode = BDTComponentFactory.createTextField("siteAddress.siteContactInfo.mailingAddress.postalZipCode", getAdapter(), false, postalZipDocumentFilter);
        txtContactPhone = BDTComponentFactory.createTextField("siteAddress.siteContactInfo.mailingAddress.phoneNumber", getAdapter(), 14, false);
        txtEmail = BDTComponentFactory.createTextField("siteAddress.siteContactInfo.emailAddress", getAdapter(), 70, false);

        // The labels and the combo-versus-text visibility are set from the loaded country here and
        // updated whenever this country value model reports a change.
        CountryCodeListener countryCodeListener = new CountryCodeListener();
        // Registered before the current value is read, so later country changes also reach the
        // labels and visibility.
        getAdapter().getValueModel("siteAddress.siteContactInfo.mailingAddress.country").addPropertyChangeListener(countryCodeListener);
        CountryCode initialCountry = (CountryCode) getAdapter().getValueModel("siteAddress.siteContactInfo.mailingAddress.country").getValue();
        // A null country skips applyCountry and keeps the initial labels and visibility.
        if (initialCountry != null)
            countryCodeListener.applyCountry(initialCountry);
        
        txtDisplayPickNote = new JTextArea();
        txtDisplayPickNote.setRows(4);
        // Read-only and unfocusable, so keyboard traversal skips the note.
        txtDisplayPickNote.setEditable(false);
        txtDisplayPickNote.setFocusable(false);
        txtDisplayPickNote.setText(ResourceHelper.getString("preferences.siteAddress.pickupNote"));
    }

    
    
    /** Create the preference panel */
    @Override
    protected JComponent buildPreferencePanel() {
        // Components are created here, so each call builds new fields and adds another listener to
        // the country value model.
        initComponents();
        
        CellConstraints cc = new CellConstraints();
        // Column 1 holds right-aligned labels, column 3 the growing fields, and column 4 extra
        // growing space of at least 20dlu; the rows give eleven content rows at odd indexes 1 to
        // 21 with 2dlu gaps between them.
        FormLayout layout = new FormLayout(
                "right:pref, 3dlu, fill:default:grow, 20dlu:grow",
                "p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p");

        // Passing the resource map lets addI15dLabel take message keys instead of resolved text.
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());
        builder.setDefaultDialogBorder();
        builder.addI15dLabel("preferences.siteAddress.name", cc.xy(1,1));
        builder.add(txtName,cc.xy(3,1));

        builder.addI15dLabel("preferences.siteAddress.company", cc.xy(1,3));
        builder.add(txtCompany,cc.xy(3,3));

        builder.addI15dLabel("preferences.siteAddress.addrLine1", cc.xy(1,5));
        builder.add(txtAddressLine1,cc.xy(3,5));
        
        builder.addI15dLabel("preferences.siteAddress.addrLine2", cc.xy(1,7));
        builder.add(txtAddressLine2,cc.xy(3,7));
        
        builder.addI15dLabel("preferences.siteAddress.city", cc.xy(1,9));
        builder.add(txtCity,cc.xy(3,9));
        
        builder.addI15dLabel("preferences.siteAddress.country", cc.xy(1,11));
        builder.add(cbxCountry,cc.xy(3,11));

        // The province combo and the free-text province share a cell; only one is visible at a time
        builder.add(lblProvinceState,cc.xy(1,13)); 
        builder.add(cbxProvince,cc.xy(3,13)); 
        builder.add(txtIntlProvince,cc.xy(3,13)); 

        // Added as a component rather than by key because its text switches between postal code
        // and zip.
        builder.add(lblPostalCodeZip,cc.xy(1,15));
        builder.add(txtPostalCode,cc.xy(3,15));

        builder.addI15dLabel("preferences.siteAddress.contactPhone", cc.xy(1,17));
        builder.add(txtContactPhone,cc.xy(3,17));
        
        builder.addI15dLabel("preferences.siteAddress.email", cc.xy(1,19));
        builder.add(txtEmail,cc.xy(3,19));
        
        // The note sits in the field column of the last row, with no label beside it.
        builder.add(txtDisplayPickNote, cc.xy(3,21));
        return builder.getPanel();
    }
    
    private class CountryCodeListener implements PropertyChangeListener {

    	/**
    	 * The four label texts are resolved once, when the listener is created.
    	 */
    	private final String provinceLabel = ResourceHelper.getString("preferences.siteAddress.province");
    	private final String postalCodeLabel = ResourceHelper.getString("preferences.siteAddress.postalCode");
    	private final String stateLabel = ResourceHelper.getString("preferences.siteAddress.state");
    	private final String zipLabel = ResourceHelper.getString("preferences.siteAddress.zip");
    	
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
    		CountryCode countryCode = (CountryCode) evt.getNewValue();
    		// A null country leaves the previous labels and visibility in place.
    		if (countryCode == null)
    			return;
    		applyCountry(countryCode);
    		// Re-runs the layout so the cell shared by the combo and the text field shows the
    		// newly visible component.
    		getPanel().validate();
		}

		/**
		 * CANADA gives province and postal code labels with the combo; USA gives state and zip
		 * with the combo; any other country keeps province and postal code labels and swaps in the
		 * free-text field.
		 */
		private void applyCountry(CountryCode countryCode) {
    		String provStateString;
    		String postalZipString;
    		if (countryCode.equals(CountryCode.CANADA)) {
    			provStateString = provinceLabel;
    			postalZipString = postalCodeLabel;
    			cbxProvince.setVisible(true);
    			txtIntlProvince.setVisible(false);
    		} else if (countryCode.equals(CountryCode.USA)) {
    			provStateString = stateLabel;
    			postalZipString = zipLabel;
    			cbxProvince.setVisible(true);
    			txtIntlProvince.setVisible(false);
    		} else {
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
    	// Key under which this editor's help topic is looked up.
    	return "editors.siteaddresseditor";
    }
    
	@Override
	public void SetFocusOnFirstInputComponent() {
		// txtName is assigned only in initComponents, so this needs buildPreferencePanel to have
		// run first.
		txtName.grabFocus();
	}
}
