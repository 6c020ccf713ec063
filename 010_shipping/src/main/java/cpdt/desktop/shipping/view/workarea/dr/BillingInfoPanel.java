/*
 * Shows and edits the billing part of a shipping edit model: contract, paying customer, payment
 * method, stored or user-entered credit card with CVV, third-party account, a continuous inbound
 * freight checkbox and, in the full form, a promotional code. The constructor runs three steps in
 * order: initComponents builds controls bound to ShippingDREditAdapter properties and listens to
 * its lists, initEventHandling ties controls' enabled and visible state to boolean model
 * properties, and createLayout arranges them. When a parent view is supplied, a header link
 * collapses or expands the details panel, synced to the model each time a new bean arrives.
 */
package cpdt.desktop.shipping.view.workarea.dr;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.builder.I15dPanelBuilder2;

import cpdt.desktop.fooshi.FooshiResourceHelper;
import cpdt.desktop.fooshi.pmodel.reconcile.ReconcileEditAdapter;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.renderers.ContractComboBoxRenderer;
import cpdt.desktop.view.renderers.CreditCardInfoListRenderer;
import cpdt.desktop.view.renderers.CustomerComboBoxRenderer;
import cpdt.desktop.view.renderers.PaymentMethodIdComboRenderer;
import cpdt.desktop.view.renderers.ThirdPartyAccountListRenderer;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.LimitedUppercaseDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.CreditCardAlias;
import cpdt.domain.common.CustomerId;
import cpdt.domain.common.ThirdPartyAccount;
import cpdt.domain.customer.CreditCardDetails;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * All state lives in the edit model; the panel keeps only Swing controls, the optional parent view
 * and the optional scroll pane used when toggling.
 */
public class BillingInfoPanel extends JPanel {
    private JComboBox cbxContract;
    private JComboBox cbxPaidByCustomer;
    private JComboBox cbxMethodOfPayment;
    private JLabel lblCcDetails;
    private JLabel lblCvv;
    private JComboBox cbxCcDetails;
    protected JTextField txtCVV;
    private JCheckBox chkContInboundFreight;
    /**
     * The part collapsed and expanded by toggleVisibility; it holds every field except the
     * promotional code, which sits in the header.
     */
    private JPanel detailsPanel;
    private JLabel lblShowHide;
    private JTextField genericPromotionalCode;
    /**
     * Stays null unless setParentScrollPane is called, in which case toggling does not scroll.
     */
    private JScrollPane parentScrollPane;
    private JComponent separator;
    /**
     * Created only when a parent view exists; otherwise null and never laid out.
     */
    private JPanel promoCodePanel;
    private JLabel lblTpaDetails;
    private JComboBox cbxTpaDetails;

    /**
     * SHOW and HIDE are underlined HTML so the label reads as a link; the label shows the action a
     * click will perform, so HIDE appears while the details are visible.
     */
    private static final String SHOW =
        "<html><u>"
            + ShippingResourceHelper.getString("drPanel.billingInfo.show")
            + "</u></html>";
    private static final String HIDE =
        "<html><u>"
            + ShippingResourceHelper.getString("drPanel.billingInfo.hide")
            + "</u></html>";
    private ShippingDREditAdapter drEditModel;
    private DRView parentView;

    /**
     * parentView may be null, which drops the show/hide link, the promo code header and the
     * enable-state exception registration; horizontalAlign picks a one-row layout instead of a
     * stacked one.
     */
    public BillingInfoPanel(
        DRView parentView,
        ShippingDREditAdapter drEditModel,
        boolean horizontalAlign) {
        this.parentView = parentView;
        this.drEditModel = drEditModel;
        // Must come first: initEventHandling needs the controls, and createLayout decides its
        // header on whether lblShowHide was created here.
        initComponents();
        initEventHandling();
        createLayout(horizontalAlign);
		HelpUtil.setHelpIdentifier(this,"panels.billinginformation");
    }

    public void setParentScrollPane(JScrollPane parentScrollPane) {
        this.parentScrollPane = parentScrollPane;
    }

    private void initComponents() {
        // lblShowHide is created only in this branch, and every path to toggleVisibility starts
        // here, so that method always finds the label non-null.
        if (parentView != null) {
            // Starts as HIDE because a new JPanel is visible, matching the details panel's initial
            // state.
            lblShowHide =
                DefaultComponentFactory.getInstance().createLabel(HIDE);
            lblShowHide.setForeground(Color.blue);
            lblShowHide.addMouseListener(new BIDisplayListener());
            lblShowHide.setToolTipText(
					FooshiResourceHelper.getString("drPanel.billingInfo.Tooltip"));
            // Each time the bean channel receives a non-null bean, the expansion is reset to the
            // model's preference; a null bean is ignored, since setInitialVisibility reads from
            // the bean.
            drEditModel.getBeanChannel().addValueChangeListener(
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent evt) {
                        if (evt.getNewValue() != null) {
                            setInitialVisibility();
                        }
                    }
                });
            AbstractAction toggleAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    toggleVisibility();
                }
            };

            // The hot keys run the same toggle as a click on the label.
            BDTComponentFactory.assignHotKeyList(
                "drPanel.billingInfo.hotKeyList",
                ShippingResourceHelper.getResourceMap(),
                lblShowHide,
                toggleAction);
            promoCodePanel = new JPanel();
            
        }

        // The three combos are bound through selection-in-list models supplied by the adapter; the
        // string names the bound property path.
        cbxContract =
            BDTComponentFactory.createComboBox(
                "settlementDetails.contractId",
                drEditModel.getBillingContractSelectionInList(),
                new ContractComboBoxRenderer());
        cbxPaidByCustomer =
            BDTComponentFactory.createComboBox(
                "settlementDetails.paidByCustomer",
                drEditModel.getBillingPaidBySelectionInList(),
                new CustomerComboBoxRenderer());
        cbxMethodOfPayment =
            BDTComponentFactory.createComboBox(
                "settlementDetails.payment",
                drEditModel.getBillingPaymentSelectionInList(),
                new PaymentMethodIdComboRenderer());

        lblCcDetails =
            BDTComponentFactory.createLabel(
                ShippingResourceHelper.getResourceMap(),
                "drPanel.billingInfo.creditCard");
        lblCvv =
            BDTComponentFactory.createLabel(
                ShippingResourceHelper.getResourceMap(),
                "drPanel.billingInfo.cvvAbbrevation");
        cbxCcDetails =
            BDTComponentFactory.createComboBox(
                "selectedCreditCardAlias",
                drEditModel.getCreditCardEmptyList(),
                new CreditCardInfoListRenderer());

        txtCVV = BDTComponentFactory.createTextField("cvv", drEditModel, 4);
        // Every change of the card list selection clears the CVV first. An add item opens the card
        // dialog and, if a user-entered card ends up selected, sets showCVV false, which disables
        // the CVV label and field through initEventHandling. A stored card discards any user card,
        // becomes the model's card selection, and takes showCVV from the paying customer's card
        // details. A user-entered item or null only clears the CVV.
        drEditModel.getCreditCardEmptyList().addValueChangeListener(
            new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    CreditCardAlias ccInfo = (CreditCardAlias) evt.getNewValue();
                    txtCVV.setText("");
                    if (ccInfo instanceof ReconcileEditAdapter.AddInfoCreditCardItem) {
                        drEditModel.openCreditCardDialog();
						CreditCardAlias selectedCC = drEditModel.getCreditCardSelection().getSelection();
						if (selectedCC instanceof ReconcileEditAdapter.UserInfoCreditCardItem){
							// a card entered by the user asks for no CVV
							drEditModel.setValue("showCVV",false);
						}
                    } else if (
                        ccInfo != null
                            && !(ccInfo instanceof ReconcileEditAdapter.UserInfoCreditCardItem)) {
                        drEditModel.removeUserCreditCard();
                        drEditModel
                            .getCreditCardSelection()
                            .setSelection(ccInfo);
						CustomerId payer = (CustomerId) drEditModel.getValue("settlementDetails.paidByCustomer");
						// With no paying customer set, showCVV keeps its previous value.
						if(payer != null){
							CreditCardDetails ccDetails = BeanManager.getCustomerService().getCreditCardDetails(payer);
							drEditModel.setValue("showCVV",ccDetails.isStoredCardCvvRequired());	
						}
                    }
                }
            });

        lblTpaDetails =
            BDTComponentFactory.createLabel(ShippingResourceHelper
                    .getResourceMap(), "drPanel.billingInfo.thirdPartyAccount");

        cbxTpaDetails =
            BDTComponentFactory
                    .createComboBox(
                            "selectedThirdPartyAccount",
                            drEditModel
                                    .getThirdPartyAccountEmptyList(),
                            new ThirdPartyAccountListRenderer());

        // Same pattern as the card list without CVV handling: the add item opens the account
        // dialog, and a stored account replaces any user-entered one as the selection.
        drEditModel.getThirdPartyAccountEmptyList().addValueChangeListener(
            new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    ThirdPartyAccount tpaInfo = (ThirdPartyAccount) evt.getNewValue();

                    if (tpaInfo instanceof ReconcileEditAdapter.AddInfoThirdPartyItem) {
                        drEditModel
                                .openThirdPartyAccountDialog();
                    } else if (tpaInfo != null
                            && !(tpaInfo instanceof ReconcileEditAdapter.UserInfoThirdPartyAccountItem)) {
                        drEditModel
                                .removeUserThirdPartyAccount();
                        drEditModel
                                .getThirdPartyAccountSelection()
                                .setSelection(tpaInfo);
                    }
                }
            });

        chkContInboundFreight = BDTComponentFactory.createCheckBox(
                "continuousInboundFreight", drEditModel,
                "drPanel.billingInfo.contInbound", ShippingResourceHelper
                        .getResourceMap());
        // Starts disabled; initEventHandling registers it with the allowCif enabler.
        chkContInboundFreight.setEnabled(false);

        // The promo code is bound into the settlement details and filtered by a
        // LimitedUppercaseDocumentFilter built with 10.
        genericPromotionalCode = BDTComponentFactory.createTextField(
                "settlementDetails.genericPromotionalCode", drEditModel,
                new LimitedUppercaseDocumentFilter(10));

        if (parentView != null) {
            // These are the card, CVV and third-party controls whose enabled state
            // initEventHandling ties to model properties, handed to the parent view as
            // enable-state exceptions.
            parentView.addEnableStateExceptions(lblCcDetails, cbxCcDetails, cbxTpaDetails, lblTpaDetails, txtCVV, lblCvv);
        }
    }

    /**
     * Each call links one control to one boolean model property, passing true. Card label and
     * combo are enabled by allowCreditCardSelection; CVV label and field by showCVV; all four card
     * controls are shown by displayCreditCard. Third-party label and combo follow
     * allowThirdPartyAccountSelection and displayThirdPartyAccount; the checkbox follows allowCif
     * and displayCif.
     */
    private void initEventHandling() {
        ViewUtils.addBooleanPropControlEnabler(
            chkContInboundFreight,
            drEditModel,
            "allowCif",
            true);
        ViewUtils.addBooleanPropVisibilityController(
            chkContInboundFreight,
            drEditModel,
            "displayCif",
            true);
        ViewUtils.addBooleanPropControlEnabler(
            cbxCcDetails,
            drEditModel,
            "allowCreditCardSelection",
            true);
        ViewUtils.addBooleanPropControlEnabler(
            lblCcDetails,
            drEditModel,
            "allowCreditCardSelection",
            true);
        // showCVV is also written by the card list listener, so selecting a card can switch the
        // CVV controls on or off.
        ViewUtils.addBooleanPropControlEnabler(
            lblCvv,
            drEditModel,
            "showCVV",
            true);
        ViewUtils.addBooleanPropControlEnabler(
            txtCVV,
            drEditModel,
            "showCVV",
            true);
        ViewUtils.addBooleanPropVisibilityController(
            cbxCcDetails,
            drEditModel,
            "displayCreditCard",
            true);
        ViewUtils.addBooleanPropVisibilityController(
            txtCVV,
            drEditModel,
            "displayCreditCard",
            true);
        ViewUtils.addBooleanPropVisibilityController(
            lblCcDetails,
            drEditModel,
            "displayCreditCard",
            true);
        ViewUtils.addBooleanPropVisibilityController(
            lblCvv,
            drEditModel,
            "displayCreditCard",
            true);
        ViewUtils.addBooleanPropControlEnabler(
                cbxTpaDetails,
                drEditModel,
                "allowThirdPartyAccountSelection",
                true);
        ViewUtils.addBooleanPropControlEnabler(
                lblTpaDetails,
                drEditModel,
                "allowThirdPartyAccountSelection",
                true);
        ViewUtils.addBooleanPropVisibilityController(
                    cbxTpaDetails,
                    drEditModel,
                    "displayThirdPartyAccount",
                    true);
        ViewUtils.addBooleanPropVisibilityController(
                lblTpaDetails,
                drEditModel,
                "displayThirdPartyAccount",
                true);
    }

    /**
     * Builds detailsPanel in one of two shapes, then places the header and the details onto this
     * panel.
     */
    private void createLayout(boolean horizontalAlign) {
        CellConstraints cc = new CellConstraints();

        if (horizontalAlign) {
            // Thirteen columns: controls in the odd columns with 14dlu gaps between; the CVV
            // column is fixed at 30dlu, and column 13 holds the checkbox, which has no label above
            // it.
            FormLayout layout =
                new FormLayout(
                    "fill:pref, 14dlu, fill:pref, 14dlu, fill:pref, 14dlu, fill:pref, 14dlu, 30dlu, 14dlu, fill:pref, 14dlu, fill:pref",
                    "fill:default,2dlu,top:pref");

            detailsPanel = new JPanel();
            I15dPanelBuilder2 builder =
                new I15dPanelBuilder2(
                    layout,
                    ShippingResourceHelper.getResourceMap(),
                    detailsPanel);

            // Labels go in row 1 and the matching controls in row 3, row 2 being a 2dlu gap.
            builder.addI15dLabel(
                "drPanel.billingInfo.contractowneralias",
                cc.xy(1, 1));
            builder.addI15dLabel("drPanel.billingInfo.paidBy", cc.xy(3, 1));
            builder.addI15dLabel("drPanel.billingInfo.mop", cc.xy(5, 1));
            builder.add(lblCcDetails, cc.xy(7, 1));
            builder.add(lblCvv, cc.xy(9, 1));
            builder.add(lblTpaDetails, cc.xy(11, 1));

            builder.add(cbxContract, cc.xy(1, 3));
            builder.add(cbxPaidByCustomer, cc.xy(3, 3));
            builder.add(cbxMethodOfPayment, cc.xy(5, 3));
            builder.add(cbxCcDetails, cc.xy(7, 3));
            builder.add(txtCVV, cc.xy(9, 3));
            builder.add(cbxTpaDetails, cc.xy(11, 3));
            builder.add(chkContInboundFreight, cc.xy(13, 3));

        } else {
            // The stacked form places only contract, payer, payment method and the checkbox; the
            // card, CVV and third-party controls are created but not added here.
            FormLayout layout =
                new FormLayout(
                    "left:pref,3dlu,p,p",
                    "p,2dlu,p,2dlu,p,2dlu,p");

            detailsPanel = new JPanel();
            I15dPanelBuilder2 builder =
                new I15dPanelBuilder2(
                    layout,
                    ShippingResourceHelper.getResourceMap(),
                    detailsPanel);

            builder.addI15dLabel("drPanel.billingInfo.contract", cc.xy(1, 1));
            builder.add(cbxContract, cc.xy(3, 1));
            builder.addI15dLabel("drPanel.billingInfo.paidBy", cc.xy(1, 3));
            builder.add(cbxPaidByCustomer, cc.xy(3, 3));
            builder.addI15dLabel("drPanel.billingInfo.mop", cc.xy(1, 5));
            builder.add(cbxMethodOfPayment, cc.xy(3, 5));
            // The checkbox spans all four columns, from 1 through 4, of its own row.
            builder.add(chkContInboundFreight, cc.xyw(1, 7, 4));
        }

        FormLayout biHeaderLayout;
        int detailsWidth;

        // detailsWidth is the number of header columns the details panel spans in row 3. Without a
        // toggle label the header has one column, so it is 1; with the label the header has four
        // columns (separator, 2dlu gap, link, promo panel), so it is 4 and the details run the
        // full width.
        if (lblShowHide == null) {
            detailsWidth = 1;
            biHeaderLayout =
                new FormLayout("pref:grow, ", "d, 4dlu, top:pref");
        } else {
            detailsWidth = 4;
            biHeaderLayout =
                new FormLayout(
                    "pref:grow,2dlu,default,pref",
                "top:max(16dlu;pref), 4dlu, top:pref");
            
            // A 4dlu gap, the promo label, another 4dlu gap, then a 100dlu field, all in one row.
            FormLayout promoCodeLayout =
                new FormLayout(
                    "4dlu,pref,4dlu,100dlu",
                    "pref");
            

            I15dPanelBuilder2 builder =
                new I15dPanelBuilder2(
                    promoCodeLayout,
                    ShippingResourceHelper.getResourceMap(),
                    promoCodePanel);

            builder.addI15dLabel("drPanel.billingInfo.genericPromoCode",
				cc.xy(2, 1));
            builder.add(genericPromotionalCode, cc.xy(4,1));
			
        }

        // The header builder targets this panel itself, so separator, link, promo panel and
        // details become its direct children.
        I15dPanelBuilder2 biHeaderBuilder =
            new I15dPanelBuilder2(
                biHeaderLayout,
                ShippingResourceHelper.getResourceMap(),
                this);
        separator =
            biHeaderBuilder.addI15dSeparator(
                "drPanel.billingInfo.seperator",
                cc.xy(1, 1));
        // The separator shares the toggle link's tooltip.
        separator.setToolTipText(
				FooshiResourceHelper.getString("drPanel.billingInfo.Tooltip")
        );
        if (lblShowHide != null) {
            biHeaderBuilder.add(lblShowHide, cc.xy(3, 1));
            biHeaderBuilder.add(promoCodePanel, cc.xy(4, 1));
        }
        biHeaderBuilder.add(detailsPanel, cc.xyw(1, 3, detailsWidth));

        if (parentView != null) {
            // Of these two, only the checkbox is also tied to a model enabler in
            // initEventHandling.
            parentView.addEnableStateExceptions(separator, chkContInboundFreight);
        }
    }

    /**
     * A double click delivers one event with count 1 and then one with count 2, so it toggles
     * once, not twice.
     */
    private class BIDisplayListener extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 1) {
                toggleVisibility();
            }
        }

    }

    /**
     * The property name is read exactly as spelled. Toggling only on a mismatch keeps the link
     * text in step with the panel; e.g. visible details and a false preference give one toggle,
     * while visible details and a true preference change nothing.
     */
    private void setInitialVisibility() {
        boolean currentlyVisible = detailsPanel.isVisible();
        boolean desiredVisible =
            ((Boolean) drEditModel
                .getValue("intialExpandBillingInfo"))
                .booleanValue();

        if (currentlyVisible != desiredVisible) {
            toggleVisibility();
        }
    }

    /**
     * Flips the details panel and sets the link text from the new state.
     */
    private void toggleVisibility() {
        boolean show = !detailsPanel.isVisible();

        detailsPanel.setVisible(show);

        String labelText = show ? HIDE : SHOW;
        lblShowHide.setText(labelText);

        // The panel's preferred height changes, so the parent and grandparent, both cast to
        // JComponent, are revalidated, laid out and repainted to make the surrounding layout
        // absorb the change.
        if (getParent() != null) {
            JComponent comp = (JComponent) getParent();
            comp.revalidate();
            comp.doLayout();
            comp.repaint();
            if (comp.getParent() != null) {
                comp = (JComponent) comp.getParent();
                comp.revalidate();
                comp.doLayout();
                comp.repaint();
            }
        }

        if (parentScrollPane != null) {
            Rectangle b = getBounds();
            Rectangle viewportRec =
                parentScrollPane.getViewport().getViewRect();
            // This moves the view so the bottom edge of this panel sits at the bottom of the
            // viewport. The rectangle is relative to the current view position. For example, with
            // bounds y=300 and height=200, a viewport height of 400 and the view at y=0, y becomes
            // 100 and the view then spans 100 to 500.
            viewportRec.y = b.y + b.height - viewportRec.height - viewportRec.y;
            // In the same relative terms, an x of 0 leaves the horizontal scroll position where it
            // is.
            viewportRec.x = 0;
            parentScrollPane.getViewport().scrollRectToVisible(viewportRec);
        }
    }
}
