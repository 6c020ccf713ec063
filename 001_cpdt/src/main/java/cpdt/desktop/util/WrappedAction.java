/*
 * Wraps a reflected method on a target object as a Swing action whose texts, short label, hot keys
 * and identifier come from a resource map and are reloaded on each locale change. Its enabled
 * state is the requested flag combined with online status, the offline exemption, authentication
 * and an optional authorization annotation, and each of these inputs reapplies the requested flag
 * when it changes. A run commits pending bindings, starts the busy indicator, invokes the method
 * and turns failures into dialogs and log entries. The busy indicator is then stopped, and when
 * profiling is switched on a timing line is appended to a file in the user's home directory.
 */
package cpdt.desktop.util;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.uif.application.ActionReader;
import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.exception.ClientCommonException;
import cpdt.client.user.AuthorizationService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.NotificationSeverity;
import cpdt.desktop.pmodel.MainModel;
import cpdt.rule.util.ApplicationMessages;
import cpdt.util.ThreadLocalSimpleDateFormat;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Action which invokes the action method on a target.
 * <p>
 * There are two different flavors of the action method allowed:
 * 
 * <pre>
 *   
 *    public void action()
 *    public void action(ActionEvent e)
 * </pre>
 * 
 */
@SuppressWarnings({ "unchecked" })
public class WrappedAction extends AbstractAction implements PropertyChangeListener, LocaleChangeListener
{

    // Shared zero-length argument array, used when the wrapped method declares no parameters, so
    // no array is allocated per invocation.
    private static final Object[] EMPTY_ARGS = new Object[0];

    /**
     * Identifies the id which identifies the action.
     */
    public static final String ACTION_IDENTIFIER = "ActionIdentifier";

    /**
     * Identifies the short label of the action..
     */
    public static final String ACTION_SHORT_NAME = "shortlabel";

    /**
     * Identifies the hot key list of the action...
     */
    public static final String ACTION_HOTKEYLIST = "hotKeyList";

    /**
     * Tracks the enabled property.
     */
    private boolean requestedEnabled;

    /**
     * Tracks the enables status to be modified by a connection status
     */
    private boolean online = true;

    /**
     * Termines whether this action is also enabled, when offline
     */
    private boolean enabledDuringOffline = false;

    // Starts true and is changed through an "authenticated" property change; false keeps the
    // action disabled whatever was requested.
    private boolean authenticated = true;

    // Together with target, the only state compared by equals and hashCode.
    private MainModel mainModel = null;

    /**
     * see {@link #getActionName()}
     */
    private final String actionName;
    // Supplies every text this action shows, looked up under keys prefixed with actionName.
    private final ResourceMap resourceMap;
    private final Object target;
    private final Method method;
    private final Logger logger = LoggerFactory.getLogger(WrappedAction.class);

    {
        // Until setEnabled is first called, an online or authentication change reapplies false and
        // so disables the action.
        requestedEnabled = false;
    }

    /**
     * Constructs a <code>WrappedAction</code> for the target method with the given action name and the named arguments.
     * 
     * @param mainModel the main model this action belongs to
     * @param actionName the action name
     * @param resourceMap the resource map this action has been created for
     * @param target the object which will be the target of the action method
     * @param method the method which will be invoked
     */
    protected WrappedAction(MainModel mainModel, String actionName, ResourceMap resourceMap, Object target, Method method)
    {
        // All fields must be set before readAndPutValues, which reads actionName and resourceMap
        // and, on failure, method and target for the error message.
        this.mainModel = mainModel;
        this.actionName = actionName;
        this.resourceMap = resourceMap;
        this.target = target;
        this.method = method;

        readAndPutValues();
        // Registers for locale changes so localeChanged can reload all texts in the new language.
        BeanManager.getLocaleManager().addListener(this);
    }

    /**
     * The action name can be used to identify the Action for lookup.
     * 
     * @return the action name
     */
    public String getActionName()
    {
        return actionName;
    }

    // Rereads every resource value, replacing the texts stored for the old locale.
    @Override
    public void localeChanged(Locale oldLocale, Locale newLocale)
    {
        readAndPutValues();
    }

    private void readAndPutValues()
    {
        try
        {
            // A missing resource here is fatal and becomes an ActionReadException. The optional
            // keys below are each caught on their own, e.g. for action name "save" the keys
            // "save.shortlabel" and "save.hotKeyList".
            ActionReader.readAndPutValues(this, resourceMap, actionName);

            // add the short name of the action, used to lookup the icon for the button...
            try
            {
                String shortlabel = (String) resourceMap.getObject(actionName + '.' + ACTION_SHORT_NAME, String.class);
                putValue(ACTION_SHORT_NAME, shortlabel);
            }
            catch (MissingResourceException e)
            {
                // ignore..
            }

            try
            {
                String hotKeyList = (String) resourceMap.getObject(actionName + '.' + ACTION_HOTKEYLIST, String.class);
                // When the conversion yields null, nothing is stored, so a value from an earlier
                // locale stays in place.
                KeyStroke[] ks = ActionFactory.convertHotKeyList(hotKeyList);
                if (ks != null)
                {
                    putValue(ACTION_HOTKEYLIST, ks);
                }
            }
            catch (MissingResourceException e)
            {
                // ignore..
            }

            // Stored only when the main read succeeded, so lookups by identifier find only fully
            // labelled actions.
            putValue(ACTION_IDENTIFIER, actionName);
        }
        catch (MissingResourceException e)
        {
            final String message = "Missing action name resource." + "\nAction name="
                    + actionName + "\nMethod name=" + method.getName() + "\nTarget class   ="
                    + target.getClass().getName() + "\nDeclaring class=" + method.getDeclaringClass().getName();
            // Unchecked, so it aborts the constructor or the locale change that triggered the
            // read.
            throw new ActionReadException(message, e);
        }
    }

    /**
     * This action performs invokes the action method on the target.
     * 
     * @param e the action event which occured
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The wall-clock time stamps the profile line, while nanoTime measures the duration.
        final long startTime = System.currentTimeMillis();
        final long start = System.nanoTime();

        // Records the method name with HelpUtil before the invocation.
        HelpUtil.setActionName(method.getName());

        try
        {
            try
            {
                // Pushes pending edits from bound components into their models, so the target
                // method sees the values just typed.
                Bindings.commitImmediately();
                // A method with no parameters gets no arguments; any other method is passed the
                // event as its single argument.
                final Object[] arguments = method.getParameterTypes().length == 0 ? EMPTY_ARGS : new Object[] { e };
                // process just before we invoke the method
                BeanManager.getBusy().start();
                method.invoke(target, arguments);
            }
            catch (IllegalArgumentException x)
            {
                // The method could not be called with the chosen arguments. The user sees
                // INVALID_ACTION with the action's display name and the target class.
                final String msg = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.INVALID_ACTION,
                        getValue(Action.NAME), target.getClass().getName());
                logger.error(msg, x);
                BeanManager.getMessageDialog().showLocalizedError(e, msg);
            }
            catch (IllegalAccessException x)
            {
                final String msg = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.INVALID_ACTION,
                        getValue(Action.NAME), target.getClass().getName());
                logger.error(msg, x);
                BeanManager.getMessageDialog().showLocalizedError(e, msg);
            }
            catch (InvocationTargetException x)
            {
                x.printStackTrace();

                // check whether the cause chain carries a message number or a connection problem
                Throwable cause = x.getCause();
                while (cause != null)
                {
                    if (cause instanceof ClientCommonException)
                    {
                        final ClientCommonException cce = (ClientCommonException) cause;
                        // The message catalogue decides the severity, defaulting to ERROR, and the
                        // severity only selects the log level. Each return still runs the finally
                        // block.
                        BeanManager.getMessageDialog().showPMessage(e, cce);
                        final String msg = BeanManager.getNumberedMessages().getLocalizedString(cce, cce.getMessageParameters());
                        final NotificationSeverity severity = BeanManager.getNumberedMessages().getSeverity(cce,
                                NotificationSeverity.ERROR);
                        switch (severity)
                        {
                        case ERROR:
                            logger.error(msg, x);
                            return;
                        case WARNING:
                            logger.warn(msg, x);
                            return;
                        case INFO:
                            logger.info(msg, x);
                            return;
                        }
                        // Reached for any severity other than the three handled above, which is
                        // then shown but not logged.
                        return;
                    }
                    else if (cause instanceof ConnectException || cause instanceof SocketTimeoutException)
                    {
                        final String msg = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.SERVER_UNREACHABLE);
                        BeanManager.getMessageDialog().showLocalizedError(e, msg);
                        logger.error(msg, x);
                        return;
                    }
                    else
                    {
                        cause = cause.getCause();
                    }
                }
                {
                    // No recognised cause was found, so a generic ACTION_EXCEPTION naming the
                    // action is shown.
                    final String msg = BeanManager.getNumberedMessages().getLocalizedString(ApplicationMessages.ACTION_EXCEPTION,
                            getValue(Action.NAME));
                    BeanManager.getMessageDialog().showLocalizedError(e, msg);
                    logger.error(msg, x);
                }
            }
        }
        finally
        {
            // process just after we invoked the method in might have changed
            // the UI
            BeanManager.getBusy().stop();
            // Profiling is active only when the system property "profile" is set to something
            // other than "false".
            if (UI_PROFILE)
            {
                final long duration = System.nanoTime() - start;
                final String startStr = dateFormat.format(new Date(startTime));
                try
                {
                    Object cat = BeanManager.getClientState().getCategoryGroupCode();
                    String catName = "notSet";
                    if (cat != null)
                    {
                        catName = cat.toString();
                    }
                    // For example, a duration of 1234567 ns becomes "    1.23" in an 8-wide
                    // column, and an unset category prints "notSet". A line then looks like
                    // "10:15:03.120     1.23 notSet save".
                    final String log = String.format("%1$s %2$8.2f %3$6s %4$s\n", startStr, (duration / 1000000.0), catName, method.getName());
                    // Appends to the file; any failure, including an unset profile file, is
                    // swallowed so profiling never affects the action.
                    final FileWriter writer = new FileWriter(profileLogFile, true);
                    try
                    {
                        writer.write(log);
                    }
                    finally
                    {
                        writer.close();
                    }
                }
                catch (Exception x)
                {
                    /* does not matter */
                }
            }
        }
    }

    // Only the "online" and "authenticated" properties are handled; any other property change is
    // ignored.
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        if ("online".equals(evt.getPropertyName()))
        {
            setOnline((Boolean) evt.getNewValue());
        }
        else if ("authenticated".equals(evt.getPropertyName()))
        {
            this.setAuthenticated((Boolean) evt.getNewValue());
        }       
    }

    // Remembers the requested value so later state changes can recompute. For example, with
    // requested true, offline and no offline exemption, the action is disabled; going online
    // reapplies true and enables it.
    @Override
    public void setEnabled(boolean enabled)
    {
        requestedEnabled = enabled;
        // Authorization is checked last and only when all the earlier conditions hold, because &&
        // stops evaluating at the first false.
        super.setEnabled(enabled && (online || enabledDuringOffline) && authenticated && recalculateAuthorization());
    }

    public boolean isOnline()
    {
        return online;
    }

    // Reapplies the remembered request so the new online state takes effect at once.
    protected void setOnline(boolean online)
    {
        this.online = online;
        setEnabled(requestedEnabled);
    }
    
    protected boolean isAuthenticated()
    {
        return authenticated;
    }

    // Reapplies the remembered request with the new authentication state.
    protected void setAuthenticated(boolean authenticated)
    {
        this.authenticated = authenticated;
        setEnabled(requestedEnabled);
    }

    public boolean isEnabledDuringOffline()
    {
        return enabledDuringOffline;
    }

    // Reapplies the remembered request, so an action exempted while offline becomes usable
    // immediately.
    public void setEnabledDuringOffline(boolean enabledDuringOffline)
    {
        this.enabledDuringOffline = enabledDuringOffline;
        setEnabled(requestedEnabled);
    }

    // Signals a missing mandatory action resource; the message lists the action name, the method,
    // the target class and the declaring class.
    private class ActionReadException extends RuntimeException
    {

        ActionReadException(String message, Throwable cause)
        {
            super(message, cause);
        }

    }

    // Profile output file in the user's home directory; it stays null if creating it fails.
    private static File profileLogFile;

    static
    {
        try
        {
            profileLogFile = new File(System.getProperty("user.home"), "UIprofile.log");
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    // Thread-local formatter for the millisecond time stamps on profile lines.
    private static final ThreadLocalSimpleDateFormat dateFormat = new ThreadLocalSimpleDateFormat("HH:mm:ss.SSS");
    // Read once when the class loads, so changing the property later has no effect.
    private static final boolean UI_PROFILE = !"false".equals(System.getProperty("profile", "false"));


    // Setting the annotation does not recompute the enabled state; it applies from the next
    // setEnabled call.
    protected void setAuthorizationAnnotation(AuthorizationAction authorizationAnnotation)
    {
        this.authorizationAnnotation = authorizationAnnotation;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Uses only mainModel and target, matching equals, so two actions for different methods on
        // the same target and model compare equal.
        result = prime * result + ((mainModel == null) ? 0 : mainModel.hashCode());
        result = prime * result + ((target == null) ? 0 : target.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        WrappedAction other = (WrappedAction) obj;
        if (mainModel == null)
        {
            if (other.mainModel != null)
                return false;
        }
        else if (!mainModel.equals(other.mainModel))
            return false;
        if (target == null)
        {
            if (other.target != null)
                return false;
        }
        else if (!target.equals(other.target))
            return false;
        return true;
    }

    private AuthorizationAction authorizationAnnotation;

    // True when there is no annotation or the annotation lists no authorizations. Otherwise every
    // listed authorization must be granted, and querying stops after the first refusal.
    private boolean recalculateAuthorization()
    {
        if (authorizationAnnotation == null)
        {
            return true;
        }
        AuthorizationService authorizationService = BeanManager.getAuthorizationService();
        boolean result = true;
        final String[] authorizations = authorizationAnnotation.authorizations();
        if (authorizations != null)
        {
            for (String authorization : authorizations)
            {
                result = result && authorizationService.isAuthorized(authorization);
            }
        }
        return result;
    }
}
