package cpdt.desktop.view.workarea;

import cpdt.desktop.global.DisplayType;
import cpdt.desktop.view.ViewDialog;
import cpdt.desktop.view.util.BDTAbstractView;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowListener;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;

/**
 * 
 * An abstract {@link View} base class that should be subclassed by views
 * that want to be displayed as a {@link JDialog}.
 * Subclasses need to implement the following methods: 
 * <ul>
 * <li> abstract {@link #isResizable()}  - whether the dialog should be resizable
 * <li> abstract {@link #getExitListener()}  - the listener that is called when the dialog is being closed
 * <li> abstract {@link #isModal()}  - whether the dialog should pop-up as modal
 * <li> abstract {@link #getSize()}  - the dialog's size
 * </ul>
 *
 */
public abstract class AbstractDialogView extends BDTAbstractView implements View {

	private Icon icon;
	private String title;
	
	public AbstractDialogView() {
		// A view made with no arguments has no icon and an empty title, not a null title.
		this((Icon)null, "");
	}
	
	public AbstractDialogView(Icon icon) {
		this(icon, "");
	}
	
	public AbstractDialogView(String title) {
		this((Icon)null, title);
	}
	
	public AbstractDialogView(Icon icon, String title) {
		super();
		this.icon = icon;
		this.title = title;
	}

	@Override
	public DisplayType getDisplayType() {
		return DisplayType.Dialog;
	}

	@Override
	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String getTitle() {
		return title;
	}

	/**
	 * Walks up from the view's panel to the nearest enclosing JDialog. Returns null if the panel
	 * is not inside a dialog. Throws ClassCastException if the enclosing JDialog is not a
	 * ViewDialog.
	 */
	public ViewDialog getParentDialog() {
		Container parent = getPanel().getParent();
		while(parent != null && !(parent instanceof JDialog)) {
			parent = parent.getParent();
		}
		return (ViewDialog)parent;
	}
	
	@Override
	public JPopupMenu getNavigationRightClickMenu() {
		// This always throws, so callers must check getDisplayType() before asking a dialog view
		// for a navigation menu.
		throw new UnsupportedOperationException("Dialogs do not provide right-click menus for the navigation tree");
	}
	
	/**
	 * Returns the window listener that shall be called if the dialog is being closed.
	 * 
	 * @return Returns the exit listener.
	 */
	public abstract WindowListener getExitListener();
	
	/**
	 * Returns whether this dialog is modal.
	 * 
	 * @return <b>True</b> if this dialog is modal, <b>false</b> otherwise.
	 */
	public abstract boolean isModal();
	
	/**
	 * Returns the dialog's size.
	 * 
	 * @return Returns the dialog's size.
	 */
	public abstract Dimension getSize();
	
	/**
	 * Returns whether the dialog should be resizable.
	 * 
	 * @return <b>False</b> if the dialog should not be resizable.
	 */
	public abstract boolean isResizable();
	
}
