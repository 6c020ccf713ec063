package cpdt.desktop.addressed.view.importwizard;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.client.print.UserPrinterConfig;
import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.print.DocumentTypeId;
import cpdt.domain.print.PaperTypeId;
import cpdt.rule.util.ApplicationMessages;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import org.netbeans.spi.wizard.WizardPage;

/**
 * Wizard page where the user chooses between saving the import for later and printing labels.
 * validateContents checks that choice against the flags and the mailing induction type passed in
 * from the previous page.
 */
public class ProcessChoicePanel extends WizardPage {

    // Properties and constants
    public static String ID = "ProcessChoicePanel";

    /** The wizard page description. */
    public static String DESCRIPTION = AddressedResourceHelper.getString("importwizard.processchooserpanel.description");

    /**
     * Radio button names.
     *
     */
    public static final String IS_SAVE = "isSave";
    public static final String IS_PRINT = "isPrint";

    // Radio button switches
    private JRadioButton rbtnSave;
    private JRadioButton rbtnPrint;
    private ButtonGroup rbtnGroup;

    /**
     * Determines whether or not the "receiving location" criterion has been selected from the last wizardpage
     */
    private boolean receivingLocationSelected = false;

    /**
     * Determines whether or not the "paid by customer" criterion has been selected from the last wizardpage
     */
    private boolean paidByCustIsSelected = false;

    /* Mailing induction type, used when validating the print option. */
    private MailingInductionTypeCode mailingInductionTypeCode;

    /**
     * The two criteria flags and the induction type are fixed for the page's lifetime. The
     * components must exist before buildLayout places them.
     */
    public ProcessChoicePanel(boolean paidByCustIsSelected, boolean receivingLocationSelected, MailingInductionTypeCode mailingInductionTypeCode) {
        super(ID, DESCRIPTION);

        this.paidByCustIsSelected = paidByCustIsSelected;
        this.receivingLocationSelected = receivingLocationSelected;
        this.mailingInductionTypeCode = mailingInductionTypeCode;

        initializeComponents();
        buildLayout();
    }

    private void initializeComponents() {
        // Radio buton listener
        RadioButtonListener rbtnListener = new RadioButtonListener();

        // Create "Save for later" radio button
        rbtnSave = new JRadioButton();
        rbtnSave.setText(AddressedResourceHelper.getString("importwizard.processchooserpanel.save"));
        rbtnSave.setName(IS_SAVE);
        rbtnSave.addActionListener(rbtnListener);

        // Create "Print labels" radio button
        rbtnPrint = new JRadioButton();
        rbtnPrint.setText(AddressedResourceHelper.getString("importwizard.processchooserpanel.print"));
        rbtnPrint.setName(IS_PRINT);

        rbtnPrint.addActionListener(rbtnListener);

        // Default to save
        rbtnSave.setSelected(true);

        // Group radio buttons
        rbtnGroup = new ButtonGroup();
        // Grouping makes the two buttons mutually exclusive. Because Save is preselected, the
        // group starts out with a selection.
        rbtnGroup.add(rbtnSave);
        rbtnGroup.add(rbtnPrint);
    }

    private void buildLayout() {
        CellConstraints cc = new CellConstraints();

        // Create bottom panel
        FormLayout bottomLayout = new FormLayout("pref,3dlu,right:pref,3dlu,fill:pref", "p,2dlu,p,7dlu,p");
        // The builder lays out this page itself. Only column 1, rows 1 and 3 are filled; the other
        // cells stay empty.
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(bottomLayout, AddressedResourceHelper.getResourceMap(), this);
        builder.setBorder(Borders.DLU7_BORDER);
        builder.add(this.rbtnSave, cc.xy(1, 1));
        builder.add(this.rbtnPrint, cc.xy(1, 3));
    }

    /**
     * Returns the description of this wizard page.
     *
     * @return the description
     */
    public static String getDescription() {
        return DESCRIPTION;
    }

    /**
     * This class handles button switches for radio button listener.
     *
     */
    private class RadioButtonListener implements ActionListener {

        /**
         * Action Performed for Conditions Panel radio buttons.
         *
         * @param e
         */
        public void actionPerformed(ActionEvent e) {
            JRadioButton rbtn = (JRadioButton) e.getSource();

            boolean enable = rbtn == rbtnPrint;
        }
    }

    public boolean isPaidByCustIsSelected() {
        return paidByCustIsSelected;
    }

    public boolean isReceivingLocationSelected() {
        return receivingLocationSelected;
    }

    /**
     * Returns true if no mailing induction type is set or it is a full mailing.
     * @return
     */
    public boolean mailingTypeIsEmptyOrFull() {
        // A missing induction type counts as a full mailing, the same rule validateContents
        // applies.
        return null == this.mailingInductionTypeCode || MailingInductionTypeCode.FULL_MAILING == this.mailingInductionTypeCode;
    }

    /**
     * Validates the contents of the specified component. Returns the specified
     * message if the contents are invalid or <code>null</code> to indicate that
     * the contents are valid.
     *
     * @param component The component to be validated.
     * @param event An object specifying the event that caused this method to be
     * called.
     * @return The specified message if the contents are invalid or
     * <code>null</code> to indicate that the contents are valid.
     */
    protected String validateContents(Component component, Object event) {
        String validationMessage = null;
        UserPrinterConfig configLm = null;

        // Checks run in order and the first failure wins: no selection, then an induction type
        // other than full mailing (this applies even when Save is chosen), then the print
        // prerequisites.
        if (rbtnGroup.getSelection() == null) {
            validationMessage = AddressedResourceHelper.getString("importwizard.processchooserpanel.validationmessage");
        } else if (null != this.mailingInductionTypeCode
                && false == MailingInductionTypeCode.FULL_MAILING.equals(this.mailingInductionTypeCode)) {
            validationMessage = ValidationMessageFactory.getMessage(ApplicationMessages.M1786, null).formattedText();
        } else if (rbtnPrint.isSelected()) {
            // Printing needs both criteria from the previous page. Paid-by-customer is reported
            // before receiving location.
            if (!this.isPaidByCustIsSelected()) {
                validationMessage = ValidationMessageFactory.getMessage(ApplicationMessages.M1119, null).formattedText();
            } else if (!this.isReceivingLocationSelected()) {
                validationMessage = ValidationMessageFactory.getMessage(ApplicationMessages.M1399, null).formattedText();
            } else {
                // Checking all LM label printers if they are not set towards Thermal Paper
                List<UserPrinterConfig> printConfigs = BeanManager.getPrintConfigService().getUserPrintConfig();

                // Every LM label config is inspected. Any one not set to thermo paper sets M7248,
                // and later matching configs do not clear it. configLm only records that at least
                // one LM label config exists.
                for (UserPrinterConfig config : printConfigs) {
                    if (config.getDocumentTypeId().equals(DocumentTypeId.LM_LABEL)) {
                        configLm = config;
                        if (!config.getPaperType().equals(PaperTypeId.THERMO_PAPER_TYPE)) {
                            validationMessage = ValidationMessageFactory.getMessage(ApplicationMessages.M7248, null).formattedText();
                        }
                    }
                }
                // INVALID_PRINTER_CONFIG is set only when no LM label config was found, so it
                // never replaces M7248.
                if (configLm == null) {
                    validationMessage = ValidationMessageFactory.getMessage(ApplicationMessages.INVALID_PRINTER_CONFIG, null).formattedText();
                }
            }
        }
        // Null means the page is valid.
        return validationMessage;
    }
}
