/*
 * Supplies shared defaults for views shown in the work area: a fixed icon and title prefix set at
 * construction, a title suffix that only subclasses can change, and null toolbar, status bar and
 * navigation menu. The display type is always WorkArea, addRegLMButton answers false, and the
 * assign and unassign hooks do nothing unless a subclass overrides them.
 */
package cpdt.desktop.view.workarea;

import cpdt.desktop.global.DisplayType;
import cpdt.desktop.view.util.BDTAbstractView;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * Abstract implementation of a {@link View}.
 */
public abstract class AbstractWorkAreaView  extends BDTAbstractView implements View {

    private final Icon icon;
    private final String titlePrefix;
    private String titleSuffix;

    
    public AbstractWorkAreaView(Icon icon) {
    	this(icon, "");
    }
    
    /**
     * Neither argument is checked; a null prefix is tolerated and renders as empty text in
     * getTitle.
     */
    public AbstractWorkAreaView(Icon icon, String titlePrefix) {
        this.icon = icon;
        this.titlePrefix = titlePrefix;
    }
    
    public AbstractWorkAreaView(String titlePrefix) {
    	this(null, titlePrefix);
    }
       
    @Override
    public Icon getIcon() {
        return icon;
    }
    
    /**
     * The space separator is always inserted, so with prefix "Messages" and no suffix the title is
     * "Messages " with a trailing space, and with both parts null it is a single space.
     */
    @Override
    public String getTitle() {
        // While the suffix is unset, it renders as empty text. The same
        // happens to a null prefix.
        return (titlePrefix == null ? "" : titlePrefix) + ' ' + (titleSuffix == null ? "" : titleSuffix);
    }

    public JToolBar getMainToolBar() {
    	return null;
    }
    
    public JComponent getStatusBar() {
    	return null;
    }
    
    protected final void setTitleSuffix(String newSuffix) {
        titleSuffix = newSuffix;
    }

    @Override
    public JPopupMenu getNavigationRightClickMenu() {
        return null;
    }
    
    @Override
    public DisplayType getDisplayType() {
        return DisplayType.WorkArea;
    }

	public boolean addRegLMButton() {
		return false;
	}

	public void onWorkAreaAssign() {}
	
	public void onWorkAreaUnassign() {}
}
