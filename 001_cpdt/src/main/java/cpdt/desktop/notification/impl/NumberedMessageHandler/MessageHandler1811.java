/*
 * Builds the text for one numbered message by rewriting its first two parameters before the
 * resource bundle formats it. A container type code in the first parameter becomes its description
 * from the container type service, and a compact date string in the second parameter gets slashes
 * inserted.
 */
package cpdt.desktop.notification.impl.NumberedMessageHandler;

import cpdt.client.mailing.containertype.service.ContainerTypeService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.notification.MessageHandler;
import cpdt.desktop.notification.impl.NamedResourceBundle;
import cpdt.domain.common.ContainerTypeCode;

import org.apache.commons.lang.StringUtils;

/**
 * Handles message id 1811.
 * Formats the bag exit date into year/month/day format and translates the container type value to a string.
 *
 */
public class MessageHandler1811 implements MessageHandler {

    public String getLocalizedString(NamedResourceBundle bundle,
            String messageId, Object... params) {
        // A missing or blank first parameter skips all rewriting, and the message is formatted
        // with the parameters as given.
        if (params.length == 0 || params[0].toString().trim().length() == 0) {
            return bundle.getString(messageId, params);
        }
        ContainerTypeCode containerTypeCode = new ContainerTypeCode((String)params[0]);
        ContainerTypeService containerTypeService = (ContainerTypeService)BeanManager.getBean(BeanManager.BeanNames.containerTypeService);
        params[0] = containerTypeService.getDecription(containerTypeCode);
        String rawBagExitDate = (String)params[1];
        // Cuts the second parameter at fixed positions, so "12345678" becomes "1234/56/78"; it is
        // cast to String, so it must be one.
        String bagExitDate = StringUtils.left(rawBagExitDate, 4) + '/' +
            StringUtils.mid(rawBagExitDate, 4, 2) + '/' +
            StringUtils.mid(rawBagExitDate, 6, 2);

        params[1] = bagExitDate;
        return bundle.getString(messageId, params);
    }

}
