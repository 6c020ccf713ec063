/*
 * Builds the Billing Info preference page: drop-downs for contract, payer, payment method and
 * deposit outlet, a pickup check box, and two read-only text areas holding the active customer's
 * pickup address and a fixed pickup note. The boolean billingInfo.pickup property controls the
 * outlet drop-down's enabled state and the visibility of both text areas through ViewUtils. The
 * address text is not bound to the model. The inner AddressRenderer therefore fetches and formats
 * it when the panel is built, and again whenever the panel gains or loses focus.
 */
package cpdt.desktop.fooshi.preference.editor;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.fooshi.preference.FooshiPreferenceAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.preference.AbstractPreferenceEditor;
import cpdt.desktop.util.MailingAddressUtil;
import cpdt.desktop.view.renderers.ContractComboBoxRenderer;
import cpdt.desktop.view.renderers.OutletListCellRenderer;
import cpdt.desktop.view.renderers.PaymentMethodIdComboRenderer;
import cpdt.desktop.view.renderers.ToStringListCellRenderer;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.preference.PreferenceSet;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/** 
 * Order Preferences - Billing Info Pref Editor
 * @see AbstractPreferenceEditor
 */
public class BillingInfoEditor<T extends FooshiPreferenceAdapter> extends AbstractPreferenceEditor<T> {
    
    private JComboBox contractDd;
    private JComboBox paidByCustomerDd;
    private JComboBox methodOfPaymentDd;
    private JComboBox outletDd;
    private JCheckBox chkPickup;
    private JTextArea txtDisplayAddress;
    private JTextArea txtDisplayPickNote;
    private final CellConstraints cc = new CellConstraints();
    /**
     * Created in initComponents, so it is null until buildPreferencePanel has run. Both the focus
     * listener and getAddressRenderer can observe that null.
     */
    private AddressRenderer addressRenderer;
    
    /** help identifier */
    private String helpIdentifier = "editors.billinginfoeditor"; //default

    public BillingInfoEditor(T preferenceAdapter) {
        // The adapter must be non-null, since its resource map supplies the title before the
        // superclass constructor runs.
        super(preferenceAdapter.getResourceMap().getString("preferences.billingInfo.title"), preferenceAdapter);
        // Registers the focus listener at construction time, before any of the controls exist.
        initEventHandling();
    } 
    
    private void initEventHandling() {
        // Focus entering or leaving the panel both re-read the address from the services. The null
        // checks skip events that arrive before initComponents has created the renderer.
        getPanel().addFocusListener(new FocusListener() {
            public void focusLost(FocusEvent e) {
                if(addressRenderer != null) {
                    addressRenderer.renderAddress();
                }
            }

            public void focusGained(FocusEvent e) {
                if(addressRenderer != null) {
                    addressRenderer.renderAddress();
                }
                
            }});
    }

    private void initComponents() {
        
        contractDd = BDTComponentFactory.createComboBox("billingInfo.contractNumber", 
                getAdapter().getContractIdSelectionInList(), new ContractComboBoxRenderer());
        paidByCustomerDd = BDTComponentFactory.createComboBox("billingInfo.paidByCustomerNumber", 
                getAdapter().getPayerCustomerIdSelectionInList(), new ToStringListCellRenderer());
        methodOfPaymentDd = BDTComponentFactory.createComboBox("billingInfo.methodOfPayment", 
                getAdapter().getMOPSelectionInList(), new PaymentMethodIdComboRenderer());
        outletDd = BDTComponentFactory.createComboBox("billingInfo.outlet", 
                getAdapter().getOutletSelectionInList(),new OutletListCellRenderer());       
        
        // Passes null as the label key. The visible text is added as a separate label beside the
        // check box in buildPreferencePanel's pickup sub-panel.
        chkPickup = BDTComponentFactory.createCheckBox("billingInfo.pickup", 
                getAdapter(), null, getAdapter().getResourceMap());
        
        // Read-only and not focusable, so it only displays text and is skipped during keyboard
        // traversal.
        txtDisplayAddress = new JTextArea();
        txtDisplayAddress.setRows(4);
        txtDisplayAddress.setEditable(false);
        txtDisplayAddress.setFocusable(false);
        
        txtDisplayPickNote = new JTextArea();
        txtDisplayPickNote.setRows(4);
        txtDisplayPickNote.setEditable(false);
        txtDisplayPickNote.setFocusable(false);
        // Fixed text, set once from the resource map. Unlike the address, it is never refreshed.
        txtDisplayPickNote.setText(getAdapter().getResourceMap().getString("preferences.billingInfo.pickupNote"));
        
        // Must follow the creation of txtDisplayAddress, which the renderer writes into.
        this.addressRenderer = new AddressRenderer(txtDisplayAddress);
        
        // All three controls follow billingInfo.pickup: the outlet drop-down's enabled state with
        // the flag false, and the two text areas' visibility with the flag true.
        ViewUtils.addBooleanPropControlEnabler(outletDd, getAdapter(), "billingInfo.pickup", false);
        ViewUtils.addBooleanPropVisibilityController(txtDisplayAddress, getAdapter(), "billingInfo.pickup", true);
        ViewUtils.addBooleanPropVisibilityController(txtDisplayPickNote, getAdapter(), "billingInfo.pickup", true);
    }
    
    @SuppressWarnings("unchecked")
    protected JComponent buildPreferencePanel() {
        
        initComponents();
        // Labels are right-aligned in column 1. Column 3 is at least 80dlu wide, or its preferred
        // width if that is larger. Content rows are the odd rows 1 to 13, and the last gap is 1dlu
        // instead of 4dlu, so the pickup note sits close beneath the address.
        FormLayout layout = new FormLayout(
                "right:pref, 3dlu, max(80dlu;pref)",
                "pref, 4dlu, pref, 4dlu, pref, 4dlu, pref, 4dlu, pref,4dlu,pref,1dlu,pref"
        );
        I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, getAdapter().getResourceMap());
        
        builder.setDefaultDialogBorder();        
        
        builder.addI15dLabel("preferences.billingInfo.contract", cc.xy(1, 1));
        builder.add(contractDd, cc.xy(3, 1));
        builder.addI15dLabel("preferences.billingInfo.paidByCustNumber", cc.xy(1, 3));
        builder.add(paidByCustomerDd, cc.xy(3, 3));
        builder.addI15dLabel("preferences.billingInfo.methodOfPayment", cc.xy(1, 5));
        builder.add(methodOfPaymentDd, cc.xy(3, 5));
        builder.addI15dLabel("preferences.billingInfo.defaultDepositLocation", cc.xy(1, 7));
        builder.add(outletDd, cc.xy(3, 7));
        
        FormLayout pickupLayout = new FormLayout(
                "f:p, 2dlu, p",
                "fill:pref:grow"
        );
        
        // A nested single-row layout puts the check box and its label side by side on a fresh
        // JPanel. That panel then occupies column 3 of row 9 in the outer form.
        I15dPanelBuilder2 pickupBuilder = new I15dPanelBuilder2(
                pickupLayout, getAdapter().getResourceMap(),new JPanel());
        pickupBuilder.add(chkPickup, cc.xy(1, 1));
        pickupBuilder.addI15dLabel("preferences.billingInfo.pickup", cc.xy(3, 1));
        
        builder.add(pickupBuilder.getPanel(), cc.xy(3, 9));
        
        builder.add(txtDisplayAddress,cc.xy(3, 11));
        builder.add(txtDisplayPickNote,cc.xy(3, 13));
        
        // First fill of the address text. After this, only the focus listener refreshes it.
        addressRenderer.renderAddress();
        
        return builder.getPanel();
    }
    
    public String getHelpIdentifier() {
        return helpIdentifier;
    }
    
    public void setHelpIdentifier(String helpIdentifier) {
        this.helpIdentifier = helpIdentifier;
    }
    
    public void SetFocusOnFirstInputComponent() {
        // Requires buildPreferencePanel to have run, because contractDd is null until then.
        contractDd.grabFocus();
    }
    
    /**
     * Displays the pickup address of the active customer. It is not bound
     * to the model, so it has to be refreshed on demand.
     */
    private class AddressRenderer {
        private JTextComponent displayComponent;
        
        public AddressRenderer(JTextComponent displayComponent) {
            this.displayComponent = displayComponent;
        }
        
        /**
         * Looks up the active customer from the client state and loads that customer's preference
         * set. It then asks the pickup utility for the address and writes the formatted text into
         * the display component, replacing any earlier text.
         */
        public void renderAddress() {
            //get prefs
            PreferenceSet preferences = BeanManager.getWorkgroupService()
                    .getPreference(BeanManager.getClientState().getActiveCustomer());
            //get mailed by
            CustomerId mailedBy = BeanManager.getClientState().getActiveCustomer();
            
            // The active customer serves both as the key for the preferences and as the mailed-by
            // customer for this lookup.
            MailingAddress address= BeanManager.getPickupUtil().getPickupAddress(preferences, mailedBy);
            displayComponent.setText(MailingAddressUtil.formatAddress(address));
            
        }
    }
    
    /**
     * @return the addressRenderer
     */
    public AddressRenderer getAddressRenderer() {
        // Null until buildPreferencePanel has run.
        return addressRenderer;
    }
}
