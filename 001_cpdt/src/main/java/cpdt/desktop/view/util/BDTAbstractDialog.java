/*
 * Dialog base that registers a help identifier on itself in every constructor by calling the
 * subclass's getHelpIdentifier. Callers can replace the identifier later through
 * changeHelpIdentifier.
 */
package cpdt.desktop.view.util;

import com.jgoodies.uif.AbstractDialog;

import cpdt.desktop.util.HelpUtil;

import java.awt.Frame;

public abstract class BDTAbstractDialog extends AbstractDialog {
	
	/**
	 * Abstract method to force Help Identifier to be set by every Dialog that
	 * subclasses BDTAbstractDialog.
	 */
	public abstract String getHelpIdentifier();
	
	public BDTAbstractDialog(Frame owner) {
		super(owner);
		// This call runs before the subclass's field initialisers and constructor body, so an
		// implementation must not depend on instance fields.
		HelpUtil.setHelpIdentifier(this, getHelpIdentifier());
	}
	
	public BDTAbstractDialog(Frame owner, String title) {
		super(owner, title);
		HelpUtil.setHelpIdentifier(this, getHelpIdentifier());
	}
	
	public BDTAbstractDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		HelpUtil.setHelpIdentifier(this, getHelpIdentifier());
	}
	
	public void changeHelpIdentifier(String newHelpIdentifier)
	{
		HelpUtil.setHelpIdentifier(this, newHelpIdentifier);	
	}
}
