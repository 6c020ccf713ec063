/*
 * Binds a NotificationDetailModel for editing, keeps an e-mail subject selection tied to its
 * emailSubject property, and checks four notification e-mail addresses. tempValidateEntry reads
 * the bound values and builds one message per invalid address. It publishes them through the
 * resettable validation result model that getValidationResultModel exposes. getSubjectSelection
 * builds its list on first call, and afterSetBean uses it to pick a default subject when a bean
 * arrives without one.
 */
package cpdt.desktop.shipping.pmodel.dr;

import com.jgoodies.binding.list.SelectionInList;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.ValidationResultModel;

import cpdt.desktop.pmodel.wrapper.WrappedBeanAdapter;
import cpdt.desktop.util.ResettableValidationResultModel;
import cpdt.desktop.validation.CPDTValidationMessage;
import cpdt.desktop.validation.ValidationMessageFactory;
import cpdt.domain.common.Message;
import cpdt.domain.dr.NotificationEmailSubject;
import cpdt.rule.util.ApplicationMessages;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationDetailEditAdapter extends 
	WrappedBeanAdapter<NotificationDetailModel>
{
	private static final long serialVersionUID = 8098545946554708353L;
	private static final Pattern EMAIL_PATTERN = 
		Pattern.compile("^['_a-z0-9\\-\\+]+(\\.['_a-z0-9\\-\\+]+)*@[a-z0-9-]+(\\.[a-z0-9-]+)*(\\.[a-z]{2,})$", Pattern.CASE_INSENSITIVE);
	private SelectionInList<NotificationEmailSubject> subjectSelection;
	
	/**
	 * Holds the last failed validation; tempValidateEntry sets it only when at least one address
	 * is invalid.
	 */
	private ResettableValidationResultModel validationResult 
			= new ResettableValidationResultModel();
	public static final String ERROR_CONST = "ERROR)";

    public NotificationDetailEditAdapter(NotificationDetailModel bean)
    {
        super(bean, true);
    }
    
    @Override
    protected void afterSetBean(NotificationDetailModel newBean)
    {
    	// There is nothing to default when the bean is cleared.
    	if(newBean == null) return;
    	
    	NotificationEmailSubject subject = (NotificationEmailSubject)getValue("emailSubject");
    	
    	if(subject == null)
    	{
    		// Selecting index 0 writes the first NotificationEmailSubject constant into
    		// emailSubject through the bound selection.
    		getSubjectSelection().setSelectionIndex(0);
    	}
    }
    
	public boolean tempValidateEntry(EventObject evt)
	{
	    ValidationResult results = new ValidationResult();
	    Message message;
	    List<Message> messages = new ArrayList<Message>();
	    
	    // Each of the four address properties is checked separately, so every invalid one gets its
	    // own M2146 message tied to that property.
	    if(!isValidEmail((String)getValue("clientNotifEmail.email")))
	    {
	    	message = new Message(ApplicationMessages.M2146.getMessageId(), ERROR_CONST);
	    	message.setPropertyAssociation("clientNotifEmail.email");
	    	messages.add(message);
	    }
	    
	    if(!isValidEmail((String)getValue("clientNotifEmail2.email")))
	    {
	    	message = new Message(ApplicationMessages.M2146.getMessageId(), ERROR_CONST);
	    	message.setPropertyAssociation("clientNotifEmail2.email");
	    	messages.add(message);
	    }
	    
	    if(!isValidEmail((String)getValue("moboNotifEmail.email")))
	    {
	    	message = new Message(ApplicationMessages.M2146.getMessageId(), ERROR_CONST);
	    	message.setPropertyAssociation("moboNotifEmail.email");
	    	messages.add(message);
	    }
	    
	    if(!isValidEmail((String)getValue("mailedByNotifEmail.email")))
	    {
	    	message = new Message(ApplicationMessages.M2146.getMessageId(), ERROR_CONST);
	    	message.setPropertyAssociation("mailedByNotifEmail.email");
	    	messages.add(message);
	    }
	    
	    /* No validation errors found */
	    if(messages.isEmpty())
	    {
	    	return true;
	    }
	    else
	    {
		    // Messages without a property association are skipped; all four built above carry one.
		    for (final Message msg : messages)
		    {
		    	String propAssoc = msg.getPropertyAssociation();
		    	if(propAssoc != null)
		    	{
					CPDTValidationMessage valMsg = ValidationMessageFactory
							.getMessage(msg, propAssoc);
					results.add(valMsg);
		    	}
		    }
	
		    validationResult.setResult(results);
	    	return false;
	    }
	}
	
	private boolean isValidEmail(String email)
	{
		// Absent or blank addresses count as valid, so each of these fields may be left empty.
		if (email == null || email.length() == 0)
			return true;
		
		Matcher m = EMAIL_PATTERN.matcher(email);
				
		return m.matches();
	}


	public SelectionInList<NotificationEmailSubject> getSubjectSelection()
	{
		if(subjectSelection == null)
		{
			List<NotificationEmailSubject> subjects =
		    new ArrayList<NotificationEmailSubject>();
		   // Offers every subject constant in declaration order.
		   for (NotificationEmailSubject subject : NotificationEmailSubject.values())
		   {
		       subjects.add(subject);
		    }
		    
		    ValueModel subjectVM = getValueModel("emailSubject");
		    
		    // The selection is bound to the emailSubject value model. Choosing an item updates the
		    // bean, and the bean's value drives the selection.
		    subjectSelection = new SelectionInList(subjects, subjectVM);
		}
		
		return subjectSelection;
	}

	public ValidationResultModel getValidationResultModel()
	{
		return validationResult;
	}
}
