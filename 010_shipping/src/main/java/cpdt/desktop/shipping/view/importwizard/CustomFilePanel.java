/*
 * A wizard page that lets the user describe a delimited delivery-request import file and decide
 * whether its settings are discarded, saved under a new name, or loaded from an existing custom
 * format. The page owns one DeliveryRequestImportSpec whose active ImportTemplate is always a
 * clone, either of a blank template from the import template service or of a chosen custom format.
 * Control listeners write delimiter, quote, comment and skip-lines settings into that template
 * through updateImportTemplate, while synchronizeUItoActiveTemplate pushes a template back into
 * the controls behind a flag that suppresses the write-back. After each change the preview model
 * asks the import service for records again and rebuilds the table. setFile must run once the
 * wizard data holds "selectedFileName" and "importSpec" before the preview can show a file.
 */
package cpdt.desktop.shipping.view.importwizard;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.importexport.ImportSpec;
import cpdt.client.shipping.service.DeliveryRequestImportSpec;
import cpdt.client.shipping.service.ShippingModeService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.view.util.LimitedLengthDocumentFilter;
import cpdt.domain.common.ProductCategory;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.imp.ImportTemplate;
import cpdt.domain.job.Job;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import org.netbeans.spi.wizard.WizardPage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("serial")
public class CustomFilePanel extends WizardPage implements ActionListener, ItemListener, DocumentListener,  
		DelimiterChangeListener  {
	/**
	 * Page id handed to the WizardPage constructor.
	 */
	public static String ID = "CustomFilePanel";
	/**
	 * Resolved from the resource bundle once, when the class is loaded.
	 */
	public static String DESCRIPTION = ShippingResourceHelper.getString("shippingImportWizard.customFilePanel.description");
	DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();
	
	/**
	 * Names assigned with setName to the matching controls built in the initialize methods.
	 */
	private static final String DO_NOT_SAVE_FORMAT_RADIO = "DO_NOT_SAVE_FORMAT_RADIO";
	public static final String NEW_FORMAT_RADIO = "NEW_FORMAT_RADIO";
	public static final String EXISTING_FORMAT_RADIO = "EXISTING_FORMAT_RADIO";
	public static final String SAVE_EXISTING_FORMAT_RADIO = "SAVE_EXISTING_FORMAT_RADIO";
	public static final String NEW_FORMAT = "NEW_FORMAT";
	public static final String EXISTING_FORMAT = "EXISTING_FORMAT";
	
	/**
	 * Parallel to customFormats: combo index i shows the name of customFormats.get(i), and
	 * existingFormatChanged relies on that to map a selection back to its template.
	 */
	private String[] formatNames;
	
	ArrayList<String> retrievedFormats = new ArrayList<String>();
	/**
	 * Custom-only delivery request templates, loaded once in initializeFormatSelection;
	 * validateContents also checks new names against this list.
	 */
	List<ImportTemplate> customFormats ;
	
	private JRadioButton rbtnDoNotSave;
	private JRadioButton rbtnNew;
	private JRadioButton rbtnExisting;
	private ButtonGroup grpFormat;
	private JTextField txtNew;
	private JComboBox cboExisting;
	
	private static final String TEXT_QUALIFIER = "TEXT_QUALIFIER";
	private static final String COLUMN_NAMES_IN_FIRST_ROW = "COLUMN_NAMES_IN_FIRST_ROW";
	private static final String COMMENT_CHARACTER = "COMMENT_CHARACTER";
	private DelimiterSelectionPanel delimiterSelectionPanel;
	private JLabel lblTextQualifier;
	private JComboBox cboTextQualifier;
	private JLabel lblCommentCharacter;
	private JComboBox cboCommentCharacter;
	private JCheckBox chkColumnNamesInFirstRow;
	private JTable tblPreview;
	private JScrollPane spPreview;
	private JLabel lblSaveFormatMessage;
	private JRadioButton rbtnSaveYes;
	private JRadioButton rbtnSaveNo;
	private ButtonGroup grpSave;
	private JComponent separator3;
	private JComponent separator1;
	
	private PreviewTableModel previewTableModel;
	
	/**
	 * The single spec used for every preview; getImportSpec hands this object out.
	 */
	DeliveryRequestImportSpec importSpec = null;
	/**
	 * Blank template kept unedited so the do-not-save and new-format modes can start again from a
	 * fresh clone of it.
	 */
	ImportTemplate newImportTemplate = null;
	/**
	 * Active template that the controls edit; always a clone, so edits never touch
	 * newImportTemplate or an entry of customFormats.
	 */
	ImportTemplate importTemplate = null;
	/**
	 * True while synchronizeUItoActiveTemplate sets controls, so the listener callbacks those
	 * setters fire do not write half-updated control state back into the template.
	 */
	boolean synchronizing = false;
	
	public CustomFilePanel() { 
		super(ID,DESCRIPTION);
		
		// The service's default shipping category decides what kind of DeliveryRequestImportSpec
		// is built.
		ProductCategory category = ((ShippingModeService) BeanManager.getBean(BeanManager.BeanNames.shippingModeService)).
			getDefaultShippingCategory();
		importSpec = new DeliveryRequestImportSpec(category);
		newImportTemplate = BeanManager.getImportTemplateService().
			newImportTemplate(ImportTemplate.ImportEntityType.DeliveryRequest);
		// Working on a clone keeps newImportTemplate intact for the resets done in
		// refreshFormatSelectionArea.
		importTemplate = BeanManager.getDomainObjectCloner().createClone(newImportTemplate);
		importSpec.setImportTemplate(importTemplate);
		
	    initializeComponents();
	    buildLayout();
	    
	    // previewTableModel is created inside initializeComponents, so this refresh has to come
	    // after it; if the spec has no import file yet, it only zeroes the counts.
	    previewTableModel.refreshRowData(importSpec);
	}
	
	@SuppressWarnings("unchecked")
	private void initializeComponents()
	{
		initializeFormatSelection();
		initializeFormatSpecification();	
	}
	
	
	@SuppressWarnings("unchecked")
	private void initializeFormatSelection(){
		rbtnDoNotSave = new JRadioButton();
		rbtnDoNotSave.setText(ShippingResourceHelper.getString(
				"shippingImportWizard.customFilePanel.selection.donotsave"));
		rbtnDoNotSave.setName(DO_NOT_SAVE_FORMAT_RADIO);
		
		rbtnNew = new JRadioButton();
		rbtnNew.setText(ShippingResourceHelper.getString(
				"shippingImportWizard.customFilePanel.selection.new"));
		rbtnNew.setName(NEW_FORMAT_RADIO);
		rbtnExisting = new JRadioButton();
		rbtnExisting.setText(ShippingResourceHelper.getString(
				"shippingImportWizard.customFilePanel.selection.existing"));
		rbtnExisting.setName(EXISTING_FORMAT_RADIO);
		grpFormat = new ButtonGroup();
		grpFormat.add(rbtnDoNotSave);
		grpFormat.add(rbtnNew);
		grpFormat.add(rbtnExisting);
		
		txtNew = new JTextField();
		txtNew.setName(NEW_FORMAT);
	
		//Retrieve the names of the custom formats defined in the application
		customFormats = BeanManager.getImportTemplateService().
			getTemplatesCustomOnly(ImportTemplate.ImportEntityType.DeliveryRequest);
		// Filled in the same order as customFormats so that combo indexes and list indexes match.
		formatNames = new String[customFormats.size()];
		int i = 0;
		for(ImportTemplate importTemplate : customFormats){
			formatNames[i++] = importTemplate.getName();
		}
		
		// With no custom formats the existing-format option cannot be chosen at all.
		if (customFormats.size() == 0)
			rbtnExisting.setEnabled(false);
		cboExisting = new JComboBox(formatNames);
		cboExisting.setName(EXISTING_FORMAT);
	    
		//Initialize values
		rbtnDoNotSave.setSelected(true);
		rbtnNew.setSelected(false); 
		txtNew.setEditable(false);
		cboExisting.setEnabled(false);
		
		// The listener is attached after the first item is selected, so this initial selection
		// does not load a format; with an empty list no listener is attached.
		if (cboExisting.getModel().getSize() > 0){
			cboExisting.setSelectedIndex(0);
			cboExisting.addItemListener(this);
		}
		//Adding listeners
		rbtnNew.addActionListener(this);
		rbtnExisting.addActionListener(this);
		rbtnDoNotSave.addActionListener(this);
		
		//Initialize the format selection panel
		separator1 = compFactory
				.createSeparator(ShippingResourceHelper.getString("shippingImportWizard.customFilePanel.selection.formatselectionseparator"));
		
		// The save-changes question stays disabled, with No selected, until the existing-format
		// mode enables it.
		lblSaveFormatMessage = new JLabel(ShippingResourceHelper.getString("shippingImportWizard.customFilePanel.mappings.saveformatchangestoexisting"));
		rbtnSaveYes = new JRadioButton(ShippingResourceHelper.getString("shippingImportWizard.customFilePanel.mappings.yes"));
		rbtnSaveYes.setName(SAVE_EXISTING_FORMAT_RADIO);
		rbtnSaveNo = new JRadioButton(ShippingResourceHelper.getString("shippingImportWizard.customFilePanel.mappings.no"));
		grpSave = new ButtonGroup();
		grpSave.add(rbtnSaveYes);
		grpSave.add(rbtnSaveNo);
		
		rbtnSaveNo.setSelected(true);
		rbtnSaveYes.setEnabled(false);
		rbtnSaveNo.setEnabled(false);
		lblSaveFormatMessage.setEnabled(false);
		
	}
	
	@SuppressWarnings("unchecked")
	private void initializeFormatSpecification(){
	    DefaultComponentFactory compFactory = DefaultComponentFactory
				.getInstance();

	    separator3 = compFactory
				.createSeparator(ShippingResourceHelper.getString("shippingImportWizard.customFilePanel.specification.formatspecificationseparator"));
	    
	    delimiterSelectionPanel = new DelimiterSelectionPanel(this);
		lblTextQualifier = new JLabel(ShippingResourceHelper.getString("shippingImportWizard.customFilePanel.specification.textqualifier"));
		
		// Index 0 holds a blank entry that updateImportTemplate maps to '\0', meaning no
		// qualifier; the double quote at index 1 is the default.
		Vector vecQualifiers = new Vector();
		vecQualifiers.add(" "); 
		vecQualifiers.add("\""); 
		vecQualifiers.add("'"); 
		vecQualifiers.add("|"); 
		        
		cboTextQualifier = new JComboBox(vecQualifiers);
		cboTextQualifier.setName(TEXT_QUALIFIER);
		// Selected before any listener is attached, so no update fires here.
		cboTextQualifier.setSelectedIndex(1);
		cboTextQualifier.setEditable(true);
		
		// The editable combo's editor is used as a text component; the filter keeps it to one
		// character, and the document listener makes each typed character update the template and
		// the preview.
		Document cboTextQualifierDocument = ((JTextComponent)cboTextQualifier.getEditor()
				.getEditorComponent()).getDocument();
		((AbstractDocument)cboTextQualifierDocument).setDocumentFilter(new LimitedLengthDocumentFilter(1));
		cboTextQualifierDocument.addDocumentListener(this);
		
		cboTextQualifier.addItemListener(this);
		
		lblCommentCharacter = new JLabel(ShippingResourceHelper.getString("shippingImportWizard.customFilePanel.specification.commentcharacter"));
		
		// As for the qualifier, the blank entry at index 0 means no comment character; '#' at
		// index 1 is the default.
		Vector vecCommentCharacters = new Vector();
		vecCommentCharacters.add(" "); 
		vecCommentCharacters.add("#"); 
		vecCommentCharacters.add("\""); 
		vecCommentCharacters.add("'"); 
		vecCommentCharacters.add("-"); 
		vecCommentCharacters.add("|"); 
		
		cboCommentCharacter = new JComboBox(vecCommentCharacters);
		cboCommentCharacter.setName(COMMENT_CHARACTER);
		cboCommentCharacter.setSelectedIndex(1);
		cboCommentCharacter.setEditable(true);
		
		Document cboCommentCharacterDocument = ((JTextComponent)cboCommentCharacter.getEditor()
				.getEditorComponent()).getDocument();
		((AbstractDocument)cboCommentCharacterDocument).setDocumentFilter(new LimitedLengthDocumentFilter(1));
		cboCommentCharacterDocument.addDocumentListener(this);
		
		cboCommentCharacter.addItemListener(this);
		
		// Checked means one leading line holds column names; updateImportTemplate turns this into
		// skipLines 1 or 0.
		chkColumnNamesInFirstRow = new JCheckBox(ShippingResourceHelper.getString("shippingImportWizard.customFilePanel.specification.skipfirstrow"));
		chkColumnNamesInFirstRow.setName(COLUMN_NAMES_IN_FIRST_ROW);
		chkColumnNamesInFirstRow.addActionListener(this);
	
		previewTableModel = new PreviewTableModel();
		tblPreview = new JTable(previewTableModel);
		tblPreview.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Auto-resize is off so a file with many columns scrolls sideways instead of squeezing
		// every column.
		tblPreview.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		tblPreview.getTableHeader().setReorderingAllowed(false);
		
		spPreview = new JScrollPane(tblPreview);
	}
	
	private void buildLayout ()
	{
		JPanel pnlFormatSelection = buildFormatSelection();
		JPanel pnlFormatSpecification = buildFormatSpecification();
	
	    CellConstraints cc = new CellConstraints();
		FormLayout bottomLayout = new FormLayout(
				"fill:default:grow ",
				"p,4dlu,fill:default:grow"); 
	    // Built with this page as its target, so the format selection sits on top and the
	    // specification fills the remaining height.
	    I15dPanelBuilder2 builder = new I15dPanelBuilder2 (bottomLayout,ShippingResourceHelper.getResourceMap(),this);
	    builder.setBorder(Borders.DLU7_BORDER);
		builder.add(pnlFormatSelection,cc.xy(1,1));
	    builder.add(pnlFormatSpecification,cc.xy(1,3));
	}
	
	private JPanel buildFormatSelection(){
		CellConstraints cc = new CellConstraints();
		
		JPanel pnlSave = new JPanel();
		FormLayout saveLayout = new FormLayout(
				"p,3dlu,p,3dlu,p",
				"p"); 
		I15dPanelBuilder2 saveBuilder = new I15dPanelBuilder2 (saveLayout,ShippingResourceHelper.getResourceMap(), pnlSave);
		saveBuilder.add(lblSaveFormatMessage, cc.xy(1, 1));
		saveBuilder.add(rbtnSaveYes, cc.xy(3, 1));
		saveBuilder.add(rbtnSaveNo, cc.xy(5, 1));
		
		JPanel panel = new JPanel();
		FormLayout bottomLayout = new FormLayout(
				"left:pref,3dlu,fill:default:grow ",
				"p,2dlu,p,2dlu,p,2dlu,p,2dlu,p"); 
        I15dPanelBuilder2 builder = new I15dPanelBuilder2 (bottomLayout,ShippingResourceHelper.getResourceMap(),panel);
		builder.add(separator1, cc.xyw(1, 1, 3));
		
		builder.add(rbtnDoNotSave, cc.xyw(1,3,3));
		builder.add(rbtnNew, cc.xy(1, 5));
		builder.add(txtNew, cc.xy(3, 5));
		builder.add(rbtnExisting, cc.xy(1, 7));
		builder.add(cboExisting, cc.xy(3, 7));
		builder.add(saveBuilder.getPanel(), cc.xyw(1, 9, 3));
		
		return builder.getPanel();
	}
	
	private JPanel buildFormatSpecification()
	{
		CellConstraints cc = new CellConstraints();
		JPanel pnlTextQualifier = new JPanel();
		FormLayout textQualifierLayout = new FormLayout(
				"p,3dlu,p",
				"p"); 
        I15dPanelBuilder2 textQualifierBuilder = new I15dPanelBuilder2 (textQualifierLayout,ShippingResourceHelper.getResourceMap(),pnlTextQualifier);
        textQualifierBuilder.add(lblTextQualifier, cc.xy(1,1));
		textQualifierBuilder.add(cboTextQualifier, cc.xy(3, 1));
		
		JPanel pnlCommentCharacter = new JPanel();
		FormLayout commentCharacterLayout = new FormLayout(
				"p,3dlu,p",
				"p"); 
        I15dPanelBuilder2 commentCharacterBuilder = new I15dPanelBuilder2 (commentCharacterLayout,ShippingResourceHelper.getResourceMap(),pnlCommentCharacter);
        commentCharacterBuilder.add(lblCommentCharacter, cc.xy(1,1));
		commentCharacterBuilder.add(cboCommentCharacter, cc.xy(3, 1));
		
		FormLayout delimiterLayout = new FormLayout(
				"p,3dlu,right:default:grow",
				"p,2dlu,p"); 
        // Builders created without a panel make their own, which getPanel returns.
        I15dPanelBuilder2 delimiterBuilder = new I15dPanelBuilder2 (delimiterLayout,ShippingResourceHelper.getResourceMap());
		delimiterBuilder.add(separator3, cc.xyw(1,1,3));
		delimiterBuilder.add(delimiterSelectionPanel, cc.xy(1, 3));
		delimiterBuilder.add(textQualifierBuilder.getPanel(), cc.xy(3,3));
		
		FormLayout bottomLayout = new FormLayout(
				"p,3dlu,p,3dlu,right:default:grow ",
				"p"); 
        I15dPanelBuilder2 bottomBuilder = new I15dPanelBuilder2 (bottomLayout,ShippingResourceHelper.getResourceMap());
		bottomBuilder.add(chkColumnNamesInFirstRow, cc.xy(1,1));
		bottomBuilder.add(commentCharacterBuilder.getPanel(), cc.xy(5,1));
				
		FormLayout bothLayout = new FormLayout(
				"fill:default:grow ",
				"p,2dlu,p,2dlu,fill:d"); 
        I15dPanelBuilder2 builder = new I15dPanelBuilder2 (bothLayout,ShippingResourceHelper.getResourceMap());
		builder.add(delimiterBuilder.getPanel(), cc.xy(1,1));  
		builder.add(bottomBuilder.getPanel(), cc.xy(1,3));  
		builder.add(spPreview, cc.xy(1,5));

		return builder.getPanel();
	}
	
	/**
	 * Reads the chosen file and the shared spec from wizard data and copies the shared spec's
	 * delimiter into this page's spec and active template before refreshing, so the preview parses
	 * with it; the sync afterwards shows that delimiter in the controls.
	 */
	public void setFile(){
		String fileName = (String)getWizardData("selectedFileName");
		importSpec.setImportFile(new File(fileName));
	    DeliveryRequestImportSpec spec = (DeliveryRequestImportSpec)getWizardData("importSpec");
	    importSpec.setStandardDelimiter(spec.getStandardDelimiter());
	    importTemplate.setDelimiter(spec.getStandardDelimiter());
	    
	    previewTableModel.refreshRowData(importSpec);
	    synchronizeUItoActiveTemplate();
	}
	
	/**
	 * Null until a refresh has read records; after a failed read it still returns the previous
	 * list.
	 */
	public ArrayList<String> getFieldNames(){
		return previewTableModel.getFieldNames();
	}
	
	public static String getDescription(){
		return DESCRIPTION;
	}
	
	/**
	 * Returns null when the page may proceed, otherwise the message to show. Only the new-format
	 * mode is checked: the trimmed name must be non-empty and must not equal any loaded custom
	 * format name exactly, so "orders" passes beside an existing "Orders".
	 */
	@Override 
	protected String validateContents(Component component, Object event){
		String returnValue = null;
		
		if (rbtnNew.isSelected()){
			String templateName = txtNew.getText().trim();
			if (templateName.length() == 0){
				returnValue = ShippingResourceHelper.getString(
						"shippingImportWizard.customFilePanel.selection.supplytemplatename"); 
			}else{
				//Check if the name already exists
				for(ImportTemplate importFormat : customFormats){
					if (templateName.equals(importFormat.getName())){
						returnValue = ShippingResourceHelper.getString(
								"shippingImportWizard.customFilePanel.selection.supplyuniquetemplatename");
						break;
					}		
				}
			} 
		}
		return returnValue;
	}
	
	/*
	 * ActionListener implementation -----------------------------------------------------
	 */
	public void actionPerformed(ActionEvent e){
		// The checkbox changes skipLines, and the preview is rebuilt to move the first row between
		// header and data.
		if (e.getSource().equals(chkColumnNamesInFirstRow)){
			updateImportTemplate();
			previewTableModel.refreshRowData(importSpec);
		} else if ((e.getSource().equals(rbtnDoNotSave)) || (e.getSource().equals(rbtnNew)) 
				|| (e.getSource().equals(rbtnExisting))){
			refreshFormatSelectionArea();
		}
	}
	
	/*
	 * DelimiterChangeListener implementation -----------------------------------------------------
	 */
	public void delimiterChanged(DelimiterChangeEvent delimiterChangeEvent){
		importTemplate.setDelimiter(delimiterChangeEvent.getDelimiter());
		importSpec.setStandardDelimiter(delimiterChangeEvent.getDelimiter());
		DeliveryRequestImportSpec spec = (DeliveryRequestImportSpec)getWizardData("importSpec");
		spec.setStandardDelimiter(delimiterChangeEvent.getDelimiter());

		updateImportTemplate();
		
		previewTableModel.refreshRowData(importSpec);
	}
	
	/*
	 * DocumentListener implementation -----------------------------------------------------
	 */
	public void changedUpdate(DocumentEvent e){
		updateImportTemplate();
		previewTableModel.refreshRowData(importSpec);
	}
	
	public void insertUpdate(DocumentEvent e){
		updateImportTemplate();
		previewTableModel.refreshRowData(importSpec);
	}
	
	public void removeUpdate(DocumentEvent e){
		updateImportTemplate();
		previewTableModel.refreshRowData(importSpec);
	}
	
	/*
	 * Screen level logic ----------------------------------------------------------------------------
	 */
	private void updateImportTemplate(){
		if (synchronizing)
			return;
		
		if (chkColumnNamesInFirstRow.isSelected()){
			importTemplate.setSkipLines(1);
		} else {
			importTemplate.setSkipLines(0);
		}
		
		// Typing a character that is not in the list leaves the selected index at -1 rather than
		// 0, so the else branch uses the editor text. Typing "~" sets the quote to '~' and makes
		// it the selected item; a blank editor falls back to the first character of the selected
		// item.
		if (cboTextQualifier.getSelectedIndex() == 0){
			importTemplate.setQuoteChar('\0');
		} else {
			String itemString = (String)(cboTextQualifier.getEditor().getItem());
			if (itemString.trim().length() > 0){
				importTemplate.setQuoteChar(itemString.charAt(0));
				cboTextQualifier.setSelectedItem(itemString);			
			} else {
				importTemplate.setQuoteChar(((String)(cboTextQualifier.getSelectedItem())).charAt(0));			
			}
		}
		
		if (cboCommentCharacter.getSelectedIndex() == 0){
			importTemplate.setCommentChar('\0');
		} else {
			String itemString = (String)(cboCommentCharacter.getEditor().getItem());
			if (itemString.trim().length() > 0){
				importTemplate.setCommentChar(itemString.charAt(0));
				cboCommentCharacter.setSelectedItem(itemString);			
			} else {
				importTemplate.setCommentChar(((String)(cboCommentCharacter.getSelectedItem())).charAt(0));			
			}
		}
	}
	
	/**
	 * Do-not-save and new-format both replace the active template with a fresh blank clone that
	 * keeps the spec's current delimiter, so any edits made in the previous mode are dropped.
	 * Existing-format enables the combo and the save question and loads the selected format.
	 */
	private void refreshFormatSelectionArea(){
		if (rbtnDoNotSave.isSelected()){

			importTemplate = BeanManager.getDomainObjectCloner().
				createClone(newImportTemplate);
			importSpec.setImportTemplate(importTemplate);
			
			//Set delimiter info
			importTemplate.setDelimiter(importSpec.getStandardDelimiter());
			
			synchronizeUItoActiveTemplate();
			
			previewTableModel.refreshRowData(importSpec);
			
			txtNew.setEnabled(false);
			txtNew.setEditable(false);
			cboExisting.setEnabled(false);
			rbtnSaveYes.setEnabled(false);
			rbtnSaveNo.setEnabled(false);
			lblSaveFormatMessage.setEnabled(false);
		}else if (rbtnNew.isSelected()){
			importTemplate = BeanManager.getDomainObjectCloner().
				createClone(newImportTemplate);
			importSpec.setImportTemplate(importTemplate);
			
			//Set delimiter info
			importTemplate.setDelimiter(importSpec.getStandardDelimiter());
			
			synchronizeUItoActiveTemplate();
			
			previewTableModel.refreshRowData(importSpec);
			
			txtNew.setEnabled(true);
			txtNew.setEditable(true);
			cboExisting.setEnabled(false);
			rbtnSaveYes.setEnabled(false);
			rbtnSaveNo.setEnabled(false);
			lblSaveFormatMessage.setEnabled(false);
		}else{
			txtNew.setEnabled(false);
			txtNew.setEditable(false);
			cboExisting.setEnabled(true);
			rbtnSaveYes.setEnabled(true);
			rbtnSaveNo.setEnabled(true);
			lblSaveFormatMessage.setEnabled(true);
			existingFormatChanged();
		}
	}
	
	/*
	 * ItemListener implementation -----------------------------------------------------
	 */
	public void itemStateChanged(ItemEvent e){
		// A combo selection change fires DESELECTED for the old item and SELECTED for the new one;
		// handling only SELECTED processes each change once.
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		
		if (e.getSource().equals(cboExisting)){
			existingFormatChanged();
		} else {
			updateImportTemplate();
		
			previewTableModel.refreshRowData(importSpec);
		}
	}
	private void existingFormatChanged(){
		int index = cboExisting.getSelectedIndex();
		// The index is -1 when nothing is selected, and nothing is loaded then.
		if (index >= 0){
			// Cloned so that edits on this page leave the stored custom format unchanged; the
			// delimiter also comes from that format.
			ImportTemplate template = BeanManager.getDomainObjectCloner().
				createClone(customFormats.get(index));
			importTemplate = template;
			importSpec.setImportTemplate(importTemplate);
	
			synchronizeUItoActiveTemplate();
			
			previewTableModel.refreshRowData(importSpec);
		}
	}
	
	private void synchronizeUItoActiveTemplate(){
		// Set before any control changes, because each setter below can fire a listener that would
		// otherwise call updateImportTemplate with partly updated controls.
		synchronizing = true;
		delimiterSelectionPanel.setDelimiter(importTemplate.getDelimiter());
		if (importTemplate.getQuoteChar() == '\0'){
			cboTextQualifier.setSelectedIndex(0);
		}else{
			cboTextQualifier.setSelectedItem(String.valueOf(importTemplate.getQuoteChar()));
			// The editor text is set as well as the selection, because updateImportTemplate reads
			// the editor text first.
			cboTextQualifier.getEditor().setItem(String.valueOf(importTemplate.getQuoteChar()));
		}
		if (importTemplate.getCommentChar() == '\0'){
			cboCommentCharacter.setSelectedIndex(0);
		}else{
			cboCommentCharacter.setSelectedItem(String.valueOf(importTemplate.getCommentChar()));
			cboCommentCharacter.getEditor().setItem(String.valueOf(importTemplate.getCommentChar()));
		}
		// Any positive skip count checks the box, so a template with skipLines 2 shows as checked,
		// and the next update writes 1.
		if (importTemplate.getSkipLines() > 0){
			chkColumnNamesInFirstRow.setSelected(true);
		}else{
			chkColumnNamesInFirstRow.setSelected(false);
		}
		synchronizing = false;
	}
	
	/*
	 * ComboBox key selection manager implementation ---------------------------------------
	 */
	private class OneCharacterKeySelectionManager implements JComboBox.KeySelectionManager {
	    public int selectionForKey(char key, ComboBoxModel model) {
	        if (key == ' ') {
	            return 0;
	        }
	    	for (int i = 1; i < model.getSize(); i++) {
	            if (((String)model.getElementAt(i)).charAt(0) == key)
	                return i;
	        }
	        return -1;
	    }
	}
	
	/*
	 * Preview table model ---------------------------------------------------------------------
	 */
	private class PreviewTableModel extends AbstractTableModel { 
		private int fieldCount = 0;
		private int rowCount = 0;
		private ArrayList<String> fieldNames = null;
		/**
		 * Raw records from the import service; when the first row holds names it stays in this
		 * array and getValueAt skips it.
		 */
		private String[][] previewData = null;
		private boolean firstRowContainsFieldNames = false;
		
		public PreviewTableModel(){
			super();
		}

		/**
		 * With no import file it zeroes both counts and returns without calling the import
		 * service.
		 */
		public void refreshRowData(ImportSpec<DeliveryRequest, Job> importSpec){
			if (importSpec.getImportFile() == null){
				fieldCount = 0;
				rowCount = 0;
				return;
			}

			//Revert to zero 'skip lines' so that we get all records
			int skipLines = importSpec.getImportTemplate().getSkipLines();
			// skipLines is forced to 0 so the service also returns the header row, which supplies
			// column names; it is restored afterwards, including after a failure, because the
			// catch swallows the exception.
			importSpec.getImportTemplate().setSkipLines(0);
			try {
			    previewData = BeanManager.getImportService().getRecords(importSpec, 0, 20);
			} catch (Exception ex){
				previewData = null;
				Logger logger = LoggerFactory.getLogger(CustomFilePanel.class);
				// A read failure is only logged at debug level, and the table is then emptied.
				logger.debug("Error retrieving row data:{} ", ex.getMessage());
			}
			importSpec.getImportTemplate().setSkipLines(skipLines);
			if (previewData == null){
				fieldCount = 0;
				rowCount = 0;
				fireTableStructureChanged();
				return;
			}
			rowCount = previewData.length;
			if (rowCount > 0){
				// The column count is the longest row: rows with 3, 5 and 4 cells give 5 columns.
				int maxCount = 0;
				for(int i=0;i<rowCount;i++){
					if (previewData[i].length > maxCount){
						maxCount = previewData[i].length;
					}
				}
				fieldCount = maxCount;
			} else{ 
				fieldCount = 0;
			}
			
			// When a header row is skipped it is taken out of the visible row count.
			if (importSpec.getImportTemplate().getSkipLines() > 0){
				firstRowContainsFieldNames = true;
				rowCount--;
			}else{
				firstRowContainsFieldNames = false;
			}
			
			fieldNames = new ArrayList<String>(fieldCount);
			for(int i=0;i<fieldCount;i++){
				// A header shorter than the widest row leaves later columns with generic names: a
				// 3-cell header with 5 columns names columns 1 to 3 from the header, then the
				// resource "field" text followed by 4 and 5.
				if (firstRowContainsFieldNames && i < previewData[0].length){
					fieldNames.add(previewData[0][i]);
				}else{
					fieldNames.add( 
							ShippingResourceHelper.getString("shippingImportWizard.customFilePanel.specification.field") + 
							(i+1));
				}
			}
			
			fireTableStructureChanged();
		}
		
		public ArrayList<String> getFieldNames(){
			return fieldNames;
		}
		
		public String getColumnName(int columnIndex){
			return fieldNames.get(columnIndex); 
		}
		
	    public int getColumnCount(){
	    	return fieldCount;
	    }
	
	    public int getRowCount(){
	    	return rowCount;
	    }
	    
	    /**
	     * Adds one to the row index when the first record holds names; cells beyond the end of a
	     * short row return null and show as empty.
	     */
	    public Object getValueAt(int rowIndex, int columnIndex){
	    	String returnValue = null;
	    	int rowOffset = 0;
	    	if (firstRowContainsFieldNames)
	    		rowOffset = 1;
	    	if (columnIndex < previewData[rowIndex+rowOffset].length)
	    		returnValue = previewData[rowIndex+rowOffset][columnIndex];
	    	return returnValue;
	    }
	}
	
	/*
	 * Methods to support import service -----------------------------------------------------------------
	 */
	/**
	 * @return
	 * 		The import specification containing information about file format that the wizard has 
	 * 		determined for the file.
	 */
	public ImportSpec<DeliveryRequest, Job> getImportSpec(){
		return (ImportSpec<DeliveryRequest,Job>)importSpec;
	}
}
