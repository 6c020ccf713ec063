/*
 * Wizard page for choosing the address file and its field delimiter. An embedded file chooser
 * without control buttons reports each selection to a property listener, which copies the path
 * into a hidden text field. validateContents accepts only a path to an existing non-directory.
 * Delimiter radios are restored from user preferences at construction. When the user moves on,
 * allowNext resolves the delimiter, saves it back, puts it in the settings, and asks the address
 * import service to build and check an import spec for the file. On ClientCommonException it stays
 * on the page with a localized problem message.
 */
package cpdt.desktop.view.addressimport;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.importexport.ImportSpec;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.util.SaveableUserPreference;
import cpdt.desktop.view.filechooser.BDTFileChooser;
import cpdt.desktop.view.filechooser.BDTFileFilter;
import cpdt.desktop.view.util.LimitedLengthDocumentFilter;
import cpdt.domain.address.AddressClient;
import cpdt.domain.address.AddressGroup;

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
 * 
 * FileChooserWizardPage prompts the user for the file location of the address
 * file to import.
 * 
 */

public class FileChooserWizardPage extends WizardPage implements ActionListener, SaveableUserPreference
{
    /**
     * Public step id passed to the WizardPage constructor.
     */
    public static String id = "FileChooserPanel";
    private static String description = ResourceHelper.getString("addressImportWizard.fileChooserWizardPage.description");
    /**
     * Returned by validateContents for every failing case: empty path, directory, or missing file.
     */
    private String selectFileValidationMessage = ResourceHelper.getString("addressImportWizard.fileChooserWizardPage.validationMessage");

    /**
     * Serves both as the hidden field's name and as the settings key allowNext reads the file path
     * from, so the two must stay equal.
     */
    public static final String SELECTED_FILE_NAME = "selectedFileName";
    /**
     * Settings key under which allowNext stores the resolved delimiter as a Character.
     */
    public static final String DELIMITER_CHAR = "delimiterChar";

    private BDTFileChooser fileChooser;
    private JTextField txtFileName;

    private String preferredInitialDirectory = null;

    private char delimiter;

    /*
     * Delimiter specification data elements
     */
    public static final String DELIMITER = "DELIMITER";

    /**
     * Names given to the delimiter radios and the custom-delimiter field.
     */
    private static final String TAB_RADIO_BUTTON = "TAB_RADIO_BUTTON";
    private static final String SEMICOLON_RADIO_BUTTON = "SEMICOLON_RADIO_BUTTON";
    private static final String COMMA_RADIO_BUTTON = "COMMA_RADIO_BUTTON";
    private static final String SPACE_RADIO_BUTTON = "SPACE_RADIO_BUTTON";
    private static final String OTHER_RADIO_BUTTON = "OTHER_RADIO_BUTTON";

    private static final String OTHER_DELIMITER = "OTHER_DELIMITER";

    DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

    private JComponent delimiterSpecificationSeparator;
    private JRadioButton rbtnTab;
    private JRadioButton rbtnSemicolon;
    private JRadioButton rbtnComma;
    private JRadioButton rbtnSpace;
    private JRadioButton rbtnOther;

    private JTextField txtOtherDelimiter;

    public FileChooserWizardPage()
    {
        // The order matters: initializeComponents creates the chooser and hidden field,
        // initializeFormatSpecification creates the radios and restores the saved delimiter, and
        // buildLayout places everything.
        super(id, description);
        initializeComponents();
        initializeFormatSpecification();
        buildLayout();
 
    }

    private void initializeComponents()
    {
        // Page-specific chooser that supplies its own preference key (see
        // AddressImportFileChooser).
        this.fileChooser = new AddressImportFileChooser();

        this.fileChooser.setAcceptAllFileFilterUsed(true);
        this.fileChooser.addChoosableFileFilter(BDTFileFilter.ACCEPT_XML_FILE_FILTER);
        // All files is the active filter, and the XML filter is offered as an alternative.
        this.fileChooser.setFileFilter(fileChooser.getAcceptAllFileFilter()); // set to accept all file types
        // With no approve button, the selection reaches the page only through the property
        // listener added below.
        this.fileChooser.setControlButtonsAreShown(false);
        this.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        if (preferredInitialDirectory != null)
        {
            fileChooser.setCurrentDirectory(new File(preferredInitialDirectory));
        }

        this.txtFileName = new JTextField();
        this.txtFileName.setName(SELECTED_FILE_NAME);
        // The hidden field exists so the chosen path lives in a named component. allowNext later
        // reads that path from the settings under SELECTED_FILE_NAME.
        this.txtFileName.setVisible(false);
        fileChooser.addPropertyChangeListener(new FileNameChangeListener(this.txtFileName));

    }

    private void initializeFormatSpecification()
    {
        // Titled separator heading the delimiter row in getDelimiterPanel.
        delimiterSpecificationSeparator = this.compFactory.createSeparator(ResourceHelper.getString("addressImportWizard.fileChooserWizardPage.delimiterspecificationseparator"));

        this.rbtnTab = new JRadioButton();
        this.rbtnTab.setText(ResourceHelper.getString("addressImportWizard.fileChooserWizardPage.tab"));
        this.rbtnTab.setName(TAB_RADIO_BUTTON);

        this.rbtnSemicolon = new JRadioButton();
        this.rbtnSemicolon.setText(ResourceHelper.getString("addressImportWizard.fileChooserWizardPage.semicolon"));
        this.rbtnSemicolon.setName(SEMICOLON_RADIO_BUTTON);

        this.rbtnComma = new JRadioButton();
        this.rbtnComma.setText(ResourceHelper.getString("addressImportWizard.fileChooserWizardPage.comma"));
        this.rbtnComma.setName(COMMA_RADIO_BUTTON);
        // Comma is the default delimiter when no preference is stored.
        this.rbtnComma.setSelected(true);

        this.rbtnSpace = new JRadioButton();
        this.rbtnSpace.setText(ResourceHelper.getString("addressImportWizard.fileChooserWizardPage.space"));
        this.rbtnSpace.setName(SPACE_RADIO_BUTTON);

        this.rbtnOther = new JRadioButton();
        this.rbtnOther.setText(ResourceHelper.getString("addressImportWizard.fileChooserWizardPage.other"));
        this.rbtnOther.setName(OTHER_RADIO_BUTTON);

        ButtonGroup grpDelimiter = new ButtonGroup();
        grpDelimiter.add(this.rbtnTab);
        grpDelimiter.add(this.rbtnSemicolon);
        grpDelimiter.add(this.rbtnComma);
        grpDelimiter.add(this.rbtnSpace);
        grpDelimiter.add(this.rbtnOther);

        // Each delimiter radio routes its clicks to actionPerformed, which enables the custom
        // field only for Other.
        this.rbtnTab.addActionListener(this); // enables/disables the other
                                              // delimiter text field
        this.rbtnSemicolon.addActionListener(this); // enables/disables the
                                                    // other delimiter text field
        this.rbtnComma.addActionListener(this); // enables/disables the other
                                                // delimiter text field
        this.rbtnSpace.addActionListener(this); // enables/disables the other
                                                // delimiter text field
        this.rbtnOther.addActionListener(this); // enables/disables the other
                                                // delimiter text field

        this.txtOtherDelimiter = new JTextField();
        this.txtOtherDelimiter.setName(OTHER_DELIMITER);
        // The field fits 5 columns, but the document filter below limits its content to one
        // character.
        this.txtOtherDelimiter.setColumns(5);
        ((AbstractDocument) this.txtOtherDelimiter.getDocument()).setDocumentFilter(new LimitedLengthDocumentFilter(1)); // 1
                                                                                                                        // char
                                                                                                                        // only

        this.txtOtherDelimiter.setEnabled(false);
        // The custom field stays disabled and read-only until Other is chosen, here or when
        // restoring a saved custom delimiter.
        this.txtOtherDelimiter.setEditable(false);

        // Retrieve the remembered delimiter character for the next address
        // import
        UserPreferenceKeys delimiterKey = getUserPreferenceKey();
        // The value was stored by allowNext as a one-character string under the same key. A
        // missing preference leaves the comma default.
        String previousDelimiter = null;
        if (delimiterKey != null)
            previousDelimiter = ApplicationContext.getInstance().getUserPreferences().get(delimiterKey.toString(), null);

        if (previousDelimiter != null)
        {
            if (previousDelimiter.equals(";"))
            {
                this.rbtnSemicolon.setSelected(true);
            }
            else
            {
                if (previousDelimiter.equals(","))
                {
                    this.rbtnComma.setSelected(true);
                }
                else if (previousDelimiter.equals("\t"))
                {
                    this.rbtnTab.setSelected(true);
                }
                else if (previousDelimiter.equals(" "))
                {

                    this.rbtnSpace.setSelected(true);
                }
                else
                {
                    // Any saved value other than ";", ",", tab or space, such as "|", selects
                    // Other and restores the character into the enabled field.
                    this.rbtnOther.setSelected(true);
                    this.txtOtherDelimiter.setEnabled(true);
                    this.txtOtherDelimiter.setEditable(true);
                    this.txtOtherDelimiter.setText(previousDelimiter);

                }
            }
        }

    }

    private JPanel getDelimiterPanel()
    {
        CellConstraints cc = new CellConstraints();

        JPanel pnlDelimiter = new JPanel();
        // Seven pref columns separated by 3dlu gaps, then a growing filler. Row 1 is the separator
        // spanning all 14 columns, and row 3 holds the label, five radios and the custom field at
        // the odd columns.
        FormLayout delimiterLayout = new FormLayout("p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,fill:p:grow", "p,2dlu,p");

        I15dPanelBuilder2 delimiterBuilder = new I15dPanelBuilder2(delimiterLayout, ResourceHelper.getResourceMap(), pnlDelimiter);

        delimiterBuilder.add(this.delimiterSpecificationSeparator, cc.xyw(1, 1, 14));
        delimiterBuilder.add(DefaultComponentFactory.getInstance().createLabel(ResourceHelper.getString("addressImportWizard.fileChooserWizardPage.delimiter")), cc.xy(1, 3));
        delimiterBuilder.add(this.rbtnComma, cc.xy(3, 3));
        delimiterBuilder.add(this.rbtnTab, cc.xy(5, 3));
        delimiterBuilder.add(this.rbtnSemicolon, cc.xy(7, 3));
        delimiterBuilder.add(this.rbtnSpace, cc.xy(9, 3));
        delimiterBuilder.add(this.rbtnOther, cc.xy(11, 3));
        delimiterBuilder.add(this.txtOtherDelimiter, cc.xy(13, 3));

        return delimiterBuilder.getPanel();
    }

    private void buildLayout()
    {

        CellConstraints cc = new CellConstraints();

        // Rows 1, 3 and 5 hold the instruction label, the file chooser and the delimiter panel,
        // with 2dlu gaps between them.
        FormLayout bottomLayout = new FormLayout("left:pref:grow", "p,2dlu,p,2dlu,p,2dlu,p");
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout, ResourceHelper.getResourceMap(), this);

        builder.setBorder(Borders.DLU7_BORDER);

        builder.addI15dLabel("addressImportWizard.fileChooserWizardPage.instructionMessage", cc.xy(1, 1));
        builder.add(this.fileChooser, cc.xy(1, 3));
        builder.add(getDelimiterPanel(), cc.xy(1, 5));

        // The invisible path field shares cell (1,1) with the label. It only needs to be on the
        // page, not visible.
        builder.add(this.txtFileName, cc.xy(1, 1));

    }

    public static String getDescription()
    {
        return description;
    }

    /**
     * Starts as failed and clears only for a non-blank path that is not a directory and exists.
     * For example, a folder path or a deleted file both return the select-file message.
     */
    protected String validateContents(Component component, Object event)
    {
        boolean validationFailed = true;

        String selectedFileText = this.txtFileName.getText();

        if (selectedFileText.trim().length() > 0)
        {
            File selectedFile = new File(selectedFileText);
            if (!selectedFile.isDirectory())
            {
                if (selectedFile.exists())
                {
                    validationFailed = false;
                }
            }
        }

        return (validationFailed ? this.selectFileValidationMessage : null);
    }

    /**
     * Runs when the user asks for the next step. The delimiter is resolved from the radios in this
     * order: comma, space, tab, semicolon, then Other.
     */
    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard)
    {

        try
        {
            // Determine the delimiter character
            Character delimiter;
            if (this.rbtnComma.isSelected())
            {
                delimiter = ',';
            }
            else
            {
                if (this.rbtnSpace.isSelected())
                {
                    delimiter = ' ';
                }
                else
                {
                    if (this.rbtnTab.isSelected())
                    {
                        delimiter = '\t';
                    }
                    else
                    {
                        if (this.rbtnSemicolon.isSelected())
                        {
                            delimiter = ';';
                        }
                        else if (this.txtOtherDelimiter.getText().trim().length() > 0)
                        {
                            // Other uses the first character of the trimmed field. If Other is
                            // chosen with a blank field, the delimiter falls back to a space.
                            delimiter = this.txtOtherDelimiter.getText().trim().charAt(0);
                        }
                        else
                        {
                            delimiter = ' ';
                        }
                    }
                }
            }

            // Kept in a field so getDelimiter can return the last resolved value.
            this.delimiter = delimiter;

            // Remember the delimiter for future address imports
            UserPreferenceKeys addressDelimiterKey = getUserPreferenceKey();
            // The preference is written before the file is checked, so it is saved even when the
            // format check sends the user back.
            if (addressDelimiterKey != null)
                ApplicationContext.getInstance().getUserPreferences().put(addressDelimiterKey.toString(), delimiter.toString());

            // Add the delimiter character, which is used as the file is parsed
            settings.put(DELIMITER_CHAR, delimiter);

            // Get the file name selected by the user
            String fileName = (String) settings.get(SELECTED_FILE_NAME);

            // Ensure it's in a format we can read
            ImportSpec<AddressClient, AddressGroup> spec = BeanManager.getAddressImportService().createImportSpec(new File(fileName), delimiter);

            // Ensure it's in a format we can import (contains all required data
            // in an expected format)
            BeanManager.getAddressImportService().checkRecognizedImportFormat(spec);

        }
        catch (ClientCommonException e)
        {
            // Localizes the exception through the numbered messages with its parameters. It is
            // shown as the page problem, and navigation is refused.
            String message = BeanManager.getNumberedMessages().getLocalizedString(e, e.getMessageParameters());
            setProblem(message);
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }

        return WizardPanelNavResult.PROCEED;
    }

    /**
     * Copies the chooser's current file path into the hidden field given at construction.
     */
    private class FileNameChangeListener implements PropertyChangeListener
    {
        private JTextField txtSelectedFile;

        public FileNameChangeListener(JTextField txtMirroredSelectedFile)
        {
            this.txtSelectedFile = txtMirroredSelectedFile;
        }

        @Override
        public void propertyChange(PropertyChangeEvent e)
        {
            // Both the chooser's selected-file property and a "fileChanged" property update the
            // field. A null new value clears it, so validation fails again.
            boolean acceptEvent = e.getPropertyName().equals("fileChanged") || e.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY);

            if (acceptEvent)
            {
                File f = (File) e.getNewValue();
                if (f != null)
                {
                    this.txtSelectedFile.setText(f.getPath());
                }
                else
                {
                    this.txtSelectedFile.setText(null);
                }
            }

            // Runs for every property change the chooser fires, whether or not it was one of the
            // two accepted properties.
            fileChooser.approveSelection();
        }
    }

    /**
     * File-open chooser whose preference key, addressImportFileChooser, is separate from the
     * page's delimiter key.
     */
    private class AddressImportFileChooser extends BDTFileChooser
    {
        public AddressImportFileChooser()
        {
            super(BDTFileChooser.CHOOSER_TYPE.FILE_OPEN);
        }

        @Override
        public UserPreferenceKeys getUserPreferenceKey()
        {
            return UserPreferenceKeys.addressImportFileChooser;
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The four fixed delimiters disable the custom field but keep its text. allowNext reads
        // that text only when Other is selected.
        if (e.getSource().equals(this.rbtnTab) || e.getSource().equals(this.rbtnSemicolon) || e.getSource().equals(this.rbtnComma) || e.getSource().equals(this.rbtnSpace))
        {
            this.txtOtherDelimiter.setEnabled(false);
            this.txtOtherDelimiter.setEditable(false);
        }
        else if (e.getSource().equals(this.rbtnOther))
        {
            this.txtOtherDelimiter.setEnabled(true);
            this.txtOtherDelimiter.setEditable(true);

        }
    }

    /**
     * Returns the delimiter recorded by the last allowNext or setDelimiter call.
     */
    public char getDelimiter()
    {
        return this.delimiter;
    }

    public void setDelimiter(char delimiter)
    {
        this.delimiter = delimiter;
    }

    @Override
    public UserPreferenceKeys getUserPreferenceKey()
    {
        // Preference key used both to restore the delimiter at construction and to save it in
        // allowNext.
        return UserPreferenceKeys.addressImportDelimiter;
    }

}
