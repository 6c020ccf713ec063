/*
 * Wizard page on which the user picks a customer entry (MailedBy) and, when that entry has no
 * workgroup, either picks one of the customer's existing workgroups or names a new one. The
 * constructor order matters. initializeComponents loads the entries, preselects the first, and
 * sets the active customer and isWorkGroupVisible. initializeComponentsWG then fetches that
 * customer's workgroups into the controls, and buildLayout places every component. Later customer
 * changes go through CustListSelectionListener, which refetches the workgroups and toggles the
 * workgroup controls. validateContents blocks progress until a workgroup name or list item is
 * given. Component names double as the keys that CustSelectWizard reads from the wizard data.
 */
package cpdt.desktop.view.custselectwizard;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.state.ClientState;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.LimitedLengthDocumentFilter;
import cpdt.domain.common.MailedBy;
import cpdt.domain.common.Workgroup;
import cpdt.domain.customer.Customer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.text.AbstractDocument;

import org.netbeans.spi.wizard.WizardPage;

/**
 * This the initial page for the customer/work group selection. If the selected
 * customer entry already has a workgroup, no workgroup selection is shown.
 * Otherwise an existing workgroup has to be selected or a new one named.
 */
public class CustSelectWizardPage extends WizardPage implements ActionListener {

	/**
	 * Page id passed to the WizardPage constructor.
	 */
	private static String id = "CustSelectWizardPage";

	/**
	 * Read once when the class loads. The constructor builds its own text from the same key plus
	 * the user id.
	 */
	private static String description = ResourceHelper
			.getString("custselectwizard.custselectwizardpage.description");

	private static String validationMessageSelectWorkGroup = ResourceHelper
			.getString("workgroupwizard.workgroupselectionwizardpage.validationMessageSelectGroup");

	private static String validationMessageSpecifyWorkGroupName = ResourceHelper
			.getString("workgroupwizard.workgroupselectionwizardpage.validationMessageSpecifyGroupName");

	// Component for customer/workgroup selection
	public static final String EXISTING_GROUP = "existingGroup";
	public static final String EXISTING_GROUP_RADIO = "existingGroupradio";
	private JList lstExisting;
	private JScrollPane lstScroller;
	private I15dPanelBuilder2 builder;
	private CellConstraints cc;
	/**
	 * The client state's MailedBy list, or null when it has none, in which case the customer list
	 * starts empty and disabled.
	 */
	List<MailedBy> mailedBys = null;

	// Components for work group selection
	public static final String NEW_GROUP_WG = "newGroupWG";
	public static final String EXISTING_GROUP_WG = "existingGroupWG";
	/**
	 * rbtnNew carries this name, and CustSelectWizard reads its Boolean value to choose between
	 * creating a workgroup and using a listed one.
	 */
	public static final String NEW_GROUP_RADIO_WG = "newGroupRadioWG";
	public static final String EXISTING_GROUP_RADIO_WG = "existingGroupradioWG";
	private JRadioButton rbtnNew;
	private JRadioButton rbtnExistingWG;
	private JTextField txtNew;
	private JList lstExistingWG;
	private JScrollPane lstScrollerWG;
	/**
	 * Entries 0 and 1 are built in initializeComponents and always show. Entries 2 to 4 are built
	 * in initializeComponentsWG and hide together with the workgroup controls.
	 */
	private JLabel[] instructionStaticMessage = new JLabel[5];
	private JLabel[] worgroupStaticMessage = new JLabel[4];
	/**
	 * Becomes false once the selected MailedBy already has a workgroup. It is recomputed on each
	 * customer change and in validateContents.
	 */
	private boolean isWorkGroupVisible = true;

	private ClientState clientState;

	List<Workgroup> workgroups = null;

	/**
	 * Constructor taking the user id, which is appended to the description at
	 * the top of the dialog.
	 */
	public CustSelectWizardPage(String userId) {
		super(id, ResourceHelper.getString(
				"custselectwizard.custselectwizardpage.description") + " "
				+ userId);
		clientState = BeanManager.getClientState();
		// initializeComponents must come first: it sets the active customer and
		// isWorkGroupVisible, which fetchWorkGroups inside initializeComponentsWG relies on.
		// buildLayout comes last because it adds the components both methods create.
		initializeComponents();
		initializeComponentsWG();
		setPreferredSize(new Dimension(575, 500));

		// Build the layout.
		buildLayout();
	}

	private void initializeComponentsWG() {

		// Create the radio buttons.
		rbtnNew = new JRadioButton();
		rbtnNew.setText(ResourceHelper
				.getString("workgroupwizard.workgroupselectionwizardpage.newGroup"));
		rbtnNew.setName(NEW_GROUP_RADIO_WG);
		rbtnExistingWG = new JRadioButton();
		rbtnExistingWG
				.setText(ResourceHelper
						.getString("workgroupwizard.workgroupselectionwizardpage.existingGroup"));
		rbtnExistingWG.setName(EXISTING_GROUP_RADIO_WG);
		// Add the radio buttons to a button group.
		ButtonGroup rbtnGroupWG = new ButtonGroup();
		rbtnGroupWG.add(rbtnNew);
		rbtnGroupWG.add(rbtnExistingWG);

		txtNew = new JTextField();
		// The name puts the typed text in the wizard data under NEW_GROUP_WG, where
		// CustSelectWizard uses it as the new workgroup's description. The filter on the next
		// lines is built with a limit of 40.
		txtNew.setName(NEW_GROUP_WG);
		//limit the user input length
		((AbstractDocument)txtNew.getDocument()).setDocumentFilter(
		        new LimitedLengthDocumentFilter(40));

		// Create the List for existing workgroups.
		DefaultListModel workGroupListModel = new DefaultListModel();
		// A DefaultListModel is required, because fetchWorkGroups casts to it to clear and refill
		// the list. The fetch below runs only after both radios, the text field and this list
		// exist, since it sets their state.
		lstExistingWG = new JList(workGroupListModel);
		// get the workgroups
		fetchWorkGroups();
		lstExistingWG.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstExistingWG.setLayoutOrientation(JList.VERTICAL);
		lstExistingWG.setVisibleRowCount(-1);
		lstExistingWG.setName(EXISTING_GROUP_WG);
		lstExistingWG.setCellRenderer(new WorkgroupListCellRenderer());
		lstScrollerWG = new JScrollPane(lstExistingWG);
		lstScrollerWG.setPreferredSize(new Dimension(150, 150));

		// Create the labels.
		instructionStaticMessage[2] = new JLabel(ResourceHelper
				.getString("custselectwizard.custselectwizardpage.instruction3"));

		instructionStaticMessage[3] = new JLabel(ResourceHelper
				.getString("custselectwizard.custselectwizardpage.instruction4"));

		instructionStaticMessage[4] = new JLabel(ResourceHelper
				.getString("custselectwizard.custselectwizardpage.instruction5"));

		worgroupStaticMessage[0] = new JLabel(
				ResourceHelper
						.getString("custselectwizard.custselectwizardpage.workgroupInstructionMessage"));
		worgroupStaticMessage[1] = new JLabel(
				ResourceHelper
						.getString("custselectwizard.custselectwizardpage.workgroupInstructionMessage2"));

		worgroupStaticMessage[2] = new JLabel(
				ResourceHelper
						.getString("custselectwizard.custselectwizardpage.workgroupInstructionMessage3"));

		worgroupStaticMessage[3] = new JLabel(
				ResourceHelper
						.getString("custselectwizard.custselectwizardpage.workgroupInstructionMessage4"));

		// Add the action listeners.
		rbtnNew.addActionListener(this);
		rbtnExistingWG.addActionListener(this);
		// Applies the visibility that initializeComponents worked out from the first customer
		// entry.
		setWorkGroupVisibility();
	}

	/**
	 * Shows or hides the whole workgroup section as one unit: both radios, the text field, the
	 * workgroup list, the four workgroup labels and instruction labels 2 to 4.
	 */
	private void setWorkGroupVisibility() {
		rbtnNew.setVisible(isWorkGroupVisible);
		txtNew.setVisible(isWorkGroupVisible);
		rbtnExistingWG.setVisible(isWorkGroupVisible);
		lstScrollerWG.setVisible(isWorkGroupVisible);
		worgroupStaticMessage[0].setVisible(isWorkGroupVisible);
		worgroupStaticMessage[1].setVisible(isWorkGroupVisible);
		worgroupStaticMessage[2].setVisible(isWorkGroupVisible);
		worgroupStaticMessage[3].setVisible(isWorkGroupVisible);
		instructionStaticMessage[2].setVisible(isWorkGroupVisible);
		instructionStaticMessage[3].setVisible(isWorkGroupVisible);
		instructionStaticMessage[4].setVisible(isWorkGroupVisible);
	}

	private void fetchWorkGroups() {
		// The finally block stops the busy indicator even if the workgroup service throws.
		BeanManager.getBusy().start();
		try {
		// Clearing the list first means that a hidden workgroup section ends up with an empty list
		// instead of the previous customer's workgroups.
		workgroups = null;
		if (isWorkGroupVisible) {
			// get the workgroups for selected customers
			workgroups = BeanManager.getWorkgroupService()
					.getByCustomerNumber(clientState.getActiveCustomer());
		}

		DefaultListModel workGroupListModelTemp = (DefaultListModel) lstExistingWG
				.getModel();
		workGroupListModelTemp.clear();
		if (null != workgroups) {
			for (Workgroup workgroup : workgroups) {
				workGroupListModelTemp.addElement(workgroup);
			}
		}

		// Both are re-enabled first, because an earlier fetch for a customer with no workgroups
		// may have disabled them.
		rbtnExistingWG.setEnabled(true);
		lstExistingWG.setEnabled(true);

		// For example, with two workgroups the existing radio is selected, the first workgroup is
		// preselected and the name field is read-only. With none, the new radio is forced, the
		// list side is disabled and the name field takes focus.
		if (lstExistingWG.getModel().getSize() > 0) {
			txtNew.setEditable(false);
			rbtnExistingWG.setSelected(true);
			lstExistingWG.setSelectedIndex(0);
		} else {
			rbtnNew.setSelected(true);
			rbtnExistingWG.setEnabled(false);
			lstExistingWG.setEnabled(false);
			txtNew.setEditable(true);
			txtNew.grabFocus();
		}

		// builder and cc are still null during the constructor's fetch, so the list UI is
		// refreshed only on later fetches made from the selection listener.
		if (null != builder && null != cc){
			lstExistingWG.updateUI();
		}
		} finally {
			BeanManager.getBusy().stop();
		}
	}

	private void initializeComponents() {
		mailedBys = BeanManager.getClientState().getMailedBy();
		if (mailedBys != null) {
			// The entries are copied into an array, so later changes to the client state's list do
			// not reach this JList.
			lstExisting = new JList(mailedBys.toArray(new MailedBy[mailedBys
					.size()]));
			lstExisting.setCellRenderer(new MailedByListCellRenderer());
		} else {
			lstExisting = new JList();
		}

		lstExisting.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstExisting.setLayoutOrientation(JList.VERTICAL);
		lstExisting.setVisibleRowCount(-1);
		lstExisting.setName(EXISTING_GROUP);
		lstScroller = new JScrollPane(lstExisting);
		lstScroller.setPreferredSize(new Dimension(150, 150));

		// The first entry is always preselected. The list is enabled only when there are at least
		// two entries, so a single customer cannot be deselected.
		if (lstExisting.getModel().getSize() > 0) {
			lstExisting.setSelectedIndex(0);
			lstExisting.setEnabled(lstExisting.getModel().getSize() > 1);
			// get the workgroup id
			// if not null, than no need to show the workgroups
			MailedBy mailedBy = (MailedBy) lstExisting.getSelectedValue();
			// The preselected entry decides whether workgroups are needed, and it becomes the
			// active customer that fetchWorkGroups queries.
			isWorkGroupVisible = (null == mailedBy.getWorkgroup());
			clientState.setActiveCustomer(mailedBy.getCustomer());
		} else {
			// With no entries, isWorkGroupVisible stays true and the active customer is left
			// unchanged.
			lstExisting.setEnabled(false);
		}

		// The listener is added after the preselection above, so that setSelectedIndex(0) fires no
		// event while txtNew and the workgroup list do not exist yet.
		ListSelectionListener listSelectionListener = new CustSelectWizardPage.CustListSelectionListener();
		// call the list selection listener.
		lstExisting.addListSelectionListener(listSelectionListener);
		// create the instruction labels
		instructionStaticMessage[0] = new JLabel(
				ResourceHelper
						.getString("custselectwizard.custselectwizardpage.instruction1"));

		instructionStaticMessage[1] = new JLabel(
				ResourceHelper
						.getString("custselectwizard.custselectwizardpage.instruction2"));

	}

	// Putting the Workgroup visibility to false / true and fetch the workgroups
	// when the
	// customer selction is changed
	// this is required to rendor the workgroup properly
	private class CustListSelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {

			// Intermediate events during a drag are skipped, so the service is queried once per
			// final selection.
			if (e.getValueIsAdjusting()) {
				return;
			}
			// Any typed workgroup name is discarded whenever the customer changes.
			txtNew.setText("");
			// get the workgroup id
			// if not null, than no need to show the workgroups
			MailedBy mailedBy = null;

			JList list = (JList) e.getSource();
			// A cleared selection keeps the current workgroup state.
			mailedBy = (MailedBy) list.getSelectedValue();
			if (null == mailedBy) {
				return;
			}

			// The flag is set before fetchWorkGroups, so workgroups are queried only when the new
			// entry lacks one. The visibility is applied only after the list is refilled.
			isWorkGroupVisible = (null == mailedBy.getWorkgroup());
			clientState.setActiveCustomer(mailedBy.getCustomer());
			fetchWorkGroups();
			setWorkGroupVisibility();
		}

	}

	/**
	 * Build the layout for the panel.
	 */
	private void buildLayout() {

		cc = new CellConstraints();

		// Twenty-six rows, mostly content rows with 2dlu gaps between them. Rows 5 and 15 grow and
		// hold the customer list and the workgroup list. Column 1 sizes to the radios, and column
		// 3 grows for the text field and the workgroup list.
		FormLayout bottomLayout = new FormLayout(
				"left:pref,3dlu,fill:default:grow", // columns
				"p,2dlu,p,2dlu,top:p:grow,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,top:p:grow,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p" // rows
		);
		builder = new I15dPanelBuilder2(bottomLayout,
				ResourceHelper.getResourceMap(), this);
		builder.setBorder(Borders.DLU7_BORDER);
		// Fill in the cells.
		builder.add(instructionStaticMessage[0], cc.xyw(1, 1, 3)); // 1
		builder.add(instructionStaticMessage[1], cc.xyw(1, 3, 3)); // 3
		builder.add(lstScroller, cc.xyw(1, 5, 3)); // 5
		builder.add(instructionStaticMessage[2], cc.xyw(1, 7, 3)); // 7
		builder.add(instructionStaticMessage[3], cc.xyw(1, 9, 3)); // 9
		builder.add(instructionStaticMessage[4], cc.xyw(1, 11, 3)); // 11
		builder.add(rbtnNew, cc.xy(1, 13)); // 13
		builder.add(txtNew, cc.xy(3, 13)); // 13
		builder.add(rbtnExistingWG, cc.xy(1, 15)); // 15
		builder.add(lstScrollerWG, cc.xy(3, 15)); // 15
		builder.add(worgroupStaticMessage[0], cc.xyw(1, 16, 3)); // 16
		builder.add(worgroupStaticMessage[1], cc.xyw(1, 18, 3)); // 18
		builder.add(worgroupStaticMessage[2], cc.xyw(1, 20, 3)); // 20
		builder.add(worgroupStaticMessage[3], cc.xyw(1, 22, 3)); // 22

	}

	/**
	 * The wizard library calls this when the page's components change. A null return lets the user
	 * move on, and a string blocks progress and is shown as the problem. Visibility is recomputed
	 * from the current customer selection, so a customer that already has a workgroup always
	 * passes.
	 */
	protected String validateContents(Component component, Object event) {

		boolean validationFailed = false;
		String validationMessage = null;
		// get the workgroup id
		// if not null, than no need to show the workgroups
		MailedBy mailedBy = (MailedBy) lstExisting.getSelectedValue();

		// With no customer selected, the last known visibility is kept.
		if (null != mailedBy) {
			isWorkGroupVisible = (null == mailedBy.getWorkgroup());
		}

		if (isWorkGroupVisible) {
			if (rbtnNew.isSelected()) { // first radio option selected.
				// A name made only of spaces trims to length 0 and fails, just like an empty
				// field.
				if (txtNew.getText().trim().length() <= 0) {
					validationFailed = true;
					validationMessage = validationMessageSpecifyWorkGroupName;
				}
			}
			// second radio option selected.
			else if (lstExistingWG.getSelectedIndex() < 0) {
				validationFailed = true;
				validationMessage = validationMessageSelectWorkGroup;
			}
		}
		return validationFailed ? validationMessage : null; // null means valid.

	}

	/**
	 * @return Returns the description.
	 */
	public static String getDescription() {
		return description;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the two workgroup radios are handled. The name field is editable and the list is
		// enabled for exactly one option each, and switching to existing clears the typed name.
		if (e.getSource().equals(rbtnExistingWG) || e.getSource().equals(rbtnNew)
				) {
			txtNew.setEditable(rbtnNew.isSelected());
			if (rbtnNew.isSelected()) {
				txtNew.grabFocus();
			} else {
				lstExistingWG.grabFocus();
				txtNew.setText("");
			}

			lstExistingWG.setEnabled(!rbtnNew.isSelected());
		}
	}

	/**
	 * Renderer to display customer list. It displays the customer number and
	 * name
	 */

	public class MailedByListCellRenderer extends BasicComboBoxRenderer {

		@Override
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			// The customer service is queried on every paint of every row, and each row shows as
			// "customer number - company or name".
			MailedBy mailedBy = (MailedBy) value;
			Customer customer = BeanManager.getCustomerService()
					.getCustomerInfo(mailedBy.getCustomer());
			setText(mailedBy.getCustomer().toString()
					+ " - "
					+ customer.getContactMailingAddress()
							.getCompanyOrName());

			return this;
		}

	}

	/**
	 * Renderer to display workgroup list. It displays the workgroup description
	 */

	public class WorkgroupListCellRenderer extends BasicComboBoxRenderer {
		@Override
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			// The workgroup description is the only text shown for each item.
			Workgroup workgroup = (Workgroup) value;
			setText(workgroup.getWorkgroupDesc());
			return this;
		}
	}

}
