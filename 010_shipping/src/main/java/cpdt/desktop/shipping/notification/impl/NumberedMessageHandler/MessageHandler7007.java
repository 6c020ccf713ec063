package cpdt.desktop.shipping.notification.impl.NumberedMessageHandler;

import cpdt.desktop.notification.MessageHandler;
import cpdt.desktop.notification.impl.NamedResourceBundle;
import cpdt.desktop.shipping.PreferenceHelper;
import cpdt.desktop.util.ResourceHelper;
import cpdt.domain.common.WeightUnitOfMeasure;
import cpdt.domain.util.Units;
import cpdt.rule.util.UnitsUtil;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * Implement Message Handler 7007
 * If the Message Handler receive an empty string, just return the default message, otherwise parse the number and localization and then return message
 * 
 */
public class MessageHandler7007 implements MessageHandler {

    @Override
    public String getLocalizedString(NamedResourceBundle bundle, String messageId, Object... params) {
        if (params.length == 0 || params[0].toString().trim().length() == 0)
            return bundle.getString(messageId, params);
        //Weight Example : 18.4 kg
        BigDecimal subjectValue = new BigDecimal((String) params[0]);
        if (params.length < 2)
            params = Arrays.copyOf(params, 2);
        // params[0] is a weight such as "18.4". The unit label goes into params[1], so the message
        // takes the number and the unit separately.
        if (PreferenceHelper.getPreferences().getParcelInfo().getUnits() == Units.IMPERIAL) {
            if (WeightUnitOfMeasure.g.toString().equals(params[1]))
                subjectValue = subjectValue.movePointLeft(3);
            subjectValue = UnitsUtil.kgToLb(subjectValue, 3);
            String resourceHelperUOMHelper = ResourceHelper.getString("units.lb");
            params[0] = subjectValue.toString();
            // Writes params[1] directly; the array was widened above when only a weight was given.
            params[1] = resourceHelperUOMHelper;
        } else {
        	String resourceHelperUOMHelper = ResourceHelper.getString("units.kg");
        	// In metric the value is not converted. A second parameter of "g" selects the gram
        	// label; anything else keeps kg.
        	boolean isParamUom = params.length > 1;
        	if(isParamUom){
        		 String uom =(String) params[1];
        		 boolean isUomG = WeightUnitOfMeasure.g.toString().equals(uom);
        		 if(isUomG)
        			 resourceHelperUOMHelper = ResourceHelper.getString("units.g"); 
        	}

            params[0] = subjectValue.toString();
            params[1] = resourceHelperUOMHelper;
        }

        return bundle.getString(messageId, params);
    }
}
