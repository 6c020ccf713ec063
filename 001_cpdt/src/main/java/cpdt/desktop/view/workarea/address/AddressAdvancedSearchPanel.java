/*
 * An advanced address search form whose text fields and combo boxes are all bound by property name
 * to an AddressEditAdapter holding the search criteria. The Clear and Search buttons are built
 * from actions named on the SingleGroupAddressListModel. When the countryCode value changes, the
 * labels for province/state and postal/zip change, and the province input switches between a combo
 * box and a free-text field that share the "provState" property and one grid cell. The
 * "allowRegionAndPostal" property enables or disables the province and postal inputs. The
 * constructor's fixed order (components, then listeners, then layout) is needed because the later
 * steps use the fields created first.
 */
package cpdt.desktop.view.workarea.address;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.pmodel.address.AddressEditAdapter;
import cpdt.desktop.pmodel.address.SingleGroupAddressListModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.renderers.CountryCodeComboRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionComboBoxRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionKeySelectionManager;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.PostalZipDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.CountryCode;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class AddressAdvancedSearchPanel extends JPanel
{

	private static final long serialVersionUID = 8586771707301512426L;
	
    private JTextField txtClientId;
    private JTextField txtName;
    private JTextField txtCompany;
    private JTextField txtAddlInformation;
    private JTextField txtAddressLine1;
    private JTextField txtAddressLine2;
    private JComboBox cbxCountry;
    private JComboBox cbxProvince;
    private JTextField txtCity;
    private JTextField txtPostalCode;
    private JTextField txtIntlProvince;
    private JLabel lblProvinceState;
    private JLabel lblPostalCodeZip;
    private JButton btnClear;
    private JButton btnSearch;
    
    /**
     * Supplies the actions behind the Clear and Search buttons.
     */
    private final SingleGroupAddressListModel addressListModel;
	/**
	 * Holds the search criteria; every input field reads from and writes to it.
	 */
	private final AddressEditAdapter addressSearchAdapter;
	
	public AddressAdvancedSearchPanel(
			SingleGroupAddressListModel addressListModel,
			AddressEditAdapter addressSearchAdapter)
    {
        this.addressListModel = addressListModel;
        this.addressSearchAdapter = addressSearchAdapter;
        // Must run first, because initEventHandling and createLayout dereference the components it
        // creates.
        this.initComponents();
        this.initEventHandling();
        this.createLayout();
    }
	
    private void initComponents()
    {
    	txtClientId = BDTComponentFactory.createTextField("customerClientId", addressSearchAdapter, 30);
    	txtName = BDTComponentFactory.createTextField("contactName", addressSearchAdapter, 44);
    	txtCompany = BDTComponentFactory.createTextField("companyName", addressSearchAdapter, 44);
    	txtAddlInformation = BDTComponentFactory.createTextField("additionalInfo", addressSearchAdapter, 44);
    	txtAddressLine1 = BDTComponentFactory.createTextField("address1", addressSearchAdapter, 44);
    	txtAddressLine2 = BDTComponentFactory.createTextField("address2", addressSearchAdapter, 44);
    	
    	// Bound to "countryCode"; changes to this value drive updateRegionAndPostal through the
    	// listener added in initEventHandling.
    	cbxCountry = BDTComponentFactory.createComboBox(
    			"countryCode", 
    			addressSearchAdapter.getCountrySelectionInList(), 
    			new CountryCodeComboRenderer()
    	);
    	cbxCountry.setPreferredSize(new Dimension(180, 23));
    	
    	// The key selection manager chooses entries by keyboard, alongside the internationalized
    	// description renderer.
    	cbxProvince = BDTComponentFactory.createComboBox(
    			"provState", 
    			addressSearchAdapter.getProvStateSelectionInList(),
    			new InternationalizedDescriptionComboBoxRenderer(),
    			new InternationalizedDescriptionKeySelectionManager()
    	);
    	// Shared with txtIntlProvince so that whichever of the two is showing fills the shared
    	// cell at the same size.
    	Dimension provinceSize = new Dimension(160, 23);
    	cbxProvince.setPreferredSize(provinceSize);
    	
    	// free-text province field, shown instead of the combo for other countries
    	txtIntlProvince = BDTComponentFactory.createTextField("provState", addressSearchAdapter, 20);
    	txtIntlProvince.setPreferredSize(provinceSize);
    	// Starts hidden, with the combo box showing; the two are swapped only when countryCode
    	// changes.
    	txtIntlProvince.setVisible(false);
    	
    	txtCity = BDTComponentFactory.createTextField("city", addressSearchAdapter, 40);
    	
    	// The postal filter receives the countryCode value model, not a fixed country.
    	txtPostalCode= BDTComponentFactory.createTextField(
    			"postalZipCode", 
    			addressSearchAdapter,
    			new PostalZipDocumentFilter(addressSearchAdapter.getValueModel("countryCode"))
    	);
    	
    	DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
        // Kept as fields, unlike the other labels, because updateRegionAndPostal rewrites their
        // text.
        lblProvinceState = 
        	compFactory.createLabel(ResourceHelper.getString("addressPanel.province"));
        lblPostalCodeZip = 
        	compFactory.createLabel(ResourceHelper.getString("addressPanel.postalCode"));
        // Minimum, preferred and maximum sizes are all fixed at 80x23, so relabeling (for example
        // "Province" to "State") does not change the column width.
        Dimension labelSize = new Dimension(80, 23);
        lblProvinceState.setHorizontalAlignment(SwingConstants.RIGHT);
        lblPostalCodeZip.setHorizontalAlignment(SwingConstants.RIGHT);
        lblProvinceState.setPreferredSize(labelSize);
        lblProvinceState.setMinimumSize(labelSize);
        lblProvinceState.setMaximumSize(labelSize);
        lblPostalCodeZip.setPreferredSize(labelSize);
        lblPostalCodeZip.setMinimumSize(labelSize);
        lblPostalCodeZip.setMaximumSize(labelSize);
        
        // The button actions are looked up by name on the list model.
        btnClear = BDTComponentFactory.createActionButton(
                "clearAdvancedFind", addressListModel);
        btnSearch = BDTComponentFactory.createActionButton(
                "advancedFindAddress", addressListModel);

    }
    
    private void initEventHandling()
    {
    	this.addressSearchAdapter.getValueModel("countryCode").
        	addPropertyChangeListener(
        		new PropertyChangeListener()
    			{
    				@Override
    				public void propertyChange(PropertyChangeEvent evt) 
    				{
    					AddressAdvancedSearchPanel.this.updateRegionAndPostal();
    				}
    			}
        	);
        
    	// Each of the three region and postal inputs is enabled while "allowRegionAndPostal" is
    	// true.
    	ViewUtils.addBooleanPropControlEnabler(cbxProvince, addressSearchAdapter, "allowRegionAndPostal", true);
    	ViewUtils.addBooleanPropControlEnabler(txtIntlProvince, addressSearchAdapter, "allowRegionAndPostal", true);
    	ViewUtils.addBooleanPropControlEnabler(txtPostalCode, addressSearchAdapter, "allowRegionAndPostal", true);
    	
    }
    
    private void createLayout()
    {
        CellConstraints cc = new CellConstraints();
        
        // Column 1 holds the Clear button, column 3 right-aligned labels, column 5 the fields (at
        // least 60dlu, growing), and column 7 the Search button; content sits on odd rows,
        // separated by 2dlu gaps.
        FormLayout detailsLayout = new FormLayout(
                "p, 7dlu, right:pref, 3dlu, max(60dlu;pref):grow, 7dlu, right:pref, 80dlu",
                "p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p");
        I15dPanelBuilder2 detailsBuilder =
            new I15dPanelBuilder2(detailsLayout, ResourceHelper.getResourceMap(), this);
        detailsBuilder.add(this.btnClear, cc.xy(1, 1));
        detailsBuilder.addI15dLabel("addressPanel.clientId", cc.xy(3, 1));
        detailsBuilder.add(txtClientId, cc.xyw(5, 1, 1));
        detailsBuilder.addI15dLabel("addressPanel.name", cc.xy(3, 3));
        detailsBuilder.add(txtName, cc.xyw(5, 3, 1));
        detailsBuilder.addI15dLabel("addressPanel.company", cc.xy(3, 5));
        detailsBuilder.add(txtCompany, cc.xyw(5, 5, 1));
        detailsBuilder.addI15dLabel("addressPanel.addlInfo", cc.xy(3, 7));
        detailsBuilder.add(txtAddlInformation, cc.xyw(5, 7, 1));
        detailsBuilder.addI15dLabel("addressPanel.address1", cc.xy(3, 9));
        detailsBuilder.add(txtAddressLine1, cc.xyw(5, 9, 1));
        detailsBuilder.addI15dLabel("addressPanel.address2", cc.xy(3, 11));
        detailsBuilder.add(txtAddressLine2, cc.xyw(5, 11, 1));
        detailsBuilder.addI15dLabel("addressPanel.city", cc.xy(3, 13));
        detailsBuilder.add(txtCity, cc.xyw(5, 13, 1));
        detailsBuilder.addI15dLabel("addressPanel.country", cc.xy(3, 15));
        detailsBuilder.add(cbxCountry, cc.xyw(5, 15, 1));
        detailsBuilder.add(lblProvinceState, cc.xy(3, 17));
        // The combo box and the text field below it occupy the same cell (5, 17);
        // updateRegionAndPostal keeps only one of them visible.
        detailsBuilder.add(cbxProvince, cc.xyw(5, 17, 1));
        detailsBuilder.add(txtIntlProvince, cc.xyw(5, 17, 1));
        detailsBuilder.add(lblPostalCodeZip, cc.xy(3, 19));
        detailsBuilder.add(txtPostalCode, cc.xy(5, 19));
        detailsBuilder.add(this.btnSearch, cc.xy(7, 19));

        detailsBuilder.setBorder(Borders.DLU7_BORDER);
        
        // Forwards focus to the client-id field; setSelectionEnd(0) leaves nothing selected there.
        this.addFocusListener(
        		new FocusAdapter() {
        			@Override
        			public void focusGained(FocusEvent evt)
        			{
        				AddressAdvancedSearchPanel.this.txtClientId.requestFocusInWindow();
        				AddressAdvancedSearchPanel.this.txtClientId.setSelectionEnd(0);
        			}
        		}
        );
        
        
    }
    
    
    /*
     * Switches the province/state and postal/zip labels and the province
     * input component to match the selected country.
     */
    private void updateRegionAndPostal()
	{
		CountryCode countryCode = 
			(CountryCode)this.addressSearchAdapter.getValue("countryCode");
		// With no country selected, the labels and the visible province input are left as they
		// are.
		if (countryCode == null)
		{
			return;
		}
		// we ask what country we have
		String provStateKey;
		String pcodeZipKey;

		// Example: CANADA shows the province combo with "province"/"postal code" labels; USA shows
		// the same combo with "state"/"zip"; any other country shows the free-text province field
		// with the Canadian labels.
		if (countryCode.equals(CountryCode.CANADA))
		{
			provStateKey = "addressPanel.province";
			pcodeZipKey = "addressPanel.postalCode";
			cbxProvince.setVisible(true);
			txtIntlProvince.setVisible(false);
		}
		else if (countryCode.equals(CountryCode.USA))
		{
			provStateKey = "addressPanel.state";
			pcodeZipKey = "addressPanel.zip";
			cbxProvince.setVisible(true);
			txtIntlProvince.setVisible(false);
		}
		else
		{
			provStateKey = "addressPanel.province";
			pcodeZipKey = "addressPanel.postalCode";
			cbxProvince.setVisible(false);
			txtIntlProvince.setVisible(true);
		}
		
		// then we look up the matching label texts
		lblProvinceState.setText(ResourceHelper.getString(provStateKey));
		lblPostalCodeZip.setText(ResourceHelper.getString(pcodeZipKey));	
		
		// Lays the panel out again so the newly visible component and the relabeled text take
		// effect.
		validate();
	}
    
    

}
