package cpdt.desktop.view.table;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.action.ToggleAction;
import com.jgoodies.uif.builder.ToolBarBuilder;
import com.jgoodies.uif.component.PopupButton;
import com.jgoodies.uif.component.ToolBarButton;
import com.jgoodies.uif.util.Mode;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.view.PresentationChooser;
import cpdt.desktop.view.ToolBarView;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

/**
 * A factory for (application specific) tool bars, built on the JGoodies uif
 * {@link ToolBarBuilder}. Whether text is shown under the icons follows the
 * setting of the main tool bar view.
 * <p>
 * To build a ToolBar using this factory, create a new instance and add buttons
 * or components using the various add methods.
 */
public class BDTToolbarFactory {

    /**
     * Indicates that an action does not specify a hotkey.
     */
    private static final int NO_KEYCODE = Integer.MIN_VALUE;

    // Fields ***************************************************************
    private ToolBarBuilder builder;

    /**
     * When true, setIcon uses the small icon even if a large one exists; only buttons added after
     * the change are affected.
     */
    private boolean showSmallIcons;

    // Constructors ***************************************************************

    /**
     * Constructs a BDTToolbarFactory with the provided name. The toolbar starts
     * with a separator followed by a gap.
     * 
     * @param name
     *            the name of the tool bar
     */
    public BDTToolbarFactory(String name) {
        // Order matters: the toolbar is configured before any item is added, then the leading
        // separator and its gap follow.
        this.builder = new ToolBarBuilder(name);
        configureToolBar();
        add(new ToolBarSeparator());
        addGap();
    }

    /**
     * Constructs a BDTToolbarFactory with the provided name. No
     * "ToolBarSeparator" is added prior to the actual toolbar items.
     * 
     * @param name
     *            the name of the tool bar
     * @param noBar
     *            not evaluated
     */
    public BDTToolbarFactory(String name, boolean noBar) {
        // The flag only selects this overload and its value is never read, so passing false also
        // omits the leading separator.
        this.builder = new ToolBarBuilder(name);
        configureToolBar();
    }

    /**
     * An empty border lets the items sit flush with the toolbar edges.
     */
    private void configureToolBar() {
        JToolBar toolBar = builder.getToolBar();

        // remove the default border of the toolbar
        toolBar.setBorder(new EmptyBorder(0, 0, 0, 0));

    }

    /**
     * Adds some action to the toolbar. Shows icon and text of a button; text
     * may shown optionally.
     * 
     * @param showText
     *            specifies whether the actions text should be shown
     */
    public JButton add(Action action, boolean showText) {

        // The builder creates and adds the button; the hotkeys, text, icon and name are applied to
        // it afterwards.
        JButton btn = this.builder.add(action);

        bindHotkeys(btn, action);

        // A null text leaves the button showing its icon only.
        String btnText = null;
        if (showText) {
            btnText = (String) action.getValue("shortlabel");
        }

        setButtonText(btn, btnText);

        setIcon(btn);

        // The name is null when the action has no "ActionIdentifier" value.
        btn.setName((String) action.getValue("ActionIdentifier"));

        return btn;
    }

    /**
     * Stores the text directly in the private field of AbstractButton and then fires the "text"
     * change and the accessibility event itself. Any reflective failure is rethrown as
     * IllegalStateException.
     */
    public static void setButtonText(AbstractButton btn, String text) {
        String oldValue = btn.getText();
        try {
            getButtonTextField().set(btn, text);
            getButtonFirePropertyChangeMethod().invoke(btn, "text", oldValue, text);
        }
        catch (Exception ex) {
            throw new IllegalStateException(ex);
        }

        AccessibleContext accessibleContext = btn.getAccessibleContext();
        if (accessibleContext != null) {
            accessibleContext.firePropertyChange(AccessibleContext.ACCESSIBLE_VISIBLE_DATA_PROPERTY, oldValue, text);
        }
        // Layout and repaint are skipped only when old and new text are equal and non-null; two
        // null texts still trigger them.
        if (text == null || oldValue == null || !text.equals(oldValue)) {
            btn.revalidate();
            btn.repaint();
        }
    }

    private static Field buttonTextField;

    /**
     * Looked up once and cached in a static field; this depends on AbstractButton declaring a
     * field named "text".
     */
    private static Field getButtonTextField() throws Exception {
        if (buttonTextField == null) {
            Class<?> clazz = AbstractButton.class;
            buttonTextField = clazz.getDeclaredField("text");
            buttonTextField.setAccessible(true);
        }
        return buttonTextField;
    }

    private static Method buttonFirePropertyChangeMethod;

    /**
     * getDeclaredMethod sees only a class's own methods, so the search walks up the superclass
     * chain from ToolBarButton until some ancestor declares firePropertyChange(String, Object,
     * Object).
     */
    private static Method getButtonFirePropertyChangeMethod() {
        if (buttonFirePropertyChangeMethod == null) {
            Class<?> clazz = ToolBarButton.class;
            while (clazz != null && buttonFirePropertyChangeMethod == null) {
                try {
                    buttonFirePropertyChangeMethod = clazz.getDeclaredMethod("firePropertyChange", String.class,
                            Object.class, Object.class);
                    buttonFirePropertyChangeMethod.setAccessible(true);
                }
                catch (Exception ex) {
                    clazz = clazz.getSuperclass();
                }
            }
            // If the whole chain has been searched without a match, the lookup fails here instead
            // of returning null.
            if (buttonFirePropertyChangeMethod == null) {
                throw new IllegalStateException("Can't find firePropertyChange method");
            }
        }
        return buttonFirePropertyChangeMethod;
    }

    public boolean isShowSmallIcons() {
        return showSmallIcons;
    }

    public void setShowSmallIcons(boolean showSmallIcons) {
        this.showSmallIcons = showSmallIcons;
    }

    /**
     * The text setting is read once, when the button is added; later changes to the main tool bar
     * view do not update it.
     */
    public JButton add(Action action) {
        return add(action, isToolbarTextVisible());
    }

    /**
     * Requires the presentation chooser to return a ToolBarView registered as "MainToolBarView".
     */
    private boolean isToolbarTextVisible() {
        PresentationChooser presentationChooser = BeanManager.getPresentationChooser();
        ToolBarView toolBarView = (ToolBarView) presentationChooser.lookup("MainToolBarView");
        return toolBarView.isIconTextVisible();
    }

    /**
     * Sets the large icon of the button's action, or the small icon if small
     * icons are requested or no large icon exists.
     */
    private void setIcon(AbstractButton btn) {
        // Icons come from the button's action. "SwingLargeIconKey" and "SmallIcon" are the values
        // of Action.LARGE_ICON_KEY and Action.SMALL_ICON.
        Action action = btn.getAction();
        Icon largeIcon = (Icon) action.getValue("SwingLargeIconKey");
        if (showSmallIcons || largeIcon == null) {
            Icon smallIcon = (Icon) action.getValue("SmallIcon");
            btn.setIcon(smallIcon);
        }
        else {
            btn.setIcon(largeIcon);
        }
    }

    /**
     * Adds the given action as ToolBarButton with the specified popup menu and
     * binds the action's hotkeys.
     * 
     * @param action
     *            the action to be added
     * @param popupMenu
     *            the popup menu to be used
     * @return the PopupButton created
     */
    public PopupButton addPopupButton(Action action, JPopupMenu popupMenu) {
        // The button is built by hand with the builder's border and margin modes so it matches
        // buttons that builder.add creates.
        ToolBarButton btn = new ToolBarButton(action);
        btn.setBorderPaintedMode(builder.getBorderPaintedMode());
        btn.setWideMarginMode(builder.getWideMarginMode());
        btn.setName((String) action.getValue("ActionIdentifier"));

        String btnText = null;
        if (isToolbarTextVisible()) {
            btnText = (String) action.getValue("shortlabel");
        }

        setButtonText(btn, btnText);

        setIcon(btn);

        bindHotkeys(btn, action);

        // The PopupButton wrapper is what goes on the toolbar, not the ToolBarButton on its own.
        PopupButton popupButton = new PopupButton(btn, popupMenu);
        this.builder.add(popupButton);
        return popupButton;
    }

    /**
     * Determines the hotkeys from the given actions hot key list property and
     * binds those hotkeys.
     * 
     * @param btn
     *            the button to bind the hotkeys to
     * @param action
     *            the action to be executed if the hotkey is hit
     */
    private void bindHotkeys(JButton btn, Action action) {
        // The key list is read from the button's action, while the action passed in is the one
        // bound to those keys.
        KeyStroke[] hotKeys = (KeyStroke[]) btn.getAction().getValue("hotKeyList");

        if (hotKeys != null) {
            // make the hot keys work, while the focus is somewhere else
            for (KeyStroke hotKey : hotKeys) {
                btn.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(hotKey, action);
            }
            // The action object itself is the key in the action map that links the input map to
            // the action.
            btn.getActionMap().put(action, action);
        }
    }

    /**
     * Adds a vertical separator with a gap on each side.
     */
    public void addSeparator() {

        addGap();
        add(new ToolBarSeparator());
        addGap();
    }

    /**
     * Vertical separator whose height follows the container that holds the toolbar.
     */
    @SuppressWarnings("serial")
    public static class ToolBarSeparator extends JSeparator {

        public ToolBarSeparator() {
            super(JSeparator.VERTICAL);
        }

        @Override
        public Dimension getMaximumSize() {
            // Width is the UI's preferred width; height is the grandparent's height minus 6, so a
            // 40 pixel grandparent gives 34. The separator must have a parent and a grandparent
            // before it is sized.
            return new Dimension((int) this.getUI().getPreferredSize(this).getWidth(), this.getParent().getParent()
                    .getHeight() - 6);
        }

        @Override
        public Dimension getMinimumSize() {
            return new Dimension((int) this.getUI().getPreferredSize(this).getWidth(), this.getParent().getParent()
                    .getHeight() - 6);
        }

        @Override
        public Dimension getPreferredSize() {
            return new Dimension((int) this.getUI().getPreferredSize(this).getWidth(), this.getParent().getParent()
                    .getHeight() - 6);
        }
    }

    /**
     * Adds a button and assures that the text is shown or hidden depending on
     * the toolbar config.
     * 
     * @param action
     *            only used to get the text
     */
    public Component add(AbstractButton btn, Action action) {
        // The action only supplies the text. Icons come from the button's own action, and no
        // hotkeys are bound.
        String btnText = null;
        if (isToolbarTextVisible()) {
            btnText = (String) action.getValue("shortlabel");
        }
        setButtonText(btn, btnText);
        setIcon(btn);

        return builder.getToolBar().add(btn);
    }

    /**
     * Adds a component, e.g. a combo box, wrapped in a panel that centers it
     * vertically.
     * 
     * @param component
     *            the button or combobox to add to the toolbar
     * @return the added panel
     */
    public Component add(Component component) {
        // The component sits in the middle row between two growing rows, so any extra height is
        // split evenly above and below it.
        PanelBuilder toolbarPanel = new PanelBuilder(new FormLayout("pref", "fill:pref:grow, pref,"
                + " fill:pref:grow"));
        CellConstraints cc = new CellConstraints();
        toolbarPanel.add(component, cc.xy(1, 2));
        return builder.getToolBar().add(toolbarPanel.getPanel());
    }

    /**
     * Adds an existing PopupButton.
     */
    public void add(PopupButton button) {
        button.addTo(builder.getToolBar());
    }

    /**
     * Creates a JToggleButton for the given toggle action, adds it to the
     * toolbar and returns it.
     */
    public JToggleButton addToggle(ToggleAction toggleAction) {
        return builder.addToggle(toggleAction);
    }

    /**
     * Adds a small gap and returns the JToolBar, e.g. to set further
     * properties.
     */
    public final JToolBar getToolBar() {
        // Each call adds another gap, so calling this repeatedly adds extra space at the end.
        addGap();
        return builder.getToolBar();
    }

    // Builder Convenience Methods *********************************************

    public void addGap() {
        // Adds 6 pixels of space.
        builder.addGap(6);
    }

    public void addLargeGap() {
        // Adds 12 pixels of space.
        builder.addGap(12);
    }

    public void addGap(int size) {
        // The rigid area is size by size, so it also sets a minimum height.
        builder.add(Box.createRigidArea(new Dimension(size, size)));
    }

    public void addGlue() {
        // Glue takes up the free space and pushes later items to the far end.
        builder.add(Box.createGlue());
    }

    // Accessors *************************************************************

    public Mode getBorderPaintedMode() {
        return builder.getBorderPaintedMode();
    }

    public Mode getWideMarginMode() {
        return builder.getWideMarginMode();
    }

}
