/*
 * Builds the login screen: a user name combo box and password field bound to the shared user
 * model, a button running the main model's "loginAction", links for proxy setup and cache
 * clearing, English and French locale buttons, a welcome logo and an HTML news pane. buildPanel
 * must run before anything else, because it calls initComponents and creates newsPanel, which the
 * show/hide link and showNewsPanel use. News is fetched in the background by NewsRefreshWorker,
 * started when the panel is built, after the proxy or cache link, on a locale change and whenever
 * the main frame is shown. Whether news is visible is kept in the "loginPanel.news.show" user
 * preference, and toggling it resizes the main frame.
 */
package cpdt.desktop.view;

import ca.odell.glazedlists.EventList;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.builder.I15dPanelBuilder2;
import com.jgoodies.uif.util.SafeWorker;

import cpdt.desktop.bean.User;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.pmodel.MainModel;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BDTAbstractView;
import cpdt.desktop.view.util.BDTComponentFactory;
import cpdt.desktop.view.util.BrowserLauncher;
import cpdt.desktop.view.util.LimitedLengthDocumentFilter;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Provides the UI for an <code>Application User</code> to log in.
 */
public class LoginView extends BDTAbstractView {

    /**
     * Preferred size of the news scroll pane in pixels; its height of 350 is what gets added to
     * the frame when news is shown and no height was remembered.
     */
    private static final Dimension NEWS_PANEL_PREFERRED_SIZE = new Dimension(660, 350);

    /**
     * Frame height remembered by showNewsPanel so that showing the news again can restore it; -1
     * means none has been recorded yet.
     */
    private int lastVisibleHeight = -1; 

    private JComboBox cbxUsername;
    private JPasswordField pwPassword;

    private JRadioButton rbEnglish;
    private JRadioButton rbFrench;

    private JButton btnLogin;

    private JLabel lblConfigProxy;

    private JLabel lblClearCache;

    private JLabel lblShowHide;

    private JEditorPane news;

    private JLabel welcomeMsg;

    private JScrollPane newsPanel;

    /**
     * Supplies the login action and the list of known user names; set once at construction.
     */
    private final MainModel mainModel;

    /**
     * Wrapping the link label texts in these tags renders them underlined, and together with the
     * blue foreground they look like hyperlinks.
     */
    private static final String HTML_START = "<html><u>";

    private static final String HTML_END = "</u></html>";

    public LoginView(MainModel mainModel) {
        this.mainModel = mainModel;
    }

    /**
     * Creates and initializes the UI components.
     */
    private void initComponents() {
        // The same button is clicked programmatically when Enter is typed in the password field.
        btnLogin = BDTComponentFactory.createActionButton("loginAction", mainModel);

        lblConfigProxy = DefaultComponentFactory.getInstance().createLabel(
                HTML_START + ResourceHelper.getString("proxyAction.label") + HTML_END);
        lblConfigProxy.setForeground(Color.blue);
        lblConfigProxy.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                // The action is looked up on the global main model at click time and run with a
                // null event, then the news is reloaded.
                final Action configAction = BeanManager.getMainModel().getAction("proxyAction");
                configAction.actionPerformed(null);
                refreshNewsPanel();
            }
        });

        lblClearCache = DefaultComponentFactory.getInstance().createLabel(
                HTML_START + ResourceHelper.getString("clearCache.link") + HTML_END);
        lblClearCache.setForeground(Color.blue);
        lblClearCache.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                final Action configAction = BeanManager.getMainModel().getAction("clearCache");
                configAction.actionPerformed(null);
                refreshNewsPanel();
            }
        });

        final EventList<String> userList = mainModel.getUserSelectionInList();
        cbxUsername = BDTComponentFactory.createEditableComboBox("userName",
                BeanManager.getUserModel(), userList, new LimitedLengthDocumentFilter(35));
        
        // Preselects the first known user so only the password remains to be typed; with a null or
        // empty list nothing is selected.
        if (userList != null && !userList.isEmpty()) {
        		cbxUsername.setSelectedIndex(0);
        }
        
        // Pressing Enter in the user name editor moves the focus to the password field
        cbxUsername.getEditor().getEditorComponent().addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                // pwPassword is only assigned further down, but this listener reads it only when a
                // key is released, after initComponents has finished.
                if (e.getKeyChar() == '\n') {
                    pwPassword.requestFocusInWindow();
                }
            }
        });

        pwPassword = BDTComponentFactory.createPasswordField("password",
                BeanManager.getUserModel(), 40, false);
        pwPassword.setColumns(8);
        pwPassword.addKeyListener(new KeyAdapter() {

            public void keyTyped(KeyEvent e) {
                if (e.getKeyChar() == '\n') {
                    // Enter in the password field logs in exactly as a click on the button would.
                    btnLogin.doClick();
                }
            }
        });

        // Both buttons are bound to the user's "locale" property, one with Locale.CANADA and one
        // with Locale.CANADA_FRENCH, so selecting either one writes its locale into the user bean.
        rbEnglish = BDTComponentFactory.createRadioButton("locale", BeanManager.getUserModel(),
                Locale.CANADA, "loginPanel.locale.english", ResourceHelper.getResourceMap());
        rbFrench = BDTComponentFactory.createRadioButton("locale", BeanManager.getUserModel(),
                Locale.CANADA_FRENCH, "loginPanel.locale.french", ResourceHelper.getResourceMap());

        // On a locale change the new locale is pushed to the client state, saved, made the JVM
        // default and given to the locale manager before the news is reloaded, and then the cached
        // data is cleared.
        BeanManager.getUserModel().getBean().addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("locale")) {
                    BeanManager.getClientState().setLocale(
                            BeanManager.getUserModel().getBean().getLocale());
                    BeanManager.getUserModel().saveLocale();
                    Locale.setDefault(BeanManager.getUserModel().getBean().getLocale());
                    BeanManager.getLocaleManager().setLocale(BeanManager.getUserModel().getBean().getLocale());
                    refreshNewsPanel();

                    // Clear the cached data after the locale change
                    BeanManager.getCacheEntryHandler().clearCache();
                }
            }
        });

        news = new JEditorPane();
        // Makes the HTML pane use the component's own font and colours rather than the HTML
        // defaults.
        news.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
        news.setEditable(false);
        news.setContentType("text/html");
        news.addHyperlinkListener(new HyperlinkListener() {

            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only activated (clicked) links are opened in the external browser; hover enter
                // and exit events are ignored.
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    BrowserLauncher.openURL(e.getURL().toString());
                }
            }
        });
        // Seeds the client state with the stored locale before the first news load; a null locale
        // leaves the client state as it is.
        final Locale locale = BeanManager.getUserModel().getBean().getLocale();

        if (locale != null) {
            BeanManager.getClientState().setLocale(locale);
        }

        refreshNewsPanel();

        // The preference is stored as text with "true" as default; any value that Boolean.valueOf
        // does not read as true hides the news, and the label then offers "show" instead of
        // "hide".
        final Boolean showNews = Boolean.valueOf(ApplicationContext.getInstance().getUserPreferences().get(
                "loginPanel.news.show", Boolean.TRUE.toString()));
        String showLabel = HTML_START;
        if (Boolean.TRUE.equals(showNews)) {
            showLabel += ResourceHelper.getString("loginPanel.news.hide");
        }
        else {
            showLabel += ResourceHelper.getString("loginPanel.news.show");
        }
        showLabel += HTML_END;

        lblShowHide = DefaultComponentFactory.getInstance().createLabel(showLabel);
        lblShowHide.setForeground(Color.blue);
        lblShowHide.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                // Only the first event of a click sequence toggles, so a double click toggles once
                // rather than twice.
                if (e.getClickCount() == 1) {
                    showNewsPanel(!newsPanel.isVisible());
                }
            }
        });

        welcomeMsg = new JLabel();
        welcomeMsg.setIcon(ResourceHelper.getIcon("loginPanel.welcomeLogo"));
        welcomeMsg.setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    protected JComponent buildPanel() {
        // Components must exist before the sub-panels below place them.
        initComponents();
        final JPanel loginPanel = buildLoginPanel();
        final JPanel welcomePanel = buildWelcomePanel();
        // Kept in a field because showNewsPanel and the show/hide link change its visibility
        // later.
        newsPanel = ViewUtils.putInScrollPane(news);

        newsPanel.setPreferredSize(NEWS_PANEL_PREFERRED_SIZE);

        final CellConstraints cc = new CellConstraints();
        // Welcome panel on the left and login form on the right in the first row, the news header
        // across both columns in the third row, and the news itself filling the growing last row.
        final FormLayout layout = new FormLayout("fill:default, 7dlu, default:grow",
                "fill:default, 7dlu, pref, 4dlu, fill:default:grow");
        final PanelBuilder builder = new PanelBuilder(layout);
        builder.setBorder(Borders.DLU7_BORDER);

        final FormLayout newsHeaderLayout = new FormLayout("pref:grow,2dlu,default", // columns
                "p"); // rows
        final I15dPanelBuilder2 newsHeaderBuilder = new I15dPanelBuilder2(newsHeaderLayout, ResourceHelper.getResourceMap(),
                new JPanel());
        // The header row has a localized separator titled with the news title stretching to the
        // left, with the show/hide link pinned to the right.
        newsHeaderBuilder.addI15dSeparator("loginPanel.news.title", cc.xywh(1, 1, 1, 1, CellConstraints.FILL,
                CellConstraints.CENTER));
        newsHeaderBuilder.add(lblShowHide, cc.xywh(3, 1, 1, 1, CellConstraints.RIGHT, CellConstraints.CENTER));

        builder.add(welcomePanel, cc.xy(1, 1));
        builder.add(loginPanel, cc.xy(3, 1));
        builder.add(newsHeaderBuilder.getPanel(), cc.xyw(1, 3, 3));
        builder.add(newsPanel, cc.xywh(1, 5, 3, 1));
        
        
        // Initial visibility comes from the same preference that chose the link text in
        // initComponents, so label and panel agree.
        final Boolean preShowNews = Boolean.valueOf(ApplicationContext.getInstance().getUserPreferences().get(
                "loginPanel.news.show", Boolean.TRUE.toString()));
        newsPanel.setVisible(preShowNews);
        
        /*
         * Whenever the login screen is shown, reload the news and clear the password field.
         * If there are known user names, the focus is set to the password field.
         */
        ViewUtils.getMainFrame().addComponentListener(new ComponentAdapter() {

			// Each time the main frame is shown: reload the news, clear any old password, and if
			// known user names exist move the focus to the password field.
			public void componentShown(final ComponentEvent e) {
                new NewsRefreshWorker().execute();
                pwPassword.setText(""); // clear old password
                final EventList<String> userList = mainModel.getUserSelectionInList();
                if (userList != null && !userList.isEmpty()) {
                	pwPassword.requestFocusInWindow();
                }
            }
        });
        return builder.getPanel();
    }

    /**
     * Uses JGoodies Forms to create and answer the <code>Login</code> <code>Panel</code> with the
     * <code>Action</code> buttons.
     */
    private JPanel buildLoginPanel() {
        final CellConstraints cc = new CellConstraints();
        // Labels sit in column 1, the fields span columns 3 to 7, and the proxy and cache links
        // stack in the right column on rows 1 and 2; the login button is on row 6 and the locale
        // buttons on row 8, with growing rows 1 and 11 absorbing spare height.
        final FormLayout layout = new FormLayout("right:default, 3dlu, default, "
                + "3dlu, default, 3dlu, default, 4dlu, right:default:grow(1), ",
                "default:grow(3), default, 2dlu, " + "pref, 4dlu, default, 10dlu, "
                        + "pref, 2dlu, pref, default:grow(1)");
        final I15dPanelBuilder2 builder = new I15dPanelBuilder2(layout, ResourceHelper.getResourceMap());

        builder.addI15dLabel("loginPanel.userId", cc.xy(1, 2));
        builder.add(cbxUsername, cc.xyw(3, 2, 5));
        builder.add(lblConfigProxy, cc.xy(9, 1));
        builder.add(lblClearCache, cc.xy(9, 2));

        builder.addI15dLabel("loginPanel.password", cc.xy(1, 4));
        builder.add(pwPassword, cc.xyw(3, 4, 5));

        builder.add(btnLogin, cc.xy(3, 6));

        builder.add(rbEnglish, cc.xy(3, 8));
        builder.add(rbFrench, cc.xy(5, 8));

        // Uses the same help id that getHelpIdentifier returns for the whole view.
        HelpUtil.setHelpIdentifier(builder.getPanel(), "views.loginview");
        return builder.getPanel();
    }

    private JPanel buildWelcomePanel() {
        final CellConstraints cc = new CellConstraints();
        final FormLayout layout = new FormLayout("center:default:grow", "center:default:grow");
        final PanelBuilder builder = new PanelBuilder(layout);
        // The logo is centred in both directions inside a one-pixel gray border.
        builder.setBorder(new LineBorder(Color.GRAY, 1));
        builder.add(welcomeMsg, cc.xy(1, 1));
        return builder.getPanel();
    }

    /**
     * Initiates a news reload procedure.
     */
    private void refreshNewsPanel() {
        // The news lookup runs in a NewsRefreshWorker, in its doInBackground method, instead of
        // directly on the caller's thread.
        new NewsRefreshWorker().execute();
    }

    /**
     * Reloads the news page. This <code>SafeWorker</code> gets the news url and shows the page at
     * that url.
     */
    private class NewsRefreshWorker extends SafeWorker<Object, Object> {

        /**
         * Stays null when the lookup or URL parsing fails, which tells succeeded to show errorMsg
         * instead of loading a page.
         */
        private URL newsURL;

        private String errorMsg = "";

        /**
         * Looks up the news url.
         */
        @Override
        protected Object doInBackground() throws Exception {

            try {
                final String newsURLStr = BeanManager.getNewsConfigService().getNewsUrl();
                // A malformed string throws here and lands in the catch below, just like a failure
                // of the lookup service itself.
                newsURL = new URL(newsURLStr);
            }
            catch (Exception e) { // any failures in calling the news
                // lookup service, creating the news
                // URL return error message
                errorMsg = ResourceHelper.getString("loginPanel.news.failure");
            }
            return null;
        }

        /**
         * Method which should be called when a worker has successfully run to completion.
         *
         * @param result the object created by the worker's doInBackground method.
         */
        protected void succeeded(Object result) {

            // Show the error message if no news url could be created, otherwise load the page
            if (newsURL == null) {
                // errorMsg holds the localized failure text set in doInBackground.
                news.setText(errorMsg);
            }
            else {
                try {
                    news.setPage(newsURL);
                }
                catch (IOException ioe) {
                    // A page that cannot be read shows the same failure text as a failed URL
                    // lookup.
                    news.setText(ResourceHelper.getString("loginPanel.news.failure"));
                }
            }

        }

        /**
         * Method which should be called if a worker's thread is interrupted for some reason.
         *
         * @param e the <code>InterruptedException</code> which occurred.
         */
        protected void interrupted(InterruptedException e) {

            // Restores the thread's interrupt flag so that code further up can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Hides or displays the news panel based on the user clicks on the show/hide label
     *
     * @param show indicator
     */
    private void showNewsPanel(boolean show) {
        final String showLabel = HTML_START + ResourceHelper.getString("loginPanel.news.show") + HTML_END;
        final String hideLabel = HTML_START + ResourceHelper.getString("loginPanel.news.hide") + HTML_END;

        // The new state is saved to the preference at once, so the next build of this view starts
        // with the same choice.
        newsPanel.setVisible(show);
        ApplicationContext.getInstance().getUserPreferences().put("loginPanel.news.show",
                Boolean.toString(show));
        
        // When the news is shown the link offers "hide", and when it is hidden the link offers
        // "show".
        final String labelText = show ? hideLabel : showLabel;
        lblShowHide.setText(labelText);

        int x = (int) ViewUtils.getMainFrame().getSize().getWidth();
        int y = (int) ViewUtils.getMainFrame().getSize().getHeight();

        // The frame width is never changed; when hiding, the current height is remembered and the
        // frame shrinks by the news panel's current height, so a frame 800 high with news 350 high
        // is remembered as 800 and set to 450.
        if (!show) {
        	this.lastVisibleHeight = y;
            y = (int) ViewUtils.getMainFrame().getSize().getHeight() - (int) newsPanel.getSize().getHeight();
        } else {
        	// When showing, the current height replaces the remembered one unless it equals the
        	// frame height minus the news panel's current height.
        	if ((y != (int) ViewUtils.getMainFrame().getSize().getHeight() - (int) newsPanel.getSize().getHeight())) {
        		this.lastVisibleHeight = y;
        	}
        	// A remembered height is restored; with none recorded, the news panel's preferred
        	// height of 350 is added to the current height.
        	if (lastVisibleHeight != -1) {
        		y = lastVisibleHeight;
        	} else {
        		y += (int) newsPanel.getPreferredSize().getHeight();
        	}
        }
        ViewUtils.getMainFrame().setSize(new Dimension(x, y));

    }

    @Override
    public String getHelpIdentifier() {
        return "views.loginview";
    }

}
