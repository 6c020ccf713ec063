// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif;

import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.application.ExitListener;
import com.jgoodies.uif.util.Resizer;
import com.jgoodies.uif.util.ScreenUtils;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.EventObject;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * A main frame: {@link #build()} creates and lays out its content and restores the bounds
 * stored under the frame's name; the bounds are stored again when the application exits.
 * The title is composed as "prefix - suffix", the suffix defaulting to the base title.
 */
public abstract class AbstractFrame extends JFrame {

    private static final String KEY_X = "x";
    private static final String KEY_Y = "y";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_STATE = "extendedState";

    private final String baseTitle;
    private String titlePrefix;
    private String titleSuffix;

    public AbstractFrame(String title) {
        super(title);
        this.baseTitle = title;
    }

    protected abstract JComponent buildContentPane();

    /**
     * Builds the content, installs the event handling and close operation, sizes the frame
     * and restores its stored state.
     */
    public void build() {
        JComponent content = buildContentPane();
        setContentPane(content);
        initEventHandling();
        configureCloseOperation();
        resizeHook(content);
        pack();
        setMinimumSize(getWindowMinimumSize());
        restoreState();
    }

    public void open() {
        setVisible(true);
    }

    /**
     * Stores the frame state when the application exits.
     */
    protected void initEventHandling() {
        ApplicationContext.getInstance().getApplication().addExitListener(new ExitListener() {
            public boolean applicationExitAllowed(EventObject e) {
                return true;
            }

            public void applicationExiting() {
                storeState();
            }
        });
    }

    /**
     * Closing the frame asks the application to exit.
     */
    protected void configureCloseOperation() {
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(ApplicationContext.getInstance().getApplication().getApplicationExitOnWindowClosingHandler());
    }

    protected void resizeHook(JComponent content) {
        Resizer.DEFAULT.resizeDialogContent(content);
    }

    /**
     * The smallest size of the frame; by default the minimum size of its content.
     */
    public Dimension getWindowMinimumSize() {
        return getContentPane().getMinimumSize();
    }

    /**
     * Stores the normal bounds and the maximized state under the frame's name.
     */
    protected void storeState() {
        Preferences prefs = stateNode();
        int state = getExtendedState();
        prefs.putInt(KEY_STATE, state & Frame.MAXIMIZED_BOTH);
        if ((state & Frame.MAXIMIZED_BOTH) == 0) {
            Rectangle bounds = getBounds();
            prefs.putInt(KEY_X, bounds.x);
            prefs.putInt(KEY_Y, bounds.y);
            prefs.putInt(KEY_WIDTH, bounds.width);
            prefs.putInt(KEY_HEIGHT, bounds.height);
        }
    }

    /**
     * Restores the bounds and maximized state stored under the frame's name; without stored
     * bounds (or when they lie off the screen) the frame keeps its size and is centred.
     */
    protected void restoreState() {
        Preferences prefs = stateNode();
        int width = prefs.getInt(KEY_WIDTH, -1);
        int height = prefs.getInt(KEY_HEIGHT, -1);
        Rectangle bounds = new Rectangle(prefs.getInt(KEY_X, 0), prefs.getInt(KEY_Y, 0), width, height);
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        if (width > 0 && height > 0 && screen.intersects(bounds)) {
            setBounds(bounds);
        } else {
            ScreenUtils.locateOnOpticalScreenCenter(this);
        }
        setExtendedState(prefs.getInt(KEY_STATE, Frame.NORMAL));
    }

    public void setTitlePrefix(String prefix) {
        this.titlePrefix = prefix;
        setTitle(composeTitle());
    }

    public void setTitleSuffix(String suffix) {
        this.titleSuffix = suffix;
        setTitle(composeTitle());
    }

    private String composeTitle() {
        String main = titleSuffix == null || titleSuffix.length() == 0 ? baseTitle : titleSuffix;
        if (titlePrefix == null || titlePrefix.length() == 0) {
            return main;
        }
        return titlePrefix + " - " + main;
    }

    private Preferences stateNode() {
        Preferences screens = ScreenUtils.screenConfigurationNode(ApplicationContext.getInstance().getUserPreferences());
        return screens.node("frame-" + getName());
    }
}
