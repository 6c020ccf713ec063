// Stand-in for the JGoodies UIF library (com.jgoodies.uif), written from the program's calls.
package com.jgoodies.uif.application;

import com.jgoodies.uif.splash.Splash;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.InvocationTargetException;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base class of a desktop application. {@link #launch(Class, String[])} creates the application
 * and runs its start-up hooks; {@link #exit(EventObject)} ends it once every
 * {@link ExitListener} agrees.
 */
public abstract class Application {

    private final List<ExitListener> exitListeners = new CopyOnWriteArrayList<ExitListener>();

    private WindowListener exitOnWindowClosingHandler;

    /**
     * Creates an instance of the given class through its no-argument constructor, registers it
     * with the {@link ApplicationContext} and runs the hooks configureLogging, configureUI and
     * configureSplash, opens the splash (if a provider has been set) and calls startup(args).
     * The hooks that touch Swing run on the event dispatch thread.
     */
    public static void launch(Class<? extends Application> appClass, String[] args) {
        final Application application;
        try {
            application = appClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Could not create the application " + appClass.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create the application " + appClass.getName(), e);
        }
        ApplicationContext.getInstance().setApplication(application);
        application.configureLogging();
        try {
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    application.configureUI();
                    application.configureSplash();
                    Splash.open();
                    application.startup(args);
                }
            });
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Interrupted while launching " + appClass.getName(), e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException("Could not launch " + appClass.getName(), cause);
        }
    }

    protected abstract void configureLogging();

    protected abstract void configureUI();

    protected abstract void configureSplash();

    protected abstract void startup(String[] args);

    public void addExitListener(ExitListener listener) {
        exitListeners.add(listener);
    }

    /**
     * Asks every exit listener; returns false as soon as one vetoes.
     */
    public boolean exitAllowed(EventObject e) {
        for (ExitListener listener : exitListeners) {
            if (!listener.applicationExitAllowed(e)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ends the application if every exit listener allows it: tells each listener that the
     * application is exiting, then ends the JVM.
     */
    public void exit(EventObject e) {
        if (!exitAllowed(e)) {
            return;
        }
        for (ExitListener listener : exitListeners) {
            listener.applicationExiting();
        }
        System.exit(0);
    }

    /**
     * A window listener that calls {@link #exit(EventObject)} when its window is being closed.
     */
    public WindowListener getApplicationExitOnWindowClosingHandler() {
        if (exitOnWindowClosingHandler == null) {
            exitOnWindowClosingHandler = new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    exit(e);
                }
            };
        }
        return exitOnWindowClosingHandler;
    }
}
