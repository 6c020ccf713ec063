/*
 * Shows a one-row choice of field delimiter for a delimited import file: four fixed radio buttons
 * plus an Other button with a small text field. Every user change, from a radio button or from an
 * edit in the Other field, goes through fireDelimiterChangeEvent. That method works out the
 * character, stores it in the user preferences under getUserPreferenceKey and passes it to the
 * listener given to the constructor. setDelimiter fills the panel for a caller, but a stored
 * preference takes priority over its argument, and the settingDelimiter flag keeps that refill
 * from being reported as a change.
 */
package cpdt.desktop.shipping.view.importwizard;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.util.SaveableUserPreference;
import cpdt.desktop.view.util.LimitedLengthDocumentFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;

public class DelimiterSelectionPanel extends JPanel implements ActionListener, DocumentListener, SaveableUserPreference {
	private JRadioButton rbtnTab;
	private JRadioButton rbtnSemicolon;
	private JRadioButton rbtnComma;
	private JRadioButton rbtnSpace;
	private JRadioButton rbtnOther;
	private ButtonGroup grpDelimiter;
	private JTextField txtOtherDelimiter;
	private DelimiterChangeListener delimiterChangeListener;
	private CellConstraints cc = new CellConstraints();
	/**
	 * True only while setDelimiter runs; fireDelimiterChangeEvent returns at once while it is set,
	 * so filling the panel neither rewrites the preference nor notifies the listener.
	 */
	boolean settingDelimiter = false;
	
	private static final String TAB_RADIO_BUTTON = "TAB_RADIO_BUTTON"; 
	private static final String SEMICOLON_RADIO_BUTTON = "SEMICOLON_RADIO_BUTTON"; 
	private static final String COMMA_RADIO_BUTTON = "COMMA_RADIO_BUTTON"; 
	private static final String SPACE_RADIO_BUTTON = "SPACE_RADIO_BUTTON"; 
	private static final String OTHER_RADIO_BUTTON = "OTHER_RADIO_BUTTON"; 
	
	private static final String OTHER_DELIMITER = "OTHER_DELIMITER"; 
	
	public DelimiterSelectionPanel(DelimiterChangeListener delimiterChangeListener) {
		this.delimiterChangeListener = delimiterChangeListener;
		
		initComponents();
		
		buildContent();
	}

	private void initComponents() {
		rbtnTab = new JRadioButton();
		rbtnTab.setText(ShippingResourceHelper.getString("shippingImportWizard.customFilePanel.specification.tab"));
		rbtnTab.setName(TAB_RADIO_BUTTON);
		
		rbtnSemicolon = new JRadioButton();
		rbtnSemicolon.setText(ShippingResourceHelper.getString("shippingImportWizard.customFilePanel.specification.semicolon"));
		rbtnSemicolon.setName(SEMICOLON_RADIO_BUTTON);
		
		rbtnComma = new JRadioButton();
		rbtnComma.setText(ShippingResourceHelper.getString("shippingImportWizard.customFilePanel.specification.comma"));
		rbtnComma.setName(COMMA_RADIO_BUTTON);
		// Comma is the default delimiter.
		rbtnComma.setSelected(true);
		
		rbtnSpace = new JRadioButton();
		rbtnSpace.setText(ShippingResourceHelper.getString("shippingImportWizard.customFilePanel.specification.space"));
		rbtnSpace.setName(SPACE_RADIO_BUTTON);
		
		rbtnOther = new JRadioButton();
		rbtnOther.setText(ShippingResourceHelper.getString("shippingImportWizard.customFilePanel.specification.other"));
		rbtnOther.setName(OTHER_RADIO_BUTTON);
		
		// The group keeps at most one of the five buttons selected, which is what lets
		// fireDelimiterChangeEvent test them in a single if-else chain.
		grpDelimiter = new ButtonGroup();
		grpDelimiter.add(rbtnTab);
		grpDelimiter.add(rbtnSemicolon);
		grpDelimiter.add(rbtnComma);
		grpDelimiter.add(rbtnSpace);
		grpDelimiter.add(rbtnOther);
		
		// All five buttons share this panel as their action listener, so a click re-evaluates the
		// whole selection rather than reporting a value of its own.
		rbtnTab.addActionListener(this);
		rbtnSemicolon.addActionListener(this);
		rbtnComma.addActionListener(this);
		rbtnSpace.addActionListener(this);
		rbtnOther.addActionListener(this);
		
		txtOtherDelimiter = new JTextField();
		txtOtherDelimiter.setName(OTHER_DELIMITER);
		txtOtherDelimiter.setColumns(5);
		((AbstractDocument)txtOtherDelimiter.getDocument()).setDocumentFilter(new LimitedLengthDocumentFilter(1));
		// Starts disabled and read-only because Comma is preselected; updateEnablement turns it on
		// only while Other is selected.
		txtOtherDelimiter.setEnabled(false);
		txtOtherDelimiter.setEditable(false);
		txtOtherDelimiter.getDocument().addDocumentListener(this);
	}
	
	private void buildContent() {
		// Seven components sit in the odd columns 1 to 13 with 3dlu gaps between them, so the
		// on-screen order is label, Comma, Tab, Semicolon, Space, Other, text field.
		FormLayout delimiterLayout = new FormLayout("p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p", "p");
		
		I15dPanelBuilder2 delimiterBuilder = new I15dPanelBuilder2(delimiterLayout, ShippingResourceHelper.getResourceMap(), this);
		delimiterBuilder.add(DefaultComponentFactory.getInstance().createLabel(ShippingResourceHelper.getString("shippingImportWizard.customFilePanel.specification.delimiter")), cc.xy(1, 1));
		delimiterBuilder.add(rbtnComma, cc.xy(3, 1));
		delimiterBuilder.add(rbtnTab, cc.xy(5, 1));
		delimiterBuilder.add(rbtnSemicolon, cc.xy(7, 1));
		delimiterBuilder.add(rbtnSpace, cc.xy(9, 1));
		delimiterBuilder.add(rbtnOther, cc.xy(11, 1));
		delimiterBuilder.add(txtOtherDelimiter, cc.xy(13, 1));
		
	}
	
	/**
	 * Event handler for radio buttons
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		updateEnablement();
		fireDelimiterChangeEvent();
	}

	/**
	 * Indicates an event that might have caused the style for an attribute to
	 * have been changed, or the style of an existing element chances.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {
		fireDelimiterChangeEvent();
	}

	/**
	 * Indicates that text has been inserted into the document.
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		fireDelimiterChangeEvent();
	}

	/**
	 * Indicates that text has been removed from the document.
	 */
	@Override
	public void removeUpdate(DocumentEvent e) {
		fireDelimiterChangeEvent();
	}
	
	private void fireDelimiterChangeEvent() {
		if (settingDelimiter) {
			return;
		}
		
		//TODO: Currently only first character of any other is supported
		char delimiter = ',';
		
		// When Other is chosen, the first character of the trimmed text is used, so a field
		// holding "|" yields '|', while an empty or all-blank field yields a space.
		if (rbtnComma.isSelected()) {
			delimiter = ',';
		} else if (rbtnSpace.isSelected()) {
			delimiter = ' ';
		} else if (rbtnTab.isSelected()) {
			delimiter = '\t';
		} else if (rbtnSemicolon.isSelected()) {
			delimiter = ';';
		} else if (txtOtherDelimiter.getText().trim().length() > 0){
			delimiter = txtOtherDelimiter.getText().trim().charAt(0);
		} else {
			delimiter = ' ';
		}
		
		//Persist the selection in the user preferences
		UserPreferenceKeys shippingDelimiterKey = getUserPreferenceKey();
		// getUserPreferenceKey is public and can be overridden; with a null key nothing is stored
		// but the listener is still notified.
		if (shippingDelimiterKey != null) {
			// The character is stored as a one-character string, which setDelimiter reads back
			// with charAt(0).
			ApplicationContext.getInstance().getUserPreferences().put(shippingDelimiterKey.toString(), new Character(delimiter).toString());
		}
		
		// We know the delimiter has changed.  Fire the event to notify anyone.
		DelimiterChangeEvent delimiterChangeEvent = new DelimiterChangeEvent(delimiter); 
		delimiterChangeListener.delimiterChanged(delimiterChangeEvent);
	}
	
	/**
	 * Used to populate the panel
	 * 
	 * @param delimiter
	 */
	public void setDelimiter(char delimiter) {
		// Raised before anything is selected or typed so the document events from setText in the
		// default branch neither persist nor fire; the finally block clears it even if a step
		// throws.
		settingDelimiter = true;
		
		// First try to see if a value exists in the user
		// preferences.
		String previousDelimiter = null;
		 
		UserPreferenceKeys delimiterKey = getUserPreferenceKey();
		if (delimiterKey != null) {
			previousDelimiter = ApplicationContext.getInstance().getUserPreferences().get(delimiterKey.toString(), null);
		}
		
		// A stored preference overrides the argument: calling setDelimiter(',') after the user
		// last chose Semicolon selects Semicolon.
		if (previousDelimiter != null) {
			delimiter = previousDelimiter.charAt(0); 
		}
		
		try {
			switch (delimiter) {
				case ',' : 
					rbtnComma.setSelected(true);
					break;
				case ' ' : 
					rbtnSpace.setSelected(true);
					break;				
				case '\t' : 
					rbtnTab.setSelected(true);
					break;
				case ';' : 
					rbtnSemicolon.setSelected(true);
					break;
				// Any other character selects Other and shows that character in the text field,
				// for example '|' shows "|".
				default :
					rbtnOther.setSelected(true);
					txtOtherDelimiter.setText(String.valueOf(delimiter));
					break;
			}
			
			// setSelected does not fire action events, so the Other field's enabled state is
			// brought in line with the selection here directly.
			updateEnablement();
		} finally {
			settingDelimiter = false;
		}
	}
	
	/**
	 * Called when the selection of a delimiter changes.
	 */
	private void updateEnablement() {
		txtOtherDelimiter.setEnabled(rbtnOther.isSelected());
		txtOtherDelimiter.setEditable(rbtnOther.isSelected());
	}

	@Override
	public UserPreferenceKeys getUserPreferenceKey() {
		return UserPreferenceKeys.shippingImportDelimiter;
	}
}
