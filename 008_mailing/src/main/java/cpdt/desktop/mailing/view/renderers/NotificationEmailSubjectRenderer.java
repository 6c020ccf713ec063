/*
 * Shows notification email subjects in a combo box by a description from the mailing resources,
 * not by the enum name. The subject-to-description map is built once, in the constructor.
 */
package cpdt.desktop.mailing.view.renderers;

import cpdt.desktop.mailing.MailingResourceHelper;
import cpdt.domain.dr.NotificationEmailSubject;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * List renderer to show the long description of the notification email subject rather than the enum.
 */
public class NotificationEmailSubjectRenderer extends BasicComboBoxRenderer {
	private static final long serialVersionUID = -7822031594015065404L;

	private final Map<NotificationEmailSubject, String> subjectDescriptionMap
			= new HashMap<NotificationEmailSubject, String>();

	public NotificationEmailSubjectRenderer() {
		String base = "enums.notificationSubject";
		// The base key holds a comma-separated list of constant names, and each name is appended
		// to the base to form its own key. For example, a name X is read from
		// enums.notificationSubject.X. A name with spaces, or one matching no constant, makes
		// valueOf throw and construction fail.
		String[] keys = MailingResourceHelper.getString(base).split(",");

		for (String key : keys) {
			NotificationEmailSubject subject = NotificationEmailSubject.valueOf(key);
			String description = MailingResourceHelper.getString(base + '.' + key);
			subjectDescriptionMap.put(subject, description);
		}
	}

	@Override
	public Component getListCellRendererComponent(	JList list,
													Object value,
													int index,
													boolean isSelected,
													boolean cellHasFocus)
	{
		JLabel comp = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		NotificationEmailSubject subject = (NotificationEmailSubject) value;
		// A null value keeps the superclass text, and a subject missing from the resource list
		// gets null text.
		if (subject != null)
			comp.setText(subjectDescriptionMap.get(subject));
		return comp;
	}
}
