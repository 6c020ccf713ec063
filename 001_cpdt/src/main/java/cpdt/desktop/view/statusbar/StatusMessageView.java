/*
 * Shows the latest desktop notification as a one-line status label and keeps earlier ones in a
 * small history table. That table pops up above the label while the mouse hovers over it.
 * Notifications arrive as "notification" property changes from the status model, and each new one
 * pushes the previously shown one into the history. A background worker, started in the
 * constructor, tracks how long the current message has been shown. After the timeout it moves that
 * message into the history and blanks the label on the event dispatch thread. The history list
 * backs the table model and the selection model, and both the new-message and timeout paths add to
 * it.
 */
package cpdt.desktop.view.statusbar;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.SortedList;
import ca.odell.glazedlists.gui.TableFormat;
import ca.odell.glazedlists.swing.DefaultEventSelectionModel;
import ca.odell.glazedlists.swing.DefaultEventTableModel;

import cpdt.desktop.notification.DesktopNotification;
import cpdt.desktop.notification.NotificationSeverity;
import cpdt.desktop.pmodel.CommonStatusBarModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.table.sorting.BasicSortedEventTableModel;
import cpdt.desktop.view.util.BDTAbstractView;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

import org.jdesktop.swingworker.SwingWorker;

public class StatusMessageView extends BDTAbstractView {

	/**
	 * MSG_TIMEOUT is in milliseconds, because it is compared with differences of
	 * System.currentTimeMillis values.
	 */
	private static final int MAX_MESSAGES = 8;
	private static final int MSG_TIMEOUT = 8000;

	private final SortedList<DesktopNotification> messages = new SortedList<DesktopNotification>(
			new BasicEventList<DesktopNotification>(), null);
	private final DefaultEventSelectionModel<DesktopNotification> selectionModel = new DefaultEventSelectionModel<DesktopNotification>(
			messages);

	private JPopupMenu historyPopup;
	private JLabel currentMsg;
	private JTable historyTable;
	private JScrollPane historyScrollPane;

	private final CommonStatusBarModel statusModel;
	private DesktopNotification currentNotification;
	private final MessageClearer messageClearer = new MessageClearer();

	public StatusMessageView(CommonStatusBarModel statusModel) {
		this.statusModel = statusModel;
		// The worker is started here, before buildPanel runs, and it blocks in doInBackground
		// until the first start call.
		messageClearer.execute();
	}

	protected JComponent buildPanel() {
		initComponents();
		initEventHandling();
		return currentMsg;
	}

	private void initEventHandling() {
		statusModel.addPropertyChangeListener("notification", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				processNewNotification((DesktopNotification) evt.getNewValue());
			}
		});
		currentMsg.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				if (!historyPopup.isShowing()) {
					showPopup();
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				if (historyPopup.isShowing()) {
					historyPopup.setVisible(false);
				}
			}
		});
	}

	private void showPopup() {
		FontMetrics metrics = historyTable.getFontMetrics(historyTable.getFont());
		// Adds one text line plus 10 pixels to the scroll pane's height as headroom for the popup.
		int fontHeight = metrics.getHeight() + 10;

		historyTable.setPreferredScrollableViewportSize(new Dimension(500, historyTable.getPreferredSize().height));
		historyPopup.setPreferredSize(new Dimension(500, historyScrollPane.getPreferredSize().height + fontHeight));
		// A negative y offset equal to the popup height places the popup directly above the label
		// instead of over it.
		historyPopup.show(currentMsg, 0, -historyPopup.getPreferredSize().height);
	}

	private void processNewNotification(DesktopNotification notification) {
		// Null values and INTERNAL severity are ignored, so they neither replace the label nor
		// enter the history.
		if (notification == null || NotificationSeverity.INTERNAL.equals(notification.getSeverity())) {
			return;
		}
		// For example, "<html><b>Saved</b>\n  file</html>" loses its tags and its whitespace runs
		// and becomes "Saved file".
		notification.setLocalizedText(stripHTML(notification.getLocalizedText()));
		// The previously shown notification is archived here. After a timeout currentNotification
		// is null, so addMessageToList ignores it and no message is archived twice.
		addMessageToList(currentNotification);
		switch (notification.getSeverity()) {
			case ERROR:
				currentMsg.setIcon(ResourceHelper.getIcon("severity.error.smallIcon"));
				break;
			case WARNING:
				currentMsg.setIcon(ResourceHelper.getIcon("severity.warning.smallIcon"));
				break;
			default:
				currentMsg.setIcon(null);
				break;
		}
		currentMsg.setText(notification.getLocalizedText());
		currentNotification = notification;
		// Resets the worker's clock and wakes it, so the new message gets a full timeout.
		messageClearer.start();
	}

	private void handleMessageTimeout() {
		addMessageToList(currentNotification);
		currentNotification = null;
		currentMsg.setIcon(null);
		// Spaces rather than empty text keep the label's height.
		currentMsg.setText("   ");
		// If the popup is open it is shown again, so its height takes in the row just added.
		if (historyPopup.isShowing()) {
			showPopup();
		}
	}

	private void initComponents() {
		currentMsg = new JLabel();

		String[] columnNames = { " ", ResourceHelper.getString("messagesPanel.columnName.date"),
				ResourceHelper.getString("messagesPanel.columnName.message") };
		String[] columnProperties = { "severity", "time", "localizedText" };
		TableFormat<DesktopNotification> tableFormat = GlazedLists.tableFormat(DesktopNotification.class,
				columnProperties, columnNames);
		SortedList<DesktopNotification> eventList = messages;
		DefaultEventTableModel<DesktopNotification> tableModel = new BasicSortedEventTableModel<DesktopNotification>(
				eventList, tableFormat);

		historyTable = new JTable(tableModel);
		historyTable.setBorder(new EmptyBorder(0, 0, 0, 0));

		historyTable.setSelectionModel(selectionModel);
		// Disabling the table makes the history display only.
		historyTable.setEnabled(false);

		historyTable.getColumnModel().getColumn(0).setPreferredWidth(18);
		historyTable.getColumnModel().getColumn(0).setMaxWidth(18);
		historyTable.getColumnModel().getColumn(0).setCellRenderer(new DefaultTableCellRenderer() {
			private final Icon errorIcon = ResourceHelper.getIcon("severity.error.smallIcon");
			private final Icon warningIcon = ResourceHelper.getIcon("severity.warning.smallIcon");
			private final JLabel errorLabel = new JLabel(errorIcon);
			private final JLabel warningLabel = new JLabel(warningIcon);
			private final JLabel otherLabel = new JLabel("");

			public Component getTableCellRendererComponent(JTable tblDataTable, Object value, boolean isSelected,
					boolean hasFocus, int markedRow, int col) {
				// The severity column returns one of three prebuilt labels rather than configuring
				// the renderer itself.
				NotificationSeverity sev = (NotificationSeverity) value;
				switch (sev) {
					case ERROR:
						return errorLabel;
					case WARNING:
						return warningLabel;
					default:
						return otherLabel;
				}
			}
		});

		historyTable.getColumnModel().getColumn(1).setPreferredWidth(90);
		historyTable.getColumnModel().getColumn(1).setMaxWidth(90);
		historyTable.getColumnModel().getColumn(1).setCellRenderer(new DefaultTableCellRenderer() {
			// hh is the 12-hour clock with no AM/PM marker, so 14:05:09 is shown as 02:05:09.
			private final DateFormat dateFormat = new SimpleDateFormat("hh:mm:ss");

			public Component getTableCellRendererComponent(JTable tblDataTable, Object value, boolean isSelected,
					boolean hasFocus, int markedRow, int col) {
				Date time = (Date) value;
				return new JLabel(dateFormat.format(time));
			}
		});

		historyScrollPane = ViewUtils.putInUndecoratedScrollPane(historyTable);
		historyScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		historyScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		historyPopup = new JPopupMenu();
		historyPopup.add(historyScrollPane);
	}

	private void addMessageToList(DesktopNotification notification) {
		if (notification == null) {
			return;
		}
		// New entries are appended, so index 0 is the oldest. It is dropped only when the list
		// already holds more than MAX_MESSAGES entries before the add.
		if (messages.size() > MAX_MESSAGES) {
			messages.remove(0);
		}
		messages.add(notification);
	}

	// Background worker that clears the current message once it has been shown longer than MSG_TIMEOUT.
	private class MessageClearer extends SwingWorker<Object, Object> {

		/**
		 * Holds the time in milliseconds at which the current message was shown. start writes it
		 * on the event thread and the worker thread reads it, so it is atomic.
		 */
		private final AtomicLong startTime = new AtomicLong(System.currentTimeMillis());
		private final Object lock = new Object();
		private final Object fakePublishObject = new Object();

		public void start() {
			startTime.set(System.currentTimeMillis());
			// The notify wakes the worker either from its initial wait or from its wait after a
			// timeout.
			synchronized (lock) {
				lock.notify();
			}
		}

		protected Object doInBackground() throws Exception {
			synchronized (lock) {
				lock.wait();
			}
			while (true) {
				try {
					// Polls twice a second, so a message is cleared between 8 and about 8.5
					// seconds after it was shown.
					Thread.sleep(500);
					long shownSince = startTime.get();
					if (System.currentTimeMillis() - shownSince > MSG_TIMEOUT) {
						// publish hands off to process(), which runs handleMessageTimeout on the
						// event dispatch thread unless a newer message has reset the clock.
						publish(fakePublishObject);
						synchronized (lock) {
							// After publishing, the worker waits until start records a new time,
							// so each message triggers at most one timeout.
							while (startTime.get() == shownSince) {
								lock.wait();
							}
						}
					}
				} catch (InterruptedException ex) {
					Thread.currentThread().interrupt();
				}
			}
		}

		protected void process(List<Object> chunks) {
			// Checks again on the event thread, because a new message may have reset the clock
			// after the worker published.
			if (System.currentTimeMillis() - startTime.get() > MSG_TIMEOUT) {
				handleMessageTimeout();
			}
		}
	}

	@Override
	public String getHelpIdentifier() {
		return "views.statusmessageview";
	}

	private String stripHTML(String s) {
		// Only the listed tags are removed, and any other markup stays in the text.
		return s.replaceAll("(</?html>|</?body>|</?p>|</?br/?>|</?b>|</?strong>|</?i>|</?em>)", "").replaceAll(
				"\\s+", " ").trim();
	}

}
