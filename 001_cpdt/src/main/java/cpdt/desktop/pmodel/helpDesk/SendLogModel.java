package cpdt.desktop.pmodel.helpDesk;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;

/**
 * Property names that SendLogAdapter uses to read and write values and to key validation messages.
 */
public class SendLogModel extends WrappedBeanModel<SendLog>
{

    /**
     * Message associated with the Send Log.
     */
    public static final String MESSAGE ="message";
    
    /**
     * Ticket number .
     */
    public static final String TICKET_NUMBER ="ticketNumber";
    
    /**
     * Contact name.
     */
    public static final String CONTACT_NAME ="contactName";
    
    /**
     * Contact phone.
     */
    public static final String PHONE ="phone";
    
    /**
     * Email to be sent to.
     */
    public static final String EMAIL ="email";
    
    /**
     * Cc flag.
     */
    public static final String CC_FLAG ="ccFlag";
    
    /**
     * Additional information.
     */
    public static final String ADDITION_INFO ="additionInfo";
    
    

    
    /**
     * Constructs a SendLogModel with the give SendLog object.
     *@param bean the SendLog object to create the model.
     */
    public SendLogModel(SendLog bean)
    {
        // The SendLog passed here is the bean that SendLogAdapter hands to SendLogWorker.
        super(bean);
    }

}
