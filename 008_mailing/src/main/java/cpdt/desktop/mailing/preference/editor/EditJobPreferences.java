package cpdt.desktop.mailing.preference.editor;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.desktop.mailing.preference.JobPreferencesAdapter;
import cpdt.desktop.mailing.view.renderers.TemplateIdListRenderer;
import cpdt.desktop.util.Editor;
import cpdt.desktop.view.renderers.OutletListCellRenderer;
import cpdt.desktop.view.renderers.PaymentMethodIdComboRenderer;
import cpdt.desktop.view.renderers.ToStringListCellRenderer;
import cpdt.desktop.view.util.BDTAbstractDialog;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 *
 *  This is the Editor for the Job Preferences Dialog
 *
 *  List of Fields in this panel :
 *  Contract Drop Down
 *  Payer CustomerId Drop Down
 *  Method of Payment Drop Down
 *  Deposit Location Drop down
 *  Pickup checkbox
 *  Template Drop Down
 *
 * Operations in panel :
 * Save - updates the job preferences and closes the dialog
 * Cancel - closes the dialog
 */

public class EditJobPreferences extends BDTAbstractDialog implements Editor<JobPreferencesAdapter> {

    private JComboBox contractDd;
    private JComboBox paidByCustomerDd;
    private JComboBox methodOfPaymentDd;
    private JComboBox outletDd;
    private JComboBox drTemplateDd;
    private JCheckBox chkPickupFlag;
    
    private JobPreferencesAdapter adapter;
    /**
     * True after Cancel or a window close. Set to false only by a save that the adapter accepts.
     * Callers read it through hasBeenCancelled after the dialog closes.
     */
    private boolean cancelled = false;

    private Action okAction;
    private Action cancelAction;

    /* Constructor */
    public EditJobPreferences() {
        super(ViewUtils.getMainFrame());
    }

    /* Tells whether the user cancelled the dialog */

     public boolean hasBeenCancelled() {
            return cancelled;
     }

    /* Setting Adapter */

     public void setModel(JobPreferencesAdapter jobModel)
    {
         // Must be called before the dialog content is built; buildContent throws if no model has
         // been set.
         this.adapter = jobModel;
    }

    /** Method to intialise buildcontent of panel */
    @Override
    protected JComponent  buildContent(){
      
        // Precondition: every component below binds to the adapter, so the dialog cannot be built
        // without one.
        if(adapter == null){
            throw new IllegalStateException("The model has to be set before opening the dialog");
        }
        //Title should be job Name appended Job Preferences
        setTitle(adapter.getJobName() + " " + getString("jobPreferences.title"));
        
        JPanel content = new JPanel(new BorderLayout());        
        content.add(buildMainPanel(), BorderLayout.CENTER);
        content.add(buildButtonBar(), BorderLayout.SOUTH);

        initEventHandling();

        return content;
    }

      /** Initializes all the components in this panel */
    private void initComponents() {

        contractDd = BDTComponentFactory.createComboBox("billingInfo.contractNumber",
                adapter.getContractIdSelectionInList(),
                new ToStringListCellRenderer());
        paidByCustomerDd = BDTComponentFactory.createComboBox("billingInfo.paidByCustomerNumber",
                adapter.getPayerCustomerIdSelectionInList(),
                new ToStringListCellRenderer());
        methodOfPaymentDd = BDTComponentFactory.createComboBox("billingInfo.methodOfPayment",
                adapter.getMOPSelectionInList(),
                new PaymentMethodIdComboRenderer());
        outletDd = BDTComponentFactory.createComboBox("billingInfo.outlet",
                adapter.getOutletSelectionInList(),
                new OutletListCellRenderer());
        // No text key is passed; the visible text is the "preferences.billingInfo.pickup" label
        // added beside the box in the nested pickup panel.
        chkPickupFlag = BDTComponentFactory.createCheckBox(
                "billingInfo.pickup", adapter, null,
                MailingResourceHelper.getResourceMap());
        drTemplateDd = BDTComponentFactory.createComboBox(
                "drTemplate.drTemplateId",
                adapter.getDrTemplateSelectionInList(),
                new TemplateIdListRenderer());
    }
     /**
     * Creates and configures the main panel, that will be placed to the center
     * of the dialog. Uses a JGoodies FormBuilder to lay out the components.
     *
     * @return the configured main panel
     */

    private JComponent buildMainPanel() {     
        // Components are recreated each time the main panel is built, so every build binds fresh
        // controls to the adapter's lists.
        initComponents();
        CellConstraints cc = new CellConstraints();

        // Column 3 fills and grows, so the dropdowns widen with the dialog. Fields occupy the odd
        // rows 1 to 11, and the even rows are 4dlu gaps.
        FormLayout layout = new FormLayout(
                "right:pref, 3dlu, f:max(80dlu;pref):g",
                "pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref");
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout,
                getResourceMap());
   
        builder.addI15dLabel("preferences.billingInfo.contract", cc.xy(1, 1));
        builder.add(contractDd, cc.xy(3, 1));
   
        builder.addI15dLabel("preferences.billingInfo.paidByCustNumber",
                cc.xy(1, 3));
        builder.add(paidByCustomerDd, cc.xy(3, 3));
      
        builder.addI15dLabel("preferences.billingInfo.methodOfPayment",
                cc.xy(1, 5));
        builder.add(methodOfPaymentDd, cc.xy(3, 5));

        builder.addI15dLabel("preferences.billingInfo.defaultDepositLocation",
                             cc.xy(1, 7));
        builder.add(outletDd, cc.xy(3, 7));

        // The pickup checkbox and its label share one nested panel in column 3 of row 9, keeping
        // the label to the right of the box.
        FormLayout pickupLayout = new FormLayout("f:p, 2dlu, p",
                                                 "fill:pref:grow");
        I15dPanelBuilder2 pickupBuilder = new I15dPanelBuilder2(pickupLayout,
                MailingResourceHelper.getResourceMap(), new JPanel());
        pickupBuilder.add(chkPickupFlag, cc.xy(1, 1));
        pickupBuilder.addI15dLabel("preferences.billingInfo.pickup", cc.xy(3, 1));
        builder.add(pickupBuilder.getPanel(), cc.xy(3, 9));
        // The template row comes after pickup, in the last row of the layout.
        builder.addI15dLabel("preferences.template", cc.xy(1, 11));
        builder.add(drTemplateDd, cc.xy(3, 11));
        return builder.getPanel();
    }
     /**
     * Configures and builds the ButtonBar for the dialog.
     *
     * @return a panel containing the OK / CANCEL Buttons
     */
    private JComponent buildButtonBar() {
        JPanel bar = ButtonBarFactory.buildOKCancelBar(
            createOKButton(true),
            createCancelButton()
            );
        bar.setBorder(Borders.BUTTON_BAR_GAP_BORDER);
        return bar;
    }

    /**
     * @return the ResourceMap for this class
     */
    public ResourceMap getResourceMap() {
        return MailingResourceHelper.getResourceMap();
    }
    
    // No event handlers are registered yet
    private void initEventHandling() {
    }


   /**
    * Created lazily and cached, so every call returns the same action instance.
    */
   public Action getOKAction(){
           if (okAction == null) {
            okAction = new OkAction();
        }
        return okAction;
    }

    public Action getCancelAction(){
            if (cancelAction == null) {
            cancelAction = new CancelAction();
        }
        return cancelAction;
    }

    /**
     * Cancels the dialog window and marks it as cancelled.
     *
     */
    @Override
    protected void doCloseWindow() {
        // Closing from the window frame counts as a cancel: the flag is set and nothing is saved.
        cancelled = true;
        doCancel();
    }

   /**
     * Closes the dialog and saves the changes made. Closes the dialog if the model can be updated
     * with the current field values.
     */
    private final class OkAction extends AbstractAction {

        private OkAction() {
            super(EditJobPreferences.this.getString("jobPreferences.jobAction"));

        }

        /**
         * Applies the editings to the model.
         *
         * @param e  the ActionEvent to check
         */
        public void actionPerformed(ActionEvent e) {
            // If the adapter rejects the values, the dialog stays open and the flag keeps its
            // previous value.
            if(adapter.updateJobPreferences()) {
                // Reset here so a dialog instance that was cancelled earlier reports this save
                // correctly.
                cancelled = false;
                close();
            }

        }
    }

    /**
     * Cancels the dialog.
     */
    private final class CancelAction extends AbstractAction {

        private CancelAction() {
            super(EditJobPreferences.this.getString("dialog.options.Cancel"));
        }

        /**
         * Closes the dialog window.
         *
         * @param e  the ActionEvent to check
         */
        public void actionPerformed(ActionEvent e) {
            cancelled = true;
            close();
        }
    }
    
    /**
     * Fixed key; unlike the preference editors, this dialog offers no setter to change it.
     */
    public String getHelpIdentifier() {
        return "mailing.dialogs.jobPreference";
    }

}
