/*
 * Gives job views a View implementation in which every accessor throws
 * UnsupportedOperationException, so a subclass must override each one it uses.
 */
package cpdt.desktop.view.workarea.job;

import cpdt.desktop.global.DisplayType;
import cpdt.desktop.view.workarea.View;

import javax.swing.Icon;
import javax.swing.JComponent;

public abstract class JobView implements View {

	public DisplayType getDisplayType() {
		throw new UnsupportedOperationException();
	}

	public Icon getIcon() {
		throw new UnsupportedOperationException();
	}

	public JComponent getPanel() {
		throw new UnsupportedOperationException();
	}

	public String getTitle() {
		throw new UnsupportedOperationException();
	}

}
