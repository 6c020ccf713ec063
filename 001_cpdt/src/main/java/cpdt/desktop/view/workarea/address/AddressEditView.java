/*
 * Shows and edits one address record in a Swing form whose fields are bound to an
 * AddressEditAdapter taken from the group adapter given to setGroupModel. buildPanel runs
 * initComponents, then initEventHandling, then lays out the form beside a scrollable panel of
 * group check boxes. A countryCode change swaps the province combo for a free-text field and
 * relabels the province and postal rows. A true "updateGroups" value rebuilds the check boxes, and
 * each box adds or removes the address from its group. When the address book is not writable, the
 * form and the group boxes are disabled.
 */
package cpdt.desktop.view.workarea.address;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.uif.panel.SimpleInternalFrame;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.address.AddressEditAdapter;
import cpdt.desktop.pmodel.address.AddressGroupAdapter;
import cpdt.desktop.pmodel.address.AddressGroupListModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.renderers.CountryCodeComboRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionComboBoxRenderer;
import cpdt.desktop.view.renderers.InternationalizedDescriptionKeySelectionManager;
import cpdt.desktop.view.statusbar.DirtyIndicator;
import cpdt.desktop.view.table.BDTToolbarFactory;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.IconFeedbackPanel;
import cpdt.desktop.view.util.PostalZipDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.workarea.AbstractWorkAreaView;
import cpdt.domain.address.AddressGroup;
import cpdt.domain.common.CountryCode;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class AddressEditView extends AbstractWorkAreaView {

	/**
	 * Assigned only by setGroupModel; with the no-arg constructor it stays null until then, so
	 * building the panel earlier throws NullPointerException at calls such as
	 * getCountrySelectionInList.
	 */
	private AddressEditAdapter addressEditModel;

	private final AddressGroupListModel addressGroupListModel;

	private SimpleInternalFrame outsidePanel;
	/**
	 * Final and reused: refreshAddressGroupsPanel empties and refills this same panel, so the
	 * scroll pane wrapped around it in buildPanel keeps showing the current boxes.
	 */
	private final JPanel groupsPanel = new JPanel();
	private JButton btnClose;
	private JTextField txtClientId;
	private JTextField txtName;
	private JTextField txtCompany;
	private JTextField txtAddlInformation;
	private JTextField txtAddressLine1;
	private JTextField txtAddressLine2;
	private JComboBox cbxCountry;
	/**
	 * cbxProvince and txtIntlProvince occupy the same layout cell; updateRegionAndPostal keeps
	 * exactly one of them visible.
	 */
	private JComboBox cbxProvince;
	private JTextField txtCity;
	private JTextField txtPostalCode;
	private JTextField txtContactPhone;
	private JTextField txtTaxId;
	private JTextField txtPrimaryEmail;
	private JTextField txtSecondaryEmail;
	private JTextField txtIntlProvince;
	private JLabel lblProvinceState;
	private JLabel lblPostalCodeZip;
	private JComponent dialogPanel;
	private JToolBar mainToolbar;
	private DirtyIndicator dirtyIndicator;

	public AddressEditView(AddressGroupAdapter addressGroupModel) {
		this();
		setGroupModel(addressGroupModel);
	}

	/**
	 * Leaves the edit model unset; setGroupModel must be called before the panel is built.
	 */
	public AddressEditView() {
		super(ResourceHelper.getIcon("addressPanel.icon"), ResourceHelper
				.getString("addressPanel.title"));
		addressGroupListModel = BeanManager.getAddressGroupListModel();
	}

	/**
	 * Components are bound to the edit model when initComponents runs, so calling this after the
	 * panel is built does not rebind the existing fields.
	 */
	public void setGroupModel(AddressGroupAdapter addressGroupModel) {
		this.addressEditModel = addressGroupModel.getAddressEditModel();
	}

	private void initComponents() {
		dirtyIndicator = new DirtyIndicator(addressEditModel);
		txtClientId = BDTComponentFactory.createTextField("customerClientId",
				addressEditModel, 30);
		txtName = BDTComponentFactory.createTextField("contactName",
				addressEditModel, 44);
		txtCompany = BDTComponentFactory.createTextField("companyName",
				addressEditModel, 44);
		txtAddlInformation = BDTComponentFactory.createTextField(
				"additionalInfo", addressEditModel, 44);
		txtAddressLine1 = BDTComponentFactory.createTextField("address1",
				addressEditModel, 44);
		txtAddressLine2 = BDTComponentFactory.createTextField("address2",
				addressEditModel, 44);
		cbxCountry = BDTComponentFactory.createComboBox("countryCode",
				addressEditModel.getCountrySelectionInList(),
				new CountryCodeComboRenderer());
		cbxCountry.setPreferredSize(new Dimension(180, 23));
		cbxProvince = BDTComponentFactory.createComboBox("provState",
				addressEditModel.getProvStateSelectionInList(),
				new InternationalizedDescriptionComboBoxRenderer(),
				new InternationalizedDescriptionKeySelectionManager());
		// Combo and text field share one size so swapping them does not change the row width.
		Dimension provinceSize = new Dimension(160, 23);
		cbxProvince.setPreferredSize(provinceSize);
		// Bound to the same "provState" property as the combo, so whichever control is visible
		// writes the same value.
		txtIntlProvince = BDTComponentFactory.createTextField("provState",
				addressEditModel, 20);
		txtIntlProvince.setPreferredSize(provinceSize);
		// Hidden at first, so the combo shows until the first countryCode change makes
		// updateRegionAndPostal choose.
		txtIntlProvince.setVisible(false);
		txtCity = BDTComponentFactory.createTextField("city", addressEditModel,
				40);
		// The filter is given the countryCode value model itself rather than the current country,
		// so it can read the country at edit time.
		txtPostalCode = BDTComponentFactory.createTextField("postalZipCode",
				addressEditModel, new PostalZipDocumentFilter(
						addressEditModel.getValueModel("countryCode")));
		txtContactPhone = BDTComponentFactory.createTextField("contactNumber",
				addressEditModel, 25);
		txtTaxId = BDTComponentFactory.createTextField("receiverVatNumber",
				addressEditModel, 18);
		txtPrimaryEmail = BDTComponentFactory.createTextField(
				"primaryEmailAddress", addressEditModel, 70);
		txtSecondaryEmail = BDTComponentFactory.createTextField(
				"secondaryEmailAddress", addressEditModel, 70);
		DefaultComponentFactory compFactory = DefaultComponentFactory
				.getInstance();
		lblProvinceState = compFactory.createLabel(ResourceHelper
				.getString("addressPanel.province"));
		lblPostalCodeZip = compFactory.createLabel(ResourceHelper
				.getString("addressPanel.postalCode"));
		// Minimum, preferred and maximum widths are fixed at 80 so that relabelling, for example
		// from Province to State, does not shift the label column.
		Dimension labelSize = new Dimension(80, 23);
		lblProvinceState.setHorizontalAlignment(SwingConstants.RIGHT);
		lblPostalCodeZip.setHorizontalAlignment(SwingConstants.RIGHT);
		lblProvinceState.setPreferredSize(labelSize);
		lblProvinceState.setMinimumSize(labelSize);
		lblProvinceState.setMaximumSize(labelSize);
		lblPostalCodeZip.setPreferredSize(labelSize);
		lblPostalCodeZip.setMinimumSize(labelSize);
		lblPostalCodeZip.setMaximumSize(labelSize);
	}

	/**
	 * dirtyIndicator is created in initComponents, so this returns null-dereferences until
	 * buildPanel has run.
	 */
	@Override
	public JComponent getStatusBar() {
		return dirtyIndicator.getPanel();
	}

	private void initEventHandling() {
		addressEditModel.getValueModel("countryCode").addPropertyChangeListener(
				new PropertyChangeListener() {

					@Override
					public void propertyChange(PropertyChangeEvent evt) {
						updateRegionAndPostal();
					}
				});

		if (BeanManager.getAddressBookSelector().isAddressBookWritable()) {
			// Enablers are attached only for a writable address book; in a read-only book
			// buildPanel disables the whole address form instead.
			ViewUtils.addBooleanPropControlEnabler(cbxProvince,
					addressEditModel, "allowRegionAndPostal", true);
			ViewUtils.addBooleanPropControlEnabler(txtIntlProvince,
					addressEditModel, "allowRegionAndPostal", true);
			ViewUtils.addBooleanPropControlEnabler(txtPostalCode,
					addressEditModel, "allowRegionAndPostal", true);
			ViewUtils.addBooleanPropControlEnabler(txtTaxId, addressEditModel,
					"allowTaxId", true);
		}
		addressEditModel.getValueModel("updateGroups")
				.addPropertyChangeListener(new PropertyChangeListener() {

					@Override
					public void propertyChange(PropertyChangeEvent evt) {
						// A null new value counts as false, and only a change to true rebuilds the
						// group boxes.
						boolean value = (evt.getNewValue() == null) ? false
								: ((Boolean) evt.getNewValue()).booleanValue();
						if (value)
							refreshAddressGroupsPanel();
					}

				});
	}

	/**
	 * initComponents must run before initEventHandling, because the listeners and enablers refer
	 * to the components it creates.
	 */
	protected JComponent buildPanel() {
		this.initComponents();
		this.initEventHandling();
		JPanel closePanel = ViewUtils.createPopoutButton(this.btnClose,
				addressEditModel.getAction("closeAddress"));
		BDTToolbarFactory builder = new BDTToolbarFactory("ToolBar", false);
		builder.getToolBar().add(closePanel);
		outsidePanel = new SimpleInternalFrame(ResourceHelper
				.getIcon("addressPanel.icon"), ResourceHelper
				.getString("addressPanel.title"));
		outsidePanel.setToolBar(builder.getToolBar());
		// When the frame gets focus, focus moves to the client id field and its selection
		// collapses to position 0, so no text is left selected.
		outsidePanel.addFocusListener(new FocusAdapter() {

			@Override
			public void focusGained(FocusEvent evt) {
				txtClientId.requestFocusInWindow();
				txtClientId.setSelectionEnd(0);
			}
		});
		CellConstraints cc = new CellConstraints();
		// Two label/field column pairs; the row spec gives 13 component rows at odd indices 1 to
		// 25 with 2dlu gaps between them, and most fields span columns 3 to 7 (xyw width 5).
		FormLayout detailsLayout = new FormLayout(
				"right:pref, 3dlu, max(75dlu;pref):grow, 7dlu, "
						+ "right:pref, 3dlu, max(75dlu;pref):grow",
				"p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,"
						+ "p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p");
		I15dPanelBuilder2 detailsBuilder = new I15dPanelBuilder2(
				detailsLayout, ResourceHelper.getResourceMap());

		detailsBuilder.addI15dLabel("addressPanel.clientId", cc.xy(1, 1));
		detailsBuilder.add(txtClientId, cc.xyw(3, 1, 5));

		detailsBuilder.addI15dLabel("addressPanel.name", cc.xy(1, 3));
		detailsBuilder.add(txtName, cc.xyw(3, 3, 5));

		detailsBuilder.addI15dLabel("addressPanel.company", cc.xy(1, 5));
		detailsBuilder.add(txtCompany, cc.xyw(3, 5, 5));

		detailsBuilder.addI15dLabel("addressPanel.addlInfo", cc.xy(1, 7));
		detailsBuilder.add(txtAddlInformation, cc.xyw(3, 7, 5));

		detailsBuilder.addI15dLabel("addressPanel.address1", cc.xy(1, 9));
		detailsBuilder.add(txtAddressLine1, cc.xyw(3, 9, 5));

		detailsBuilder.addI15dLabel("addressPanel.address2", cc.xy(1, 11));
		detailsBuilder.add(txtAddressLine2, cc.xyw(3, 11, 5));

		detailsBuilder.addI15dLabel("addressPanel.city", cc.xy(1, 13));
		detailsBuilder.add(txtCity, cc.xyw(3, 13, 5));

		detailsBuilder.addI15dLabel("addressPanel.country", cc.xy(1, 15));
		// Spans only columns 3 to 5, so the country combo does not reach into the second field
		// column.
		detailsBuilder.add(this.cbxCountry, cc.xyw(3, 15, 3));

		detailsBuilder.add(lblProvinceState, cc.xy(1, 17));
		detailsBuilder.add(cbxProvince, cc.xyw(3, 17, 3));
		// Added to the same cell as cbxProvince; visibility decides which one the user sees.
		detailsBuilder.add(txtIntlProvince, cc.xyw(3, 17, 3));

		detailsBuilder.add(lblPostalCodeZip, cc.xy(1, 19));
		// Postal code takes only column 3 so the contact phone can share row 19 in columns 5 and
		// 7.
		detailsBuilder.add(txtPostalCode, cc.xy(3, 19));

		detailsBuilder.addI15dLabel("addressPanel.contactPhone", cc.xy(5, 19));
		detailsBuilder.add(txtContactPhone, cc.xy(7, 19));

		detailsBuilder.addI15dLabel("addressPanel.taxId", cc.xy(1, 21));
		detailsBuilder.add(this.txtTaxId, cc.xyw(3, 21, 5));

		detailsBuilder.addI15dLabel("addressPanel.primaryEmail", cc.xy(1, 23));
		detailsBuilder.add(this.txtPrimaryEmail, cc.xyw(3, 23, 5));

		detailsBuilder.addI15dLabel("addressPanel.secondaryEmail", cc.xy(1, 25));
		detailsBuilder.add(this.txtSecondaryEmail, cc.xyw(3, 25, 5));

		JPanel addressPanel = detailsBuilder.getPanel();

		JScrollPane groupsScroll = ViewUtils
				.putInUndecoratedScrollPane(this.groupsPanel);

		FormLayout outsideLayout = new FormLayout("pref, 14dlu, pref",
				"top:pref:grow");
		I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(
				outsideLayout, ResourceHelper.getResourceMap(), new JPanel());
		outsideBuilder.setBorder(Borders.DLU7_BORDER);

		// The address form is wrapped with the validation result model for feedback icons; the
		// groups scroll pane sits to its right after a 14dlu gap.
		outsideBuilder.add(new IconFeedbackPanel(addressEditModel
				.getValidationResultModel(), addressPanel), cc.xy(1, 1));
		outsideBuilder.add(groupsScroll, cc.xy(3, 1));

		this.dialogPanel = ViewUtils
				.putInUndecoratedScrollPane(outsideBuilder.getPanel());

		outsidePanel.setContent(this.dialogPanel);

		// Disables only the address form; the group boxes are rebuilt later, so
		// refreshAddressGroupsPanel applies the same rule each time.
		if (!BeanManager.getAddressBookSelector().isAddressBookWritable())
			ViewUtils.setContainerEnableState(addressPanel, null, false);

		return outsidePanel;
	}

	// Builds the panel if needed so that the dialog content exists.
	public JComponent getDialogPanel() {
		this.getPanel();
		return dialogPanel;
	}

	@Override
	public JToolBar getMainToolBar() {
		// Built once and cached, so the save and delete actions stay those of the edit model
		// present at the first call.
		if (mainToolbar == null) {
			BDTToolbarFactory builder = new BDTToolbarFactory("ToolBar");
			builder.add(addressGroupListModel.getAction("newAddress"));
			builder.add(addressEditModel.getAction("saveAddress"));
			builder.add(addressEditModel.getAction("deleteAddress"));
			mainToolbar = builder.getToolBar();
		}
		return mainToolbar;
	}

	/**
	 * Replaces the group panel contents with one check box per non-default group, ticked when the
	 * address is already a member.
	 */
	private void refreshAddressGroupsPanel() {
		groupsPanel.removeAll();
		List<AddressGroup> allGroups = addressEditModel.getAllAddressGroups();

		StringBuilder rowSpecBuilder = new StringBuilder();
		List<JCheckBox> checkBoxList = new ArrayList<JCheckBox>(); // check boxes
																	// on same
																	// panel but
																	// for
																	// convenience
																	// use a
																	// list to
																	// hold them
																	// instead of
																	// finding
																	// them in
																	// UI after
		for (AddressGroup group : allGroups) {
			if (group.isDefaultGroup())
				continue; // The default group is not listed.

			boolean isGroupMember = addressEditModel.isGroupMember(group);
			JCheckBox checkBox = new JCheckBox(group.getAddressGroupDesc());
			checkBox.setHorizontalTextPosition(SwingConstants.RIGHT);
			checkBox.setSelected(isGroupMember);
			checkBox.addActionListener(new AddRemoveGroupListener(group));
			checkBoxList.add(checkBox);
			rowSpecBuilder.append("p,2dlu,");
		}
		// Trims the trailing gap. Two groups give "p,2dlu,p,2dlu,"; the last ",2dlu," starts at
		// index 8, and deleting from there leaves "p,2dlu,p". With no groups the string is empty,
		// the index is -1, and nothing is deleted.
		int lastIndexToRemove = rowSpecBuilder.lastIndexOf(",2dlu,");
		if (lastIndexToRemove > -1)
			rowSpecBuilder.delete(lastIndexToRemove, rowSpecBuilder.length());
		CellConstraints cc = new CellConstraints();

		FormLayout groupsDetailLayout = new FormLayout(
				"left:default,left:pref", rowSpecBuilder.toString());
		I15dPanelBuilder2 groupsDetailBuilder = new I15dPanelBuilder2(
				groupsDetailLayout, ResourceHelper.getResourceMap(),
				new JPanel());
		// Boxes go on rows 1, 3, 5 and so on, matching the "p" rows; the even rows are the 2dlu
		// gaps.
		int yCoord = 1;
		for (JCheckBox checkbox : checkBoxList) {
			groupsDetailBuilder.add(checkbox, cc.xy(1, yCoord));
			yCoord += 2;
		}

		FormLayout groupsLayout = new FormLayout("left:pref:grow", "p,4dlu,default");
		// The builder fills the existing groupsPanel rather than a new panel: a separator heading
		// on row 1 and the check box panel on row 3.
		I15dPanelBuilder2 groupsBuilder = new I15dPanelBuilder2(groupsLayout, 
				ResourceHelper.getResourceMap(), groupsPanel);
		groupsBuilder.addI15dSeparator("addressPanel.belongsToGroups", cc.xy(1, 1));
		groupsBuilder.add(groupsDetailBuilder.getPanel(), cc.xy(1, 3));
		
		// Needed because the children were replaced after the panel may already be on screen.
		groupsPanel.revalidate();

		if (!BeanManager.getAddressBookSelector().isAddressBookWritable())
			ViewUtils.setContainerEnableState(groupsPanel, null, false);
	}

	/**
	 * A null country leaves labels and visibility unchanged. Canada and USA use the province
	 * combo, with USA labelled State and Zip; any other country uses the free-text field with
	 * Province and Postal code labels.
	 */
	private void updateRegionAndPostal() {
		CountryCode countryCode = (CountryCode) addressEditModel
				.getValue("countryCode");
		if (countryCode == null)
			return;

		String provStateKey;
		String pcodeZipKey;

		if (countryCode.equals(CountryCode.CANADA)) {
			provStateKey = "addressPanel.province";
			pcodeZipKey = "addressPanel.postalCode";
			cbxProvince.setVisible(true);
			txtIntlProvince.setVisible(false);
		} else if (countryCode.equals(CountryCode.USA)) {
			provStateKey = "addressPanel.state";
			pcodeZipKey = "addressPanel.zip";
			cbxProvince.setVisible(true);
			txtIntlProvince.setVisible(false);
		} else {
			provStateKey = "addressPanel.province";
			pcodeZipKey = "addressPanel.postalCode";
			cbxProvince.setVisible(false);
			txtIntlProvince.setVisible(true);
		}
		lblProvinceState.setText(ResourceHelper.getString(provStateKey));
		lblPostalCodeZip.setText(ResourceHelper.getString(pcodeZipKey));
		// Lays the frame out again after the visibility swap, so the newly shown control gets its
		// bounds.
		outsidePanel.validate();
	}

	/**
	 * Each check box gets its own listener holding its group, so a click needs no lookup of which
	 * group the box stands for.
	 */
	private class AddRemoveGroupListener implements ActionListener {

		private final AddressGroup groupForListener;

		public AddRemoveGroupListener(AddressGroup groupForListener) {
			this.groupForListener = groupForListener;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Reads the box state after the click and passes it to addRemoveGroup along with the
			// group.
			boolean selected = ((JCheckBox) e.getSource()).isSelected();
			addressEditModel.addRemoveGroup(selected, groupForListener);
		}
	}

	@Override
	public String getHelpIdentifier() {
		return "views.addresseditview";	
	}

}
