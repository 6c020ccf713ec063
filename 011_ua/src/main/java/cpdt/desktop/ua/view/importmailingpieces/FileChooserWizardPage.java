/*
 * Lets the user pick an existing input file and a field delimiter before mailing pieces are
 * imported. A property listener on the embedded chooser copies the chosen path into a hidden text
 * field, and both validateContents and allowNext read the path from that field. The delimiter
 * radio buttons start from the value last saved in user preferences. When the user moves on,
 * allowNext works out the delimiter, saves it back to preferences, and builds an import task from
 * the file, the delivery request and dsIndex. It stores the task in the wizard settings under
 * IMPORT_TASK and hands it to the filter page.
 */
package cpdt.desktop.ua.view.importmailingpieces;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.ua.drimport.DeliveryRequestImportTask;
import cpdt.client.ua.drimport.DeliveryRequestImporterService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.util.SaveableUserPreference;
import cpdt.desktop.view.filechooser.BDTFileChooser;
import cpdt.desktop.view.filechooser.BDTFileFilter;
import cpdt.desktop.view.util.LimitedLengthDocumentFilter;
import cpdt.domain.dr.DeliveryRequest;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/**
 * A wizard page for choosing the delimited file for importing mailing pieces
 */
public class FileChooserWizardPage extends WizardPage implements ActionListener, SaveableUserPreference {

	private static final String PANEL_ID = "FileChooserPanel";

	private static final String PANEL_DESCRIPTION = UAResourceHelper
			.getString("importpieceswizard.filechooserpage.description");

	private String selectFileValidationMessage = UAResourceHelper
			.getString("importpieceswizard.filechooserpage.validationmessage");

	public static final String FILE_CHOOSER_NAME = "fileChooserImportFileSelection";
	public static final String SELECTED_FILE_NAME = "selectedFileName";

	public static final String IMPORT_TASK = "importtask";

	private BDTFileChooser fileChooser;

	/**
	 * Invisible field holding the path mirrored from the chooser; it is the single source of the
	 * file name for validation and for task creation.
	 */
	private JTextField txtFileName;

	public static final String DELIMITER = "DELIMITER";
	private static final String TAB_RADIO_BUTTON = "TAB_RADIO_BUTTON";
	private static final String SEMICOLON_RADIO_BUTTON = "SEMICOLON_RADIO_BUTTON";
	private static final String COMMA_RADIO_BUTTON = "COMMA_RADIO_BUTTON";
	private static final String SPACE_RADIO_BUTTON = "SPACE_RADIO_BUTTON";
	private static final String OTHER_RADIO_BUTTON = "OTHER_RADIO_BUTTON";
	private static final String OTHER_DELIMITER = "OTHER_DELIMITER";

	private transient DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

	private JComponent delimiterSpecificationSeparator;
	private JRadioButton rbtnTab;
	private JRadioButton rbtnSemicolon;
	private JRadioButton rbtnComma;
	private JRadioButton rbtnSpace;
	private JRadioButton rbtnOther;
	private ButtonGroup grpDelimiter;
	private JTextField txtOtherDelimiter;

	/**
	 * Passed unchanged to createImportTask in allowNext.
	 */
	private transient DeliveryRequest deliveryRequest;

	/**
	 * Passed unchanged to createImportTask along with the delivery request.
	 */
	private Integer dsIndex;

	/**
	 * Receives the created import task from allowNext through processFileTypeSelection.
	 */
	private FilterWizardPage filterWizardPage;

	/**
	 * Creates a new FileChooserWizardPage object.
	 * 
	 * @param deliveryRequest the delivery request to import into
	 * @param dsIndex the index passed on to the import task
	 * @param filterWizardPage the page that processes the created import task
	 */
	public FileChooserWizardPage(DeliveryRequest deliveryRequest, Integer dsIndex, FilterWizardPage filterWizardPage) {
		super(PANEL_ID, PANEL_DESCRIPTION);
		this.deliveryRequest = deliveryRequest;
		this.dsIndex = dsIndex;
		this.filterWizardPage = filterWizardPage;
		// buildLayout adds the components created by both initializers, so it must run after them.
		initializeFileChooserComponents();
		initializeFormatSpecification();
		buildLayout();
	}

	/**
	 * initializes the 'delimiter' portion of the format specification panel
	 * 
	 */
	private void initializeFormatSpecification() {
		// delimiter specification components
		delimiterSpecificationSeparator = compFactory.createSeparator(UAResourceHelper
				.getString("importpieceswizard.filechooserpage.delimiterspecificationseparator"));

		rbtnTab = new JRadioButton();
		rbtnTab.setText(UAResourceHelper.getString("importpieceswizard.filechooserpage.tab"));
		rbtnTab.setName(TAB_RADIO_BUTTON);

		rbtnSemicolon = new JRadioButton();
		rbtnSemicolon.setText(UAResourceHelper.getString("importpieceswizard.filechooserpage.semicolon"));
		rbtnSemicolon.setName(SEMICOLON_RADIO_BUTTON);

		rbtnComma = new JRadioButton();
		rbtnComma.setText(UAResourceHelper.getString("importpieceswizard.filechooserpage.comma"));
		rbtnComma.setName(COMMA_RADIO_BUTTON);
		// Comma is the default selection; the preference restore at the end of this method may
		// replace it.
		rbtnComma.setSelected(true);

		rbtnSpace = new JRadioButton();
		rbtnSpace.setText(UAResourceHelper.getString("importpieceswizard.filechooserpage.space"));
		rbtnSpace.setName(SPACE_RADIO_BUTTON);

		rbtnOther = new JRadioButton();
		rbtnOther.setText(UAResourceHelper.getString("importpieceswizard.filechooserpage.other"));
		rbtnOther.setName(OTHER_RADIO_BUTTON);

		grpDelimiter = new ButtonGroup();
		grpDelimiter.add(rbtnTab);
		grpDelimiter.add(rbtnSemicolon);
		grpDelimiter.add(rbtnComma);
		grpDelimiter.add(rbtnSpace);
		grpDelimiter.add(rbtnOther);

		rbtnTab.addActionListener(this);
		rbtnSemicolon.addActionListener(this);
		rbtnComma.addActionListener(this);
		rbtnSpace.addActionListener(this);
		rbtnOther.addActionListener(this);

		txtOtherDelimiter = new JTextField();
		txtOtherDelimiter.setName(OTHER_DELIMITER);
		txtOtherDelimiter.setColumns(5);
		((AbstractDocument) txtOtherDelimiter.getDocument()).setDocumentFilter(new LimitedLengthDocumentFilter(1));
		// Stays disabled and read-only until the Other button is chosen; actionPerformed toggles
		// it.
		txtOtherDelimiter.setEnabled(false);
		txtOtherDelimiter.setEditable(false);

		// Uses this page's own delimiter key, not the chooser's file key, so the delimiter and the
		// last folder are stored separately.
		UserPreferenceKeys delimiterKey = getUserPreferenceKey();
		String previousDelimiter = null;
		if (delimiterKey != null) {
			previousDelimiter = ApplicationContext.getInstance().getUserPreferences().get(delimiterKey.toString(), null);
		}
		if (previousDelimiter != null) {
			if (";".equals(previousDelimiter)) {
				rbtnSemicolon.setSelected(true);
			}
			else if (",".equals(previousDelimiter)) {
				rbtnComma.setSelected(true);
			}
			else if ("\t".equals(previousDelimiter)) {
				rbtnTab.setSelected(true);
			}
			else if (" ".equals(previousDelimiter)) {
				rbtnSpace.setSelected(true);
			}
			else {
				rbtnOther.setSelected(true);
				txtOtherDelimiter.setEditable(true);
				txtOtherDelimiter.setEnabled(true);
				txtOtherDelimiter.setText(previousDelimiter);
			}
		}
	}

	/**
	 * initializes components on the page
	 */
	private void initializeFileChooserComponents() {
		// file chooser
		fileChooser = new ImportMachinableWizardFileChooser();
		fileChooser.setAcceptAllFileFilterUsed(true);
		fileChooser.setName(FILE_CHOOSER_NAME);
		// hide the approve/cancel buttons of the chooser
		fileChooser.setControlButtonsAreShown(false);

		// only allow selection of files so that directories can be viewed,
		// but not selected
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		// set filter
		fileChooser.addChoosableFileFilter(BDTFileFilter.ACCEPT_CSV_FILE_FILTER);
		fileChooser.addChoosableFileFilter(BDTFileFilter.ACCEPT_TXT_FILE_FILTER);
		// The text filter starts active even though a CSV filter and the accept-all filter are
		// also offered.
		fileChooser.setFileFilter(BDTFileFilter.ACCEPT_TXT_FILE_FILTER);

		// text field for selected file
		txtFileName = new JTextField();
		txtFileName.setName(SELECTED_FILE_NAME);
		txtFileName.setVisible(false);

		// listener on fileChooserImportFileSelection
		fileChooser.addPropertyChangeListener(new FileNameChangeListener(txtFileName));
	}

	private JPanel getDelimiterPanel() {
		CellConstraints cc = new CellConstraints();

		JPanel pnlDelimiter = new JPanel();
		// Label in column 1, radio buttons in columns 3 to 11, the Other field in 13, and column
		// 14 absorbs extra width; the separator spans all 14 columns.
		FormLayout delimiterLayout = new FormLayout("p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,fill:p:grow", // cols
				"p,2dlu,p"); // rows

		I15dPanelBuilder2 delimiterBuilder = new I15dPanelBuilder2(delimiterLayout, UAResourceHelper
				.getResourceMap(), pnlDelimiter);

		delimiterBuilder.add(delimiterSpecificationSeparator, cc.xyw(1, 1, 14));

		delimiterBuilder.add(DefaultComponentFactory.getInstance().createLabel(
				UAResourceHelper.getString("importpieceswizard.filechooserpage.delimiter")), cc.xy(1, 3));

		delimiterBuilder.add(rbtnComma, cc.xy(3, 3));

		delimiterBuilder.add(rbtnTab, cc.xy(5, 3));

		delimiterBuilder.add(rbtnSemicolon, cc.xy(7, 3));

		delimiterBuilder.add(rbtnSpace, cc.xy(9, 3));

		delimiterBuilder.add(rbtnOther, cc.xy(11, 3));

		delimiterBuilder.add(txtOtherDelimiter, cc.xy(13, 3));

		return delimiterBuilder.getPanel();
	}

	/**
	 * builds the layout
	 */
	private void buildLayout() {
		CellConstraints cc = new CellConstraints();
		// Row 1 holds the instruction, row 3 the chooser, row 5 the delimiter panel and row 7 an
		// empty label; the 46dlu row adds fixed space near the bottom.
		FormLayout bottomLayout = new FormLayout("left:pref:grow", // cols
				"p,2dlu,p,2dlu,p,2dlu,p,2dlu,p,46dlu,p"); // rows

		I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout, UAResourceHelper.getResourceMap(), this);
		builder.setBorder(Borders.DLU7_BORDER);

		builder.addI15dLabel("importpieceswizard.filechooserpage.instructionmessage", cc.xy(1, 1)); //$NON-NLS-1$

		builder.add(fileChooser, cc.xy(1, 3));

		builder.add(getDelimiterPanel(), cc.xy(1, 5));

		builder.add(DefaultComponentFactory.getInstance().createLabel(""), cc.xy(1, 7));

		// Shares cell (1,1) with the instruction label; because it is invisible it takes no
		// visible space.
		builder.add(txtFileName, cc.xy(1, 1));
	}

	/**
	 * Get the panel's description
	 * 
	 * @return the panel's description
	 */
	public static String getDescription() {
		return PANEL_DESCRIPTION;
	}

	/**
	 * Returns null when the page is valid, otherwise the select-file message. The path must be
	 * non-blank, must exist and must not be a directory; for example, a folder path or a blank
	 * field both yield the message.
	 */
	protected String validateContents(Component component, Object event) {
		boolean validationFailed = true;

		String selectedFileText = txtFileName.getText();

		if (selectedFileText.trim().length() > 0) {
			File selectedFile = new File(selectedFileText);
			if (!selectedFile.isDirectory() && selectedFile.exists()) {
				validationFailed = false;
			}
		}

		return (validationFailed ? selectFileValidationMessage : null);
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
					txtSelectedFile.setText(f.getPath());
				}
				else {
					// Setting null clears the field to empty text, which validateContents then
					// rejects.
					txtSelectedFile.setText(null);
				}
			}
			// commit the current selection in the chooser
			fileChooser.approveSelection();
		}
	}

	@Override
	public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
		try {
			Character delimiter;
			// The checks run in order comma, space, tab, semicolon, then Other. An Other text of "
			// x " trims to 'x'. Other with a blank field falls back to a space.
			if (rbtnComma.isSelected()) {
				delimiter = ',';
			}
			else if (rbtnSpace.isSelected()) {
				delimiter = ' ';
			}
			else if (rbtnTab.isSelected()) {
				delimiter = '\t';
			}
			else if (rbtnSemicolon.isSelected()) {
				delimiter = ';';
			}
			else if (txtOtherDelimiter.getText().trim().length() > 0) {
				delimiter = txtOtherDelimiter.getText().trim().charAt(0);
			}
			else {
				delimiter = ' ';
			}

			// The preference is saved before the task is created, so it is kept even if task
			// creation fails below.
			UserPreferenceKeys uaDelimiterKey = getUserPreferenceKey();
			if (uaDelimiterKey != null) {
				ApplicationContext.getInstance().getUserPreferences().put(uaDelimiterKey.toString(),
						delimiter.toString());
			}

			DeliveryRequestImporterService dis = BeanManager.getDeliveryRequestImporterService();

			// The file comes from the mirrored text field, which validateContents has already
			// checked for existence.
			DeliveryRequestImportTask task = dis.createImportTask(new File(txtFileName.getText()), deliveryRequest,
					dsIndex, delimiter);

			// The task is placed in the settings before the filter page processes it, so later
			// pages can read it under IMPORT_TASK.
			settings.put(IMPORT_TASK, task);

			filterWizardPage.processFileTypeSelection(task);

		}
		catch (ClientCommonException cce) {
			// Import failures become a localized problem message, and the wizard stays on this
			// page.
			String message = BeanManager.getNumberedMessages().getLocalizedString(cce);
			setProblem(message);
			return WizardPanelNavResult.REMAIN_ON_PAGE;
		}
		return WizardPanelNavResult.PROCEED;
	}

	/**
	 * Opens files rather than saving them and stores its directory under its own preference key,
	 * separate from the delimiter key.
	 */
	private class ImportMachinableWizardFileChooser extends BDTFileChooser {
		public ImportMachinableWizardFileChooser() {
			super(BDTFileChooser.CHOOSER_TYPE.FILE_OPEN);
		}

		public UserPreferenceKeys getUserPreferenceKey() {
			return UserPreferenceKeys.uaImportFileChooser;
		}
	};

	// ////////////////////////////////////////////////////
	// Implements ActionListener
	// ////////////////////////////////////////////////////

	@Override
	public void actionPerformed(ActionEvent e) {
		// Choosing any of the four fixed delimiters locks the Other field, but its text is kept;
		// allowNext ignores that text unless Other is selected.
		if (e.getSource().equals(rbtnTab) || e.getSource().equals(rbtnSemicolon) || e.getSource().equals(rbtnComma)
				|| e.getSource().equals(rbtnSpace)) {
			txtOtherDelimiter.setEnabled(false);
			txtOtherDelimiter.setEditable(false);
		}
		else if (e.getSource().equals(rbtnOther)) {
			txtOtherDelimiter.setEnabled(true);
			txtOtherDelimiter.setEditable(true);
		}
	}

	// ////////////////////////////////////////////
	// Implements SaveableUserPreference
	// ////////////////////////////////////////////

	@Override
	public UserPreferenceKeys getUserPreferenceKey() {
		// Used both to restore the delimiter in initializeFormatSpecification and to save it in
		// allowNext.
		return UserPreferenceKeys.uaImportDelimiter;
	}
}
