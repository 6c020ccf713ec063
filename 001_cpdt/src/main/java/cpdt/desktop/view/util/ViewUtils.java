package cpdt.desktop.view.util;

import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.util.ScreenUtils;

import cpdt.client.state.ClientState;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.MainFrame;
import cpdt.desktop.view.table.WrappedBeanColumnSpec;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Set of useful static utility methods that can be used by various view classes.
 */
public class ViewUtils {

    /**
     * The client state is fetched once when the class loads, and its locale is read on each call.
     */
    private static ClientState clientState = BeanManager.getClientState();
    
    private static int totalScreenWidth = 0;

    //list of characters permitted as a decimal separator.
    private static final Set<Character> ALLOWED_ENGLISH_DECIMAL_SEPARATORS;
    private static final Set<Character> ALLOWED_FRENCH_DECIMAL_SEPARATORS;

    static {
        ALLOWED_ENGLISH_DECIMAL_SEPARATORS = new HashSet<Character>();
        ALLOWED_ENGLISH_DECIMAL_SEPARATORS.add('.');

        ALLOWED_FRENCH_DECIMAL_SEPARATORS = new HashSet<Character>();
        ALLOWED_FRENCH_DECIMAL_SEPARATORS.add('.');
        ALLOWED_FRENCH_DECIMAL_SEPARATORS.add(',');
    }

    /**
     * Constant for JScrollBar mode
     */
    private static final String JSCROLL = "JScrollBar.isFreeStanding";

    /**
     * padding to apply to column header labels.
     */
    private static final int DEFAULT_COLUMN_PADDING = 50;

    /**
     * The class has no instances; all members are static.
     */
    private ViewUtils() {

    }

    /**
     * The input container's components will all have the enabled state set to the value of the enabled parameter.
     * JTextComponents will have both the enabled and editable state set. The required
     * state should be determined based on the state of the view.
     * @param container
     * @param enable
     */
    public static void setEnableContainerState(Container container, boolean enable) {
        // This walks every descendant with no exclusions, including the internals of combo boxes
        // and other compound components.
        for (Component c : container.getComponents()) {
            c.setEnabled(enable);
            if (c instanceof JTextComponent) {
                JTextComponent textComp = (JTextComponent) c;
                textComp.setEditable(enable);
            }

            // Every JComponent is a Container, so this recursion reaches all nested Swing
            // components.
            if (c instanceof Container) {
                setEnableContainerState((Container) c, enable);
            }
        }
    }

    /**
     * Used to wire components to a boolean property so that they are enabled or disabled
     * according to the property value. A null value disables the component.
     * @param component
     * @param adapter
     * @param propName property to observe for changes in state
     * @param enableIfPropTrue
     */
    public static void addBooleanPropControlEnabler(final JComponent component, final BeanAdapter<?> adapter, String propName, final boolean enableIfPropTrue) {
        PropertyChangeListener pcl = new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                boolean enable;
                // This throws ClassCastException if the property value is not a Boolean. A null
                // value always disables, whichever way enableIfPropTrue points.
                Boolean propValue = (Boolean) evt.getNewValue();
                if (propValue == null) {
                    enable = false;
                } else {
                    // The value is unboxed and compared, so with enableIfPropTrue false, a false
                    // property enables the component.
                    enable = propValue == enableIfPropTrue;
                }
                setEnabled(component, enable);
            }
        };
        ValueModel valueModel = adapter.getValueModel(propName);
        // The listener is registered before the initial sync, so changes are tracked even when
        // there is no bean yet. With a null bean, the component keeps its current state until the
        // first change.
        valueModel.addValueChangeListener(pcl);
        if (adapter.getBean() != null) {
            Boolean initValue = (Boolean) valueModel.getValue();
            pcl.propertyChange(new PropertyChangeEvent(adapter, propName, null, initValue));
        }
    }

     /**
     * Used to wire components to a boolean ValueModel so that they are enabled or disabled
     * according to its value. A null value disables the component.
     * @param component
     * @param valueModel model to observe for changes in state
     * @param enableIfPropTrue
     */
    public static void addBooleanPropControlEnabler(final JComponent component, final ValueModel valueModel, final boolean enableIfPropTrue) {
        PropertyChangeListener pcl = new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                boolean enable;
                Boolean propValue = (Boolean) evt.getNewValue();
                if (propValue == null) {
                    enable = false;
                } else {
                    enable = propValue == enableIfPropTrue;
                }
                setEnabled(component, enable);
            }
        };
        valueModel.addValueChangeListener(pcl);
        // Unlike the adapter overload, this always syncs immediately, so a null model value
        // disables the component at once.
        Boolean initValue = (Boolean) valueModel.getValue();
            pcl.propertyChange(new PropertyChangeEvent(valueModel, "value", null, initValue));
    }

    /**
     * Sets the enabled state and, for JTextFields, the editable state based on the specified enabled value.
     * @param component
     * @param enable
     */
    public static void setEnabled(JComponent component, boolean enable){
        // Only JTextField gets setEditable here. Other text components, such as JTextArea, are
        // only enabled or disabled.
        if (component instanceof JTextField) {
            JTextField textComp = (JTextField) component;
            textComp.setEditable(enable);
        }
        component.setEnabled(enable);
    }

     /**
     * Used to wire components to a boolean property so that they are shown or hidden
     * according to the property value. A null value hides the component.
     * @param component
     * @param adapter
     * @param propName property to observe for changes in state
     * @param visibleIfPropTrue
     */
    public static void addBooleanPropVisibilityController(final JComponent component, final BeanAdapter<?> adapter, String propName, final boolean visibleIfPropTrue) {
        PropertyChangeListener pcl = new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                boolean visible;
                Boolean propValue = (Boolean) evt.getNewValue();
                if (propValue == null) {
                    visible = false;
                } else {
                    visible = propValue == visibleIfPropTrue;
                }
                component.setVisible(visible);
                // Invalidating and validating the parent re-runs its layout, so space is reclaimed
                // or given to the component right away. A component without a parent is only
                // hidden.
                if (component.getParent() != null){
                    component.getParent().invalidate();
                    component.getParent().validate();
                }
            }
        };
        ValueModel valueModel = adapter.getValueModel(propName);
        valueModel.addValueChangeListener(pcl);
        if (adapter.getBean() != null) {
            Boolean initValue = (Boolean) valueModel.getValue();
            pcl.propertyChange(new PropertyChangeEvent(adapter, propName, null, initValue));
        }
    }

    /**
     * Used to wire components to a boolean ValueModel so that they are shown or hidden
     * according to its value. A null value hides the component.
     * @param component
     * @param valueModel model to observe for changes in state
     * @param visibleIfPropTrue
     */
    public static void addBooleanPropVisibilityController(final JComponent component, final ValueModel valueModel, final boolean visibleIfPropTrue) {
        PropertyChangeListener pcl = new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                boolean visible;
                Boolean propValue = (Boolean) evt.getNewValue();
                if (propValue == null) {
                    visible = false;
                } else {
                    visible = propValue == visibleIfPropTrue;
                }
                component.setVisible(visible);
                if (component.getParent() != null){
                    component.getParent().invalidate();
                    component.getParent().validate();
                }
            }
        };
        valueModel.addValueChangeListener(pcl);
        Boolean initValue = (Boolean) valueModel.getValue();
            // This always syncs immediately, so a null value hides the component at once.
            pcl.propertyChange(new PropertyChangeEvent(valueModel, "value", null, initValue));
    }

    /**
     * Useful for when you want to consume propertychange events and notify some mixin component.
     * The propertyChangeListener is registered on the property and, if the adapter has a bean,
     * invoked once with the current value.
     * @param pcl
     * @param adapter observable
     * @param propName observable property
     */
    public static void addBooleanViewDoStuffController(PropertyChangeListener pcl, final BeanAdapter<?> adapter, String propName) {
        ValueModel valueModel = adapter.getValueModel(propName);
        valueModel.addValueChangeListener(pcl);
        if (adapter.getBean() != null) {
            // The initial value is cast to Boolean, so this suits only Boolean properties even
            // though the listener is the caller's. The event source is the adapter and the old
            // value is null.
            Boolean initValue = (Boolean) valueModel.getValue();
            pcl.propertyChange(new PropertyChangeEvent(adapter, propName, null, initValue));
        }
    }


   /**
     * The input container's components will all have the enabled state set to the value of the enabled parameter.
     * JTextComponents will have both the enabled and editable state set. The required
     * state should be determined based on the state of the view.
     * @param container
     * @param enable
     */
    public static void setContainerEnableState(Container container, List<Component> exceptions, boolean enable) {
        for (Component c : container.getComponents()) {
            // An excluded component is skipped together with its whole subtree, and its
            // descendants keep their current state.
            boolean excluded = (exceptions != null) && exceptions.contains(c);
            if (!excluded) {
                if (c instanceof JTextComponent) {
                    JTextComponent textComp = (JTextComponent) c;
                    c.setEnabled(enable);
                    textComp.setEditable(enable);
                } else if (c instanceof JComboBox && ((JComboBox)c).isEditable()){
                    // special case - the editor component holds the text
                    JComboBox box = (JComboBox)c;
                    // The editor's text component takes the enabled and editable state, while the
                    // combo box itself keeps its enabled state.
                    JTextComponent editor = (JTextComponent)box.getEditor().getEditorComponent();
                    editor.setEnabled(enable);
                    editor.setEditable(enable);
                } else if (c instanceof JXDatePicker){
                    // special case could have text editor inside
                    JTextComponent editor = ((JXDatePicker)c).getEditor();
                    editor.setEnabled(enable);
                    editor.setEditable(enable);
                    c.setEnabled(enable);
                } else if (c instanceof JTabbedPane || c instanceof JPanel ||
                    c instanceof JScrollPane || c instanceof JViewport ||
                    c instanceof IconFeedbackPanel){
                    // containers themselves always stay enabled
                    c.setEnabled(true);
                } else if (c instanceof JScrollBar || c instanceof JTabbedPane) {
                    // scroll bars are left unchanged
                } else {
                    c.setEnabled(enable);
                }

                // Combo boxes are not walked into. An editable one is handled through its editor
                // above, and a non-editable one by the plain setEnabled below.
                if (c instanceof Container && !(c instanceof JComboBox)) {
                    // do enclosed containers
                    setContainerEnableState((Container) c, exceptions, enable);
                }
            }
        }
    }


    /**
     * Convenience method that offers a delay approach if the delayProcessing flag is set.
     * This is useful to overcome outstanding delays on updating the UI after an event is
     * pushed onto the EDT.
     * @param container
     * @param exceptions
     * @param enable
     * @param delayProcessing
     */
    public static void setContainerEnableState(final Container container,
            final List<Component> exceptions,
            final boolean enable,
            boolean delayProcessing) {
        
        if (!delayProcessing) {
            setContainerEnableState(container, exceptions, enable);
        } else {
            final Container theContainer = container;
            final List<Component> theExceptions = exceptions;
            final boolean thisEnable = enable;
            // invokeLater queues the walk behind events already on the EDT. The call returns
            // before any state changes.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    setContainerEnableState(theContainer, theExceptions, thisEnable);
                }
            });
        }
    }

    /**
     * Convenience method to return the specified component in an undecorated scroll-pane.
     * @param component
     */
    public static JScrollPane putInUndecoratedScrollPane(JComponent component) {
        JScrollPane scrollPane = new JScrollPane(component);
        // A one-pixel empty border replaces the look-and-feel border, so the pane shows no
        // outline.
        scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        scrollPane.getViewport().setView(component);
        scrollPane.setViewportBorder(new EmptyBorder(0, 0, 0, 0));

        // This is a look-and-feel client property. FALSE marks the bars as part of the scroll pane
        // rather than free-standing.
        scrollPane.getVerticalScrollBar().putClientProperty(JSCROLL, Boolean.FALSE);
        scrollPane.getHorizontalScrollBar().putClientProperty(JSCROLL, Boolean.FALSE);
        // Each arrow click or wheel notch scrolls by 10 pixels.
        scrollPane.getVerticalScrollBar().setUnitIncrement(10);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(10);
        return scrollPane;
    }

    /**
     * Convenience method to return the specified component in a scroll-pane.
     * @param component
     */
    public static JScrollPane putInScrollPane(JComponent component) {
        JScrollPane scrollPane = new JScrollPane(component);
        scrollPane.getViewport().setView(component);
        scrollPane.getVerticalScrollBar().putClientProperty(JSCROLL, Boolean.FALSE);
        scrollPane.getHorizontalScrollBar().putClientProperty(JSCROLL, Boolean.FALSE);
        scrollPane.getVerticalScrollBar().setUnitIncrement(10);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(10);
        return scrollPane;
    }

    /**
     * Convenience method to return the specified component in a ScrollableJPanel.
     * @param component
     */
    public static ScrollableJPanel putInScrollable(JComponent component) {
        ScrollableJPanel scrollable = new ScrollableJPanel();
        scrollable.setLayout(new BorderLayout());
        scrollable.add(component, BorderLayout.CENTER);
        return scrollable;
    }

    /**
    * Create a button for the work area toolbar using the action reference.
    * @param buttonResourceName
    * @param viewClass
    * @param action
    * @param resourceMap
    * @return
    */
    public static JButton createWorkAreaToolbarButton(String buttonResourceName, Class<?> viewClass, Action action, ResourceMap resourceMap) {
        JButton btn = BDTComponentFactory.createActionButton(action);
        //Button will fill toolbar, so no margins
        btn.setMargin(new Insets(0, 0, 0, 0));
        // A 2-pixel empty border replaces the look-and-feel border. With the zero margin and
        // non-opaque background, the button blends into the toolbar.
        btn.setBorder(new EmptyBorder(2, 2, 2, 2));
        btn.setOpaque(false);
        return btn;
    }

    /**
     * Returns a panel with a button created from the action, centered vertically.
     * @param btn - replaced by a new button built from the action
     * @param action reference to use.
     * @return
     */
    public static JPanel createPopoutButton(JButton btn, Action action) {
        // reset the button based on the action anyway...
        btn = new JButton(action);

        //position text on left and icon on right.
        btn.setVerticalTextPosition(SwingConstants.CENTER);
        btn.setHorizontalTextPosition(SwingConstants.LEFT);

        //reset text
        btn.setText((String) action.getValue("shortlabel"));
        btn.setName((String) action.getValue("ActionIdentifier"));
        // This clears the large icon on the shared Action itself, so every other button built from
        // the same action loses it too.
        btn.getAction().putValue(Action.LARGE_ICON_KEY, null);
        KeyStroke[] hotKeys = (KeyStroke[]) btn.getAction().getValue("hotKeyList");
        if (hotKeys != null) {
            for (KeyStroke hotKey : hotKeys) {
                // WHEN_IN_FOCUSED_WINDOW fires the hot keys anywhere in the button's window, not
                // only when the button has focus. The Action object is both the input-map key and
                // the action-map key.
                btn.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(hotKey, action);
            }
            btn.getActionMap().put(action, action);
        }

        //center on 2nd row.
        PanelBuilder btnClosePanelBuilder = new PanelBuilder(new FormLayout("pref",
                "fill:pref:grow, pref, fill:pref:grow"));
        CellConstraints cc = new CellConstraints();
        // The growing rows above and below absorb spare height, which keeps the button vertically
        // centred.
        btnClosePanelBuilder.add(btn, cc.xy(1, 2));

        return btnClosePanelBuilder.getPanel();
    }

    /**
     * Create a toolbar based on the array of buttons provided.
     * @param buttons
     * @return
     */
    public static JToolBar createWorkAreaToolbar(JButton[] buttons) {
        if (buttons == null) {
            throw new IllegalArgumentException("buttons cannot be null");
        }

        JToolBar panelToolBar = new JToolBar();
        // The toolbar is not floatable, so it cannot be dragged out of its panel.
        panelToolBar.setFloatable(false);
        panelToolBar.setBorder(null);
        for (JButton btn : buttons) {
            panelToolBar.add(btn);
        }
        return panelToolBar;
    }

    /**
     * Create a toolbar based on the list of button requests provided.
     * @param buttonResourceNames
     * @param actions - one per button name
     * @param viewClass can be null
    * @param resourceMap - can be null
     * @return
     */
    public static JToolBar createWorkAreaToolbar(String[] buttonResourceNames, Action[] actions, Class<?> viewClass, ResourceMap resourceMap) {
        if (buttonResourceNames == null || actions == null) {
            throw new IllegalArgumentException("buttonResourceNames or actions cannot be null");
        } else if (buttonResourceNames.length != actions.length) {
            throw new IllegalArgumentException("number of buttons must correspond to the number of actions");
        }

        // Names and actions are paired by index; their lengths were checked equal above.
        JButton[] buttons = new JButton[buttonResourceNames.length];
        int i = 0;
        for (String buttonAction : buttonResourceNames) {
            JButton buttonToAdd = ViewUtils.createWorkAreaToolbarButton(buttonAction, viewClass, actions[i], resourceMap);
            buttons[i] = buttonToAdd;
            i++;
        }

        return createWorkAreaToolbar(buttons);
    }

    /**
     * Returns a column width based on the input property name and
     * its associated label formatted in the specified ResourceMap.
     * Falls back to the property name if no label resource exists.
     * @param columnLabelPropName
     * @param resourceMap
     * @param tableRef
     * @param padding - extra padding to give to label to make sure
     *    the column is sized for any extra intellisense.
     *    if this is < 1 then a default padding of 50 will be applied
     * @return
     */
    public static int getPaddedColumnWidth(String columnLabelPropName,
            ResourceMap resourceMap, JTable tableRef, int padding) {

        if (tableRef == null || columnLabelPropName == null || resourceMap == null) {
            throw new IllegalArgumentException("args cannot be null.");
        }

        // Padding below 1 falls back to 50 pixels. Example: an 80-pixel header with padding 0
        // gives 130.
        if (padding < 1) {
            padding = DEFAULT_COLUMN_PADDING;
        }

        String headerLabel = columnLabelPropName;
        //column width to be at least the width of the header label.
        if (resourceMap != null) {
            try {
                // The whole property name is the resource key. A missing key keeps the raw
                // property name as the header text.
                headerLabel = resourceMap.getString(columnLabelPropName, new Object[0]);
            } catch (MissingResourceException mre) {
                //keep back to the default. No resource specified.
                headerLabel = columnLabelPropName;
            }
        }

        FontMetrics metrics = tableRef.getFontMetrics(tableRef.getFont());
        // The label width is truncated to whole pixels before the padding is added.
        return padding + (int) metrics.getStringBounds(headerLabel, tableRef.getGraphics()).getWidth();
        
    }

    public static int getPaddedColumnWidth(WrappedBeanColumnSpec columnSpec, JTable tableRef, int padding) {

        if (tableRef == null) {
            throw new IllegalArgumentException("tableRef arg must be provided");
        }

        FontMetrics metrics = tableRef.getFontMetrics(tableRef.getFont());
        // columnSpec must be non-null; only tableRef is checked.
        String headerLabel = columnSpec.getHeaderLabel();
        if (padding < 1){
            padding = DEFAULT_COLUMN_PADDING;
        }

        return padding + (int) metrics.getStringBounds(headerLabel, tableRef.getGraphics()).getWidth();
    }

    /**
     * Returns the column width of its header label plus the specified padding
     * @param column
     * @param tableRef
     * @param padding - extra padding to ensure fully rendered
     *          if < 1 defaults to DEFAULT_COLUMN_PADDING.
     * @return
     */
    public static int getPaddedColumnWidth(TableColumn column, JTable tableRef, int padding) {

        if (tableRef == null) {
            throw new IllegalArgumentException("tableRef arg must be provided");
        }

        FontMetrics metrics = tableRef.getFontMetrics(tableRef.getFont());
        // This throws NullPointerException if the column has no header value.
        String headerLabel = column.getHeaderValue().toString();

        if (padding < 1){
            padding = DEFAULT_COLUMN_PADDING;
        }

        return padding + (int) metrics.getStringBounds(headerLabel, tableRef.getGraphics()).getWidth();
        
    }

    /**
     * Set a location onto this component (ie a window) horizontally centered
     * on the screen and slightly above the vertical center.
     * @param component (must be initialised with size)
     */
    public static void locateOnOpticalScreenCenter(Component component) {
        Dimension paneSize = component.getSize();

        Dimension screenSize = component.getToolkit().getScreenSize();
        final int xCoord = (screenSize.width - paneSize.width) / 2;
        // Taking 0.45 of the free height places the window a little above true centre. Example: a
        // 1080-high screen and a 400-high window give y = 306 rather than 340. The size comes from
        // the toolkit's default screen.
        final int yCoord = (int) ((screenSize.height - paneSize.height) * 0.45);
        component.setLocation(xCoord, yCoord);
    }

     /**
     * Set a location onto this component (ie a window - uninitialised) based on
     * the center of the provided parent screen.
     * @param component
     * @param parent (must be initialised with size)
     */
    public static void locateOnParentScreenCenter(Component component, Component parent) {
        Dimension paneSize = component.getSize();

        Dimension parentScreenSize = parent.getSize();
        int parentXCoord = (int) parent.getLocation().getX();
        int parentYCoord = (int) parent.getLocation().getY();
        // Halves use integer division. Example: a parent at (100, 50) sized 800x600 with a 200x100
        // component gives (400, 300). No clamping is done, so the component may end up partly off
        // screen.
        int xCoord = parentXCoord + parentScreenSize.width / 2 - paneSize.width / 2;
        int yCoord = parentYCoord + parentScreenSize.height / 2 - paneSize.height / 2;

        component.setLocation(xCoord, yCoord);
    }

     /**
     * Return a reference to this application's main frame, if this exists.
     */
    public static Frame getMainFrame() {
        Frame frame = null;
        // Frame.getFrames returns every frame the application created, including hidden ones. The
        // first MainFrame found wins, and null is returned when none exists.
        for (Frame iter : Frame.getFrames()){
            if (iter instanceof  MainFrame){
                frame = iter;
                break;
            }
        }
        return frame;
    }

    /**
     * Store the current tab's sizing and location values. This will assist in preserving display preferences
     * this is in the context of a workspace.
     */
    public static void storeSizes(StorableSizes panel) {
        Preferences prefs = ScreenUtils.screenConfigurationNode(ApplicationContext.getInstance().getUserPreferences());

        String key;
        if (panel.getLocation()!=null){
            // location
            key = panel.getScreenId() + "_" + "location" + "_x";
            // Keys are the screen id plus a suffix; for example, id "orders" gives
            // "orders_location_x". restoreSizes must build identical keys. Location and size are
            // written only when non-null.
            prefs.putInt(key, panel.getLocation().x);
            key = panel.getScreenId() + "_" + "location" + "_y";
            prefs.putInt(key, panel.getLocation().y);
        }
        if (panel.getSize()!=null){
            // size
            key = panel.getScreenId() + "_" + "size" + "_w";
            prefs.putInt(key, panel.getSize().width);

            key = panel.getScreenId() + "_" + "size" + "_h";
            prefs.putInt(key, panel.getSize().height);
        }
        // A negative divider location is not written, which matches the -1 "absent" default on
        // restore.
        if (panel.getDividerLocation() >=0){
            // divider
            key = panel.getScreenId() + "_" + "divider";
            prefs.putInt(key, panel.getDividerLocation());
        }
    }

    /**
     * Restore the current tab's sizing and location values. This will assist in preserving display preferences
     * this is in the context of a workspace.
     */
    public static void restoreSizes(StorableSizes panel) {
        Preferences prefs = ScreenUtils.screenConfigurationNode(ApplicationContext.getInstance().getUserPreferences());

        String key;

        // location
        key = panel.getScreenId() + "_" + "location" + "_x";
        int x = prefs.getInt(key, -1);
        key = panel.getScreenId() + "_" + "location" + "_y";
        int y = prefs.getInt(key, -1);
        // -1 is the "not stored" default, so a saved coordinate of exactly -1 is treated as
        // missing and not restored. Such a coordinate is possible on a monitor left of or above
        // the main one.
        if (x != -1 && y != -1){
            panel.setLocation(new Point(x, y));
        }

        // size
        key = panel.getScreenId() + "_" + "size" + "_w";
        int w = prefs.getInt(key, -1);
        key = panel.getScreenId() + "_" + "size" + "_h";
        int h = prefs.getInt(key, -1);
        // Width and height are applied only as a pair; a stored -1 in either counts as absent.
        if (w != -1 && h != -1){
            panel.setSize(new Dimension(w,h));
        }

        // divider
        key = panel.getScreenId() + "_" + "divider";
        int div = prefs.getInt(key, -1);
        if (div != -1){
            panel.setDividerLocation(div);
        }
    }

    /**
     * Convenience method to return an ImageIcon instance referenced to the image path
     * held under the given resource key.
     * @param resourceKey - the property value ie resource name
     * @param packageName - a class name in the associated package to use to return a resource from the class loader.
     * @return instantiated ImageIcon instance
     * @throws MissingResourceException - in the case where the class name is invalid.
     */
    public static ImageIcon getImage(String resourceKey, String packageName) throws MissingResourceException {
        ImageIcon icon = null;
        try {
            String imagePath = ResourceHelper.getString(resourceKey);
            // packageName is a fully qualified class name. The image path is resolved relative to
            // that class's package unless it starts with '/'.
            Class c = Class.forName(packageName);
            URL url = c.getResource(imagePath);
            icon = new ImageIcon(url);
        } catch (ClassNotFoundException cnfe) {
            // Only an unknown class is mapped to MissingResourceException.
            throw new MissingResourceException("Missing resource", packageName, resourceKey);
        }
        return icon;
    }

    /**
     * Returns combined width of all attached screens.
     * @return
     */
    public static int getTotalScreenWidth() {
        // The sum is cached in a static field after the first call, so screens attached or resized
        // later are not reflected. 0 doubles as "not computed", so the sum is recomputed only
        // while it is 0. Example: two 1920-pixel screens give 3840.
        if (totalScreenWidth == 0) {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            GraphicsDevice[] gs = ge.getScreenDevices();
            for (GraphicsDevice gd : gs) {
                GraphicsConfiguration gc = gd.getDefaultConfiguration();
                totalScreenWidth += gc.getBounds().width;
            }
        }

        return totalScreenWidth;
    }

    /**
     * Get the enclosing scrollpane. If the component is not within a scroll pane
     * then returns a reference to null
     * @param comp
     * @return
     */
    public static JScrollPane getEnclosingScrollPane(Component comp) {
        JScrollPane scrollPane = null;
        for (Component c = comp; c != null;) {
            Component parent = c.getParent();
            if (parent == null) {
                break;
            } else {
                if (c instanceof JScrollPane) {
                    scrollPane = (JScrollPane) c;
                    break;
                }
                c = parent;
            }
        }
        return scrollPane;
    }

    /**
     * This will return the named component contained in the parent container.
     * This is done on the initial match - so be sure the name is unique to the
     * component tree
     * @param name - the name to match
     * @return - can return null if not found - or a panel or other panel container ref
     */
    public static Component getNamedComponent(Container container, String name) {
        Component returnComp = null;
        for (Component c : container.getComponents()) {
            // The search is depth-first in component order. The first match wins, and the
            // container itself is never compared. name must be non-null, and combo box internals
            // are not searched.
            if (name.equals(c.getName())) {
                returnComp = c;
                break;
            } else if (c instanceof Container && !(c instanceof JComboBox)) {
                // do enclosed containers
                returnComp = getNamedComponent((Container) c, name);
                if (returnComp !=null){
                    break;
                }
            }
        }
        return returnComp;
    }

    /**
     * Returns the relevant separator set for the accepted locale.
     */
    public static Set<Character> getAllowDecimalSeparators() {
        // Any French locale, whatever its country, accepts both '.' and ','; all others accept
        // only '.'. The shared static set is returned, so callers must not modify it.
        if (clientState.getLocale().getLanguage().equals("fr")){
             return ALLOWED_FRENCH_DECIMAL_SEPARATORS;
        } else {
            return ALLOWED_ENGLISH_DECIMAL_SEPARATORS;
        }
    }

    /**
     * Return the BigDecimal value determined from the input string, or null if it doesn't exist.
     * Accepts the decimal separators allowed for the current locale (french/english).
     * @param strValue
     * @return
     */
    public static BigDecimal parseBigDecimal(String strValue){
        BigDecimal value = null;
        if (strValue != null && strValue.length() > 0){
            StringBuffer buff = new StringBuffer();
            Set<Character> decimalSeparators = getAllowDecimalSeparators();
            boolean gotDigit = false; //leading digit.
            // Every character that is not '-', a digit or an allowed separator is dropped
            // silently. With an English locale "1,5" becomes "15". With French it becomes "1.5",
            // and "1 234,5" becomes "1234.5".
            for (char ch: strValue.toCharArray()){
                if (ch == '-'){
                    if (buff.length() == 0){
                        buff.append(ch);
                    }
                } else if (Character.isDigit(ch)){
                    gotDigit = true;
                    buff.append(ch);
                } else if (decimalSeparators.contains(ch)){
                    //Add a leading zero if there is no leading digit
                    if (!gotDigit){                        
                        // ".5" becomes "0.5" and "-.5" becomes "-0.5". gotDigit is never reset, so
                        // a digit anywhere earlier suppresses the zero.
                        buff.append('0');
                    }
                    //The decimal separator is normalised to '.'
                    buff.append('.'); 
                }
            }

            // Input with no kept characters, such as "abc", yields null rather than zero.
            if (buff.length() > 0 && !"-".equals(buff.toString())){
                // The buffer holds a leading '-' at most, digits and '.'. A second separator
                // makes this constructor throw NumberFormatException.
                value = new BigDecimal(buff.toString());
            }
        }
        return value;
    }

    /**
     * Convert the string representation to a valid date in the format
     * yyyy/MM/dd. If mismatched against this format will return null.
     * @param text matching a date format
     * @return the parsed date
     */
    public static Date getDate(String text){
        
        // "yyyy/MM/dd" always renders to exactly 10 characters, so any other length could never
        // pass the round-trip check and is rejected early.
        if (text == null || text.length() != 10){
            return null;
        }

        // A new formatter is built on each call because SimpleDateFormat holds mutable parse state
        // and cannot be shared across threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date dateValue = null;
        try {
            dateValue = sdf.parse(text);
            String formatted = sdf.format(dateValue);
            // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls into a
            // later month instead of failing. Formatting the result and comparing it with the
            // input rejects such rollovers.
            if (!text.equals(formatted)){
                dateValue = null;
            }
        } catch (ParseException pe){
            dateValue = null;
        } catch (IllegalArgumentException iae){
            dateValue = null;
        }
        return dateValue;
    }

    public static void addChangeListeners(Container container, WrappedBeanAdapter adapter, String booleanPropertyName) {
        int componentCount = container.getComponentCount();
        for (int i = 0; i < componentCount; i++) {
            Component child = container.getComponent(i);
            // Disabled components are skipped along with everything inside them, so fields enabled
            // later get no listener. Each call adds new listeners, so calling twice on the same
            // tree registers them twice.
            if (child.isEnabled()) {
                // Text fields, combo boxes and date pickers are treated as leaves; their inner
                // components are not visited.
                if (child instanceof JTextField || child instanceof JComboBox || child instanceof JXDatePicker) {
                    if (child instanceof JTextField) {
                        JTextField textField = (JTextField) child;
                        textField.addKeyListener(new DirtyKeyListener(adapter, booleanPropertyName));
                    } else if (child instanceof JComboBox) {
                        JComboBox combo = (JComboBox) child;
                        combo.addItemListener(new DirtyComboboxListener(adapter, booleanPropertyName));
                    } else {
                        JXDatePicker datePicker = (JXDatePicker) child;
                        datePicker.addActionListener(new DirtyDatePickerListener(adapter, booleanPropertyName));

                    }
                } else if (child instanceof Container) {
                    addChangeListeners((Container) child, adapter, booleanPropertyName);
                }
            }
        }
    }

    private static class DirtyDatePickerListener implements ActionListener {

        private final WrappedBeanAdapter adapter;
        private final String booleanPropertyName;

        DirtyDatePickerListener(WrappedBeanAdapter adapter, String booleanPropertyName) {
            this.adapter = adapter;
            this.booleanPropertyName = booleanPropertyName;
        }

        public void actionPerformed(ActionEvent e) {
            adapter.setValue(booleanPropertyName, true);
        }
    }

    private static class DirtyKeyListener implements KeyListener {

        private final WrappedBeanAdapter adapter;
        private final String booleanPropertyName;

        DirtyKeyListener(WrappedBeanAdapter adapter, String booleanPropertyName) {
            this.adapter = adapter;
            this.booleanPropertyName = booleanPropertyName;
        }

        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
            // Any typed key sets the property to true, including keys that do not change the text.
            // Nothing here resets it.
            adapter.setValue(booleanPropertyName, true);
        }
    }

    private static class DirtyComboboxListener implements ItemListener {

        private final WrappedBeanAdapter adapter;
        private final String booleanPropertyName;

        DirtyComboboxListener(WrappedBeanAdapter adapter, String booleanPropertyName) {
            this.adapter = adapter;
            this.booleanPropertyName = booleanPropertyName;
        }

        public void itemStateChanged(ItemEvent e) {
            // A selection change fires one event for the deselected item and one for the selected
            // item. Setting true twice is harmless.
            adapter.setValue(booleanPropertyName, true);
        }
    }

    /**
     * Apply half of the preferred width, capped at 50, and the preferred height as the minimum
     * size for the component. Return the min size dimension used.
     */
    public static Dimension setMinimumSize(JComponent component){
        Dimension prefSize = component.getPreferredSize();
        // Example: a preferred width of 300 gives 50, and 60 gives 30. The preferred height is
        // kept.
        int minWidth = prefSize.width/2;
        if (minWidth > 50){
            minWidth = 50;
        }
        Dimension newMinSize = new Dimension(minWidth, prefSize.height);
        component.setMinimumSize(newMinSize);
        return newMinSize;
    }

}
