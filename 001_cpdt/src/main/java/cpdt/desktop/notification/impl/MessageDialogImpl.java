package cpdt.desktop.notification.impl;

import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.uif.util.WindowUtils;
import com.jgoodies.validation.ValidationMessage;
import com.jgoodies.validation.ValidationResult;

import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.notification.NotificationSeverity;
import cpdt.desktop.notification.NumberedMessages;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.view.util.BrowserLauncher;
import cpdt.desktop.view.util.ViewUtils;
import cpdt.domain.common.Message;
import cpdt.util.MessageIdentifier;
import cpdt.util.ParameterizedMessageIdentifier;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import sun.swing.UIAction;

/**
 * Swing implementation of MessageDialog. The numbered message helper must be set before any method
 * that resolves a message identifier is called.
 */
public class MessageDialogImpl implements MessageDialog {

	private NumberedMessages numberedMessageHelper;

    /**
     * Platform line separator. It joins message lists and counts lines in showScrollableDialog,
     * where split() reads it as a regex.
     */
    public static final String lineSeparator = System.getProperties().getProperty("line.separator");

	/**
	 * Pixel cap on the scrollable dialog's viewport height.
	 */
	private static final int MAX_VIEWPORT_HEIGHT = 335;


	public void setNumberedMessageHelper(NumberedMessages numberedMessageHelper) {
		this.numberedMessageHelper = numberedMessageHelper;
	}

	/**
	 * <p>Displays a modal error dialog box.
	 * The dialog screen contains the given <code>errorMessage</code> that is
	 * presented by OptionPane.</p>
	 *
	 * @param e Event object that references Click Action
	 * @param msg Parameterized message info that describes the error message displayed
	 * in the body of the option pane.
	 */
	@Override
	public void showError(EventObject e, ParameterizedMessageIdentifier msg) {
		showLocalizedError(e, ResourceHelper.getString("dialog.titles.Error"),
				numberedMessageHelper.getLocalizedString(msg, msg.getMessageParameters()));
	}

	/**
	 * <p>Displays a modal error dialog box.
	 * The dialog screen contains the given <code>errorMessage</code> that is
	 * presented by OptionPane.</p>
	 *
	 * @param resourceMap Resource map to be used to view
	 * @param e Event object that references Click Action
	 * @param msg Parameterized message info that describes the error message displayed
	 * in the body of the option pane.
	 */
	@Override
	public void showError(ResourceMap resourceMap, EventObject e, ParameterizedMessageIdentifier msg)
	{
		// The list is turned into an array so it spreads over the varargs parameters instead of
		// arriving as one argument.
		showLocalizedError(e, ResourceHelper.getString("dialog.titles.Error"),
				numberedMessageHelper.getLocalizedString(resourceMap, msg.getMessageId(), msg.getMessageParameters().toArray()));
	}

	/**
	 * <p>Displays a modal error dialog box. The dialog screen contains the given.
	 * <code>message</code> that is presented by OptionPane. The dialog screen
	 * does not set the error information in ActionLog.</p>
	 *
	 * @param e Event object that references Click Action
	 * @param message Error message displayed
	 * in the body of the option pane.
	 */
	@Override
	public void showLocalizedError(EventObject e, String message) {
		showLocalizedError(e, ResourceHelper.getString("dialog.titles.Error"), message);
	}

	/**
	 * <p>Displays a modal error dialog box. The dialog screen contains the given.
	 * <code>message</code> that is presented by OptionPane. The dialog screen
	 * does not set the error information in an ActionLog record.</p>
	 *
	 * @param e Event object that references Click Action
	 * @param message Error message displayed
	 * in the body of the option pane.
	 */
	@Override
	public void showLocalizedError(EventObject e, String title, String message) {
		showLocalizedOptionDialog(e, DialogType.Error, new String[] {ResourceHelper.getString("dialog.options.Close")}, title, message);
	}


	/**
	 * <p>Displays a modal message dialog box. The dialog screen contains a message displaying information to
	 * the user. The option pane is used to  display the message. The dialog type and title
	 * follow the severity of the message.</p>
	 *
	 * @param e Event object that references Click Action
	 * @param msg parameterized message info that generates the message displayed in the option pane.
	 */
	@Override
	public void showPMessage(EventObject e, ParameterizedMessageIdentifier msg) {

		this.showMessage(e, msg, msg.getMessageParameters().toArray());
	}

	@Override
	public void showMessage(EventObject e, MessageIdentifier msg,
			Object... args) {

		MessageDialog.DialogType dialogType = null;
		String title = null;

		// Messages without a known severity are treated as INFO. INTERNAL and any other value fall
		// to the default branch and get an error icon and title.
		switch (numberedMessageHelper.getSeverity(msg, NotificationSeverity.INFO)) {
			case ERROR:
				dialogType = MessageDialog.DialogType.Error;
				title = ResourceHelper.getString("dialog.titles.Error");
				break;
			case WARNING:
				dialogType = MessageDialog.DialogType.Warning;
				title = ResourceHelper.getString("dialog.titles.Warning");
				break;
			case INFO:
				dialogType = MessageDialog.DialogType.Info;
				title = ResourceHelper.getString("dialog.titles.Info");
				break;
			default:
				dialogType = MessageDialog.DialogType.Error;
				title = ResourceHelper.getString("dialog.titles.Error");
				break;
		}

		String message = numberedMessageHelper.getLocalizedString(msg, args);
		this.showLocalizedOptionDialog(e, dialogType, new String[] { ResourceHelper.getString("dialog.options.Close") }, title, message);
	}

	/**
	 * <p>Displays a modal message dialog box. The dialog screen contains the message with code specified
	 * in messageCode displaying information to the user. The option pane is used to  display the message.</p>
	 *
	 * @param e Event object that references Click Action
	 * @param msg parameterized message info that generates an information message displayed in the option pane.
	 */
	@Override
	public void showInfo(EventObject e, ParameterizedMessageIdentifier msg) {

		// Uses the string-id, list-parameter overload.
		String message = numberedMessageHelper.getLocalizedString(msg.getMessageId(), msg.getMessageParameters());
		showLocalizedInfo(e, message);
	}

	/**
	 * <p>Displays a modal message dialog box. The dialog screen contains the given
	 * <code>message</code> displaying information to the user. The option pane is used to
	 * display the message.
	 * </p>
	 *
	 * @param e Event object that references Click Action
	 * @param message Information message to be displayed in the option pane.
	 */

	@Override
	public void showLocalizedInfo(EventObject e, String message) {
		showLocalizedOptionDialog(e, DialogType.Info, new String[] {ResourceHelper.getString("dialog.options.Close")}, ResourceHelper.getString("dialog.titles.Info"), message);
	}

	@Override
	public void showLocalizedInfo(EventObject e, MessageIdentifier msg, Object... params) {
		showLocalizedInfo(e, numberedMessageHelper.getLocalizedString(msg, params));
	}

	@Override
	public void showLocalizedError(EventObject e, MessageIdentifier msg, Object... params) {
		showLocalizedError(e, numberedMessageHelper.getLocalizedString(msg, params));
	}

	/**
	 * <p>
	 * Displays a modal warning dialog box. The dialog screen contains the given
	 * <code>message</code> that is presented by OptionPane. The dialog screen
	 * does not set the warning information in an ActionLog record. A checkbox is provided 
	 * to not display the warning message for a given action.</p>
	 *
	 * @param e Event object that references Click Action
	 * @param msg parameterized message info that generates an information message displayed in the option pane.
	 * @return whether the "don't show again" checkbox was selected
	 */
	@Override
	public boolean showWarningWithDontShowAgain(EventObject e, MessageIdentifier msg, Object... params) {
		// Always parented to the main frame; the event is not used.
		String message = numberedMessageHelper.getLocalizedString(msg, params);
		JCheckBox checkbox = new JCheckBox(ResourceHelper.getString("dialog.options.DontShowAgain"));
		// JOptionPane stacks the elements of an Object[] message, so the checkbox appears below
		// the text.
		Object[] msgLines = {message, checkbox};
		String title = ResourceHelper.getString("dialog.titles.Warning");
		JOptionPane.showMessageDialog(ViewUtils.getMainFrame(), msgLines, title, JOptionPane.WARNING_MESSAGE);
		// The dialog is modal, so the checkbox state is read only after the user closes it.
		return checkbox.isSelected();
	}


	@Override
	public int showLocalizedOptionDialog(EventObject e, MessageDialog.DialogType dialogType, String[] options, String title, MessageIdentifier msg, Object... params) {
		return showLocalizedOptionDialog(e, dialogType, options, title, numberedMessageHelper.getLocalizedString(msg, params));
	}

	/**
	 * <p>Displays a modal dialog box. The dialog screen contains the message
	 * presented by OptionPane. The dialog screen buttons are displayed using a
	 * string array defined by the view.</p>
	 *
	 * @param e Event object that references Click Action
	 * @param dialogType Dialog type displayed in the message box title and the message
	 * box icon
	 * @param options String array of options to be displayed
	 * @param title Message box title.
	 * @param message Message string to be displayed
	 * @return Index value of the option selected. The index value -1 is
	 * returned if the dialog box is closed without the user making a selection.
	 */
	@Override
	public int showLocalizedOptionDialog(EventObject e,
								DialogType dialogType, String[] options,
								String title, String message) {

		// These checks run before any window is created. options must be non-empty because
		// options[0] becomes the initial value.
		if (dialogType == null) {
			throw new IllegalArgumentException("The dialog type must be supplied");
		}

		if (options == null || options.length == 0) {
			throw new IllegalArgumentException("At least one option must be supplied");
		}

		if (message == null) {
			throw new IllegalArgumentException("A message must be supplied");
		}

		if (title == null) {
			throw new IllegalArgumentException("A title must be supplied");
		}

		// Without an event the dialog is centred on the main frame; otherwise on the window
		// holding the event's source.
		if (e == null)
		{
			return showDialog(ViewUtils.getMainFrame(), message, title, dialogType, options);
		}
		else
		{
			return showDialog(WindowUtils.getParent(e), message, title,
					dialogType, options);
		}

	}


	/**
	 * Shows the option dialog with the maximum characters per line of 60.
	 *
	 * @param message Message string to be displayed. Can be in HTML format; HTML should begin
	 * with the <HTML> tag.
	 * @param title Message box title.
	 * @param dialogType Dialog type displayed in the message box title and the message box icon.
	 * @return Index value of the option selected. The index value -1 is
	 * returned if the dialog box is closed without the user making a selection.
	 */
	protected int showDialog(Component parent, String message, String title,
			DialogType dialogType, String[] options) {
		return showDialog(parent, message, title, dialogType, options, 60);
	}

	/**
	 * Show the option dialog
	 *
	 * @param message Message string to be displayed. Can be in HTML format; HTML should begin
	 * with the <HTML> tag.
	 * @param title Message box title.
	 * @param dialogType Dialog type displayed in the message box title and the message box icon.
	 * @param maxCharsPerLine The maximum characters a line in the option dialog message can have. A value less
	 * than one will cause the showDialog to use the default of 60.
	 * @return Index value of the option selected. The index value -1 is
	 * returned if the dialog box is closed without the user making a selection.
	 */
	protected int showDialog(Component parent, String message, String title,
			DialogType dialogType, String[] options, int maxCharsPerLine) {
		// Values below 1 fall back to 60.
		final int maxChars = maxCharsPerLine < 1 ? 60 : maxCharsPerLine;
		// JOptionPane wraps plain string messages at this length; overriding it sets the wrap
		// width.
		JOptionPane optionPane = new JOptionPane(){
			// Limits the line length of the message text.
			public int getMaxCharactersPerLineCount() {
				return maxChars;
			}
		};

		// Detects "<HTML>" anywhere in the message, in any case, and shows it in a 600x400 scroll
		// pane instead of a wrapped label.
		if (message != null && message.trim().toUpperCase().contains("<HTML>")) {
			JEditorPane messagePane = new JEditorPane("text/html", message);
			messagePane.setSelectionStart(0);
			messagePane.setSelectionEnd(0);
			// Makes the HTML use the component's font and colours instead of the HTML defaults.
			messagePane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
			messagePane.setOpaque(false);
			JScrollPane sp = new JScrollPane(messagePane);
			sp.setPreferredSize(new Dimension(600, 400));
			optionPane.setMessage(sp);

		} else if (message != null && message.trim().contains("1655")) {
			JScrollPane sp = getVisaComplianceScrollPane(message);
			optionPane.setMessage(sp);
		} else {
			optionPane.setMessage(message);
		}

		// DEFAULT_OPTION plus a custom options array means the buttons come only from options.
		optionPane.setOptionType(JOptionPane.DEFAULT_OPTION);
		optionPane.setMessageType(dialogType.getJOptionType());
		optionPane.setOptions(options);
		optionPane.setInitialValue(options[0]);
		// Binds the pane's "close" action so it sets CLOSED_OPTION as the value.
		optionPane.getActionMap().put(Actions.CLOSE, new MessageDialogImpl.Actions(
				Actions.CLOSE));
		JDialog dialog = optionPane.createDialog(parent, title);
		// Blocks until the modal dialog is dismissed.
		dialog.setVisible(true);
		dialog.dispose();
		// If we closed the dialog via the WindowClose widget we won't have a value.
		Object value = optionPane.getValue();
		int counter;
		int maxCounter = options.length;

		// Maps the chosen label back to its index, first match winning. A window close or the
		// close action leaves a value that matches no label, so -1 is returned.
		for (counter = 0; counter < maxCounter; counter++)
			if (options[counter].equals(value))
				return counter;
		return JOptionPane.CLOSED_OPTION;
	}

	/**
	 * Builds a JScrollPane that uses a JEditorPane to show visa compliance messages.
	 */
	private JScrollPane getVisaComplianceScrollPane(String message) {

		// The raw text is wrapped in html tags so its markup renders.
		JEditorPane messagePane = new JEditorPane("text/html", "<html>".concat(message).concat("</html>"));
		messagePane.setSelectionStart(0);
		messagePane.setSelectionEnd(0);
		messagePane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
		messagePane.setOpaque(false);
		// JEditorPane fires hyperlink events only when not editable, so without this the links
		// would not open.
		messagePane.setEditable(false);
		messagePane.addHyperlinkListener(new HyperlinkListener(){
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Only clicks open the browser; hover enter and exit events are ignored.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					BrowserLauncher.openURL(e.getURL().toString());
				}
			}
		});

		JScrollPane sp = new JScrollPane(messagePane);
		sp.setPreferredSize(new Dimension(300, 155));
		return sp;

	}

	private static class Actions extends UIAction {

		private static final String CLOSE = "close";

		Actions(String key) {
			super(key);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Only the "close" key does anything.
			if (getName().equals(Actions.CLOSE)) {
				JOptionPane optionPane = (JOptionPane) e.getSource();
				// An Integer matches none of the string options, so showDialog returns
				// CLOSED_OPTION.
				optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
			}
		}
	}

	/**
	 * Shows the option dialog as a scrollable dialog which prevents it from
	 * getting too big.
	 *
	 * @param message Message string to be displayed. Can be in HTML format; HTML should begin
	 * with the <HTML> tag.
	 * @param title Message box title.
	 * @param dialogType Dialog type displayed in the message box title and the message box icon.
	 * @return Index value of the option selected. The index value -1 is
	 * returned if the dialog box is closed without the user making a selection.
	 */
	protected int showScrollableDialog(Component parent, String message, String title,
			DialogType dialogType, String[] options) {
		// A null message shows as an empty dialog rather than failing.
		message = message == null ? "" : message;

		JTextArea txtArea = new JTextArea(message);
		// Sizing example: 120 characters on one line gives 30 columns and ceil(120/50) + 1 = 4
		// rows. A 10-character message gives 20 columns and 2 rows. An empty message counts as 1
		// character and also gets 2 rows.
		int docLength = message.length()<1?1:message.length();
		int columnCount = docLength<35?20:30;
		int numLineBreaks = message.split(lineSeparator).length;
		int rowCount = (int) Math.ceil(docLength/50.0)+numLineBreaks;

		txtArea.setColumns(columnCount);
		txtArea.setRows(rowCount);
		txtArea.setEditable(false);
		txtArea.setLineWrap(true);
		txtArea.setFocusable(false);
		txtArea.setWrapStyleWord(true);
		txtArea.setBorder(new EmptyBorder(0,0,0,0));

    // Put the JTextArea in the scroll pane
		JScrollPane sPane = ViewUtils.putInUndecoratedScrollPane(txtArea);

    // Create a Dimension of the preferred size of the JTextArea
		Dimension preferredTextAreaSize = new Dimension((int)txtArea.getPreferredSize().getWidth(), (int)txtArea.getPreferredSize().getHeight());
    // If the Height of the JTextArea is greater that it's view's height, set it to the view's height
		if(preferredTextAreaSize.getHeight()>MAX_VIEWPORT_HEIGHT){
			// The text-area height is capped at 335 px so the scroll pane, not the dialog, grows.
			preferredTextAreaSize.setSize(preferredTextAreaSize.getWidth(), MAX_VIEWPORT_HEIGHT);
		}
		FontMetrics metrics = JOptionPane.getRootFrame().getFontMetrics(JOptionPane.getRootFrame().getFont());
		// Estimated height is the rows times the font height plus 5. For example, 4 rows at 16 px
		// gives 69 px, capped at 335.
		double rowHeight = (rowCount*metrics.getHeight()+5);
		double pixelHeight = rowHeight>MAX_VIEWPORT_HEIGHT?MAX_VIEWPORT_HEIGHT:rowHeight;
		Dimension preferredViewPortSize = new Dimension((int)preferredTextAreaSize.getWidth(),(int)pixelHeight);
    // Set the preferredSize as the viewport size if its height exceeds preferredViewPortSize height so that scrollbars will show if necessary
		Dimension sizeToSet = preferredTextAreaSize.getHeight()>preferredViewPortSize.getHeight()?preferredTextAreaSize:preferredViewPortSize;

		sPane.getViewport().setPreferredSize(sizeToSet);
		sPane.getViewport().setMinimumSize(sizeToSet);


		// Returns the chosen index directly, or -1 when closed.
		return JOptionPane.showOptionDialog(parent, sPane, title, JOptionPane.DEFAULT_OPTION,
				dialogType.getJOptionType(), null, options, options[0]);

	}

	@Override
	public String getLocalizedMessagesAsString(String baseMessage, List<Message> messageList) {

		// A null or empty list yields null, even when a base message is given.
		if (messageList == null || messageList.isEmpty())
		{
			return null;
		}

		StringBuilder messageBuilder = new StringBuilder();

		if (baseMessage != null)
		{
			messageBuilder.append(baseMessage + lineSeparator);
		}

		// Keeps only the first message per id; later entries with the same id are dropped even if
		// their parameters differ. Messages that resolve to null are skipped and their id is not
		// recorded.
		Set<String> msgAdded = new HashSet<String>();
		for (int i = 0; i < messageList.size(); i++)
		{
			Message msg = messageList.get(i);
			String messageId = msg.getMessageId();
			Object[] messageParams = msg.getMessageParameters().toArray();
			// Resolves through BeanManager, not through the helper set on this instance.
			String message = BeanManager.getNumberedMessages().getLocalizedString(messageId, messageParams);
			if (message != null) {
				if(msgAdded.add(messageId)){
				messageBuilder.append("- " + message);
				// Don't add extra line break on last message.
				if (i+1 < messageList.size()) {
					messageBuilder.append(lineSeparator);
				}
			}
			}
		}
		// A final separator is always added. For example, base "Errors" with messages A and B
		// gives "Errors", "- A", "- B", each followed by a separator.
		messageBuilder.append(lineSeparator);
		return messageBuilder.toString();
	}

	@Override
	public String getLocalizedMessagesAsString(String baseMessage, List<Message> messageList, String lineSeparator) {

		if (messageList == null || messageList.isEmpty())
		{
			return null;
		}

		StringBuilder messageBuilder = new StringBuilder();

		if (baseMessage != null)
		{
			messageBuilder.append(baseMessage + lineSeparator);
		}

		Set<String> msgAdded = new HashSet<String>();
		for (int i = 0; i < messageList.size(); i++)
		{
			Message msg = messageList.get(i);
			String messageId = msg.getMessageId();
			Object[] messageParams = msg.getMessageParameters().toArray();
			String message = BeanManager.getNumberedMessages().getLocalizedString(messageId, messageParams);
			if (message != null) {
				if(msgAdded.add(messageId)){
				messageBuilder.append("- " + message);
				// Don't add extra line break on last message.
				if (i+1 < messageList.size()) {
					messageBuilder.append(lineSeparator);
				}
			}
			}
		}
		messageBuilder.append(lineSeparator);
		return messageBuilder.toString();
	}

	@Override
	public String getValidationResultAsString(String baseMessage, ValidationResult messageList) {
		if (messageList == null || messageList.isEmpty())
		{
			return null;
		}

		StringBuilder messageBuilder = new StringBuilder();

		if (baseMessage != null)
		{
			messageBuilder.append(baseMessage + lineSeparator);
		}

		// Removes duplicates by formatted text, not by message key.
		Set<String> msgAdded = new HashSet<String>();
		for (int i = 0; i < messageList.size(); i++)
		{
			String message = messageList.getMessages().get(i).formattedText();

			if (message != null) {
				if(msgAdded.add(message)){
				messageBuilder.append("- " + message);
				// Don't add extra line break on last message.
				if (i+1 < messageList.size()) {
					messageBuilder.append(lineSeparator);
				}
			}
			}
		}

		messageBuilder.append(lineSeparator);
		return messageBuilder.toString();
	}

}
