/*
 * Builds the delivery-update section of a delivery-request form: two checkbox and email rows for
 * the client, mailed-by and on-behalf-of checkboxes, a fixed read-only message, and a set/modify
 * button that runs the model's "setModifyDeliveryUpdates" action. The constructor creates the
 * components, then adds a listener that shows or hides the whole panel from the model's
 * allowDeliveryNotification property, then links the email fields to validation messages, and
 * finally lays the components out. The four checkboxes are disabled when created, and nothing in
 * this file enables them again.
 */
package cpdt.desktop.shipping.view.workarea.dr;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.view.ValidationComponentUtils;

import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.ShippingMainModel;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.util.BDTComponentFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * A details panel component that allows users to request
 * delivery updates on delivery requests.
 */
public class RequestDelUpdatePanel extends JPanel {

    private JComponent sectionSeparator;
    private JCheckBox chkClient;
    private JTextField txtClient;
    private JTextArea txtRefreshMessage;
    private JCheckBox chkEmail;
    private JTextField txtEmail;
    private JCheckBox chkMailedBy;
    private JCheckBox chkBehalfOf;
    private JButton btnSetModify;
	/**
	 * Must not be null: initComponents calls it without a null check.
	 */
	private DRView parentView;
	private ShippingDREditAdapter drEditModel;

	/**
     * Creates the panel
     *
     * @param drEditModel the dr edit model
     */
    public RequestDelUpdatePanel(DRView parentView
    		, ShippingMainModel mainModel
    		, ShippingDREditAdapter drEditModel) {
        
    	this.parentView = parentView;
    	this.drEditModel = drEditModel;
    	
    	// Components are created first because the later steps (listener, validation keys, layout)
    	// refer to them.
    	initComponents();
        initEventHandling();
        initComponentAnnotations();
        createLayout();
        HelpUtil.setHelpIdentifier(this, "panels.requestdeliveryupdates");
		
    }

    private void initComponents() {
        DefaultComponentFactory compFactory = DefaultComponentFactory.getInstance();

        sectionSeparator = compFactory
        .createSeparator(
        		ShippingResourceHelper.getString("drPanel.requestDeliveryUpdate.seperator")
        );

        // Bound to the model property "notifClient1"; the email field next to it is bound to a
        // separate deliverySpec path.
        chkClient = BDTComponentFactory
        .createCheckBox(
        		"notifClient1",
        		drEditModel
                , "drPanel.requestDeliveryUpdate.client"
                , ShippingResourceHelper.getResourceMap()
        );

        txtClient = BDTComponentFactory.createTextField(
        		"deliverySpec.notification.clientNotifEmail.email"
        		, drEditModel
        		, 70
        );
        txtClient.setColumns(15);

        chkEmail = BDTComponentFactory.createCheckBox(
        		"notifClient2"
        		, drEditModel
                , "drPanel.requestDeliveryUpdate.email"
                , ShippingResourceHelper.getResourceMap()
        );

        txtEmail = BDTComponentFactory
        .createTextField(
        		"deliverySpec.notification.clientNotifEmail2.email"
        		, drEditModel
        		, 70
        );
        txtEmail.setColumns(15);

        chkMailedBy = BDTComponentFactory
        .createCheckBox(
        		"notifMailedBy"
        		, drEditModel
                , "drPanel.requestDeliveryUpdate.mailedBy"
                , ShippingResourceHelper.getResourceMap()
        );
        chkBehalfOf = BDTComponentFactory
        .createCheckBox(
        		"notifBehalfOf"
        		, drEditModel
                , "drPanel.requestDeliveryUpdate.behalfOf"
                , ShippingResourceHelper.getResourceMap()
        );

        // The action comes from the model, but the text is replaced with the resource string and
        // the preferred size is fixed at 90 by 23 pixels.
        btnSetModify = new JButton(drEditModel.getAction("setModifyDeliveryUpdates"));
        btnSetModify.setText(ShippingResourceHelper.getString("drPanel.requestDeliveryUpdate.btnSetModify") );
        btnSetModify.setName("setModifyDeliveryUpdates");
        btnSetModify.setPreferredSize(new Dimension(90, 23));
        
        // The message area is read-only and not focusable, so tabbing skips it; it wraps at word
        // boundaries within 18 columns.
        txtRefreshMessage = BDTComponentFactory.createAutoWrappingTextArea(
        		ShippingResourceHelper.getString("drPanel.requestDeliveryUpdate.setModifyMessage")
        );

        txtRefreshMessage.setFocusable(false);
        txtRefreshMessage.setEditable(false);
        txtRefreshMessage.setWrapStyleWord(true);
        txtRefreshMessage.setName("txtRefreshMessage");
        txtRefreshMessage.setColumns(18);

        // Disabled at creation and listed below as enable-state exceptions together with the
        // separator and the message area.
        chkClient.setEnabled(false);
        chkEmail.setEnabled(false);
        chkMailedBy.setEnabled(false);
        chkBehalfOf.setEnabled(false);
        
		Component compExceptions[] = 
        {
        		sectionSeparator
        		, chkClient
        		, chkEmail
        		, chkMailedBy
        		, chkBehalfOf
        		, txtRefreshMessage
        };
        
        // The array holds six components, the separator, the four checkboxes and the message area;
        // the two email fields and the button are not in it.
        parentView.addEnableStateExceptions(compExceptions);
    }

    private void initEventHandling() {
        drEditModel
        .getValueModel("allowDeliveryNotification")
        .addValueChangeListener(
        		new PropertyChangeListener() {
        			public void propertyChange(PropertyChangeEvent evt) {
        				// A null value counts as false, so the panel is hidden until the model
        				// reports true.
        				Boolean value = (Boolean)evt.getNewValue();
        				boolean allow = (value == null) ? false : value.booleanValue();
        				setVisible(allow);

        		}
        	}
        );
    }

    private void initComponentAnnotations() {
        // Each message key equals the bound property path, so validation results for that path are
        // tied to the matching email field.
        ValidationComponentUtils.setMessageKey(txtClient, "deliverySpec.notification.clientNotifEmail.email");
        ValidationComponentUtils.setMessageKey(txtEmail, "deliverySpec.notification.clientNotifEmail2.email");
    }

    private void createLayout() {
    	
        CellConstraints cc = new CellConstraints();
                
        // The message area spans rows 3 to 5 in column 5, beside both email rows, and the button
        // sits beneath it on row 7, centered horizontally.
        FormLayout layout = new FormLayout(
        		"left:pref, 3dlu, fill:p:grow(0.8), 3dlu, fill:default"
        		, "p, 4dlu, p:grow, 2dlu, p, 2dlu, p"
        );
        
        PanelBuilder builder = new PanelBuilder(layout, this);

        // Add to builder to position in main Panel
        builder.add(sectionSeparator, cc.xywh(1, 1, 5, 1));
        builder.add(chkClient, cc.xy(1, 3));
        builder.add(txtClient, cc.xy(3, 3));
        builder.add(txtRefreshMessage, cc.xywh(5, 3, 1, 3));
        builder.add(chkEmail, cc.xy(1, 5));
        builder.add(txtEmail, cc.xy(3, 5));
        builder.add(chkMailedBy, cc.xy(1, 7));
        builder.add(chkBehalfOf, cc.xy(3, 7));
        builder.add(btnSetModify, cc.xywh(5, 7, 1, 1, CellConstraints.CENTER, CellConstraints.DEFAULT));
        
    }
}
