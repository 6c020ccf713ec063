/*
 * Shows combo box entries that are induction type codes as their descriptions from the service
 * bean. A code that is null or unknown to the service shows empty text.
 */
package cpdt.desktop.mailing.view.renderers;

import com.jgoodies.binding.value.ValueModel;

import cpdt.client.mailing.inductiontype.service.MailingInductionTypeService;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.common.MailingInductionTypeCode;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * List renderer for Mailing Induction Type select combo box.
 */
public class MailingInductionTypeListRenderer extends BasicComboBoxRenderer {

	private ValueModel categoryModel;

	public MailingInductionTypeListRenderer(ValueModel categoryModel)
	{
		this.categoryModel = categoryModel;
	}

	@Override
	public Component getListCellRendererComponent(	JList list,
													Object value,
													int index,
													boolean isSelected,
													boolean cellHasFocus)
	{
		JLabel displayLabel = (JLabel) super.getListCellRendererComponent(list, value, index,
			isSelected, cellHasFocus);
		// Every entry, including a null selection, must be a MailingInductionTypeCode or null.
		MailingInductionTypeCode mitCode = (MailingInductionTypeCode) value;
		String displayValue = getDescription(mitCode);

		displayLabel.setText(displayValue);
		return displayLabel;
	}

	private String getDescription(MailingInductionTypeCode mitCode) {
		if (mitCode == null)
			return "";
		MailingInductionTypeService service = (MailingInductionTypeService) BeanManager.getBean(BeanManager.BeanNames.mailingInductionTypeService);
		// A known code is queried twice, once for the null test and once for the description. An
		// unknown code gives empty text here, not the "ERR" the table renderer shows.
		if (service.getMailingInductionType(mitCode) == null)
			return "";
		return service.getMailingInductionType(mitCode).getDescription();
	}
}
