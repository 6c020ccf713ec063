// Stand-in for the JGoodies UIF extras library (com.jgoodies.uifextras), written from the program's calls.
package com.jgoodies.uifextras.convenience;

import com.jgoodies.uif.application.Application;
import com.jgoodies.uif.application.ApplicationContext;
import com.jgoodies.uif.application.ResourceMap;

import java.awt.EventQueue;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Application skeleton: {@link #load()} ends the start-up by calling
 * {@link #launchApplication()}.
 */
public abstract class DefaultUIFApplication extends Application {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultUIFApplication.class);

    /**
     * The application's resource map, read from the bundle of the application class.
     */
    public ResourceMap getResourceMap() {
        return ApplicationContext.getInstance().getResourceMap(getClass());
    }

    protected void load() {
        launchApplication();
    }

    protected abstract void launchApplication();

    /**
     * Installs a default handler for uncaught exceptions that logs them and shows their
     * message in an error dialog (title: resource dialog.titles.Error).
     */
    protected void addMessageHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, final Throwable e) {
                LOGGER.error("Uncaught exception in thread " + t.getName(), e);
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        JOptionPane.showMessageDialog(null, String.valueOf(e.getMessage() != null ? e.getMessage() : e),
                                getResourceMap().getString("dialog.titles.Error"), JOptionPane.ERROR_MESSAGE);
                    }
                });
            }
        });
    }
}
