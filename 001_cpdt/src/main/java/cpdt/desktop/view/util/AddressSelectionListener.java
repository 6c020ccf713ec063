/*
 * Keeps a text component showing a formatted mailing address. The two-argument constructor renders
 * an initial address at once. After that, each item event renders the event's item, cast to
 * MailingAddress, through the shared formatting call.
 */
package cpdt.desktop.view.util;

import cpdt.desktop.util.MailingAddressUtil;
import cpdt.domain.common.MailingAddress;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.text.JTextComponent;

public class AddressSelectionListener implements ItemListener
{
	private JTextComponent displayComponent;
	
	public AddressSelectionListener(JTextComponent displayComponent)
	{
		this.displayComponent = displayComponent;
	}

	/**
	 * Also renders the provided address
	 * 
	 * @param displayComponent
	 * @param address
	 */
	public AddressSelectionListener(JTextComponent displayComponent, MailingAddress address)
	{
		this(displayComponent);
		renderAddress(address);
	}
	
	@Override
	public void itemStateChanged(ItemEvent e)
	{	
		// Runs for both deselection and selection events, and renders the event's item either way.
		renderAddress((MailingAddress) e.getItem());
	}

	private void renderAddress(MailingAddress address)
	{
		displayComponent.setText(MailingAddressUtil.formatAddress(address));
	}
}
