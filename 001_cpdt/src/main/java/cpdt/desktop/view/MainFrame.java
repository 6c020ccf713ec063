package cpdt.desktop.view;

import com.jgoodies.binding.beans.PropertyConnector;
import com.jgoodies.uif.AbstractFrame;
import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.panel.CardPanel;
import com.jgoodies.uif.util.Resizer;
import com.jgoodies.uif.util.ScreenUtils;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BusyGlassPane;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * <code>MainFrame</code> is the instance that is seen on your screen when cpdt is running.
 * It is basically just a wrapper for the <code>ApplicationView</code> to which it contains
 * a refence and the <code>MenuBarView</code>.
 */

public final class MainFrame extends AbstractFrame {

    /**
     * Lower bound returned by getWindowMinimumSize, so the frame can't be shrunk below 650 x 220
     * pixels.
     */
    private static final Dimension MINIMUM_SIZE = new Dimension(650, 220);

    private static final String LOGIN_PAGE_NAME = "login";
    private static final String APPLICATION_PAGE_NAME = "application";

    private static final String WINDOW_ID_LOGIN = "login window";
    private static final String WINDOW_ID_APP = "app window";

    private CardPanel mainPagePanel = null;

    private String titlePrefix = null;
    private String titleSuffix = null;

    private ApplicationView applicationView = null;
    private MenuBarView menuBarView = null;

    public static final  String MENU_BAR_VIEW = "MainMenuBarView";

    private boolean applicationViewIsLoaded = false;

    private static final Dimension DEFAULT_SIZE = new Dimension(1024, 768);

    // for Busy Handling
    private PropertyChangeListener busyListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // A null new value for "busy" would fail on unboxing here. The glass pane is shown
            // while busy and hidden otherwise.
            boolean enable = ((Boolean)evt.getNewValue()).booleanValue();
            showBusy(enable);
        }
    };
    private BusyGlassPane glassPane = new BusyGlassPane();

    // for Busy Handling
    public void showBusy(boolean isBusy) {
        glassPane.setVisible(isBusy);
    }

    public MainFrame() {
        super(ResourceHelper.getString("application.title.bi"));

        setTitlePrefix(BeanManager.getMainModel().getApplicationTitlePrefix());

        // initialize the menu bar
        getMenuBarView();

        // for busy handling
        setGlassPane(glassPane);

        // Registered once per frame and never removed, so busy changes reach this frame for as
        // long as the busy bean lives.
        BeanManager.getBusy().addPropertyChangeListener("busy", busyListener);
    }

    /**
     * Build an instance of the frame.
     */
    public void build() {
        // The window id is set before the base build so the frame starts with the login id. The
        // page switches later change it before calling restoreState.
        setName(WINDOW_ID_LOGIN);
        super.build();
    }

    /**
     * Overridden to listen on model changes in some custom properties.
     */
    protected void initEventHandling() {
        super.initEventHandling();
        // These connectors need the bean getters and setters below. The setters keep a local copy
        // for the getter and also pass the value to the base frame.
        PropertyConnector.connect(BeanManager.getMainModel(), "applicationTitlePrefix", this, "titlePrefix");
        PropertyConnector.connect(BeanManager.getMainModel(), "applicationTitleSuffix", this, "titleSuffix");
        // Display Login or Application Page depending on the state of the authenticated property
        BeanManager.getMainModel().addPropertyChangeListener("authenticated", new LoginStateListener());
    }

    public String getTitlePrefix() {
        return titlePrefix;
    }

    public void setTitlePrefix(String titlePrefix) {
        this.titlePrefix = titlePrefix;
        super.setTitlePrefix(titlePrefix);
    }

    public String getTitleSuffix() {
        return titleSuffix;
    }

    public void setTitleSuffix(String titleSuffix) {
        this.titleSuffix = titleSuffix;
        super.setTitleSuffix(titleSuffix);
    }

    /**
     * Lazy get the menu bar.
     */
    private MenuBarView getMenuBarView() {
        if (menuBarView == null) {
            menuBarView = new MenuBarView();
            BeanManager.getPresentationChooser().register(MENU_BAR_VIEW, menuBarView);
        }
        return menuBarView;
    }

    protected JComponent buildContentPane() {
        mainPagePanel = new CardPanel();
        LoginView loginView = new LoginView(BeanManager.getMainModel());
        applicationView  = new ApplicationView();
        // The application panel is built eagerly here, but it is only added to the card panel on
        // the first successful login.
        applicationView.getPanel();
        mainPagePanel.add(loginView.getPanel(), LOGIN_PAGE_NAME );
        return mainPagePanel;
    }

    class LoginStateListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {

            // Any value other than TRUE, including null, falls back to the login page.
            if (Boolean.TRUE.equals(evt.getNewValue())) {
                showApplicationPage();
            } else {
                showLoginPage();
            }
        }

        private void showLoginPage() {
            setName(WINDOW_ID_LOGIN);
            restoreState();
            // The login page has no menu bar. The application page puts it back each time it is
            // shown.
            setJMenuBar(null);
            setIconImage(ResourceHelper.getImage("loginPanel.icon"));
            mainPagePanel.showCard(LOGIN_PAGE_NAME);
        }

        private void showApplicationPage() {
            setName(WINDOW_ID_APP);
            restoreState();
            // "-DdesktopSize=default" forces 1024 x 768. This runs after restoreState, so it
            // overrides any restored size.
            String size = System.getProperty("desktopSize");
            if ((size != null) && (size.equals("default"))) {
                setSize(DEFAULT_SIZE);
            }

            // Guards against adding the same panel to the card panel again on a later login.
            if (!applicationViewIsLoaded) {
                mainPagePanel.add(applicationView.getPanel(), APPLICATION_PAGE_NAME);
                applicationViewIsLoaded = true;
            }
            Preferences prefs = ScreenUtils.screenConfigurationNode(ApplicationContext.getInstance().getUserPreferences());

            // Layout settings are reloaded on every switch to the application page. storeState
            // writes them back to the same screen-configuration node.
            applicationView.restoreFrom(prefs);
            setJMenuBar(getMenuBarView().getMenuBar());
            setIconImage(ResourceHelper.getImage("applicationPanel.icon"));
            mainPagePanel.showCard(APPLICATION_PAGE_NAME);
            // Needed after swapping the card and the menu bar so the new layout takes effect.
            validate();
        }
    }

	/**
     * Answers the minimum width and height of this frame in pixels.
     *
     * @return the frame's minimum width and height in pixels
     */
    public Dimension getWindowMinimumSize() {
        return MINIMUM_SIZE;
    }

    /**
     * A hook to configure Forms size.
     * Called after the content pane is built, all components added.
     * Uses form resizing strategy to prevent the tallest Forms from wasting
     * vertical space.
     *
     * @param component  the dialog's content component
     */
    protected void resizeHook(JComponent component) {
        Resizer.FIVE2FOUR.resizeDialogContent(component);
    }

	// Closing **********************************************************************

    protected void configureCloseOperation() {
        // Closing does nothing by itself. The exit handler added below decides whether the
        // application ends.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(ApplicationContext.getInstance().getApplication().
                getApplicationExitOnWindowClosingHandler());
    }

    // Overriding to store preferences from application view
    protected void storeState() {
        super.storeState();
        // This is null until buildContentPane has run, so nothing is stored for it before then.
        if (applicationView != null && applicationViewIsLoaded) {
            Preferences prefs = ScreenUtils.screenConfigurationNode(ApplicationContext.getInstance().getUserPreferences());
            applicationView.storeIn(prefs);
        }
    }
}
