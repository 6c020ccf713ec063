/*
 * A shipping reconcile dialog that extends the generic ReconcileDialog. It adds an outlet
 * (receiving location) picker, a pickup option with the pickup address, an exclusions launcher and
 * a manifest table of induction set headers. initComponents creates these and binds them to the
 * SPReconcileEditAdapter; initListeners keeps the outlet detail label in step with the model's
 * receivingLocationDetails value. getManifestPanel and getJobsPanel then lay them out next to
 * fields inherited from the parent, such as cbxAddrOnManifest, txtCVV, lblInfoText and
 * tblManifests. The pickupEnabled property sets which outlet controls are enabled and whether the
 * pickup address and note are shown.
 */
package cpdt.desktop.shipping.view.workarea;

import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.fooshi.view.reconcile.ReconcileDialog;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.desktop.preference.general.GeneralPreferenceHelper;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.SPReconcileEditAdapter;
import cpdt.desktop.shipping.view.util.ReconFilterListCellRenderer;
import cpdt.desktop.util.MailingAddressUtil;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.renderers.IconTableCellRenderer;
import cpdt.desktop.view.renderers.OutletListCellRenderer;
import cpdt.desktop.view.table.WrappedBeanColumnSpec;
import cpdt.desktop.view.table.WrappedBeanTable;
import cpdt.desktop.view.table.WrappedBeanTableFormat;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.BDTTableCellEditorFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.Outlet;
import cpdt.domain.preference.PreferenceSet;
import cpdt.domain.recon.InductionSetHeader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

/**
 * SP Implementation of reconcile panel.
 */
@SuppressWarnings("serial")
public class SPReconcileDialog extends ReconcileDialog<SPReconcileEditAdapter> {

	/**
	 * The address/pickup fields select an outlet.
	 */
	private JButton btnExclusions;
	private JButton btnEditOutlets;
	private JCheckBox chkPickupFlag;
	private JTextArea txtDisplayAddress;
	private JTextArea txtDisplayPickNote;

	private AddressRenderer addressRenderer;

	/**
	 * Change listener that triggers changes in the mailing address based on the outlet selection.
	 */
	private PropertyChangeListener outletChangeListener = new PropertyChangeListener() {
		// The event's value is not used: each change re-reads the outlet from the model. The
		// listener is kept in a field so that one instance is registered in initListeners.
		public void propertyChange(PropertyChangeEvent evt) {
			updateOutletAddress();
		}
	};

	/**
	 * Const for shared layout.
	 */
	public static final String FILLGROW_CONST = "fill:pref:grow";

	/**
	 * Constructor
	 *
	 * @param editModel
	 */
	public SPReconcileDialog(SPReconcileEditAdapter editModel) {
		super(editModel, ShippingResourceHelper.getString("reconcilePanel.title"));
	}

	/**
	 * Initialize components of this panel.
	 */
	@Override
	protected void initComponents() {
		// The parent's components are created first, because this method assigns inherited fields
		// and the layout methods mix them with the ones made here.
		super.initComponents();

		btnExclusions = BDTComponentFactory.createActionButton("launchExclusions", getEditModel());

		// outlet select
		cbxReceivingLocation = BDTComponentFactory.createComboBox("cbxReceivingLocation", getEditModel().getOutletSelection(), new OutletListCellRenderer());

		// Zero margins keep the edit button small beside the outlet combo box.
		btnEditOutlets = BDTComponentFactory.createActionButton("editOutlets", getEditModel());
		btnEditOutlets.setMargin(new Insets(0, 0, 0, 0));

		// filter selection
		cbxFilterCriteria = BDTComponentFactory.createComboBox("cbxFilterCriteria", getEditModel().getFilterSelection(), new ReconFilterListCellRenderer(ShippingResourceHelper
				.getResourceMap()));

		// Created before updateOutletAddress runs at the end of this method, because that method
		// writes into this label.
		lblOutletDetails = new JLabel();

		// pickup flag
		chkPickupFlag = BDTComponentFactory.createCheckBox("pickupEnabled", getEditModel(), null, ShippingResourceHelper.getResourceMap());

		// display address
		txtDisplayAddress = new JTextArea();
		// The address and note areas are four rows high, read-only and not focusable, so tabbing
		// skips them.
		txtDisplayAddress.setRows(4);
		txtDisplayAddress.setEditable(false);
		txtDisplayAddress.setFocusable(false);

		txtDisplayPickNote = new JTextArea();
		txtDisplayPickNote.setRows(4);
		txtDisplayPickNote.setEditable(false);
		txtDisplayPickNote.setFocusable(false);
		// The note text is a fixed resource string; it is set once and is not bound to the model.
		txtDisplayPickNote.setText(getEditModel().getResourceMap().getString("preferences.billingInfo.pickupNote"));

		// The renderer only keeps a reference here; the address text is written when
		// getManifestPanel calls renderAddress.
		addressRenderer = new AddressRenderer(txtDisplayAddress);

		// Whenever the constraint is fulfilled, the action should be enabled. When it isn't, the action should be disabled.
		ViewUtils.addBooleanPropControlEnabler(btnExclusions, getEditModel(), "allowDrExclusion", true);

		// the outlet controls depend on the pickup flag.
		ViewUtils.addBooleanPropControlEnabler(cbxReceivingLocation, getEditModel(), "pickupEnabled", false);
		// The outlet combo and its edit button are bound to pickupEnabled with false. The address
		// and note visibility controllers below use true, so the two groups follow the pickup flag
		// in opposite senses.
		ViewUtils.addBooleanPropControlEnabler(btnEditOutlets, getEditModel(), "pickupEnabled", false);

		ViewUtils.addBooleanPropVisibilityController(txtDisplayAddress, getEditModel(), "pickupEnabled", true);
		ViewUtils.addBooleanPropVisibilityController(txtDisplayPickNote, getEditModel(), "pickupEnabled", true);

		createManifestTable();

		// Fills the outlet label once at start-up, since the change listener only reacts to later
		// changes.
		updateOutletAddress();
	}

	/**
	 * Init listeners for outlet address changes.
	 */
	@Override
	protected void initListeners() {
		super.initListeners();
		// From here on, each change of the selected outlet details refreshes lblOutletDetails.
		getEditModel().getValueModel("receivingLocationDetails").addPropertyChangeListener(outletChangeListener);
	}

	/**
	 * Change mailing address shown up based on new outlet selection.
	 */
	private void updateOutletAddress() {
		// A null outlet clears the label instead of showing stale details.
		Outlet outlet = (Outlet) getEditModel().getValue("receivingLocationDetails");
		if (outlet == null) {
			lblOutletDetails.setText("");
		} else {
			MailingAddress address = outlet.getMailingAddress();
			// stick address together into one mailing address.
			String detailString = outlet.isActive() ? MailingAddressUtil.formatAddress(address) : closedOutletString;
			// The label uses HTML so that CRLF line breaks become visible lines. For example, "12
			// Main St\r\nTown" becomes "<html>12 Main St<br/>Town</html>". Only \r\n pairs are
			// converted.
			lblOutletDetails.setText("<html>" + detailString.replaceAll("\\r\\n", "<br/>") + "</html>");
		}
	}

	/**
	 * Simple method to create the consignment table.
	 */
	private void createManifestTable() {
		// Starts from the parent's shared manifest columns and appends the CIF and reference
		// columns, so the returned list must accept additions.
		List<WrappedBeanColumnSpec> columnSpecs = getCommonManifestColumnSpecs();
		// This renderer only adds a tooltip; it is attached to the reference column at the end of
		// the method.
		DefaultTableCellRenderer refNumRenderer = new DefaultTableCellRenderer();
		refNumRenderer.setToolTipText(ShippingResourceHelper.getString("reconcile.referencenumbertooltip"));

		// cif, action (can't edit) get common
		columnSpecs.add(new WrappedBeanColumnSpec("reconcilePanel.column.cif", "billingResult.cif", ShippingResourceHelper.getResourceMap(), false));
		// A text-field DefaultCellEditor normally needs two clicks; setting the count to 1 starts
		// editing the reference on a single click.
		DefaultCellEditor editor = (DefaultCellEditor)BDTTableCellEditorFactory.createTextFieldEditor(12);
		editor.setClickCountToStart(1);
		// The PO reference column is the only editable column added here. Sorting is turned off
		// for it.
		WrappedBeanColumnSpec refNumColSpec = new WrappedBeanColumnSpec("reconcilePanel.column.refNum", "poReference", ShippingResourceHelper.getResourceMap(), true, -1, null, editor);
		refNumColSpec.setDisableSorting(true);
		columnSpecs.add(refNumColSpec);

		// WrappedBeanTableFormat is used raw, so it is cast to a typed TableFormat for the sorted
		// table model.
		TableFormat<InductionSetHeaderModel> manifestTableFormat = (TableFormat) new WrappedBeanTableFormat(InductionSetHeader.class, InductionSetHeaderModel.class,
				columnSpecs.toArray(new WrappedBeanColumnSpec[columnSpecs.size()]));

		SortedList<InductionSetHeaderModel> manifestTableEventList = getEditModel().getInductionSetList();

		// The table model wraps the edit model's sorted induction-set list, so the rows follow
		// changes to that list.
		tblManifests = new WrappedBeanTable("tblManifests", getClass(), new BasicSortedEventTableModel(manifestTableEventList, manifestTableFormat));

		// The table shares the edit model's selection model. Setting the mode afterwards restricts
		// that shared model to a single selection.
		tblManifests.setSelectionModel(getEditModel().getInductionSetSelectionModel());
		tblManifests.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblManifests.setFocusable(false); //only focus on cells within table.

		// Padded widths are computed only when the table reports that no preferred column widths
		// were loaded.
		if (!tblManifests.isPreferredColumnWidthsLoaded()) {
			setPaddedColumnWidths(tblManifests);
		}

		// Hide the CIF column from the table when required.
		boolean cifFromPrefs = GeneralPreferenceHelper.getPreferences().getBillingInfo().isAllowCIF();
		// When preferences disallow CIF, the column is removed from the column model only. The
		// table format still defines it, so the data keeps it and it is just not displayed.
		if (!cifFromPrefs) {
			String cifId = ResourceHelper.getString("reconcilePanel.column.cif");
			TableColumn cifColumn = tblManifests.getColumn(cifId);
			tblManifests.getColumnModel().removeColumn(cifColumn);
		}

		String custRefLabel = ShippingResourceHelper.getString("reconcilePanel.column.refNum");
		Icon icon = ResourceHelper.getImageIcon("icons.editableCellIcon");
		IconTableCellRenderer iconRenderer = new IconTableCellRenderer(custRefLabel, icon);

		// The column index is looked up by header label after any CIF removal, so it is a view
		// index in the current column model. The editable-cell icon header and the tooltip
		// renderer then go on that same column.
		int custRefIndex = tblManifests.getColumnModel().getColumnIndex(custRefLabel);
		tblManifests.getTableHeader().getColumnModel().getColumn(custRefIndex).setHeaderRenderer(iconRenderer);
		tblManifests.getColumnModel().getColumn(custRefIndex).setCellRenderer(refNumRenderer);
	}

	/**
	 * Creates the manifest panel for display in the sheets tabbed pane.
	 */
	protected JComponent getManifestPanel() {
		CellConstraints cc = new CellConstraints();

		// The details grid has label/field pairs at columns 1-3 and 6-8. The column group {3, 8}
		// keeps the two growing field columns the same width.
		FormLayout detailsLayout = new FormLayout("right:pref, 3dlu, fill:pref:grow, p, 14dlu, right:pref, 3dlu, fill:pref:grow,1dlu,p", "f:p,2dlu,p,4dlu,p,1dlu,p,1dlu,p,1dlu,p,4dlu,p");
		detailsLayout.setColumnGroups(new int[][] { { 3, 8 } });
		I15dPanelBuilder2 detailsBuilder = new I15dPanelBuilder2(detailsLayout, getResourceMap(), new JPanel());

		// top two
		detailsBuilder.addI15dLabel("reconcilePanel.outlet", cc.xy(1, 1));
		detailsBuilder.add(cbxReceivingLocation, cc.xy(3, 1));

		detailsBuilder.add(btnEditOutlets, cc.xy(4, 1));

		// address on manifest
		detailsBuilder.addI15dLabel("reconcilePanel.addressOnManifest", cc.xy(6, 1));
		detailsBuilder.add(cbxAddrOnManifest, cc.xy(8, 1));

		//pickup
		FormLayout pickupLayout = new FormLayout("f:p, 1dlu, p", FILLGROW_CONST);
		I15dPanelBuilder2 pickupBuilder = new I15dPanelBuilder2(pickupLayout, getResourceMap(), new JPanel());
		pickupBuilder.add(chkPickupFlag, cc.xy(1, 1));
		pickupBuilder.addI15dLabel("reconcilePanel.pickup", cc.xy(3, 1));
		// The pickup checkbox and its label sit in a nested panel at column 3, row 3.
		detailsBuilder.add(pickupBuilder.getPanel(), cc.xy(3, 3));

		FormLayout pickupAddressLayout = new FormLayout("f:p", FILLGROW_CONST);
		I15dPanelBuilder2 pickupAddressBuilder = new I15dPanelBuilder2(pickupAddressLayout, getResourceMap(), new JPanel());
		pickupAddressBuilder.add(txtDisplayAddress, cc.xy(1, 1));
		// The pickup address is looked up once, when this panel is built, and is not refreshed
		// afterwards.
		addressRenderer.renderAddress();
		detailsBuilder.add(pickupAddressBuilder.getPanel(), cc.xy(3, 5));
		detailsBuilder.add(txtDisplayPickNote, cc.xy(3, 7));

		lblOutletDetails.setMinimumSize(new Dimension(250, 66));
		lblOutletDetails.setPreferredSize(new Dimension(250, 66));
		lblOutletDetails.setVerticalAlignment(SwingConstants.TOP);
		lblOutletDetails.setHorizontalAlignment(SwingConstants.LEFT);

		lblAddrOnManifestDetails.setVerticalAlignment(SwingConstants.TOP);
		lblAddrOnManifestDetails.setHorizontalAlignment(SwingConstants.LEFT);

		lblInfoText.setPreferredSize(new Dimension(750, 34));
		lblInfoText.setMinimumSize(new Dimension(750, 34));

		// The outlet details share column 3, row 5 with the pickup address panel. pickupEnabled
		// shows or hides the address text, while this label keeps its fixed 250 by 66 size.
		detailsBuilder.add(lblOutletDetails, cc.xyw(3, 5, 2));
		detailsBuilder.add(lblAddrOnManifestDetails, cc.xywh(8, 3, 1, 3));

		// The special message is added only when the model requires it. It is red, and its
		// background matches the panel so it reads like a label, in column 10 beside the card
		// details row.
		if (getEditModel().isCpcSpecialMessagingRequired()) {
			final JTextArea specialMessageText = new JTextArea();
			specialMessageText.setText(getEditModel().getCpcSpecialMessageText());
			specialMessageText.setForeground(Color.RED);
			specialMessageText.setBackground(detailsBuilder.getPanel().getBackground());
			detailsBuilder.add(specialMessageText, cc.xywh(10, 9, 1, 1));
		}

		detailsBuilder.addI15dLabel("reconcilePanel.ccDetails", cc.xy(1, 9));
		detailsBuilder.add(cbxCcDetails, cc.xyw(3, 9, 2));

		detailsBuilder.add(lblCVV, cc.xy(6, 9));
		detailsBuilder.add(txtCVV, cc.xy(8, 9));

		detailsBuilder.addI15dLabel("reconcilePanel.thirdPartyAccount", cc.xy(1, 11));
		detailsBuilder.add(cbxTpaDetails, cc.xyw(3, 11, 2));
		// The parent's two replace-with panels fill columns 6-8 in rows 11 and 13.
		detailsBuilder.add(getReplaceWithPanel(), cc.xywh(6, 11, 3, 1, CellConstraints.FILL, CellConstraints.FILL));
		detailsBuilder.add(getTpaReplaceWithPanel(), cc.xywh(6, 13, 3, 1, CellConstraints.FILL, CellConstraints.FILL));

		JScrollPane manifestsScroll = ViewUtils.putInUndecoratedScrollPane(tblManifests);
		manifestsScroll.setPreferredSize(new Dimension(200, 125));
		manifestsScroll.getViewport().setBackground(Color.white);

		// main layout
		FormLayout outsideLayout = new FormLayout("fill:pref:grow", "fill:default:grow, 7dlu, pref, 4dlu, fill:pref");

		// A single column: the manifest table takes the growing top row, with the details panel
		// and the info text below it.
		I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(outsideLayout, getResourceMap(), new JPanel());

		outsideBuilder.add(manifestsScroll, cc.xy(1, 1));
		outsideBuilder.add(detailsBuilder.getPanel(), cc.xy(1, 3));

		outsideBuilder.add(lblInfoText, cc.xy(1, 5));

		return outsideBuilder.getPanel();
	}

	/**
	 * Creates the jobs panel for display in the sheets right tabbed pane.
	 */
	protected JComponent getJobsPanel() {
		CellConstraints cc = new CellConstraints();

		FormLayout jobsDetailLayout = new FormLayout("pref, 3dlu, pref, 3dlu, left:pref:grow", "p, 7dlu, p");
		I15dPanelBuilder2 jobsDetailBuilder = new I15dPanelBuilder2(jobsDetailLayout, getResourceMap(), new JPanel());

		jobsDetailBuilder.addI15dLabel("reconcilePanel.filterCriteria", cc.xy(1, 1));
		jobsDetailBuilder.add(cbxFilterCriteria, cc.xy(3, 1));
		jobsDetailBuilder.add(btnExclusions, cc.xy(5, 1));
		// The parent's refresh panel spans all five columns on the second row, under the filter
		// and exclusions controls.
		jobsDetailBuilder.add(getRefreshPanel(), cc.xyw(1, 3, 5));

		return jobsDetailBuilder.getPanel();
	}

	/**
	 * @return the <code>ResourceMap</code> for shipping.
	 */
	public ResourceMap getResourceMap() {
		return ShippingResourceHelper.getResourceMap();
	}

	/**
	 * @return the String for naming new shipping jobs before tree insertion
	 */
	public String getDefaultJobName() {
		return ShippingResourceHelper.getString("tree.shipping.job.defaultname");
	}

	/**
	 * @return the help identifier, per shipping settings
	 */
	public String getHelpIdentifier() {
		return "dialogs.endofday";
	}



	/**
	 * Formats the outlet's address for display in the text area.
	 */
	private class AddressRenderer {
		private JTextComponent displayComponent;

		public AddressRenderer(JTextComponent displayComponent) {
			this.displayComponent = displayComponent;
		}

		/**
		 * Renders the address into the displayComponent
		 */
		public void renderAddress() {
			// The active customer's workgroup preferences and pickup address are read each time
			// this runs, through the BeanManager services.
			PreferenceSet preferences = BeanManager.getWorkgroupService().getPreference(BeanManager.getClientState().getActiveCustomer());
			MailingAddress address = BeanManager.getPickupUtil().getPickupAddress(preferences, BeanManager.getClientState().getActiveCustomer());
			// formatAddress turns the pickup address into text for the read-only area.
			displayComponent.setText(MailingAddressUtil.formatAddress(address));
		}
	}

}
