/*
 * Builds the wizard page where the user either types a new workgroup name or picks one of the
 * active customer's existing workgroups. During construction the page fetches the workgroups, sets
 * the starting radio choice from whether any exist, and then lays out the controls. Radio clicks
 * go to actionPerformed, which keeps the text field and the list enabled to match the choice.
 * validateContents blocks progress until the chosen mode has a value. The component names are the
 * keys that WorkgroupWizard reads from the wizard data map.
 */
package cpdt.desktop.view.workgroupwizard;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.LimitedLengthDocumentFilter;
import cpdt.domain.common.Workgroup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.text.AbstractDocument;

import org.netbeans.spi.wizard.WizardPage;

/**
 * A panel in the Workgroup Wizard that allows a user to create a new workgroup
 * for a customer or select an existing workgroup for a customer.
 */
public class WorkgroupSelectionWizardPage extends WizardPage implements ActionListener {

	private static String id = "WorkgroupSelectionWizardPage";

	private static String description = ResourceHelper
			.getString("workgroupwizard.workgroupselectionwizardpage.description");

	private static String validationMessageSelectGroup = ResourceHelper
			.getString("workgroupwizard.workgroupselectionwizardpage.validationMessageSelectGroup");

	private static String validationMessageSpecifyGroupName = ResourceHelper
			.getString("workgroupwizard.workgroupselectionwizardpage.validationMessageSpecifyGroupName");
	
	/**
	 * Keys under which WorkgroupWizard reads the typed name (String) and the selected group
	 * (Workgroup) from the wizard data.
	 */
	public static final String NEW_GROUP = "newGroup";
	public static final String EXISTING_GROUP = "existingGroup";
	
	/**
	 * WorkgroupWizard checks this key as a Boolean to choose between creating a group and using an
	 * existing one.
	 */
	public static final String NEW_GROUP_RADIO = "newGroupRadio";
	public static final String EXISTING_GROUP_RADIO = "existingGroupradio";

	private JRadioButton rbtnNew;

	private JRadioButton rbtnExisting;

	private JTextField txtNew;

	private JList lstExisting;

	private JScrollPane lstScroller;

	/**
	 * Filled once in initializeComponents and left unchanged afterwards.
	 */
	List<Workgroup> workgroups = null;

	/**
	 * The title is the description followed by a space and the given string. The static
	 * getDescription returns the description without that suffix.
	 */
	public WorkgroupSelectionWizardPage(String userId) {
		super(id,ResourceHelper
				.getString("workgroupwizard.workgroupselectionwizardpage.description")
				+ " " + userId);
		initializeComponents();
		buildLayout();
	}

	private void initializeComponents() {
		rbtnNew = new JRadioButton();
		rbtnNew
				.setText(ResourceHelper
						.getString("workgroupwizard.workgroupselectionwizardpage.newGroup"));
		rbtnNew.setName(NEW_GROUP_RADIO);
		
		rbtnExisting = new JRadioButton();
		rbtnExisting
				.setText(ResourceHelper
						.getString("workgroupwizard.workgroupselectionwizardpage.existingGroup"));
		rbtnExisting.setName(EXISTING_GROUP_RADIO);
		
		ButtonGroup rbtnGroup = new ButtonGroup();
		rbtnGroup.add(rbtnNew);
		rbtnGroup.add(rbtnExisting);

		txtNew = new JTextField();
		txtNew.setName(NEW_GROUP);
		((AbstractDocument) txtNew.getDocument())
				.setDocumentFilter(new LimitedLengthDocumentFilter(40));
		
		workgroups = BeanManager.getWorkgroupService().getByCustomerNumber(
				BeanManager.getClientState().getActiveCustomer());

		// A null result leaves an empty list with the default renderer, which then sends the page
		// down the new-group branch below.
		if (workgroups != null) {
			lstExisting = new JList(
					workgroups.toArray(new Workgroup[workgroups.size()]));
			lstExisting.setCellRenderer(new WorkgroupListCellRenderer());
		} else {
			lstExisting = new JList();
		}

		lstExisting.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstExisting.setLayoutOrientation(JList.VERTICAL);
		lstExisting.setVisibleRowCount(-1);
		lstExisting.setName(EXISTING_GROUP);
		
		lstScroller = new JScrollPane(lstExisting);
		lstScroller.setPreferredSize(new Dimension(150, 275));

		// Example: with three workgroups, "existing" starts selected, the first entry is selected
		// and the name field is read-only. With none, "new" is forced, the existing radio and the
		// list are disabled, and the name field takes focus.
		if (lstExisting.getModel().getSize() > 0) {
			txtNew.setEditable(false);
			rbtnExisting.setSelected(true);
			lstExisting.setSelectedIndex(0);
		} else {
			rbtnNew.setSelected(true);
			rbtnExisting.setEnabled(false);
			lstExisting.setEnabled(false);
			txtNew.setEditable(true);
			txtNew.grabFocus();
		}

		// Listeners are attached after the starting state is set, so later radio clicks keep the
		// controls in step.
		rbtnNew.addActionListener(this);
		rbtnExisting.addActionListener(this);
		
	}

	private void buildLayout() {

		CellConstraints cc = new CellConstraints();
		// Column 1 holds the radios and column 3 grows. Row 3 is top-aligned and grows so the list
		// takes the spare height. The instruction rows use xyw so they span all three columns.
		FormLayout bottomLayout = new FormLayout("left:pref,3dlu,fill:default:grow",
				"p,2dlu,top:p:grow,p,2dlu,p,2dlu,p,2dlu,p,2dlu,p");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout,ResourceHelper.getResourceMap(),this);
		builder.setBorder(Borders.DLU7_BORDER);
		builder.add(rbtnNew, cc.xy(1, 1));
		builder.add(txtNew, cc.xy(3, 1));

		builder.add(rbtnExisting, cc.xy(1, 3));
		builder.add(lstScroller, cc.xy(3, 3));
		builder
				.addI15dLabel(
						"workgroupwizard.workgroupselectionwizardpage.workgroupInstructionMessage",
						cc.xyw(1, 4, 3));
		builder
				.addI15dLabel(
						"workgroupwizard.workgroupselectionwizardpage.workgroupInstructionMessage2",
						cc.xyw(1, 6, 3));
		builder
		.addI15dLabel(
				"workgroupwizard.workgroupselectionwizardpage.workgroupInstructionMessage3",
				cc.xyw(1, 8, 3));
		builder
		.addI15dLabel(
				"workgroupwizard.workgroupselectionwizardpage.workgroupInstructionMessage4",
				cc.xyw(1, 10, 3));
		builder
		.addI15dLabel(
				"workgroupwizard.workgroupselectionwizardpage.workgroupInstructionMessage5",
				cc.xyw(1, 12, 3));

	}

	/**
	 * Returns null when the page is valid, otherwise the message for the active mode. A name made
	 * only of spaces, such as "   ", fails once trimmed. In existing mode, an index of -1 means
	 * nothing is selected.
	 */
	@Override
	protected String validateContents(Component component, Object event) {

		boolean validationFailed = false;
		String validationMessage = null;

		if (rbtnNew.isSelected()) {
			if (txtNew.getText().trim().length() <= 0) {
				validationFailed = true;
				validationMessage = validationMessageSpecifyGroupName;
			}
		} else {
			if (lstExisting.getSelectedIndex() < 0) {
				validationFailed = true;
				validationMessage = validationMessageSelectGroup;
			}
		}
		
		return (validationFailed ? validationMessage : null);
	}

	public static String getDescription() {
		return description;
	}

	/**
	 * Only the two radios trigger changes. Switching to "new" does not clear the list selection,
	 * but disabling the list keeps it from being changed.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(rbtnExisting) || e.getSource().equals(rbtnNew)) {

			txtNew.setEditable(rbtnNew.isSelected());
			
			if (rbtnNew.isSelected())
				txtNew.grabFocus();
			else
				lstExisting.grabFocus();

			lstExisting.setEnabled(!rbtnNew.isSelected());
		}
	}

	/**
	 * Shows each entry by its workgroup description and not by toString. It casts every value to
	 * Workgroup, which holds because the list model is built from the workgroups array.
	 */
	public class WorkgroupListCellRenderer extends BasicComboBoxRenderer {

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected,
					cellHasFocus);
			
			Workgroup workgroup = (Workgroup)value;
			setText(workgroup.getWorkgroupDesc());
		
			return this;
		}
	}
}
