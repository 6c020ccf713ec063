/*
 * Builds an index from message id to the resource bundle that defines it by scanning every
 * properties file in the cpdt.rule.message package on the classpath, then localizes ids through
 * that index. The index, the severity table read from each entry's prefix, the built-in message
 * handlers and the object formatter are all set up lazily by init on first use. A lookup goes to a
 * registered handler for the id if there is one, otherwise to NamedResourceBundle.getString with
 * its parameters turned into strings, and may then expand ${name} variables from a ResourceMap.
 * Unknown ids are logged and returned unchanged, and callers use this to detect a miss.
 */
package cpdt.desktop.notification.impl;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.client.exception.RemoteServiceException;
import cpdt.desktop.notification.MessageHandler;
import cpdt.desktop.notification.NotificationSeverity;
import cpdt.desktop.notification.NumberedMessages;
import cpdt.desktop.notification.ObjectFormatter;
import cpdt.desktop.notification.impl.NumberedMessageHandler.CurrencyMessageHandler;
import cpdt.desktop.notification.impl.NumberedMessageHandler.MessageHandler1811;
import cpdt.desktop.notification.impl.NumberedMessageHandler.MessageHandler2683;
import cpdt.desktop.notification.impl.NumberedMessageHandler.PaymentMethodMessageHandler;
import cpdt.rule.util.ApplicationMessages;
import cpdt.util.MessageIdentifier;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

/**
 * Finds messages in files by package and in the naming convention of resource
 * bundles.
 */
public class NumberedMessagesImpl implements NumberedMessages {
    public static final String MESSAGE_FILE_LOCATION = "cpdt.rule.message";
    public static final String MESSAGE_FILE_EXTENSION = ".properties";

    /**
     * Locale.CANADA gives en_CA and CANADA_FRENCH gives fr_CA; file names ending with these are
     * locale variants and are dropped from the scan.
     */
    private static final String ENGLISH_LOCALE = Locale.CANADA.toString();
    private static final String FRENCH_LOCALE = Locale.CANADA_FRENCH.toString();

    private final Logger log = LoggerFactory.getLogger(NumberedMessages.class);
    /**
     * One entry per message key, pointing at the bundle that holds it; many keys share one bundle
     * object.
     */
    private final Map<String, NamedResourceBundle> bundleMap;
    /**
     * Only keys whose raw text starts with the INFO, WARNING or INTERNAL prefix are stored; all
     * other keys fall back to the caller's default in getSeverity.
     */
    private final Map<String, NotificationSeverity> idToSeverity;
    private final Set<ObjectFormatter> objectFormatters = new HashSet<ObjectFormatter>();
    private boolean initialized = false;
    private final static String MESSAGEID_REQ = "The messageId must be supplied";
    private Map<String, MessageHandler> messageHandlerMap = new HashMap<String, MessageHandler>(200);

    public NumberedMessagesImpl() {
        bundleMap = new HashMap<String, NamedResourceBundle>(2000);
        idToSeverity = new HashMap<String, NotificationSeverity>(200);
        messageHandlerMap = new HashMap<String, MessageHandler>(200);
    }

    @Override
    public String getLocalizedString(MessageIdentifier messageId, List<Object> params) {
        // A null list is passed on as no parameters rather than as a null array.
        if (params == null) {
            return getLocalizedString(messageId);
        } else {
            return getLocalizedString(messageId, params.toArray());
        }
    }

    @Override
    public String getLocalizedString(String messageId, List<Object> params) {
        if (params == null) {
            return getLocalizedString(messageId);
        } else {
            return getLocalizedString(messageId, params.toArray());
        }
    }

    @Override
    public String getLocalizedString(MessageIdentifier messageId, Object... params) {
        if (messageId == null) {
            throw new NullPointerException(MESSAGEID_REQ);
        }
        // A plain identifier is looked up by its id. A RemoteServiceException is tried in up to
        // four steps: its id as a key, then a service-code mapping, then the plain lookup when
        // both id and description are empty, and last its own description.
        if (!(messageId instanceof RemoteServiceException)) {
            return getLocalizedString(messageId.getMessageId(), params);
        } else {
            RemoteServiceException serviceException = (RemoteServiceException) messageId;
            String resKey = serviceException.getMessageId();
            String localizedMessage = getLocalizedString(resKey, params);
            // A miss returns the key itself, so equality means the id is not in any bundle. A hit
            // from the default path carries the (id) prefix and cannot equal the bare key.
            if (!localizedMessage.equals(resKey)) {
                return localizedMessage;
            } else {
                // For service code 7 and id E100 the mapping key is 7_E100. Its raw value is
                // another local message id, which is then localized with the same parameters.
                resKey = "" + serviceException.getServiceCode() + '_' + serviceException.getMessageId();
                String localMessageId = getRawString(resKey);
                if (!localMessageId.equals(resKey)) {
                    return getLocalizedString(localMessageId, params);
                } else {
                    if (StringUtils.isEmpty(serviceException.getMessageId())
                            && StringUtils.isEmpty(serviceException.getDescription())) {
                        return getLocalizedString(messageId.getMessageId(), params);
                    } else {
                        String pattern = "(" + serviceException.getMessageId() + ") "
                                + serviceException.getDescription();
                        try {
                            // Single quotes are doubled so MessageFormat keeps them as text.
                            // Braces that do not form a valid placeholder throw
                            // IllegalArgumentException, and the pattern is then returned
                            // unformatted.
                            MessageFormat format = new MessageFormat(pattern.replace("'", "''"));
                            return format.format(params);
                        } catch (IllegalArgumentException ex) {
                            return pattern;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the unformatted entry, or the id itself when no bundle holds it, using the same miss
     * rule as getLocalizedString.
     */
    private String getRawString(String messageId) {
        init();
        if (messageId == null) {
            throw new NullPointerException(MESSAGEID_REQ);
        }
        NamedResourceBundle rb = bundleMap.get(messageId);
        if (rb == null) {
            log.error("The resource '{}' could not be found", messageId);
            return messageId;
        }
        return rb.getRawString(messageId);
    }

    @Override
    public String getLocalizedString(String messageId, Object... params) {
        return getLocalizedString(null, messageId, params);
    }

    @Override
    public String getLocalizedString(ResourceMap resourceMap, String messageId, Object... params) {
        init();
        if (messageId == null) {
            throw new NullPointerException(MESSAGEID_REQ);
        }
        NamedResourceBundle rb = bundleMap.get(messageId);
        if (rb == null) {
            log.error("The resource '{}' could not be found", messageId);
            return messageId;
        }
        String result;
        // A handler replaces the default formatting and receives the parameters as given, without
        // passing them through the object formatters.
        if (messageHandlerMap.get(messageId) != null) {
            result = messageHandlerMap.get(messageId).getLocalizedString(rb, messageId, params);
        } else {
            result = rb.getString(messageId, getFormattedParams(params));
        }
        // Variables are only expanded when a ResourceMap is supplied; the overload without one
        // passes null.
        if (resourceMap != null) {
            result = parseVariables(resourceMap, result);
        }
        return result;
    }

    @Override
    public void registerMessageHandler(String messageId, MessageHandler messageHandler) {
        // put replaces any handler already registered for the id. init registers its four handlers
        // after the scan, so registrations made earlier for those ids are overwritten on first
        // use.
        messageHandlerMap.put(messageId, messageHandler);
    }

    /**
     * Returns null for a null array. Each element goes through formatObject, so a null element
     * becomes an empty string and a Throwable becomes its localized message.
     */
    protected Object[] getFormattedParams(Object[] params) {
        if (params == null) {
            return null;
        }
        Object[] convertedParams = new Object[params.length];
        for (int i = 0; i < params.length; ++i) {
            Object obj = params[i];
            convertedParams[i] = formatObject(obj);
        }
        return convertedParams;
    }

    protected Map<String, NamedResourceBundle> getBundleMap() {
        init();
        return bundleMap;
    }

    @Override
    public NotificationSeverity getSeverity(MessageIdentifier messageId,
                                            NotificationSeverity defaultSeverity) {
        init();

        // Severity comes only from the prefixes read in init; an id with no recorded prefix gets
        // defaultSeverity, which may itself be null.
        NotificationSeverity severity = idToSeverity.get(messageId.getMessageId());
        if (severity == null) {
            return defaultSeverity;
        }
        return severity;
    }

    /**
     * Runs once. The flag is set only after the bundles, handlers and formatters are all in place,
     * so an exception while scanning leaves it false and the next call scans again.
     */
    private void init() {
        if (initialized) {
            return;
        }
        List<String> filenames;

        filenames = getFilenamesForPackage(MESSAGE_FILE_LOCATION, MESSAGE_FILE_EXTENSION);
        Iterator<String> fileNameIterator = filenames.iterator();
        while (fileNameIterator.hasNext()) {
            String filename = fileNameIterator.next();
            // Only names ending in en_CA or fr_CA are removed. For example,
            // cpdt.rule.message.Rules_fr_CA goes and cpdt.rule.message.Rules stays, and the
            // standard lookup then picks the locale variant for each request.
            if (filename.endsWith(ENGLISH_LOCALE) || filename.endsWith(FRENCH_LOCALE)) {
                fileNameIterator.remove();
            }
        }

        for (String basename : filenames) {
            NamedResourceBundle rb = new NamedResourceBundle(basename);
            // Keys come from the bundle for the client locale that is current at this moment.
            Enumeration<String> keys = rb.getKeys();
            while (keys.hasMoreElements()) {
                String key = keys.nextElement();
                // When two bundles define the same key, the one later in scan order wins and the
                // clash is logged.
                NamedResourceBundle oldBundle = bundleMap.put(key, rb);
                if (oldBundle != null) {
                    log.error("Duplicate message id found; key '{}' is in '{}' and {}",
                              key, oldBundle.getBaseName(), rb.getBaseName());
                }
                // The raw entry decides severity; for example, an entry starting with the warning
                // prefix maps to WARNING.
                String msg = rb.getRawString(key);
                if (msg.startsWith(NamedResourceBundle.INFO_PREFIX)) {
                    idToSeverity.put(key, NotificationSeverity.INFO);
                } else if (msg.startsWith(NamedResourceBundle.WARNING_PREFIX)) {
                    idToSeverity.put(key, NotificationSeverity.WARNING);
                } else if (msg.startsWith(NamedResourceBundle.INTERNAL_PREFIX)) {
                    idToSeverity.put(key, NotificationSeverity.INTERNAL);
                }
            }
        }
        initMessageHandlers();

        initObjectFormatters();

        initialized = true;
    }

    private void initMessageHandlers() {
        registerMessageHandler(ApplicationMessages.M2683.getMessageId(), new MessageHandler2683());
        registerMessageHandler(ApplicationMessages.M1718.getMessageId(), new CurrencyMessageHandler());
        registerMessageHandler(ApplicationMessages.M7006.getMessageId(), new PaymentMethodMessageHandler());
        registerMessageHandler(ApplicationMessages.M1811.getMessageId(), new MessageHandler1811());
    }

    private void initObjectFormatters() {
        registerObjectFormatter(new ThrowableObjectFormatter());
    }

    /**
     * Retrieves all the files in a given package, independent of where that
     * package is located
     *
     * @param pckgname  Name of the desired package
     * @param extension The file extension filter for files, with or without the dot.
     * @return The names of the matching files, without the extension
     */
    protected List<String> getFilenamesForPackage(String pckgname, String extension) {
        if (pckgname == null || extension == null) {
            throw new IllegalArgumentException(
                    "The package and extension must be supplied");
        }

        // Normalizes the extension so that properties and .properties behave the same.
        String theExtension = extension;
        if (!extension.startsWith(".")) {
            theExtension = '.' + extension;
        }
        List<String> filenames = new ArrayList<String>();
        List<File> directories = new ArrayList<File>();
        try {
            // Uses the thread context class loader, so every classpath root it sees that contains
            // the package is scanned.
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            if (classLoader == null) {
                throw new IllegalStateException("Can't get class loader.");
            }

            String packageDir = pckgname.replace('.', '/');
            Enumeration<URL> resources = classLoader.getResources(packageDir);
            while (resources.hasMoreElements()) {
                URL resource = resources.nextElement();
                // Jar entries are matched on the slash form of the package path, and the kept name
                // keeps that form, e.g. cpdt/rule/message/Rules. Matching by prefix also takes
                // files in subdirectories of the package.
                if ("jar".equalsIgnoreCase(resource.getProtocol())) {
                    JarURLConnection conn = (JarURLConnection) resource.openConnection();
                    JarFile jar = conn.getJarFile();
                    Enumeration<JarEntry> jarEntries = jar.entries();
                    while (jarEntries.hasMoreElements()) {
                        JarEntry jarEntry = jarEntries.nextElement();
                        String name = jarEntry.getName();
                        if (name.startsWith(packageDir) && name.endsWith(theExtension)) {
                            String filename = name.substring(0, name.length() - theExtension.length());
                            log.debug("Found message file {}", filename);
                            filenames.add(filename);
                        }
                    }
                } else {
                    // Any other protocol is treated as a file path. The URL path is decoded so
                    // that escapes such as %20 become real characters.
                    directories.add(new File(URLDecoder.decode(resource.getPath(), "UTF-8")));
                }
            }
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(pckgname + " does not appear to be a valid package", ex);
        } catch (IOException ex) {
            throw new IllegalStateException(
                    "IOException was thrown when trying to get all resources for " + pckgname, ex);
        }

        for (File directory : directories) {
            if (directory.exists()) {
                // Get the list of the files contained in the package
                String[] files = directory.list();
                for (String file : files) {
                    // We are only interested in the files that
                    // match the extension
                    if (file.endsWith(theExtension)) {
                        // removing the extension
                        String filename = MESSAGE_FILE_LOCATION
                                + '.'
                                + file.substring(0, file.length()
                                - theExtension.length());
                        log.debug("Found message file {}", filename);
                        filenames.add(filename);
                    }
                }
            } else {
                // A directory URL that does not exist on disk stops the scan with an exception.
                throw new IllegalStateException(pckgname + " (" + directory.getPath()
                        + ") does not appear to be a valid package");
            }
        }
        return filenames;
    }

    private String parseVariables(ResourceMap resourceMap, String text) {
        // this parses variables that were initially stored in string tables like:
        // msg = This variable is ${someVariable}.
        // Where ${...} are replaced by a resource. The inner ... is the name of the resource.
        while (text.contains("${") && text.indexOf("}", text.indexOf("${")) > -1) {
            String variableName = text.substring(text.indexOf("${") + 2,
                                                 text.indexOf("}", text.indexOf("${")));
            String value = resourceMap.getString(variableName);
            if (value == null) {
                value = "";
            }
            // quoteReplacement keeps any dollar signs and backslashes in the value as literal
            // text.
            text = text.replaceAll("\\$\\{" + variableName + "\\}", Matcher.quoteReplacement(value));
        }
        return text;
    }

    @Override
    public void registerObjectFormatter(ObjectFormatter objectFormatter) {
        // Formatters are kept in a HashSet, so their order in formatObject is not defined and an
        // equal formatter is only added once.
        objectFormatters.add(objectFormatter);
    }

    public String formatObject(Object object) {
        if (object == null) {
            return "";
        }
        String value = null;
        // The first formatter that returns non-null wins; if none does, toString is used.
        for (ObjectFormatter objectFormatter : objectFormatters) {
            value = objectFormatter.format(object);
            if (value != null) {
                break;
            }
        }

        if (value == null) {
            value = object.toString();
        }
        return value;
    }

    private class ThrowableObjectFormatter implements ObjectFormatter {
        @Override
        public String format(Object o) {
            if (o instanceof Throwable) {
                return ((Throwable) o).getLocalizedMessage();
            }
            return null;
        }
    }
}
