package cpdt.desktop.ua.view.exportmailingplan;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.util.SaveableUserPreference;
import cpdt.desktop.view.filechooser.BDTFileChooser;
import cpdt.desktop.view.filechooser.BDTFileFilter;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/**
 * A wizard page for choosing the file name for exporting the mailing plan
 */
public class ExportMailingPlanWizardPage extends WizardPage {

	/**
	 * Used as the step id passed to the WizardPage constructor, together with the static
	 * description.
	 */
	public static String id = "FileChooserPanel";

	private static String description = UAResourceHelper.getString("exportwizard.description");

	private String validationMessage = UAResourceHelper.getString("exportwizard.validationmessage");

	private String overwriteMessage = UAResourceHelper.getString("exportwizard.overwritemessage");

	public static final String FILE_CHOOSER_NAME = "fileChooserExportFileSelection";
	/**
	 * The export file name is read from the hidden text field carrying this name, not from the
	 * chooser itself.
	 */
	public static final String SELECTED_FILE_NAME = "selectedFileName";

	private BDTFileChooser fileChooser;

	private JTextField txtFileName;

	/**
	 * allowNext reads the overwrite checkbox state from the settings map under this key, so the
	 * checkbox name must stay equal to it.
	 */
	public static final String OVERWRITE_EXISTING_FILE = "overwriteexistingfile";

	private JCheckBox chkOverwrite;

	public static final String WITH_COUNTS_RADIO_BUTTON = "withCountsRadioButton";
	public static final String WITHOUT_COUNTS_RADIO_BUTTON = "withoutCountsRadioButton";

	private JRadioButton rbtnWithCounts;
	private JRadioButton rbtnWithoutCounts;

	private ButtonGroup grpCounts;

	// hidden text field, never added to the layout
	private JTextField txtDummy;

	private JPanel fileChooserPanel;

	/**
	 * Creates a new ExportMailingPlanWizardPage object.
	 */
	public ExportMailingPlanWizardPage() {
		super(id, description);
		initializeComponents();
		buildLayout();
		initEventHandling();
	}

	/**
	 * initializes components on the page
	 */
	private void initializeComponents() {
		// file chooser
		fileChooser = new ExportMailingPlanWizardFileChooser();
		fileChooser.setAcceptAllFileFilterUsed(true);
		fileChooser.setName(FILE_CHOOSER_NAME);
		// hide the approve/cancel buttons of the chooser
		fileChooser.setControlButtonsAreShown(false);

		// only allow selection of files so that directories can be viewed,
		// but not selected
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		// set filter
		fileChooser.addChoosableFileFilter(BDTFileFilter.ACCEPT_TXT_FILE_FILTER);
		fileChooser.setFileFilter(BDTFileFilter.ACCEPT_TXT_FILE_FILTER);

		// set dialog button
		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);

		// allow non-existing files !
		fileChooser.setExistingFilesOnly(false);

		// text field for selected file
		txtFileName = new JTextField();
		txtFileName.setName(SELECTED_FILE_NAME);
		// Never shown. It mirrors the chooser's current selection so that validateContents and
		// allowNext can read a plain path string.
		txtFileName.setVisible(false);

		// listener on fileChooserExportFileSelection
		fileChooser.addPropertyChangeListener(new FileNameChangeListener(txtFileName));

		rbtnWithCounts = new JRadioButton();
		rbtnWithCounts.setText(UAResourceHelper.getString("exportwizard.radiowithcounts"));
		rbtnWithCounts.setName(WITH_COUNTS_RADIO_BUTTON);

		rbtnWithoutCounts = new JRadioButton();
		rbtnWithoutCounts.setText(UAResourceHelper.getString("exportwizard.radiowithoutcounts"));
		rbtnWithoutCounts.setName(WITHOUT_COUNTS_RADIO_BUTTON);

		grpCounts = new ButtonGroup();
		grpCounts.add(rbtnWithCounts);
		grpCounts.add(rbtnWithoutCounts);

		chkOverwrite = new JCheckBox();
		chkOverwrite.setText(UAResourceHelper.getString("exportwizard.overwriteexistingfile")); //$NON-NLS-1$
		chkOverwrite.setName(OVERWRITE_EXISTING_FILE);

		txtDummy = new JTextField();
		txtDummy.setName("DUMMY");
		txtDummy.setVisible(false);

		fileChooserPanel = getFileChooserPanel();

		// With counts is the initial choice; the button group keeps exactly one of the two
		// selected after this.
		rbtnWithCounts.setSelected(true);
	}

	/**
	 * builds the layout
	 */
	private void buildLayout() {
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout("fill:pref:grow", // cols
				"p,2dlu,p,2dlu,p,2dlu,fill:p:grow,2dlu,p"); // rows
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, UAResourceHelper.getResourceMap(), this);
		builder.setBorder(Borders.DLU7_BORDER);

		builder.addI15dLabel("exportwizard.instructionmessage", cc.xy(1, 1)); //$NON-NLS-1$

		builder.add(rbtnWithCounts, cc.xy(1, 3));

		builder.add(rbtnWithoutCounts, cc.xy(1, 5));

		builder.add(fileChooserPanel, cc.xy(1, 7));

		builder.add(chkOverwrite, cc.xy(1, 9));

	}

	/**
	 * this method assembles and returns the file chooser panel, holding the
	 * chooser and the hidden text field in the same cell.
	 * 
	 * @return the file chooser panel
	 */
	private JPanel getFileChooserPanel() {
		// column and row layout
		CellConstraints cc = new CellConstraints();
		FormLayout bottomLayout = new FormLayout("left:pref:grow", "p");
		I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout, UAResourceHelper.getResourceMap(), new JPanel());
		builder.add(fileChooser, cc.xy(1, 1));
		// The hidden field shares the chooser's cell, so it takes no extra space in the page.
		builder.add(txtFileName, cc.xy(1, 1));
		return builder.getPanel();
	}

	/**
	 * initializes event handling of components
	 * 
	 */
	private void initEventHandling() {
		// no action listeners necessary
	}

	/**
	 * Get the panel's description
	 * 
	 * @return the panel's description
	 */
	public static String getDescription() {
		return description;
	}

	protected String validateContents(Component component, Object event) {
		String message = validationMessage;

		// The name is read before the commit below, so the check uses the field as it stood before
		// approveSelection.
		String selectedFileText = txtFileName.getText();

		// commit the current selection in the chooser
		fileChooser.approveSelection();

		// A null or blank name keeps the validation message; any non-blank name is accepted here,
		// whether or not the file exists.
		if (selectedFileText != null && selectedFileText.trim().length() > 0) {
			message = null;
		}
		return message;
	}

	private class FileNameChangeListener implements PropertyChangeListener {
		private JTextField txtSelectedFile;

		public FileNameChangeListener(JTextField txtMirroredSelectedFile) {
			txtSelectedFile = txtMirroredSelectedFile;
		}

		@Override
		public void propertyChange(PropertyChangeEvent e) {
			// just check to see if a file selection has changed as the
			// result of a file chooser event
			boolean acceptEvent = e.getPropertyName().equals("fileChanged")
					|| e.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY);
			if (acceptEvent) {
				File f = (File) e.getNewValue();
				if (f != null) {
					String filename = f.getPath();

					BDTFileChooser fileChooser = (BDTFileChooser) e.getSource();
					// The extension is added only when ".txt" appears nowhere in the path and the
					// text filter is active. For example "C:\out\plan" becomes "C:\out\plan.txt",
					// while "plan.txt.old" is left as is.
					if (fileChooser != null && !filename.contains(".txt")
							&& BDTFileFilter.ACCEPT_TXT_FILE_FILTER.equals(fileChooser.getFileFilter())) {
						filename = filename + ".txt";
					}
					txtSelectedFile.setText(filename);
				}
				else {
					// Clears the mirrored name, so the blank checks in validateContents and
					// allowNext apply.
					txtSelectedFile.setText(null);
				}
			}
			// commit the current selection in the chooser
			fileChooser.approveSelection();
		}
	}

	@Override
	public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {

		String selectedFileText = txtFileName.getText();
		// A blank name proceeds from here; only a name that exists on disk needs the overwrite
		// checkbox. A missing settings entry counts as unchecked.
		if (selectedFileText.trim().length() > 0) {
			File selectedFile = new File(selectedFileText);
			if (selectedFile.exists()) {
				Boolean selected = (Boolean) settings.get(OVERWRITE_EXISTING_FILE);
				if (selected == null || !selected) {
					setProblem(overwriteMessage);
					return WizardPanelNavResult.REMAIN_ON_PAGE;
				}
			}
		}

		return WizardPanelNavResult.PROCEED;
	}

	/**
	 * A save-mode chooser with its own user preference key, so its state is kept apart from other
	 * choosers.
	 */
	private class ExportMailingPlanWizardFileChooser extends BDTFileChooser {
		public ExportMailingPlanWizardFileChooser() {
			super(BDTFileChooser.CHOOSER_TYPE.FILE_SAVE);
		}

		public SaveableUserPreference.UserPreferenceKeys getUserPreferenceKey() {
			return SaveableUserPreference.UserPreferenceKeys.exportMailingPlanFileChooser;
		}
	};

}
