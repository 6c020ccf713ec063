/*
 * Collects notifications from the client notification sender and from direct send calls, fills in
 * localized text and severity through NumberedMessages, and hands each notice to the registered
 * desktop listeners. Notices sent on the Swing event thread are delivered at once. Others go into
 * a bounded queue drained by a daemon thread that re-posts each delivery to the event thread, so
 * listeners are called on that thread. Listeners are held weakly, and a read-write lock guards the
 * list. setNumberedMessages must be called before the first notification is handled or sent with a
 * message id.
 */
package cpdt.desktop.notification.impl;

import cpdt.client.notification.ClientNotification;
import cpdt.client.notification.ClientNotificationListener;
import cpdt.client.notification.NotificationSenderService;
import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.DesktopNotificationListener;
import cpdt.desktop.notification.NotificationManager;
import cpdt.desktop.notification.NotificationSeverity;
import cpdt.desktop.notification.NumberedMessages;

import java.awt.EventQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Implementation of the NotificationManager.
 */
public class NotificationManagerImpl implements NotificationManager, ClientNotificationListener {
    /**
     * Weak references, so registering does not keep a listener alive; cleared entries are dropped
     * during the next delivery.
     */
    private final List<WeakReference<DesktopNotificationListener>> listeners;
    private final BlockingQueue<DesktopNotification> queue;
    private NumberedMessages numberedMessages;
    private final ReadWriteLock listenerLock = new ReentrantReadWriteLock();

    public NotificationManagerImpl() {
        // Holds at most 500 pending background notices; add throws IllegalStateException once it
        // is full.
        queue = new ArrayBlockingQueue<DesktopNotification>(500);
        listeners = new ArrayList<WeakReference<DesktopNotificationListener>>();
        QueueReader queueReader = new QueueReader();
        Thread queueReaderThread = new Thread(queueReader, "MessageQueue");
        // Daemon thread, so the reader blocked in take does not keep the JVM running at exit.
        queueReaderThread.setDaemon(true);
        queueReaderThread.start();
    }

    @Override
    public void addListener(DesktopNotificationListener listener) {
        listenerLock.writeLock().lock();
        try {
            listeners.add(new WeakReference<DesktopNotificationListener>(listener));
        } finally {
            listenerLock.writeLock().unlock();
        }
    }

    public void setNumberedMessages(NumberedMessages numberedMessages) {
        this.numberedMessages = numberedMessages;
    }

    /**
     * Registers this object with the sender; from then on handleNotification receives the sender's
     * notifications.
     */
    public void setClientListenerService(NotificationSenderService sender) {
        sender.addNotificationListener(this);
    }

    public void handleNotification(ClientNotification event) {
        DesktopNotification notif;
        if (event instanceof DesktopNotification) {
            notif = (DesktopNotification) event;
        } else {
            notif = new DesktopNotification(event);
        }

        // The text is set here before send, so the lookup block in send does not run again for
        // these notices. A null severity falls back to the message's own prefix, then to INFO.
        String localizedMessage = numberedMessages.getLocalizedString(event.getMessageId(),
                event.getMessageParameters());
        notif.setLocalizedText(localizedMessage);
        if (notif.getSeverity() == null) {
            notif.setSeverity(numberedMessages.getSeverity(event, NotificationSeverity.INFO));
        }
        send(notif);
    }

    @Override
    public void send(DesktopNotification notice) {
        // The flag set here picks the delivery path at the end of this method.
        notice.setForeground(EventQueue.isDispatchThread());

        // Fills in text for notices sent directly with only a message id.
        if (notice.getLocalizedText() == null && notice.getMessageId() != null) {
            String localizedMessage = numberedMessages.getLocalizedString(notice.getMessageId(),
                    notice.getMessageParameters());
            notice.setLocalizedText(localizedMessage);
            NotificationSeverity sev = numberedMessages.getSeverity(notice, null);
            // A lookup that finds no prefix, or that returns ERROR, leaves the notice at INFO.
            if (sev == null || sev == NotificationSeverity.ERROR) {
                sev = NotificationSeverity.INFO;
            }
            notice.setSeverity(sev);
        }

        if (notice.isForeground()) {
            sendMessage(notice);
        } else {
            queue.add(notice);
        }
    }

    private void sendMessage(DesktopNotification notice) {
        listenerLock.readLock().lock();
        try {
            Iterator<WeakReference<DesktopNotificationListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                // A null referent means the listener was garbage-collected; it is removed through
                // the iterator and skipped.
                DesktopNotificationListener listener = iterator.next().get();
                if (listener == null) {
                    iterator.remove();
                    continue;
                }
                listener.handleDesktopNotification(notice);
            }
        } finally {
            listenerLock.readLock().unlock();
        }
    }

    private class QueueReader implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    // Blocks until a notice arrives. The loop never ends, and an interrupt only
                    // sets the thread's flag again.
                    final DesktopNotification notice = queue.take();
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            sendMessage(notice);
                        }
                    });
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
