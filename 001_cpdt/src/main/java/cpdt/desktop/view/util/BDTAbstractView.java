package cpdt.desktop.view.util;

import com.jgoodies.uif.AbstractView;

import cpdt.desktop.util.HelpUtil;

import javax.swing.JComponent;

public abstract class BDTAbstractView extends AbstractView {

	/**
	 * Abstract method to force Help Identifier to be set by every View that
	 * subclasses BDTAbstractView.
	 */
	public abstract String getHelpIdentifier();
	
	@Override
	public synchronized JComponent getPanel() {
		JComponent component = super.getPanel();
		// Applied on every call, so a changed getHelpIdentifier result takes effect the next time
		// the panel is fetched.
		HelpUtil.setHelpIdentifier(component, getHelpIdentifier());		
		return component;
	}
}
