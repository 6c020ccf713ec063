/*
 * Presentation adapter for the help-desk send-log form, wrapping a SendLogModel. The constructor
 * registers a handler that turns the CC flag off whenever the email is blanked. The sendLog action
 * first runs validate(), which checks that ticket number, contact name, phone and email are filled
 * in and that the email is well formed. Only when no messages result does it hand the wrapped
 * SendLog to a SendLogWorker. Validation results go into one shared result model for the view, and
 * actions come from a lazily built registry.
 */
package cpdt.desktop.pmodel.helpDesk;

import com.jgoodies.uif.application.Action;
import com.jgoodies.validation.Severity;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;

import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.pmodel.wrapper.events.PropertyChangeHandler;
import cpdt.desktop.util.ActionProvider;
import cpdt.desktop.util.ActionRegistry;
import cpdt.desktop.util.EnabledAction;
import cpdt.desktop.util.ResettableValidationResultModel;
import cpdt.desktop.util.ResourceHelper;
import cpdt.desktop.validation.CPDTValidationMessage;

import java.awt.event.ActionEvent;

/**
 * Adapter for Send Log.
 */
public final class SendLogAdapter extends WrappedBeanAdapter<SendLogModel> implements ActionProvider
{
    
    /**
     * Send Log.
     */
    public static final String ACTION_SEND_LOG = "sendLog";

    /**
     * Registry of the actions provided by this adapter, created lazily.
     */
    private ActionRegistry actionRegistry;
    
    /**
     * The same instance is filled by validate() and returned by getValidationResultModel(), so a
     * view bound to it sees each new result.
     */
    private ResettableValidationResultModel validationResult = new ResettableValidationResultModel();
    
    /**
     * Send Log sucessfull or not
     */
    private boolean  sendLogSucceed = false;
    
    /**
     * Constructs a SendLogAdapter with the SendLog model.
     *
     * @param model model containing the information required by the Send Log.
     */
    public SendLogAdapter(final SendLogModel model)
    {
        super(model,true);
        initEventHandling();
    }
    
    /**
     * @return Returns the sendLogSucceed.
     */
    public boolean isSendLogSucceed()
    {
        return sendLogSucceed;
    }
    
    /**
     * Initialises the event handling for this adapter.
     */
    private void initEventHandling()
    {
        PropertyChangeHandler<SendLogModel,SendLogAdapter> emailListener
        = new PropertyChangeHandler<SendLogModel,SendLogAdapter>()
        {
            public String getPropertyName()
            {
                return "email";
            }

            @Override
            public void propertyChanged(SendLogAdapter adapter,Object oldValue, Object newValue)
            {
                // A null, empty or whitespace-only email such as "  " forces the CC flag to false,
                // so the flag can't stay on without an address.
                if(newValue == null || newValue.toString().trim().length()==0 ){
                	getValueModel(SendLogModel.CC_FLAG).setValue(Boolean.FALSE);
                }
            }
        };
        
        registerPropertyChangeHandler(emailListener);
    }
    
    
    /**
     * Sends the log file to the provided email.
     */
    @EnabledAction
    @Action(name=ACTION_SEND_LOG)
    public void sendLog(ActionEvent e)
    {
    	// validate() refreshes the shared result model before this check, so the view shows the
    	// errors that caused this early return.
    	if (!validate().getResult().isEmpty())
        {
            // There are validation errors,do nothing.
            return;
        }
    	sendLogSucceed = false;
    	
    	// Spawn worker
        SendLogWorker sendLogWorker = new SendLogWorker(getBean().getBean());
        sendLogWorker.execute();

        // Reached whenever the worker's execute() returns rather than throws.
        sendLogSucceed = true;
    }

    
    private ActionRegistry getActionRegistry()
    {
        if (actionRegistry == null)
        {
            // Created on first use with this adapter and the shared resource map; later calls
            // reuse the same registry.
            actionRegistry = new ActionRegistry(this,ResourceHelper.getResourceMap());
        }
        return actionRegistry;
    }
    
    public javax.swing.Action getAction(String actionName)
    {
        return getActionRegistry().getAction(actionName);
    }
    
    public void disableAction(String actionName)
    {
        getActionRegistry().disableAction(actionName);
    }
    
    public void enableAction(String actionName)
    {
        getActionRegistry().enableAction(actionName);
    }
    
    /**
     * Gets the validationResult.
     * 
     * @return Returns the validationResult.
     */
    public ValidationResultModel getValidationResultModel()
    {
        return this.validationResult;
    }
    
   /**
     * Triggers performing of updated validation with Jgoodies validation API.
     * @return ValidationResultModel
     */
    public ValidationResultModel validate()
    {
        // A fresh result on each call, so messages from earlier runs don't pile up.
        ValidationResult results = new ValidationResult();
        CPDTValidationMessage valMsg ; 
        
        // Each required field fails when it is null or trims to empty, giving an ERROR message
        // keyed by that property name.
        if( (getValue(SendLogModel.TICKET_NUMBER) == null) || (getValue(SendLogModel.TICKET_NUMBER).toString().trim().length()==0 )) 
        {
            valMsg = new CPDTValidationMessage(ResourceHelper.getString("helpDesk.sendLog.ticketNumber"),Severity.ERROR,SendLogModel.TICKET_NUMBER);
            results.add(valMsg);
        }
        if( (getValue(SendLogModel.CONTACT_NAME) == null) || (getValue(SendLogModel.CONTACT_NAME).toString().trim().length()==0 )) 
        {
        	valMsg = new CPDTValidationMessage(ResourceHelper.getString("helpDesk.sendLog.contactName"),Severity.ERROR,SendLogModel.CONTACT_NAME);
            results.add(valMsg);
        }
        if( (getValue(SendLogModel.PHONE) == null) || (getValue(SendLogModel.PHONE).toString().trim().length()==0 )) 
        {
        	valMsg = new CPDTValidationMessage(ResourceHelper.getString("helpDesk.sendLog.phone"),Severity.ERROR,SendLogModel.PHONE);
            results.add(valMsg);
        }
        if( (getValue(SendLogModel.EMAIL) == null) || (getValue(SendLogModel.EMAIL).toString().trim().length()==0 )) 
        {
        	valMsg = new CPDTValidationMessage(ResourceHelper.getString("helpDesk.sendLog.email"),Severity.ERROR,SendLogModel.EMAIL);
            results.add(valMsg); 
        }
        else
        {
            String emailStr = getValue(SendLogModel.EMAIL).toString();
            if (!emailStr.trim().matches
            		(	"^(['_A-Za-z0-9\\-\\+]+)(\\.['_A-Za-z0-9\\-\\+]+)*@([A-Za-z0-9-]+)(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$"))
	            {
            		// A malformed email gets the same message key as a blank one; since the blank
            		// case skips this branch, each email yields at most one message.
            		valMsg = new CPDTValidationMessage(ResourceHelper.getString("helpDesk.sendLog.email"),Severity.ERROR,SendLogModel.EMAIL);
	                results.add(valMsg); 
	            }
        }
        // Replaces the previous contents, so errors that have been corrected disappear from the
        // view.
        validationResult.setResult(results);
        return validationResult;
    }
}
