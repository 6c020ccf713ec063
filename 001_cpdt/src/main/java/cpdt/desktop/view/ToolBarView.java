/*
 * Builds a single-row strip that lays out up to three toolbars (common, work area and category
 * group) at a fixed height, and switches the text labels on their buttons on or off. Each setter
 * stores its toolbar and calls refreshToolbar. refreshToolbar does nothing until buildPanel has
 * created the panel; after that it reapplies the text setting and rebuilds the layout from
 * scratch. The text setting is read from user preferences in buildPanel and written back by
 * ShowTextAction in the right-click menu. loadCustomizer and unloadCustomizer put the category
 * group toolbar in place and take it out.
 */
package cpdt.desktop.view;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.builder.PopupMenuBuilder;
import com.jgoodies.uif.util.Modes;

import cpdt.desktop.categorycustomizer.CategoryGroupCustomizable;
import cpdt.desktop.categorycustomizer.CategoryGroupCustomizer;
import cpdt.desktop.global.DisplayType;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.table.BDTToolbarFactory;
import cpdt.desktop.view.util.BDTAbstractView;
import cpdt.desktop.view.workarea.View;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

public class ToolBarView extends BDTAbstractView implements CategoryGroupCustomizable, View{
    
    /**
     * The user preference stores "true" or "false", and true is used when the key is absent.
     */
    public static final String TEXT_VISIBLE_PREFRENCE_NAME = "TOOL_BAR_TEXT_VISIBLE";
    private boolean iconTextVisible;

        
    public String getHelpIdentifier() {
        return "views.toolbarview";
    }

     /** contains the toolbar panels. */
    private JPanel panel = null;


    /** for constructing the toolbar. */
    private JToolBar workAreaToolBar;
    private JToolBar categoryToolbar;
    private JToolBar commonToolbar;

    /** Right click popup menu object **/
    private JPopupMenu rightClickPopup;

    /** Menu item for toggling icon text visibility **/
    private JMenuItem showTextMenuItem;

    protected JComponent buildPanel() {
        // new Boolean(String) is true only for "true", ignoring case, and false for anything else.
        // This must run before initComponents, because refreshToolbar applies the setting.
        iconTextVisible = new Boolean(ApplicationContext.getInstance().getUserPreferences().get(TEXT_VISIBLE_PREFRENCE_NAME, Boolean.TRUE.toString()));
        initComponents();
        buildRightClickMenu();
        return panel;
    }

    /**
     * An action that does nothing. It is intended to
     * ensure that the toolbar has a fixed height when
     * it has not yet been populated
     */
    private class EmptyAction extends AbstractAction {
    
        private static final String EMPTY_ACTION_CONST = "EmptyAction";  //NOI18N
        
        private EmptyAction(){
            // setTextVisibility reads this "shortlabel" key for a button's text.
            putValue("shortlabel", EMPTY_ACTION_CONST);
            putValue("ActionIdentifier", EMPTY_ACTION_CONST);
            putValue(Action.NAME, EMPTY_ACTION_CONST);
            putValue(Action.SHORT_DESCRIPTION, EMPTY_ACTION_CONST);
            putValue(Action.LONG_DESCRIPTION, EMPTY_ACTION_CONST);
            // The placeholder icons give the button a normal size, so refreshToolbar can measure
            // its height.
            putValue(Action.SMALL_ICON, ResourceHelper.getIcon("application.nullIcon"));
            putValue(Action.LARGE_ICON_KEY, ResourceHelper.getIcon("application.nullIcon_large"));
        }
    
        public void actionPerformed(ActionEvent e) {
            // do nothing
        }
    }


private void initComponents(){
	panel = new JPanel();
        // The panel must exist first, because refreshToolbar returns at once while panel is null.
        refreshToolbar();
}


/**
 * sets the work area toolbar and calls the refresh method.
 */
public void setWorkAreaToolBar(JToolBar toolBar) {
	workAreaToolBar=toolBar;
	refreshToolbar();
}

/**
 * recreates the panel toolbar.
 */
private void refreshToolbar()
    {
    	// A setter called before buildPanel only stores its toolbar, which is laid out at the
    	// first build.
    	if (panel == null) return;
    	// The text is applied before the layout, so the button sizes include their labels.
    	setTextVisibility();
    	panel.removeAll();

    	// add blank button with fixed size to get a fixed toolbar height
    	BDTToolbarFactory builder = new BDTToolbarFactory("Empty ToolBar"); // NOI18N
    	JButton emptyButton = builder.add(new EmptyAction());
    	// The empty button is only measured and never added. Its height fixes the row, so the
    	// strip keeps that height even when all three toolbars are null.
    	int height = (int) emptyButton.getPreferredSize().getHeight();

        // Columns: a 2-pixel gap, two columns for toolbars placed left to right, a glue column
        // that takes the spare width, and a last column that pushes the category toolbar to the
        // right edge.
        FormLayout layout = new FormLayout(
    		new ColumnSpec[] {
    		     ColumnSpec.createGap(new ConstantSize(2, ConstantSize.PIXEL)),  // 1
    		     FormFactory.DEFAULT_COLSPEC,  // 2
    		     FormFactory.DEFAULT_COLSPEC,  // 3
    		     FormFactory.GLUE_COLSPEC,     // 4
    		     FormFactory.DEFAULT_COLSPEC,  // 5
    		},
    		new RowSpec[] {
			  new RowSpec(RowSpec.FILL, new ConstantSize(height,ConstantSize.PIXEL), 0)
    		}
    		);

    	// The PanelBuilder only installs the layout on the panel and is not kept.
    	new PanelBuilder(layout, panel);
        CellConstraints cc = new CellConstraints();

        // For example, if commonToolbar is null, workAreaToolBar goes in column 2 and column 3
        // stays empty; if both are set, they take columns 2 and 3.
        int nextXposition = 2;// column "2"
        if(commonToolbar != null){
            panel.add(commonToolbar, cc.xy(nextXposition,1));
            nextXposition++;
        }
        
        if(workAreaToolBar != null){
        	panel.add(workAreaToolBar, cc.xy(nextXposition,1));
        	nextXposition++;
        }

        if(categoryToolbar != null){
        	// The category toolbar always goes in column 5, after the glue, whatever else is
        	// present.
        	panel.add(categoryToolbar, cc.xy(5,1));
        }
    }

public void setCategoryGroupToolBar(JToolBar toolBar) {
    categoryToolbar = toolBar;
	refreshToolbar();
}

public void setCommonToolBar(JToolBar toolBar) {
    commonToolbar = toolBar;
	refreshToolbar();
}

public void setIconTextVisible(boolean iconTextVisible) {
    this.iconTextVisible = iconTextVisible;
    refreshToolbar();
}

public boolean isIconTextVisible() {
    return iconTextVisible;
}

private void setTextVisibility() {
    setTextVisibility(workAreaToolBar);
    setTextVisibility(commonToolbar);
    setTextVisibility(categoryToolbar);
}
    
/**
 * A button gets its action's "shortlabel" value as text, or null when text is hidden or it has no
 * action. Components that are not buttons are left unchanged.
 */
private void setTextVisibility(JToolBar toolbar) {
    if(toolbar == null){
        return;
    }
    for (Component c : toolbar.getComponents()) {
        if (c instanceof JButton) {
            JButton btn = (JButton) c;
            String btnText = null;
            if (iconTextVisible && btn.getAction() != null) {
                btnText = (String)btn.getAction().getValue("shortlabel");
            }
            BDTToolbarFactory.setButtonText(btn, btnText);
        }
    }
}

public void loadCustomizer(CategoryGroupCustomizer customizer) {
    // The customizer's main toolbar becomes the category group toolbar in column 5.
    setCategoryGroupToolBar(customizer.getToolBarCustomizer().getMainToolBar());
}

public void unloadCustomizer() {
    setCategoryGroupToolBar(null);
}

public void reset() {
}
 
public DisplayType getDisplayType() {
	return null;
}
 
public Icon getIcon() {
  	return null;
}


public JPopupMenu getNavigationRightClickMenu() {
	return null;
}

public String getTitle() {
	return null;
}

private void buildRightClickMenu() {
    rightClickPopup = new JPopupMenu();
    PopupMenuBuilder builder = new PopupMenuBuilder(rightClickPopup);
    builder.setIconVisibleMode(Modes.ALWAYS);
    showTextMenuItem = new JMenuItem(new ShowTextAction());
    builder.add(showTextMenuItem);
    // The listener is added to the panel itself. The panel stays the same object across refreshes,
    // because refreshToolbar only removes its children.
    panel.addMouseListener(new PopupMenuListener());
}

private class PopupMenuListener extends MouseAdapter {

    /**
     * Both press and release are checked because Swing reports the popup trigger on one or the
     * other, depending on the platform.
     */
    public void mousePressed(MouseEvent e) {
        doPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        doPopup(e);
    }
    private void doPopup(MouseEvent evt) {
        if (evt.isPopupTrigger()) { 
            // The label names what clicking will do: hide the text while it is visible, show it
            // while it is hidden.
            if (iconTextVisible) {
                showTextMenuItem.setText(ResourceHelper.getString("toolbar.txtVisibleFalse"));
            } else {
                showTextMenuItem.setText(ResourceHelper.getString("toolbar.txtVisibleTrue"));
            }
            rightClickPopup.show(evt.getComponent(), evt.getX(), evt.getY()); 
        } 
    }
}

class ShowTextAction extends AbstractAction {
    
    public void actionPerformed(ActionEvent e){
            // The value is toggled first and then saved. setIconTextVisible rebuilds the strip, so
            // the buttons change at once.
            setIconTextVisible(! iconTextVisible);
            ApplicationContext.getInstance().getUserPreferences().put(TEXT_VISIBLE_PREFRENCE_NAME, new Boolean(iconTextVisible).toString());
    }
}  
}
