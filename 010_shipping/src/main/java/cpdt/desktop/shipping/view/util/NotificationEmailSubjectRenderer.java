/*
 * Combo renderer that displays NotificationEmailSubject values by their localized descriptions,
 * built per instance from shipping resources.
 */
package cpdt.desktop.shipping.view.util;

import cpdt.desktop.shipping.ShippingResourceHelper;
import cpdt.domain.dr.NotificationEmailSubject;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class NotificationEmailSubjectRenderer extends BasicComboBoxRenderer{

	private static final long serialVersionUID = -7822031594015065404L;

	private Map<NotificationEmailSubject,String> subjectDescriptionMap;
	
	public NotificationEmailSubjectRenderer() {
		subjectDescriptionMap = new HashMap<NotificationEmailSubject,String>();
		
		String base = "enums.notificationSubject";
		// The base resource lists enum constant names separated by commas; valueOf throws
		// IllegalArgumentException for any name that is not a constant, failing construction.
		String[] keys = ShippingResourceHelper.getString(base).split(",");
		
		for(String key: keys) {
			NotificationEmailSubject subject = NotificationEmailSubject.valueOf(key);
			// Each description is read from base plus '.' plus the constant name.
			String description = ShippingResourceHelper.getString(base+'.'+key);
			subjectDescriptionMap.put(subject, description);
		}
	}
	
	@Override
	public Component getListCellRendererComponent(@SuppressWarnings("rawtypes") JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus)
	{
		JLabel comp = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	         
		NotificationEmailSubject subject = (NotificationEmailSubject) value;
		// A null item keeps the superclass text; a subject not in the resource list gets null
		// text.
		if(subject!=null) {
			comp.setText( subjectDescriptionMap.get(subject) );	
		}
		return comp;
	}

}
