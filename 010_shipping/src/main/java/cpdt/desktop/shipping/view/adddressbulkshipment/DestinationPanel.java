/*
 * A wizard page where the user picks where imported addresses go: a new folder named in a text
 * field, or an existing one chosen from a job list. Both radio buttons write true or false to the
 * adapter's "newJob" property. That property also enables whichever input matches the choice. An
 * icon feedback panel wraps the fields and shows the adapter's validation result. validateContents
 * checks the visible fields for the message text, while allowNext only lets the wizard move on
 * when the adapter's own validation reports no messages.
 */
package cpdt.desktop.shipping.view.adddressbulkshipment;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.address.DestinationAdapter;
import cpdt.desktop.shipping.view.renderers.JobListCellRenderer;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.IconFeedbackPanel;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.Component;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

public class DestinationPanel extends WizardPage {

    private static String id = "DestinationPanel";

    private static String description = ShippingResourceHelper.getString("addressBulkShipmentWizard.destinationPanel.description");

    /**
     * Loaded per instance and used as the single error text for both the new-folder and
     * existing-folder cases.
     */
    private String selectDestinationValidationMessage = ShippingResourceHelper
            .getString("addressBulkShipmentWizard.destinationPanel.validationMessage");

    private DestinationAdapter destinationAdapter;

    private JRadioButton rbtnImportToNew;

    private JRadioButton rbtnImportToExisting;

    private JTextField txtNewImportFolderName;

    private JComboBox cbxExistingImportFolderName;

    private IconFeedbackPanel feedBackPanel;

    public DestinationPanel(DestinationAdapter destinationAdapter) {
        super(id, description);
        this.destinationAdapter = destinationAdapter;
        initializeComponents();
        buildLayout();
    }

    private void initializeComponents() {

        // new job name
        rbtnImportToNew = BDTComponentFactory.createRadioButton("newJob", destinationAdapter, Boolean.TRUE,
                "addressBulkShipmentWizard.destinationPanel.toNewFolder", ShippingResourceHelper.getResourceMap());
        // The same "newJob" property with the value FALSE, so the two buttons act as a pair
        // through the adapter.
        rbtnImportToExisting = BDTComponentFactory.createRadioButton("newJob", destinationAdapter, Boolean.FALSE,
                "addressBulkShipmentWizard.destinationPanel.toExistingFolder", ShippingResourceHelper.getResourceMap());
        txtNewImportFolderName = BDTComponentFactory.createTextField("jobName", destinationAdapter, 20, false);
        // The name field is enabled only while "newJob" is true; the combo below is its
        // counterpart, enabled only while it is false.
        ViewUtils.addBooleanPropControlEnabler(txtNewImportFolderName, destinationAdapter, "newJob", true);

        // jobList combobox
        cbxExistingImportFolderName = BDTComponentFactory.createComboBox("job", destinationAdapter
                .getJobSelectionInList(), new JobListCellRenderer());
        // The renderer is also set here, after the factory call has received its own instance.
        cbxExistingImportFolderName.setRenderer(new JobListCellRenderer());
        ViewUtils.addBooleanPropControlEnabler(cbxExistingImportFolderName, destinationAdapter, "newJob", false);

    }

    private void buildLayout() {
        CellConstraints cc = new CellConstraints();
        // define layout
        FormLayout bottomLayout = new FormLayout("left:pref,3dlu,fill:pref:grow,2dlu,fill:default:grow",
                "p,2dlu,p,2dlu,p,2dlu,p");

        // build panel fields
        I15dPanelBuilder2 fieldBuilder = new I15dPanelBuilder2(bottomLayout, ShippingResourceHelper.getResourceMap());
        fieldBuilder.setBorder(Borders.DLU7_BORDER);
        fieldBuilder.add(rbtnImportToNew, cc.xy(1, 1));
        fieldBuilder.add(txtNewImportFolderName, cc.xy(3, 1));
        fieldBuilder.add(rbtnImportToExisting, cc.xy(1, 3));
        fieldBuilder.add(cbxExistingImportFolderName, cc.xy(3, 3));

        // The spacer's minimum of 350dlu by 200dlu gives the page a fixed minimum size however few
        // fields it holds.
        FormLayout spacerLayout = new FormLayout("right:max(350dlu;pref)", "bottom:max(200dlu;pref)");
        I15dPanelBuilder2 spacerBuilder = new I15dPanelBuilder2(spacerLayout, ShippingResourceHelper.getResourceMap());
        spacerBuilder.add(new JLabel("    "), cc.xy(1, 1));
        // The spacer spans all five columns on row 5, below the two choice rows.
        fieldBuilder.add(spacerBuilder.getPanel(), cc.xyw(1, 5, 5));

        // add the panel builder panel to the feedback panel
        feedBackPanel = new IconFeedbackPanel(destinationAdapter.getValidationResultModel(), fieldBuilder.getPanel());
        // Only the feedback panel is added to the page; the field panel reaches the screen through
        // it.
        this.add(feedBackPanel);

    }

    public static String getDescription() {
        return description;
    }

    protected String validateContents(Component component, Object event) {

        boolean validationFailed = false;

        // Existing-folder mode fails when no job is selected in the combo.
        if (rbtnImportToExisting.isSelected() && cbxExistingImportFolderName.getSelectedItem() == null) {
            validationFailed = true;
        } else if (rbtnImportToNew.isSelected()) {
            // New-folder mode needs some non-whitespace text, so "   " fails just like an empty
            // field.
            boolean txtHasValue = txtNewImportFolderName.getText() != null
                    && txtNewImportFolderName.getText().trim().length() > 0;
            if (!txtHasValue) {
                validationFailed = true;
            }
        }

        // Null means the page is complete; the same message covers both failures.
        return (validationFailed) ? selectDestinationValidationMessage : null;
    }

    @Override
    public WizardPanelNavResult allowBack(String stepName, Map settings, Wizard wizard) {
        return super.allowBack(stepName, settings, wizard);
    }

    @Override
    public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {
        return super.allowFinish(stepName, settings, wizard);
    }

    @Override
    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
        // Moving forward depends on the adapter's validation result, not on validateContents; any
        // message at all, of whatever severity, keeps the user on this page.
        if (destinationAdapter.validate().getResult().isEmpty()) {
            return WizardPanelNavResult.PROCEED;
        } else {
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }
    }
}
