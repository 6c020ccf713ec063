/*
 * Shows the deliver-to-post-office option as a checkbox row with a read-only outlet description
 * and a search button. Picking an outlet in the search dialog writes its id and address into the
 * destination of the request held by the edit adapter, refreshes the description and notifies the
 * listener. setOption reads the outlet back from that same destination, so the destination is the
 * state both directions share. Selecting, deselecting or setting the option turns the outlet field
 * and button on or off together.
 */
package cpdt.desktop.shipping.view.workarea.dr.option;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.view.ValidationComponentUtils;

import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.desktop.shipping.pmodel.dr.ShippingDREditAdapter;
import cpdt.desktop.shipping.pmodel.dr.ShippingDRModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.retailoutlet.RetailOutletSearchDialog;
import cpdt.domain.common.MailingAddress;
import cpdt.domain.common.OptionCode;
import cpdt.domain.common.OutletId;
import cpdt.domain.dr.DeliveryRequest;
import cpdt.domain.dr.Destination;
import cpdt.domain.dr.Option;
import cpdt.domain.shipping.ShippingConst;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Allows the personal deliver to post office option to be selected.
 */
@SuppressWarnings("serial")
public class DeliverToPostOfficeOptionView extends CheckBoxOptionView{

	/**
	 * A non-editable text field used as a label; it shows the outlet summary, or the selection
	 * hint when no outlet is chosen.
	 */
	private JTextField outletDescLabel;					// retail outlet desc 
	private JButton outletSelectBtn;					// selection button
	private ShippingDREditAdapter shippingDREditAdapter;
	/**
	 * Cached outlet id and address; both are null when no outlet is chosen or the option is
	 * cleared.
	 */
	private OutletId currentOutletId;
	private MailingAddress currentOutletMailingAddress;
	private String fieldHint;								// hint regarding retail outlet selection

	/**
	 * Constructor
	 * @param optionCode option code of option being managed by this object
	 */
	public DeliverToPostOfficeOptionView(OptionCode optionCode, ShippingDREditAdapter shippingDREditAdapter) {
		super(optionCode);
		this.shippingDREditAdapter = shippingDREditAdapter;
		init();
	}
	
	/**
	 * Initialize the components
	 */
	private void init() {
		fieldHint = ShippingResourceHelper.getString("dataEntryHints.selectPO");
		outletDescLabel = new JTextField();
		outletDescLabel.setEditable(false);
		ValidationComponentUtils.setMessageKey(outletDescLabel, "d2poOptionOutlet");
		outletDescLabel.setName("d2poOptionOutlet");
				
		outletSelectBtn = new JButton(ResourceHelper.getIcon("icons.editableCellIcon"));
		outletSelectBtn.setToolTipText(ResourceHelper.getString("searchRetailOutlets.tooltip"));
		outletSelectBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The dialog is told whether the request's product id equals ShippingConst.DOM_DT.
				boolean deliveredTonight = false;
				if (ShippingConst.DOM_DT.equals(shippingDREditAdapter
						.getBean().getBean().getDeliverySpec().getProductId())) {
					deliveredTonight = true;
				}
				final RetailOutletSearchDialog dlg =
					new RetailOutletSearchDialog(deliveredTonight);
				dlg.open();
				// A cancelled dialog leaves the destination, the cache and the label untouched.
				if(!dlg.hasBeenCancelled()){
					currentOutletId = dlg.getSelectedOutletId();
					currentOutletMailingAddress = dlg.getSelectedOutletAddr();

					final Destination dest = 
						shippingDREditAdapter.getBean().getBean()
							.getDeliverySpec().getDestination();
					
					dest.setDeliverToPostOfficeId(currentOutletId);
					dest.setDeliverToPostOfficeAddress(currentOutletMailingAddress);

					updateOutletLabel();
					// Passes false because the option stays selected; only its outlet changed,
					// which the listener treats as an update.
					fireOptionChangedEvent(DeliverToPostOfficeOptionView.this, false);
				}
			}
		});
		
		final CellConstraints cc = new CellConstraints();
		// The description column grows to fill the width, followed by a 1dlu gap and the button at
		// its preferred size.
		final FormLayout layout = new FormLayout("fill:d:grow, 1dlu, p", "p");
		final PanelBuilder builder = new PanelBuilder(layout);
		builder.add(outletDescLabel, cc.xy(1,1));
		builder.add(outletSelectBtn, cc.xy(3,1));
		
		addComponent(builder.getPanel());
	}
	
	/* (non-Javadoc)
	 * @see cpdt.desktop.shipping.view.workarea.dr.option.OptionView#addToStateExceptions(java.util.List)
	 */
	public void addToStateExceptions(final List<Component> stateExceptionComponents) {
		super.addToStateExceptions(stateExceptionComponents);
		
		// Both outlet controls are registered so their enabled state is updated along with the
		// option's other components.
		stateExceptionComponents.add(outletDescLabel);
		stateExceptionComponents.add(outletSelectBtn);
	}

	/**
	 * @see cpdt.desktop.shipping.view.workarea.dr.option.OptionView#setSelected(boolean)
	 */
	public void setSelected(final boolean selected) {
		super.setSelected(selected);
		enable(selected);
	}
	
	public void setOptionEnabled(boolean enabled) {
		super.setOptionEnabled(enabled);
		
		// Enabling does not switch the outlet controls back on; they follow selection through
		// setSelected and setOption.
		if(!enabled)
			enable(enabled);
	}
	
	/**
	 * @see cpdt.desktop.shipping.view.workarea.dr.option.CheckBoxOptionView#getOption()
	 */
	public Option getOption() {
		return super.getOption();
	}
	
	/**
	 * @see cpdt.desktop.shipping.view.workarea.dr.option.CheckBoxOptionView#setOption(cpdt.domain.dr.Option)
	 */
	public void setOption(final Option option) {
		super.setOption(option);

		// A null option clears the cache; otherwise the outlet is reloaded from the destination so
		// the label matches the request.
		if (option == null) {
			currentOutletId = null;
			currentOutletMailingAddress = null;
		} else {
			final Destination dest = 
				shippingDREditAdapter.getBean().getBean()
					.getDeliverySpec().getDestination();

			currentOutletId = dest.getDeliverToPostOfficeId();
			currentOutletMailingAddress = dest.getDeliverToPostOfficeAddress();
		}
		updateOutletLabel();
		// Runs after updateOutletLabel, so the hint check there sees the button's enabled state
		// from before this call.
		enable(option != null);
	}
	
	/**
	 * Update the outlet address to match the selected option
	 */
	private void updateOutletLabel(){
		String outletDesc;
		if (currentOutletId == null) {
			// The hint appears only while the button is enabled, so a disabled option with no
			// outlet shows an empty field.
			outletDesc = outletSelectBtn.isEnabled() ? fieldHint : null;
		} else {
			final StringBuilder buf = new StringBuilder();
			// For id X with an address the text is "X - name - address1 - city - province - postal
			// code"; without an address it is just "X - ".
			buf.append(currentOutletId);
			buf.append(" - ");
			if (currentOutletMailingAddress != null){
				buf.append(currentOutletMailingAddress.getCompanyOrName());
				buf.append(" - ");
				buf.append(currentOutletMailingAddress.getAddress1());
				buf.append(" - ");
				buf.append(currentOutletMailingAddress.getCity());
				buf.append(" - ");
				buf.append(currentOutletMailingAddress.getProvState());
				buf.append(" - ");
				buf.append(currentOutletMailingAddress.getPostalZipCode());
			}
			outletDesc = buf.toString();

		}
		
		outletDescLabel.setText(outletDesc);
	}
	
	private void enable(boolean enabled) {
		outletDescLabel.setEnabled(enabled);
		outletSelectBtn.setEnabled(enabled);
	}

	/* (non-Javadoc)
	 * @see cpdt.desktop.shipping.view.workarea.dr.option.OptionView#usesStandardOptionLayout()
	 */
	public boolean usesStandardOptionLayout() {
		// Opts out of the standard option layout, since this option adds its own panel of
		// description and button.
		return false;
	}

}
