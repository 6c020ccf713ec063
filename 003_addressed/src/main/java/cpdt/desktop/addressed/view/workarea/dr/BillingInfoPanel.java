/*
 * Builds the collapsible billing section of a DR form. It has a heading row, made of a separator
 * and a clickable show/hide link, above a details panel. The details panel holds the contract,
 * paid-by, payment method and receiving-location combos, the inbound-freight checkbox and a
 * contract expiry warning. The constructor creates the controls, then wires the listeners, then
 * lays everything out; each step uses fields that the step before it set. The edit model drives
 * the panel through value-model listeners: a non-null bean opens the details, the MOBO value is
 * added to the separator title, and a flag enables the payment combo. Each toggle lays out the
 * enclosing containers again and scrolls the parent scroll pane so the bottom edge of this panel
 * is in view.
 */
package cpdt.desktop.addressed.view.workarea.dr;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.addressed.AddressedResourceHelper;
import cpdt.desktop.addressed.pmodel.dr.DREditAdapter;
import cpdt.desktop.mailing.pmodel.mailing.MailingEditAdapter;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.renderers.ContractComboBoxRenderer;
import cpdt.desktop.view.renderers.CustomerComboBoxRenderer;
import cpdt.desktop.view.renderers.OutletIdListCellRenderer;
import cpdt.desktop.view.renderers.PaymentMethodIdComboRenderer;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.desktop.view.util.WideComboPopupMenu;
import cpdt.domain.common.ContractId;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This panel contains all the billing info that is displayed for the DR. Its details can be
 * toggled with a link.
 */

public class BillingInfoPanel extends JPanel
{
    /**
     * Receives the enable-state exceptions, and supplies the feedback panel that is revalidated
     * after each toggle.
     */
    private DRFormView              parentView;
    private DREditAdapter           editModel;

    private JComboBox               cbxContract;
    private JComboBox               cbxPaidByCustomer;
    private JComboBox               cbxMethodOfPayment;
    private JComboBox               cbxOutlet;
    private JCheckBox               chkContInboundFreight;
    /**
     * Link text that reads SHOW while the details are hidden and HIDE while they are shown.
     */
    private JLabel                  lblShowHide;
    /**
     * Hidden unless the expiry lookup for the selected contract returns a date.
     */
    private JLabel                  contractExpiryWarning;
    /**
     * Stays null until setParentScrollPane is called, and showHidePanel skips scrolling while it
     * is null.
     */
    private JScrollPane             parentScrollPane;
    private JPanel                  detailsPanel;
    private JButton                 btnEditOutlets;
    /**
     * Assigned in createLayout. The MOBO listener rewrites the title through the first JLabel
     * child it finds in this component.
     */
    private JComponent              seperator;
    /**
     * Underlined HTML so the label reads as a link.
     */
    private static final String     SHOW                  = "<html><u>"
                                                                  + AddressedResourceHelper
                                                                          .getString("panels.drView.billingInfo.show")
                                                                  + "</u></html>";
    private static final String     HIDE                  = "<html><u>"
                                                                  + AddressedResourceHelper
                                                                          .getString("panels.drView.billingInfo.hide")
                                                                  + "</u></html>";

    /**
     * Template for the expiry warning; its first argument is filled with a date string.
     */
    private final MessageFormat     contractExpiryFormat  = new MessageFormat(
                                                                  AddressedResourceHelper
                                                                          .getString("panels.drView.billingInfo.contractExpiryWarning"));

    public BillingInfoPanel(DRFormView parentView, DREditAdapter editModel)
    {
        this.parentView = parentView;
        this.editModel = editModel;

        // The order matters: initEventHandling uses the combos and the checkbox made by
        // initComponents, and createLayout places the labels made by initEventHandling.
        initComponents();
        initEventHandling();
        createLayout();

        HelpUtil.setHelpIdentifier(this, "panels.billingInfo");
    }

    /**
     * Can be called after construction, because only showHidePanel reads the field.
     */
    public void setParentScrollPane(JScrollPane parentScrollPane)
    {
        this.parentScrollPane = parentScrollPane;
    }

    private void initComponents()
    {
        cbxOutlet = BDTComponentFactory.createComboBox("inductionSpec.outletId",
                editModel.getReceivingLocationSelectionInList(),
                new OutletIdListCellRenderer());

        cbxOutlet.addPopupMenuListener(new WideComboPopupMenu());

        btnEditOutlets = BDTComponentFactory.createActionButton("editReceivingLocations",
                editModel);

        // Zero margins let the button take no more room than its content beside the outlet combo
        // on row 3.
        btnEditOutlets.setMargin(new Insets(0, 0, 0, 0));

        cbxContract = BDTComponentFactory.createComboBox("settlementDetails.contractId",
                editModel.getBillingContractSelectionInList(), new ContractComboBoxRenderer());

        cbxContract.addPopupMenuListener(new WideComboPopupMenu());

        ViewUtils.setMinimumSize(cbxContract);

        cbxPaidByCustomer = BDTComponentFactory.createComboBox("settlementDetails.paidByCustomer",
                editModel.getBillingPaidBySelectionInList(), new CustomerComboBoxRenderer());

        cbxPaidByCustomer.addPopupMenuListener(new WideComboPopupMenu());

        ViewUtils.setMinimumSize(cbxPaidByCustomer);

        cbxMethodOfPayment = BDTComponentFactory.createComboBox("settlementDetails.payment",
                editModel.getBillingPaymentSelectionInList(), new PaymentMethodIdComboRenderer());

        cbxMethodOfPayment.addPopupMenuListener(new WideComboPopupMenu());

        ViewUtils.setMinimumSize(cbxMethodOfPayment);

        chkContInboundFreight = BDTComponentFactory.createCheckBox("continuousInboundFreight",
                editModel, "panels.drView.billingInfo.cif", AddressedResourceHelper
                        .getResourceMap());
        // Starts disabled. An enabler tied to the allowCif property is registered for it in
        // initEventHandling.
        chkContInboundFreight.setEnabled(false);

    }

    private void initEventHandling()
    {
        // The label that the user clicks to display all the billing components
        lblShowHide = DefaultComponentFactory.getInstance().createLabel(SHOW);
        lblShowHide.setForeground(Color.blue);
        lblShowHide.addMouseListener(new BIDisplayListener());
        lblShowHide.setToolTipText(AddressedResourceHelper
                .getString("panels.drView.billingInfo.tooltip"));

        // Created with placeholder text. The call just below either sets a real date or hides the
        // label.
        contractExpiryWarning = DefaultComponentFactory.getInstance().createLabel(
                contractExpiryFormat.format(new Object[]
                { "9999/99/99" }));

        contractExpiryWarning.setForeground(Color.red);

        // Runs before createLayout adds the contract action listener, so this covers the contract
        // that is already selected at construction.
        setContractExpiryWarningIfRequired();

        // Show the details when a DR is picked.
        editModel.getBeanChannel().addValueChangeListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                // Only a non-null bean opens the details; a null bean leaves them as they are.
                if (evt.getNewValue() != null)
                {
                    showHidePanel(true);
                }
            }
        });

        // Show the MOBO value in the separator label when it is set.
        editModel.getValueModel("moboValue").addPropertyChangeListener(new PropertyChangeListener()
        {
            // Relies on seperator, which createLayout assigns after this listener is registered.
            // For a MOBO value of 1234 the title becomes the prefix, two spaces and (1234); a null
            // value restores the plain prefix.
            public void propertyChange(PropertyChangeEvent evt)
            {
                // Get the label to change the text of, and leave if we cant find it.
                JLabel label = null;

                for (Component comp : seperator.getComponents())
                {
                    if (comp instanceof JLabel)
                    {
                        label = (JLabel) comp;
                        break;
                    }
                }
                if (label == null)
                {
                    return;
                }

                // Append the MOBO value to the separator text.
                String prefix = AddressedResourceHelper.getString("panels.drView.billingInfo.seperator");
                String mobo = (String) evt.getNewValue();
                if (mobo == null)
                {
                    label.setText(prefix);
                }
                else
                {
                    label.setText(prefix + "  (" + mobo + ')');
                }

                // Lays out the changed title again; the panel must have a parent by the time this
                // fires.
                BillingInfoPanel.this.getParent().validate();
            }
        });

        // Enable/disable the Mode of Payment list based on if it
        // is set to enabled, and whether the DR is writable.
        editModel.getValueModel("mopEnabled").addValueChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                // A null flag counts as false. A true flag still leaves the combo disabled when
                // the DR is not writable. The combo is an enable-state exception, so form-wide
                // disabling does not override the state set here.
                boolean isEnabled = evt.getNewValue() == null ? false
                        : ((Boolean) evt.getNewValue()).booleanValue();
                cbxMethodOfPayment.setEnabled(isEnabled && editModel.isDRWritable());
            }
        });

        // Assign hot keys to hide and show
        AbstractAction toggleAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                toggleVisibility();
            }
        };
        // The hot keys listed under this resource key run the same toggle as a click on the link.
        BDTComponentFactory.assignHotKeyList("panels.drView.billingInfo.hotkeylist",
                AddressedResourceHelper.getResourceMap(), lblShowHide, toggleAction);

        ViewUtils.addBooleanPropControlEnabler(chkContInboundFreight, editModel, "allowCif", true);
        ViewUtils.addBooleanPropVisibilityController(chkContInboundFreight, editModel, "cifVisible",
                true);
    }

    private void setContractExpiryWarningIfRequired()
    {
        // editModel must be a MailingEditAdapter, or this cast throws ClassCastException. A
        // non-null date shows the warning in bold 12-point text; null hides it.
        String date = ((MailingEditAdapter) editModel).
            getContractEndDateIfContractExpiresIn60Days(
                editModel.getProductCategory(), (ContractId) cbxContract.getSelectedItem());
        
        if (date != null)
        {
            contractExpiryWarning.setText(
                    contractExpiryFormat.format(new Object[]
                    { date }));
            contractExpiryWarning.setVisible(true);
            contractExpiryWarning.setFont(new Font(contractExpiryWarning.getFont().getName(), Font.BOLD, 12));
        }
        else
        {
            contractExpiryWarning.setVisible(false);
        }
    }

    private void createLayout()
    {
        detailsPanel = new JPanel();
        CellConstraints cc = new CellConstraints();
        // Three label/field pairs sit in columns 1/3, 7/9 and 11/13. Column 5 holds the
        // edit-outlets button, so the contract combo spans columns 3 to 5 to line up with the
        // outlet combo and button on row 3.
        FormLayout layout = new FormLayout(
                "r:p, 3dlu, f:d:g, 1dlu, pref, 7dlu, r:p, 3dlu, f:d:g, 7dlu, r:p, 3dlu, f:d:g",
                "p, 2dlu, p, 10dlu, p");

        final I15dPanelBuilder2 insideBuilder = new I15dPanelBuilder2(layout, AddressedResourceHelper
                .getResourceMap(), detailsPanel);

        insideBuilder.addI15dLabel("panels.drView.billingInfo.contractowneralias", cc
                .xy(1, 1));
        insideBuilder.add(cbxContract, cc.xyw(3, 1, 3));
        
        // Checks the expiry warning again on each action event from the contract combo.
        cbxContract.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                setContractExpiryWarningIfRequired();
            }
        });
        
        insideBuilder.addI15dLabel("panels.drView.billingInfo.paidBy", cc.xy(7, 1));
        insideBuilder.add(cbxPaidByCustomer, cc.xy(9, 1));
        insideBuilder.addI15dLabel("panels.drView.billingInfo.mop", cc.xy(11, 1));
        insideBuilder.add(cbxMethodOfPayment, cc.xy(13, 1));
        insideBuilder.addI15dLabel("panels.drView.billingInfo.recLocation", cc.xy(1, 3));
        insideBuilder.add(cbxOutlet, cc.xy(3, 3));
        insideBuilder.add(btnEditOutlets, cc.xy(5, 3));
        
        // Place the CIF checkbox and the contract expiry warning
        insideBuilder.add(chkContInboundFreight, cc.xyw(7, 3, 6));
        // Placed in the 10dlu gap row 4 under the checkbox, spanning columns 8 to 13, with its
        // text aligned right within that span.
        insideBuilder.add(contractExpiryWarning, cc.xyw(8, 4, 6));
        contractExpiryWarning.setHorizontalAlignment(JLabel.RIGHT);

        // Outer grid: the separator grows in column 1 with the show/hide link to its right, and
        // the details panel spans all three columns on row 3.
        FormLayout outsidelayout = new FormLayout("f:100dlu:g, 2dlu, p", "d, 4dlu, pref");

        final I15dPanelBuilder2 outsideBuilder = new I15dPanelBuilder2(outsidelayout,
                AddressedResourceHelper.getResourceMap(), this);

        seperator = outsideBuilder
                .addI15dSeparator("panels.drView.billingInfo.seperator", cc.xy(1, 1));

        outsideBuilder.add(lblShowHide, cc.xy(3, 1));

        outsideBuilder.add(insideBuilder.getPanel(), cc.xyw(1, 3, 3));

        // So the form does not change the enable state of these components when disabling
        // components based on access.
        parentView.addEnableStateExceptions(seperator, chkContInboundFreight, cbxMethodOfPayment);

    }

    private void toggleVisibility()
    {
        // Derives the new state from the panel's visibility rather than a stored flag, so it stays
        // in step with the bean listener, which also calls showHidePanel.
        boolean show = !detailsPanel.isVisible();
        showHidePanel(show);
    }

    private void showHidePanel(boolean show)
    {
        detailsPanel.setVisible(show);
        String labelText = null;
        labelText = show ? HIDE : SHOW;
        lblShowHide.setText(labelText);

        if (getParent() != null)
        {
            // The parent and the grandparent are laid out again so the change in height moves the
            // content around them. Both are cast to JComponent, so both must be Swing components.
            JComponent comp = (JComponent) getParent();
            comp.revalidate();
            comp.doLayout();
            comp.repaint();

            if (comp.getParent() != null)
            {
                comp = (JComponent) comp.getParent();
                comp.revalidate();
                comp.doLayout();
                comp.repaint();
            }

        }

        // Scroll to show full details when opening.
        if (parentScrollPane != null)
        {
            Rectangle b = getBounds();
            Rectangle viewportRec = parentScrollPane.getViewport().getViewRect();
            // Moves the view so the bottom edge of this panel sits at the bottom of the viewport.
            // The rectangle is relative to the current view position. For example, y=100,
            // b.y=600, b.height=150 and height=400 give 250, and the view then starts at 350.
            viewportRec.y = b.y + b.height - viewportRec.height - viewportRec.y;
            // Only the vertical position is adjusted; the view is kept at its left edge.
            viewportRec.x = 0;
            parentScrollPane.getViewport().scrollRectToVisible(viewportRec);
            parentScrollPane.validate();
        }
        // Needed to get the feedback panel scrollbar to appear
        parentView.getIconFeedbackPanel().revalidate();
    }

    /**
     * Any click on the link toggles the details; the button and click count are not checked.
     */
    private class BIDisplayListener extends MouseAdapter
    {
        public void mouseClicked(MouseEvent e)
        {
            toggleVisibility();
        }
    }
}
