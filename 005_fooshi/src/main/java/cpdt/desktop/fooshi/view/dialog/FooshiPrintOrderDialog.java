package cpdt.desktop.fooshi.view.dialog;

import com.jgoodies.uif.util.WindowUtils;

import cpdt.desktop.notification.MessageDialog;
import cpdt.desktop.view.util.ViewUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import sun.swing.UIAction;

/**
 * Shows an option dialog with a selection list and returns the chosen list value only when the
 * first button is pressed.
 */
public class FooshiPrintOrderDialog {
	public Object showLocalizedPrintDialog(EventObject e, MessageDialog.DialogType dType,
			String[] options, String title, String msg, Object values[],
			Object initialValue) {
		
		// All arguments except the event are checked before any UI is built, so a bad call fails
		// without showing a window.
		if (dType == null) {
			throw new IllegalArgumentException(
					"The dialog type must be supplied");
		}

		if (options == null || options.length == 0) {
			throw new IllegalArgumentException(
					"At least one option must be supplied");
		}

		if (msg == null) {
			throw new IllegalArgumentException("A message must be supplied");
		}

		if (title == null) {
			throw new IllegalArgumentException("A title must be supplied");
		}

		// If no event is supplied then use the main application frame as a parent
		if (e == null) {
			return showPrintDialog(ViewUtils.getMainFrame(), msg, title, dType, options, values, initialValue);
		} else {
			return showPrintDialog(WindowUtils.getParent(e), msg, title, dType, options, values, initialValue);
		}
	}
	
	/**
	 * Shows a dialog based upon the parameters and returns the value selected by the user.  
	 * If an option other than the default option was selected, null will be returned from the
	 * dialog.
	 * 
	 * <p>The default option is the one at index 0 of the options</p>
	 * 
	 * @param parent The parent component for the dialog window
	 * @param msg A string or HTML string to be displayed in the dialog
	 * @param title The title of the dialog
	 * @param dType The dialog type
	 * @param options An array of options to be displayed for the dialog
	 * @param values The values the user can select from
	 * @param initialValue Not used, no value is initially selected
	 * @return The value selected by the user, or null
	 */
	protected Object showPrintDialog( Component parent, Object msg,
									String title, MessageDialog.DialogType dType, String[] options, Object values[], Object initialValue){
		JOptionPane optionPane = new JOptionPane();

		// The message must be a String here. Only text containing "<html>", in any letter case, is
		// shown in a scrolling editor pane.
		if (msg != null && ((String) msg).trim().toUpperCase().contains("<HTML>")) {
	        JEditorPane messagePane = new JEditorPane("text/html", (String) msg);
	        messagePane.setSelectionStart(0);
	        messagePane.setSelectionEnd(0);
	        // Makes the pane use the component's own font and colour for text that the HTML does
	        // not style.
	        messagePane.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
	        messagePane.setOpaque(false);
	        
	        JScrollPane sp = new JScrollPane(messagePane);
	        // The fixed 600x400 size makes long HTML scroll instead of growing the dialog.
	        sp.setPreferredSize(new Dimension(600, 400));
	        
			optionPane.setMessage(sp);
		}
		else {
			optionPane.setMessage(msg);
		}
		
		optionPane.setOptionType(JOptionPane.DEFAULT_OPTION);
		optionPane.setMessageType(dType.getJOptionType());
		optionPane.setSelectionValues(values);	// values in the dropdown
		// Setting selection values makes the pane show an input list. No entry is preselected,
		// which is why initialValue is ignored.
		optionPane.setInitialSelectionValue ( null ); 
		optionPane.setOptions(options);			// buttons for the dialog
		// Puts focus on the first button. options is known to be non-empty because the public
		// entry point checks it.
		optionPane.setInitialValue(options[0]); // switch to set focus to some button
		
		
		// When the "close" action is used, the value becomes CLOSED_OPTION. That never equals
		// options[0], so the method returns null.
		optionPane.getActionMap().put("close", new Actions(Actions.CLOSE));

		JDialog dialog = optionPane.createDialog(parent, title);

		dialog.setVisible(true);
		dialog.dispose();

		Object value = optionPane.getValue();

		// Closing the window or pressing any other button gives null. Only the first button
		// returns the list selection.
		if (options[0].equals(value)) {
			return optionPane.getInputValue();
		} 
		else {
			return null;
		}
	}
	
    private static class Actions extends UIAction {
        private static final String CLOSE = "close";

        Actions(String key) {
            super(key);
        }

        public void actionPerformed(ActionEvent e) {
            if (getName().equals(CLOSE)) {
                JOptionPane optionPane = (JOptionPane)e.getSource();
                optionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
            }
        }
    }
}
