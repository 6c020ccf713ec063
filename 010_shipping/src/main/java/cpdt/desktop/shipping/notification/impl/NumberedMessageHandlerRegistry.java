/*
 * Connects the shipping module's custom handlers to a NumberedMessages instance, mapping message
 * ids to handlers that rewrite parameters before the text is built. All registration happens
 * inside the constructor, so creating the object is its whole use; afterwards it only holds the
 * NumberedMessages it was given.
 */
package cpdt.desktop.shipping.notification.impl;

import cpdt.desktop.notification.NumberedMessages;
import cpdt.desktop.shipping.notification.impl.NumberedMessageHandler.ITMATTMessageHandler;
import cpdt.desktop.shipping.notification.impl.NumberedMessageHandler.MessageHandler1755;
import cpdt.desktop.shipping.notification.impl.NumberedMessageHandler.MessageHandler2641;
import cpdt.desktop.shipping.notification.impl.NumberedMessageHandler.MessageHandler7007;
import cpdt.rule.util.ApplicationMessages;

/**
 * Simple registry to register the numbered message handlers
 */

public class NumberedMessageHandlerRegistry {
    
    /**
     * Package-private and assigned only in the constructor.
     */
    NumberedMessages numberedMessages;
    
    public NumberedMessageHandlerRegistry(NumberedMessages numberedMessages){
        this.numberedMessages = numberedMessages;
        registerMessageHandler();
    }
    
    private void registerMessageHandler(){
        
        // Each of these three ids gets its own new handler; they express a weight or length
        // parameter in the user's preferred units.
        numberedMessages.registerMessageHandler(ApplicationMessages.M7007.getMessageId(), new MessageHandler7007());
        numberedMessages.registerMessageHandler(ApplicationMessages.M2641.getMessageId(), new MessageHandler2641());
        numberedMessages.registerMessageHandler(ApplicationMessages.M1755.getMessageId(), new MessageHandler1755());
        
        // One ITMATT handler serves all eight ids below, so its two field-name maps are loaded
        // from resources only once.
        ITMATTMessageHandler itmattMessageHandler = new ITMATTMessageHandler();
        numberedMessages.registerMessageHandler(ApplicationMessages.M7334.getMessageId(), itmattMessageHandler);
        numberedMessages.registerMessageHandler(ApplicationMessages.M7335.getMessageId(), itmattMessageHandler);
        numberedMessages.registerMessageHandler(ApplicationMessages.M7336.getMessageId(), itmattMessageHandler);
        numberedMessages.registerMessageHandler(ApplicationMessages.M7337.getMessageId(), itmattMessageHandler);
        numberedMessages.registerMessageHandler(ApplicationMessages.M7338.getMessageId(), itmattMessageHandler);
        numberedMessages.registerMessageHandler(ApplicationMessages.M7339.getMessageId(), itmattMessageHandler);
        numberedMessages.registerMessageHandler(ApplicationMessages.M7340.getMessageId(), itmattMessageHandler);
        numberedMessages.registerMessageHandler(ApplicationMessages.M7342.getMessageId(), itmattMessageHandler);
        
    }

}
