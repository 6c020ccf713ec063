package cpdt.desktop.logging;

import org.slf4j.bridge.SLF4JBridgeHandler;

/**
 * Routes java.util.logging records to SLF4J, so JDK and library logging ends up in the same
 * logback output as the program's own.
 */
public final class JDKLogToSLF4JBridge {

    private JDKLogToSLF4JBridge() {
    }

    /**
     * Replaces the JDK root logger's handlers with the SLF4J bridge handler. Calling it again
     * leaves a single bridge installed.
     */
    public static void install() {
        SLF4JBridgeHandler.removeHandlersForRootLogger();
        SLF4JBridgeHandler.install();
    }
}
