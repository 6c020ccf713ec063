/*
 * Starts the desktop client. The constructor hooks F1 to context help, and configureUI installs
 * the Plastic look and feel with WindowsTheme and adjusts several UIManager defaults.
 * launchApplication installs exception handlers and starts ApplicationLaunchWorker. The worker
 * filters configFiles to those on the classpath, initializes BeanManager from them while
 * publishing progress to the splash, wires listeners and the proxy, and creates the main frame. On
 * success the frame is built and opened; a JDBC connection failure anywhere in the cause chain
 * shows an error dialog and ends the process.
 */
package cpdt.desktop;

import ch.qos.logback.classic.Level;

import com.jgoodies.looks.Options;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.WindowsTheme;
import com.jgoodies.uif.AbstractFrame;
import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.application.RecursingResourceConverter;
import com.jgoodies.uif.splash.Splash;
import com.jgoodies.uif.util.SafeWorker;
import com.jgoodies.uifextras.convenience.DefaultUIFApplication;

import cpdt.client.proxy.ProxyConfig;
import cpdt.client.proxy.service.ProxyConfigService;
import cpdt.client.remote.ProxyClientService;
import cpdt.desktop.bean.User;
import cpdt.desktop.categorycustomizer.MetricExecutionExitListener;
import cpdt.desktop.global.BeanCreationEvent;
import cpdt.desktop.global.BeanCreationListener;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.logging.JDKLogToSLF4JBridge;
import cpdt.desktop.util.CPDTUncaughtExceptionHandler;
import cpdt.desktop.util.ConfigFileUtil;
import cpdt.desktop.util.HelpUtil;
import cpdt.desktop.view.MainFrame;
import cpdt.desktop.view.splash.CPDTSplash;
import cpdt.rule.util.ApplicationMessages;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.DimensionUIResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.CannotGetJdbcConnectionException;

public class BaseCPDTClientApp extends DefaultUIFApplication {

	/**
	 * getExistingResources declares a local variable of the same name that hides this field.
	 */
	private final Logger logger = LoggerFactory.getLogger(BaseCPDTClientApp.class);
	/**
	 * Classpath-absolute Spring XML locations. The launch worker passes them through
	 * getExistingResources, so a missing file only logs a warning, and the files that remain reach
	 * BeanManager.init in this array order.
	 */
	private final String[] configFiles = 
		{
			// Common
			"/cpdt/client/spring-client-common.xml",
			"/cpdt/client/product/spring-client-product.xml",
			"/cpdt/rule/engine/validation/spring-rule-engine-util.xml",

			// barcode is common?
			"/cpdt/barcode/spring-barcode-shp.xml",

			// Shp
			"/cpdt/client/shipping/spring-client-shipping.xml",

			// DIST
			"/cpdt/client/dist/spring-client-dist.xml",
			"/cpdt/client/addressed/spring-client-addressed.xml",
			"/cpdt/client/ua/spring-client-ua.xml",

            // Mailing
            "/cpdt/client/mailing/spring-client-mailing.xml",

			// Validation / DR Rules (in this precise order)
			"/cpdt/rule/engine/validation/applicationContext-rule-aa.xml",
			"/cpdt/rule/engine/validation/applicationContext-rule-lm.xml",
			"/cpdt/rule/engine/validation/applicationContext-rule-ua.xml",
			"/cpdt/rule/engine/validation/applicationContext-rule-iilp.xml",
			"/cpdt/rule/engine/validation/applicationContext-rule-pubs.xml",
			"/cpdt/rule/engine/validation/applicationContext-rule-shipping.xml",
			"/cpdt/rule/engine/validation/applicationContext-rule-oss.xml",
			"/cpdt/rule/engine/validation/applicationContext-rule-preferences.xml",

			// reconcile (includes rules,depends on Lm DR Rules)
			"/cpdt/reconcile/rules/applicationContext-reconcile-rule.xml", 

			// UI (in this precise order)
			"/cpdt/desktop/applicationContext-desktop-common.xml",
			"/cpdt/desktop/shipping/applicationContext-desktop-shipping.xml",
			"/cpdt/desktop/ua/applicationContext-desktop-ua.xml",
			"/cpdt/desktop/aa/applicationContext-desktop-aa.xml",
			"/cpdt/desktop/lm/applicationContext-desktop-lm.xml",
			"/cpdt/desktop/pubs/applicationContext-desktop-pubs.xml",
			"/cpdt/desktop/iilp/applicationContext-desktop-iilp.xml",
			"/cpdt/desktop/addressed/applicationContext-desktop-addressed.xml",
            "/cpdt/desktop/mailing/applicationContext-desktop-mailing.xml",
			
			
			//Normalizations
			"/cpdt/normalization/dr/spring-normalization.xml",
			"/cpdt/shipping/normalization/dr/spring-normalization-shipping.xml",
			"/cpdt/aa/normalization/dr/spring-normalization-aa.xml",
			"/cpdt/addressed/normalization/dr/spring-normalization-addr.xml",
			"/cpdt/ua/normalization/dr/spring-normalization-ua.xml",
			
			// Entity Initializations
                "/cpdt/entityinitialization/dr/spring-entityinitialization-api.xml",
                "/cpdt/entityinitialization/dr/spring-entityinitialization-shipping-api.xml",
                "/cpdt/entityinitialization/dr/spring-entityinitialization-oss-api.xml",
                "/cpdt/entityinitialization/dr/spring-entityinitialization-aa-api.xml",
                "/cpdt/entityinitialization/dr/spring-entityinitialization-lm-api.xml",
                "/cpdt/entityinitialization/dr/spring-entityinitialization-pubs-api.xml",
                "/cpdt/entityinitialization/dr/spring-entityinitialization-iilp-api.xml",
                "/cpdt/entityinitialization/dr/spring-entityinitialization-ua-api.xml",

            // Database Update Monitors
            "/cpdt/client/dbupdate/spring-client-dbupdate.xml"
		};  

    /**
     * Keys of Insets defaults whose fields configureUI changes directly.
     */
    private static final String TAB_CONTENT_BORDER = "TabbedPane.contentBorderInsets";
    private static final String TAB_SELECTED_TAB = "TabbedPane.selectedTabPadInsets";

    // Static Helper Code for Resource Conversion *****************
    static {
        // Runs once when the class is loaded, so it completes before any constructor or hook of
        // this application runs.
        RecursingResourceConverter.init();
    }

    // Instance Creation ****************************************
    public BaseCPDTClientApp() {

    	// A dispatcher registered with the current focus manager sees key events before the
    	// focused component does, so F1 works wherever focus is.
    	KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    	helpKeyEventDispatcher dispatcher = new helpKeyEventDispatcher();
    	kfm.addKeyEventDispatcher(dispatcher);
    	// Tooltips stay visible for 60000 ms, one minute, before they hide.
    	ToolTipManager.sharedInstance().setDismissDelay(60000);
    }

    /**
     * Returns the field itself, not a copy, so a caller that writes into the array changes what
     * the launch worker later loads.
     */
    public String[] getSpringConfigFiles() {
        return configFiles;
    }
    
	private static class helpKeyEventDispatcher implements KeyEventDispatcher {

		Component comp;
		private static final String DELIMITER = "|";

		@Override
		public boolean dispatchKeyEvent(KeyEvent e) {

			// Only KEY_PRESSED counts, so one press opens help once; the matching KEY_RELEASED
			// carries the same key code and would call help a second time.
			if ((e.getID() == KeyEvent.KEY_PRESSED) && (e.getKeyCode() == KeyEvent.VK_F1)) {

				// Bring up the context sensitive help view.
				//
				HelpUtil.showContextSensitiveHelp();
			}
			// Returning false lets every key event, F1 included, go on to the focused component
			// and its bindings; true would consume it here.
			return false;
		}
	}

 // Initialization *******************************************
    /**
     * Initializes the {@code LookAndFeel}.
     */
    protected void configureUI() {

            Options.setDefaultIconSize(new Dimension(16, 16));
            Options.setPopupDropShadowEnabled(false);

            // install the Windows theme
            WindowsTheme theme = new WindowsTheme();
            // The theme is set before the look and feel is installed, because installing it builds
            // the defaults table, which is when Metal-based themes such as WindowsTheme add their
            // custom entries.
            PlasticLookAndFeel.setPlasticTheme(theme);
            try {
				UIManager.setLookAndFeel(new PlasticLookAndFeel());
			} catch (Exception e) {
				// A failure is only logged, and the UIManager changes below still run against
				// whatever look and feel is then active.
				logger.warn("Configure User Interface: {}", e.getMessage());
			}

            // DimensionUIResource marks the value as coming from the look and feel, so a later
            // look-and-feel switch may replace it.
            UIManager.put("ToolBar.separatorSize", new DimensionUIResource(6, 16));
            UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
            UIManager.put("jgoodies.noContentBorder", Boolean.TRUE);
            // The null check skips a look and feel without this key. Only bottom, left and right
            // are zeroed; top keeps its theme value, and nothing is put back into UIManager.
            if (UIManager.getInsets(TAB_CONTENT_BORDER) != null) {
            UIManager.getInsets(TAB_CONTENT_BORDER).bottom = 0;
            UIManager.getInsets(TAB_CONTENT_BORDER).left = 0;
            UIManager.getInsets(TAB_CONTENT_BORDER).right = 0;
            }
            if (UIManager.getInsets(TAB_SELECTED_TAB) != null) {
            UIManager.getInsets(TAB_SELECTED_TAB).bottom = 0;
            UIManager.getInsets(TAB_SELECTED_TAB).left = 0;
            UIManager.getInsets(TAB_SELECTED_TAB).right = 0;
            }
            // Remove the F8 binding from the split pane input map.
            //
            
            InputMap map = (InputMap) UIManager.get("SplitPane.ancestorInputMap");
            // In Swing's default split pane map, F8 starts a divider resize; the map read here is
            // the one installed by the look and feel set above.
            map.remove(KeyStroke.getKeyStroke("F8"));
    }

    protected AbstractFrame createMainFrame() {
        return new MainFrame();
    }

    /**
     * Override to provide a different logging implementation.
     */
    protected void configureLogging() {
    	// The bridge is installed first, so java.util.logging output is routed to SLF4J before any
    	// level changes.
    	JDKLogToSLF4JBridge.install();
    	// Without a log.level property both loggers keep the levels from their configuration.
    	String level = ConfigFileUtil.getProperty("log.level");
    	if (level != null) {
    		Logger root = LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME);
    		// The casts run only when SLF4J is bound to logback; with any other binding the
    		// property has no effect. Logback's Level.toLevel yields DEBUG for a name it does not
    		// recognise.
    		if (root instanceof ch.qos.logback.classic.Logger) {
    			ch.qos.logback.classic.Logger rootImpl = (ch.qos.logback.classic.Logger)root;
    	    	rootImpl.setLevel(Level.toLevel(level.toUpperCase()));
    		}
    		// The cpdt logger gets the same level, since a level configured directly on it would
    		// otherwise win over the root's for that logger tree.
    		Logger cpdt = LoggerFactory.getLogger("cpdt");
    		if (cpdt instanceof ch.qos.logback.classic.Logger) {
    			ch.qos.logback.classic.Logger cpdtImpl = (ch.qos.logback.classic.Logger)cpdt;
    	    	cpdtImpl.setLevel(Level.toLevel(level.toUpperCase()));
    		}
    	}
    }

    /**
     * Override to provide a different splash implementation.
     */
    protected void configureSplash() {

        Image image = getResourceMap().getImage("splash.image");
        String title = getResourceMap().getString("application.title.bi");
        Image icon = getResourceMap().getImage("loginPanel.icon");

        CPDTSplash splash = null;
        // The version text comes from getVersion, so the splash shows an empty version when the
        // build properties are missing.
        splash = new CPDTSplash(image, getVersion(), title, icon);
        
        // From here the static Splash calls made by the launch worker go to this splash.
        Splash.setProvider(splash);

    }
    
	/**
	 * Builds the version from Info.properties. For example, buildId "512" with a date entry d
	 * gives "512 (d)" and buildId alone gives "512"; with no buildId the result is empty even if a
	 * date exists.
	 */
	private String getVersion() {

		/* version */
		String version = "";
		Properties prop = new Properties();

		try {
			// If the resource is absent, getResourceAsStream returns null and Properties.load
			// throws NullPointerException, which the outer catch handles; try-with-resources skips
			// closing a null resource.
			try (InputStream is = BaseCPDTClientApp.class.getResourceAsStream("/cpdt/client/Info.properties");)
			{
				prop.load(is);
				String buildId = prop.getProperty("client.build.id");
				String buildDate = prop.getProperty("client.build.date");
				if (null != buildId) {
					version = buildId;
					if (null != buildDate) {
						version += " (" + buildDate + ')';
					}
				}
			}
		} catch (Exception e) { // If not available - just log it.
			// Every failure, a missing file included, is logged, and version stays the empty
			// string.
			logger.warn("InputStream File read error: {}", e.getMessage());
		}
		return version;
    }

    /**
     * Override to initialize application actions - e.g. resource framework.
     */
    protected void initializeActions() {
        // Do nothing
    }

    protected void launchApplication() {
        addMessageHandler();
        // The handlers are installed before the worker starts, so errors during the launch reach
        // CPDTUncaughtExceptionHandler. The property names the class for AWT's event-dispatch
        // hook, and the default handler covers threads that have no handler of their own.
        System.setProperty("sun.awt.exception.handler", CPDTUncaughtExceptionHandler.class.getName());
        Thread.setDefaultUncaughtExceptionHandler(new CPDTUncaughtExceptionHandler());
        
        // The remaining steps of the launch run in ApplicationLaunchWorker.
        new ApplicationLaunchWorker().execute();
        new JComboBox<>();
    }

    /**
     * Trim the resources to only those that exist.
     * 
     * @param allFiles list containing all file names
     * @return list containing the file names which exist in the classpath
     */
    public String[] getExistingResources(String[] allFiles) {
        // Keeps the input order, which the ordered config groups depend on. Example: three names
        // with the second absent give a two-element array of the first and third plus one warning;
        // an empty input gives an empty array.
        List<String> foundFiles = new ArrayList<>(allFiles.length);

        Logger logger = null;
        for(String filename : allFiles) {
            // A name that begins with a slash resolves from the classpath root, not relative to
            // this class's package.
            URL url = this.getClass().getResource(filename);
            if (url != null) {
                foundFiles.add(filename);

            } else {
                // Initialize logger on demand.
                if (logger == null) {
                    // Created only on the first missing file.
                    logger = LoggerFactory.getLogger(BaseCPDTClientApp.class);
                }
                logger.warn("Didn't find Spring resource {}", filename);
            }
        }
        
        return  foundFiles.toArray(new String[foundFiles.size()]);
    }
    
    protected void startup(String[] args) {
        // Reset the splash start time before loading.
        Splash.resetStartTime();
        
        load();
    }
    
    /**
     * Fetches the proxy configuration from database and configures all
     * of the proxy clients.
     */
    private void setProxy() {

    	// Fetches both services from BeanManager, so it must run after BeanManager.init. The
    	// clients get the config only when it says a proxy is used and its SSL proxy has a host;
    	// otherwise they are left as they are.
    	final ProxyConfigService pcs = BeanManager.getProxyConfigService();
    	final ProxyConfig config = pcs.getProxyConfig();
    	if (config.isProxyUsed()) {
        	if (config.getSslProxy().getHost() != null) {
            	final ProxyClientService proxyAllClients = BeanManager.getProxyClientService();
            	proxyAllClients.setProxyConfig(config);
        	}
    	}
    }

    /**
     * Encapsulates the start of the UI thread. Loads the global definitions
     * and launches the application main window.
     */
    private class ApplicationLaunchWorker extends SafeWorker<Object, Integer>  implements BeanCreationListener {
        /**
         * Set in doInBackground and used by succeeded, so succeeded depends on doInBackground
         * having reached createMainFrame.
         */
        private AbstractFrame mainFrame;
        /**
         * Counts singleton beans only; beanCreated turns the count into a progress estimate.
         */
        private int singletonBeanCount;

        @Override
        protected Object doInBackground() throws Exception {
            // Listen to bean creation events
            BeanManager.addBeanCreationListener(this);
            // The listener was added before BeanManager.init, so beans created during init are
            // counted. Progress runs 1, then 3, then bean-driven values capped at 98, then 98
            // again; succeeded sets 100.
            publish(1);

            // Only load the Spring configuration files that exist.
            final String [] existingResources = getExistingResources(configFiles);
            publish(3);

            // Builds the Spring context from the filtered files; every BeanManager lookup below
            // comes after this call.
            BeanManager.init(existingResources);

            // Force java.util.prefs to be initialized here, so that progress
            // is monitored and rendered properly
            BeanManager.getBean(BeanManager.BeanNames.javaPreferencesFactory);

            // Apply the user's locale to the client state
            final Locale locale = BeanManager.getUserModel().getBean().getLocale();
            // The locale is taken from the user model bean and placed in the client state before
            // the main frame is created.
            BeanManager.getClientState().setLocale(locale);

            // init the category group registry
            BeanManager.getCategoryGroupRegistry().init();

            
            //register the AlertManager with the NotificationManager
            //register the MessagesModel with the NotificationManager
            BeanManager.getNotificationManager().addListener(BeanManager.getAlertManager());            
            // From here on, both the alert manager and the messages model receive notifications.
            BeanManager.getNotificationManager().addListener(BeanManager.getMessagesModel());
            
            initializeActions();
            // initializeActions runs first, so whatever it sets up exists when the frame is
            // created.
            mainFrame = createMainFrame();

            // From here on, option panes shown without a parent component use the main frame,
            // including the error dialog in failed.
            JOptionPane.setRootFrame(mainFrame);

            setProxy();
            
            publish(98);
            return null;
        }

        @Override
        public void beanCreated(BeanCreationEvent event) {
            if (event.isSingleton()) {
                singletonBeanCount += 1;
                // The following formula simulates the progress. The max portion
                // there is of course bogus - it would be best to make this mechanism
                // count the beans defined in the involved XML configuration files.
                int percent = 3 + (singletonBeanCount * 100) / 230;
                // Integer division example: after 115 singletons the percent is 3 + 11500 / 230 =
                // 53. From 219 singletons on, the value reaches 98 or more, and 230 gives 103, so
                // it is capped at 98 and only succeeded shows 100.
                if (percent > 98) {
                    percent = 98;
                }
                publish(percent);
            }
        }

        @Override
        protected void process(List<Integer> progress) {
            // One call may carry several published values; only the newest is shown, and an empty
            // list changes nothing.
            if (progress.isEmpty()) {
                return;
            }
            Splash.setProgress(progress.get(progress.size() - 1));
        }


        @Override
        protected void succeeded(Object result) {
            // The frame is built before progress reaches 100 and before it opens; the exit
            // listener is added only after it is open.
            mainFrame.build();
            
            Splash.setProgress(100);
            
            mainFrame.open();
            ApplicationContext.getInstance().getApplication().addExitListener(new MetricExecutionExitListener());
        }

        @Override
        protected void failed(Throwable ex) {
            // Walks the cause chain down from ex and stops at the first
            // CannotGetJdbcConnectionException it finds.
            boolean mayBeAnotherCopyRunning = false;
            Throwable t = ex;
            while (t != null) {
                if (t instanceof CannotGetJdbcConnectionException) {
                    mayBeAnotherCopyRunning = true;
                    break;
                }
                t = t.getCause();
            }

            if (mayBeAnotherCopyRunning) {
                // With a null parent, JOptionPane uses the root frame, which is the main frame if
                // doInBackground got that far.
                JOptionPane.showMessageDialog(null,
                        BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.CANT_ACCESS_LOCAL_DATABASE),
                        getResourceMap().getString("dialog.titles.Error"), JOptionPane.ERROR_MESSAGE);
                // Ends the process with status 1, so the rethrow below runs only for other
                // failures.
                System.exit(1);
            }

            // Runtime exceptions are rethrown unchanged; checked ones are wrapped so no throws
            // clause is needed.
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            }
            
            throw new RuntimeException(ex);
        }

        @Override
        protected void interrupted(InterruptedException e) {
            // Restores the interrupt flag so later code on this thread can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }

        @Override
        protected void finished() {
            // The splash is closed here, not in succeeded or failed.
            Splash.ensureClosed();
        }
    }

}
