/*
 * Base for task completion callbacks that turn a task's outcome into a user message and hand it to
 * the task's own message handler. On success, the hook doOtherStuffOnCompletion runs first, and
 * then the subclass builds the completion text. On error, the exception and its cause chain decide
 * both whether to log and which localized message the handler receives.
 */
package cpdt.desktop.backgroundtasks;

import cpdt.client.exception.ClientCommonException;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.NumberedMessages;
import cpdt.rule.util.ApplicationMessages;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DisplayMessageTaskCompletionActivity<T> implements TaskCompletionActivity<T> {

    /**
     * Logs under the TaskCompletionActivity category, not this class.
     */
    private Logger logger = LoggerFactory.getLogger(TaskCompletionActivity.class);

    @Override
    public final void taskCompleted(TaskDescriptor<T> taskDescriptor, T result) {
        doOtherStuffOnCompletion(taskDescriptor,result);
        String completeMsg = createCompleteMessage(taskDescriptor, result);
        taskDescriptor.getMessageHandler().showCompletionMessage(taskDescriptor, completeMsg);
    }

    @Override
    public final void taskError(TaskDescriptor<T> taskDescriptor, Exception ex) {

        String errorMessage = createErrorMessage(taskDescriptor, ex);

        // Errors that are a ClientCommonException, or are caused by one or by a ConnectException
        // or SocketTimeoutException, are expected and not logged. Anything else is logged with the
        // task's name and description. The top-level exception is tested only for
        // ClientCommonException; the network types are looked for only in the cause chain.
        boolean log = true;
        if (ex instanceof ClientCommonException) {
            log = false;
        } else {
            Throwable x = ex.getCause();
            while (x != null) {
                if (x instanceof ClientCommonException) {
                    log = false;
                    break;
                }
                if (x instanceof ConnectException || x instanceof SocketTimeoutException) {
                    log = false;
                    break;
                }
                x = x.getCause();
            }
        }
        
        if (log) {
            TaskConfiguration<T> taskConfig = taskDescriptor.getTaskConfiguration();
            logger.error("Error running task " + taskConfig.getName() + " (" + taskConfig.getDescription() + ")", ex);
        }

        taskDescriptor.getMessageHandler().handleError(taskDescriptor, ex, errorMessage);
    }

    /**
     * Hook that runs before the completion message is built; the default does nothing.
     */
    public void doOtherStuffOnCompletion(TaskDescriptor<T> taskDescriptor, T result) {
        return;
    }

    public abstract String createCompleteMessage(TaskDescriptor<T> taskDescriptor, T result);

    /**
     * For a top-level ClientCommonException, localizes that exception directly. Otherwise it walks
     * the cause chain and stops at the first ClientCommonException (using its message ID and
     * parameters) or network failure (SERVER_UNREACHABLE). If nothing matches, it falls back to
     * ACTION_EXCEPTION with the task name, as for a bare NullPointerException with no cause.
     */
    public String createErrorMessage(TaskDescriptor<T> taskDescriptor, Exception ex) {
        String message = null;

        NumberedMessages numberedMessages = BeanManager.getNumberedMessages();

        if (!(ex instanceof ClientCommonException)) {
            Throwable x = ex.getCause();
            while (x != null) {
                if (x instanceof ClientCommonException) {
                    ClientCommonException cc = (ClientCommonException)x;
                    message = numberedMessages.getLocalizedString(cc.getMessageId(), cc.getMessageParameters());
                    break;
                }
                if (x instanceof ConnectException || x instanceof SocketTimeoutException) {
                    message = numberedMessages.getLocalizedString(ApplicationMessages.SERVER_UNREACHABLE);
                    break;
                }
                x = x.getCause();
            }
        } else {
            ClientCommonException cc = (ClientCommonException) ex;
            message = numberedMessages.getLocalizedString(cc, cc.getMessageParameters());
        }
        if (message == null) {
            message = numberedMessages.getLocalizedString(ApplicationMessages.ACTION_EXCEPTION, taskDescriptor.getTaskConfiguration().getName());
        }
        return message;
    }
}
