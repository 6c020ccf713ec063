/*
 * Shows the return-to section of a delivery-request form: a checkbox requesting a return label, a
 * combo box of return options that is shown only while the checkbox is ticked, and a read-only
 * text area with the formatted return address. Three listeners, on returnSpec,
 * returnSpec.destination and returnSpec.destination.recipient, each re-render the text from the
 * model's current recipient. Replacing the whole return spec or its destination therefore
 * refreshes the display as well as changing the recipient itself.
 */
package cpdt.desktop.shipping.view.workarea.dr;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.ReturnOption;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.util.MailingAddressUtil;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.MailingAddress;

import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReturnToAddrPanel extends JPanel {
    private Logger log = LoggerFactory.getLogger(ReturnToAddrPanel.class);
    
    private JComponent sectionSeparator;
    private JComboBox cbxTo;
    private JTextArea txtDisplayAddress;
    private JCheckBox chkPrintReturnLabel;
    /**
     * May be null; initComponents then skips registering enable-state exceptions.
     */
    private DRView parentView;
    private ShippingDREditAdapter drEditModel;
    private AddressRenderer addressRenderer;
    
    /** Creates the panel. 
     * 
     * @param parentView
     * @param drEditModel
     */
    public ReturnToAddrPanel(DRView parentView, ShippingDREditAdapter drEditModel) {
    	super();
    	this.parentView = parentView;
    	this.drEditModel = drEditModel;
        initComponents();
        initEventHandling();
        createLayout();

        HelpUtil.setHelpIdentifier(this, "panels.returntoaddress");
    }


    private void initComponents() {
        DefaultComponentFactory compFactory =
            DefaultComponentFactory.getInstance();

        sectionSeparator = compFactory.createSeparator(
            ShippingResourceHelper.getString("drPanel.returnTo.checkBox"));

        SelectionInList<ReturnOption> listModel = drEditModel
        .getReturnToAddressSelectionInList();
        // Bound to the recipient path using the model's return-option list and a null renderer.
        cbxTo = BDTComponentFactory
        .createComboBox(
        		"returnSpec.destination.recipient"
        		, listModel
        		, null
        );
        
        cbxTo.setEditable(false);
        // Hidden at start; ReturnLabelCheckBoxListener shows it whenever the checkbox becomes
        // selected.
        cbxTo.setVisible(false);
        
        // Four rows tall, read-only and not focusable: it only displays the text AddressRenderer
        // writes into it.
        txtDisplayAddress = new JTextArea();
        txtDisplayAddress.setRows(4);
        txtDisplayAddress.setEditable(false);
        txtDisplayAddress.setFocusable(false);
        addressRenderer = new AddressRenderer(txtDisplayAddress);
        
        // The checkbox is given no text key; the layout places the separator, whose title uses the
        // "drPanel.returnTo.checkBox" key, beside it on row 1.
        chkPrintReturnLabel = BDTComponentFactory
        .createCheckBox(
        		"handlingPreferences.returnLabelRequested"
        		, drEditModel
        		, null
        		, ShippingResourceHelper.getResourceMap()
        );
        // Removing the border and margin lets the checkbox sit tight against the separator in the
        // narrow first column.
        chkPrintReturnLabel.setBorder(new EmptyBorder(0,0,0,0));
        chkPrintReturnLabel.setMargin(new Insets(0,0,0,0));
        
        // Enabled from the model's allowUserChangeReturnTo property.
        ViewUtils.addBooleanPropControlEnabler(
        		chkPrintReturnLabel
        		, drEditModel
        		, "allowUserChangeReturnTo"
        		, true
        );

        chkPrintReturnLabel.addItemListener(new ReturnLabelCheckBoxListener());

        if(parentView != null) {
        	parentView.addEnableStateExceptions(
        		sectionSeparator 
        		, txtDisplayAddress
        		, chkPrintReturnLabel
        	);
        }
        
    }

    /**
     * Listening at all three levels matters because a change to a parent value may not be reported
     * as a change on the nested recipient path.
     */
    private void initEventHandling() {

    	drEditModel
        .getValueModel("returnSpec.destination.recipient")
        .addValueChangeListener(
        		new PropertyChangeListener() {
        			public void propertyChange(PropertyChangeEvent evt) {
        				addressRenderer.renderAddress();
        			}
        		}
        	);
        
    	drEditModel
        .getValueModel("returnSpec.destination")
        .addValueChangeListener(
        		new PropertyChangeListener() {
        			public void propertyChange(PropertyChangeEvent evt) {
        				addressRenderer.renderAddress();
        			}
        		}
        	);

    	drEditModel
        .getValueModel("returnSpec")
        .addValueChangeListener(
        		new PropertyChangeListener() {
        			public void propertyChange(PropertyChangeEvent evt) {
        				addressRenderer.renderAddress();
        			}
        		}
        	);

    }
    
    
    private void createLayout() {
        
        CellConstraints cc = new CellConstraints();
        // Column 1 uses its minimum width for the checkbox, column 3 grows for the separator, and
        // the last row fills and grows for the address text.
        FormLayout layout = new FormLayout("min, 2dlu, pref:grow", "p, 4dlu, p, 2dlu, fill:pref:grow");
        PanelBuilder builder = new PanelBuilder(layout, this);
        
        builder.add(chkPrintReturnLabel, cc.xy(1,1));
        builder.add(sectionSeparator, cc.xy(3,1));
        // The combo box and the address area each span all three columns.
        builder.add(cbxTo, cc.xywh(1,3,3,1));
        builder.add(txtDisplayAddress, cc.xywh(1,5,3,1));
        
    }

    private class AddressRenderer {
    	
    	private JTextComponent displayComponent;
    	
    	public AddressRenderer(JTextComponent displayComponent){
    		this.displayComponent = displayComponent;
    	}
    	
    	/**
    	 * Reads the recipient from the model on every call rather than from the event, so each
    	 * listener gets the same current text.
    	 */
    	public void renderAddress() {
    		MailingAddress addr = (MailingAddress) drEditModel
    		.getValue("returnSpec.destination.recipient");
    		displayComponent.setText(MailingAddressUtil.formatAddress(addr));
        }
    	
    }


	private class ReturnLabelCheckBoxListener implements ItemListener {

		public void itemStateChanged(ItemEvent e) {
			log.debug("{}.itemStateChanged: checkbox selected {}"
					, getClass().getName()
					, e.getStateChange() == ItemEvent.SELECTED);

            // Visibility follows the checkbox's current selection, and validate() lays the panel
            // out again so the combo row appears or collapses.
            cbxTo.setVisible(chkPrintReturnLabel.isSelected());
            validate();
		}
		
	}
	
}
