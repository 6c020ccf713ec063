package cpdt.desktop.view.util;

import cpdt.desktop.util.MailingAddressUtil;
import cpdt.domain.common.MailingAddress;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;

/**
 * Renders the selected address with the html tags necessary for a JLabel.
 */
public class AddressSelectionListenerForJLabel implements ItemListener
{
	private JLabel displayComponent;
	
	public AddressSelectionListenerForJLabel(JLabel displayComponent)
	{
		this.displayComponent = displayComponent;
	}

	/**
	 * Also renders the provided address
	 * 
	 * @param displayComponent
	 * @param address
	 */
	public AddressSelectionListenerForJLabel(JLabel displayComponent, MailingAddress address)
	{
		this(displayComponent);
		renderAddress(address);
	}
	
	@Override
	public void itemStateChanged(ItemEvent e)
	{	
		// The item is cast to MailingAddress, and both select and deselect events render, so the
		// last event received decides the text.
		renderAddress((MailingAddress) e.getItem());
	}

	private void renderAddress(MailingAddress address)
	{
		// A JLabel shows plain text on one line. Wrapping in html and turning each CRLF pair into
		// <br/> keeps the lines apart. A bare LF is left as it is.
		displayComponent.setText("<html>" + MailingAddressUtil.formatAddress(address)
				.replaceAll("\\r\\n", "<br/>") + "</html>");
	}
}
