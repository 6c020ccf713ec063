/*
 * Wizard page where the user picks where imported records go: a new job with a typed name, or one
 * existing job chosen from a sorted list. Each input is named after a public key constant, and the
 * wizard keeps that input's value under that name. DrWizardMapUtils.getJob later reads
 * isImportIntoExisting, existingJob and newJobName from that data. RadioButtonListener keeps only
 * the active input usable, and validateContents blocks moving on until the chosen destination is
 * acceptable.
 */
package cpdt.desktop.shipping.view.importwizard;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.comparators.JobComparator;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.view.renderers.JobListCellRenderer;
import cpdt.domain.job.Job;
import cpdt.rule.util.ApplicationMessages;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

import org.netbeans.spi.wizard.WizardPage;

/**
 * Second page of the Import Wizard which allows the user to select the 
 * destination folder.
 *  
 */
public class DestinationPanel extends WizardPage {

	// Must be serializable because WizardPage is.
	private static final long serialVersionUID = -1187454528754915309L;
	public static String ID = "DestinationPanel";
	public static String DESCRIPTION = ShippingResourceHelper.getString("shippingImportWizard.importDestinationPanel.description");	
	/**
	 * Default message for every failure except a duplicate name, which gets its own numbered
	 * message.
	 */
	private final String selectDestinationValidationMessage = ShippingResourceHelper.getString("shippingImportWizard.importDestinationPanel.validationMessage");
	
	/**
	 * These are component names and so keys in the wizard's gathered data; three of them are
	 * looked up by name in DrWizardMapUtils.getJob, so renaming one breaks that lookup.
	 */
	public static final String IS_IMPORT_INTO_NEW = "isImportIntoNew";
	public static final String IS_IMPORT_INTO_EXISTING = "isImportIntoExisting";
	public static final String NEW_JOB_NAME = "newJobName";
	public static final String EXISTING_JOB = "existingJob";		
	public static final String IS_APPLY_FOLDER_PREFS = "isApplyFolderPrefs"; 
	
	private JRadioButton rbtnImportToNew;
	private JRadioButton rbtnImportToExisting;
	private ButtonGroup rbtnGroup;
	private JTextField txtNewImportFolderName;
	private JList listExistingJobs;
	private JScrollPane lstScroller;
	private JCheckBox chkApplyFolderPrefs;

	public DestinationPanel() {
		super(ID, DESCRIPTION);
		initializeComponents();
		buildLayout();
	}

	private void initializeComponents() {
		rbtnImportToNew = new JRadioButton();
		rbtnImportToNew.setText(ShippingResourceHelper.getString("shippingImportWizard.importDestinationPanel.importToNewFolder"));
		rbtnImportToNew.setName(IS_IMPORT_INTO_NEW);
		rbtnImportToExisting = new JRadioButton();
		rbtnImportToExisting.setText(ShippingResourceHelper.getString("shippingImportWizard.importDestinationPanel.importToExistingFolder"));
		rbtnImportToExisting.setName(IS_IMPORT_INTO_EXISTING);		  

		rbtnGroup = new ButtonGroup();		
		rbtnGroup.add(rbtnImportToNew);
		rbtnGroup.add(rbtnImportToExisting);
		RadioButtonListener rbtnListener = new RadioButtonListener();
		rbtnImportToExisting.addActionListener(rbtnListener);
		rbtnImportToNew.addActionListener(rbtnListener);
		
		txtNewImportFolderName = new JTextField();
		txtNewImportFolderName.setName(NEW_JOB_NAME);
		
		// The combo box model serves as the list's ListModel; its items are Job objects sorted by
		// JobComparator, and validateContents casts them back to Job.
		listExistingJobs = new JList(getJobsComboboxModel());
		listExistingJobs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listExistingJobs.setLayoutOrientation(JList.VERTICAL);
		listExistingJobs.setVisibleRowCount(25);
		listExistingJobs.setName(EXISTING_JOB);
		listExistingJobs.setCellRenderer(new JobListCellRenderer());
		
		lstScroller = new JScrollPane(listExistingJobs);
		lstScroller.getViewport().setView(listExistingJobs);
		
		// Default the first item in the list to be selected
		if (listExistingJobs.getModel().getSize() > 0) {
			listExistingJobs.setSelectedIndex(0);
		}
		chkApplyFolderPrefs = new JCheckBox(ShippingResourceHelper.getString("shippingImportWizard.importDestinationPanel.applyFolderPreferences"));
		chkApplyFolderPrefs.setName(IS_APPLY_FOLDER_PREFS);
		chkApplyFolderPrefs.setEnabled(false);
		
		// Set default values
		rbtnImportToNew.setSelected(true);
		txtNewImportFolderName.setEditable(true);
		listExistingJobs.setEnabled(false);
		txtNewImportFolderName.grabFocus();
	}
	
	private void buildLayout() {
		CellConstraints cc = new CellConstraints();
		
		// Two columns, buttons and checkbox on the left at preferred width and inputs on the right
		// growing to fill; rows 1, 3 and 5 hold content.
		FormLayout bottomLayout = new FormLayout("left:pref,3dlu,fill:default:grow ",
			    /*rows*/ "p,2dlu,p,2dlu,p,4dlu,p");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout, ShippingResourceHelper.getResourceMap(), this);
		builder.setBorder(Borders.DLU7_BORDER);
		
		builder.add(rbtnImportToNew, cc.xy(1, 1));
		builder.add(txtNewImportFolderName, cc.xy(3, 1));
		// Top-aligned so the button sits level with the first row of the tall list beside it.
		builder.add(rbtnImportToExisting, cc.xywh(1, 3, 1, 1, CellConstraints.DEFAULT, CellConstraints.TOP));
		builder.add(lstScroller, cc.xy(3, 3));
		builder.add(chkApplyFolderPrefs, cc.xy(1, 5));
	}
	
	public static String getDescription() {
		return DESCRIPTION;
	}
	
	/**
	 * Returns a validation message when no valid destination is chosen,
	 * otherwise null.
	 */
	@Override
	protected String validateContents(Component component, Object event) {
		boolean validationFailed = false;
		String message = selectDestinationValidationMessage;
		
		// Checks run in order and the first match decides; with neither button selected the
		// default message is returned.
		if (rbtnGroup.getSelection() == null) {
			validationFailed = true;
		} else if (rbtnImportToExisting.isSelected() && listExistingJobs.getSelectedIndex() < 0) {
			validationFailed = true;
		} else if (rbtnImportToNew.isSelected()) {
			// Neither of the following are valid: "", " "
			boolean txtHasValue = txtNewImportFolderName.getText() != null && txtNewImportFolderName.getText().trim().length() > 0;
			
			if (txtHasValue) {
				// Perform a simple pre-select duplicate check against
				// the current list.
				String newJobName = txtNewImportFolderName.getText().trim();
				ListModel jobListModel = listExistingJobs.getModel();
				for (int i=0; i < jobListModel.getSize(); i++) {
					Job job = (Job) jobListModel.getElementAt(i);
					// Exact, case-sensitive match on the trimmed name: with a job named Orders
					// listed, " Orders " fails with the duplicate message while "orders" passes.
					if (job != null && job.getName().equals(newJobName)) {
						validationFailed = true;
						message = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.DUPLICATE_JOB_NAME, new Object[] {newJobName});
						break;
					}
				}
			} else {
				validationFailed = true;
			}
		}
		
		// null tells the wizard the page is valid.
		return validationFailed ? message : null;
	}

	/**
	 * Action listener for the radio buttons, to update disable and to
	 * set focus.
	 */
	private class RadioButtonListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			JRadioButton rbtn = (JRadioButton) e.getSource();
			// Switching to an existing job empties the name field; switching back leaves the list
			// selection in place and only disables the list.
			if (rbtn == rbtnImportToExisting) {
				txtNewImportFolderName.setEditable(false);
				txtNewImportFolderName.setText(null);
				listExistingJobs.setEnabled(true);
				listExistingJobs.grabFocus();
			} else {
				txtNewImportFolderName.setEditable(true);
				listExistingJobs.setEnabled(false);
				txtNewImportFolderName.grabFocus();
			}
		}
	}	

	private DefaultComboBoxModel getJobsComboboxModel() {
		List<Job> jobs = BeanManager.getJobService().getJobs();
		
		// Sorts the list the job service returned, in place, then hands its contents to the model
		// as an array.
		Collections.sort(jobs, new JobComparator());
		
		return new DefaultComboBoxModel(jobs.toArray());
	}
}
