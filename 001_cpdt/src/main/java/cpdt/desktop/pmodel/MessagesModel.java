/*
 * Collects desktop notifications into a capped list for display. The list is exposed through a
 * SortedList view and a selection model built on that view. Each incoming notice is appended under
 * the view's write lock. Once the list holds more than 800 entries, the oldest 40 are dropped in
 * one batch. Assigning it to a work area, or removing it, needs no setup or cleanup.
 */
package cpdt.desktop.pmodel;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.swing.DefaultEventSelectionModel;

import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.DesktopNotificationListener;
import cpdt.desktop.notification.NotificationSeverity;

public class MessagesModel implements DesktopNotificationListener, WorkAreaAssignable {
    private final EventList<DesktopNotification> messages = new BasicEventList<DesktopNotification>(); 
    /**
     * With a null comparator, a Glazed Lists SortedList keeps the source order, so the view shows
     * messages in arrival order.
     */
    private final SortedList<DesktopNotification> sortedDrList = new SortedList<DesktopNotification>(messages, null);
    private static final int MAX_MESSAGES = 800;
    private static final int REMOVE_COUNT = 40;
    private final DefaultEventSelectionModel<DesktopNotification> selectionModel = new DefaultEventSelectionModel<DesktopNotification>(sortedDrList);

    public void handleDesktopNotification(DesktopNotification notice) {
        // Null notices and INTERNAL severity notices never reach the list.
        if (notice == null || NotificationSeverity.INTERNAL.equals(notice.getSeverity())) {
            return;
        }
        sortedDrList.getReadWriteLock().writeLock().lock();
        try {
            // A list of 800 gets one more notice and grows to 801. The next notice finds 801 >
            // 800, removes 40 to leave 761, then adds itself, giving 762.
            if (messages.size() > MAX_MESSAGES) {
                // drop the oldest messages as a batch
                for (int i = 0; i < REMOVE_COUNT; i++) {
                    // Notices are always appended at the end, so index 0 holds the oldest.
                    messages.remove(0);
                }
            }
            messages.add(notice);
        }
        finally{
            sortedDrList.getReadWriteLock().writeLock().unlock();
        }
    }

    public SortedList<DesktopNotification> getMessages() {
        return sortedDrList;
    }
    
    public DefaultEventSelectionModel<DesktopNotification> getSelectionModel() {
        return selectionModel;
    }

	/**
	 * Nothing to load: the list lives as long as the model.
	 */
	public void onWorkAreaAssign() {
	}

	public void onWorkAreaUnassign() {
	}

	public boolean canUnassignFromWorkArea() {
		return true;
	}

}
