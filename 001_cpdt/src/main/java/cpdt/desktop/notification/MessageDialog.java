/*
 * Contract for showing modal user messages and for building multi-line message text. Methods
 * taking a MessageIdentifier or ParameterizedMessageIdentifier resolve the text first, while the
 * "Localized" variants take finished text. In MessageDialogImpl both kinds end in one option
 * dialog that returns the index of the pressed button. DialogType links each kind of dialog to the
 * JOptionPane constant that chooses its icon.
 */
package cpdt.desktop.notification;

import com.jgoodies.uif.application.ResourceMap;
import com.jgoodies.validation.ValidationResult;

import cpdt.domain.common.Message;
import cpdt.util.MessageIdentifier;
import cpdt.util.ParameterizedMessageIdentifier;

import java.util.EventObject;
import java.util.List;

import javax.swing.JOptionPane;

public interface MessageDialog
{
    static public enum DialogType
	{
    	Error (JOptionPane.ERROR_MESSAGE),
    	Warning (JOptionPane.WARNING_MESSAGE),
    	Info (JOptionPane.INFORMATION_MESSAGE),
    	Question (JOptionPane.QUESTION_MESSAGE);

    	/**
    	 * Always replaced by the constructor argument.
    	 */
    	private int optionType = 0;

    	private DialogType(int optionType)
    	{
    		this.optionType = optionType;
    	}

    	/**
    	 * Despite the name, the value is a JOptionPane message type; MessageDialogImpl passes it
    	 * to setMessageType.
    	 */
    	public int getJOptionType()
    	{
    		return optionType;
    	}
	}

    public void showError(EventObject e, ParameterizedMessageIdentifier msg);
    public void showError(ResourceMap map, EventObject e, ParameterizedMessageIdentifier msg);
    public void showLocalizedError(EventObject e, String message);
    public void showLocalizedError(EventObject e, String title, String message);
    public void showInfo(EventObject e, ParameterizedMessageIdentifier msg);
    public void showLocalizedInfo(EventObject e, String message);
    public void showLocalizedInfo(EventObject e, MessageIdentifier msg, Object... params);
    public void showLocalizedError(EventObject e, MessageIdentifier msg, Object... params);
    /**
     * In MessageDialogImpl the result is true when the user ticked the "don't show again"
     * checkbox.
     */
    public boolean showWarningWithDontShowAgain(EventObject e, MessageIdentifier msg, Object... params);
    /**
     * In MessageDialogImpl the result is the index into options of the pressed button, or
     * JOptionPane.CLOSED_OPTION (-1) when the dialog is closed without a choice.
     */
    public int showLocalizedOptionDialog(EventObject e, DialogType dialogType, String[] options, String title, String message);
    public int showLocalizedOptionDialog(EventObject e, DialogType dialogType, String[] options, String title, MessageIdentifier msg, Object... params);
    /**
     * In MessageDialogImpl a null or empty list gives null; otherwise each message becomes a "- "
     * line, and a repeated message id is listed once.
     */
    public String getLocalizedMessagesAsString(String baseMessage, List<Message> messageList);
    public String getLocalizedMessagesAsString(String baseMessage, List<Message> messageList, String lineSeparator);
    public String getValidationResultAsString(String baseMessage, ValidationResult validationResult);
	/**
	 * In MessageDialogImpl the dialog type and title follow the message's severity, with INFO used
	 * when none is found.
	 */
	public void showPMessage(EventObject e, ParameterizedMessageIdentifier msg);
	public void showMessage(EventObject e, MessageIdentifier msg, Object... args);
}
