/*
 * Combo renderer that shows reconciliation filter values as text looked up in the given
 * ResourceMap.
 */
package cpdt.desktop.shipping.view.util;

import com.jgoodies.uif.application.ResourceMap;

import cpdt.desktop.view.renderers.ConvertingComboBoxRenderer;
import cpdt.desktop.view.renderers.ValueConverter;

public class ReconFilterListCellRenderer extends ConvertingComboBoxRenderer
{

    public ReconFilterListCellRenderer(ResourceMap resourceMap)
    {
        super(new ReconFilterConverter(resourceMap));
    }

    static class ReconFilterConverter implements ValueConverter
    {

        private ResourceMap resourceMap;

        public ReconFilterConverter(ResourceMap resourceMap)
        {
            super();
            this.resourceMap = resourceMap;
        }

        public String convert(Object value)
        {

            // Null shows as an empty string.
            if (value == null)
            {
                return "";
            }
            // The key uses the value's string form, e.g. a value printing as ALL reads
            // enums.reconFilterTypes.ALL.
            String key = "enums.reconFilterTypes." + value;
            return resourceMap.getString(key);

        }

    }

}
