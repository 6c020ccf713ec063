/*
 * Renders table cells for mailing induction types as their descriptions. The constructor used
 * decides which list field is non-null, and that field picks the branch taken; the rendering code
 * only tests the lists for null. A MailingInductionType value always shows its own description. A
 * code value is looked up through the service bean, and for mailing or template lists a failed
 * lookup falls back to a lazily built code-to-description map. With the no-argument constructor, a
 * code value renders as empty text.
 */
package cpdt.desktop.mailing.view.renderers;

import ca.odell.glazedlists.EventList;

import cpdt.client.mailing.inductiontype.service.MailingInductionTypeService;
import cpdt.desktop.global.BeanManager;
import cpdt.desktop.mailing.pmodel.mailing.MailingDRModel;
import cpdt.desktop.mailing.pmodel.template.DRTemplateModel;
import cpdt.desktop.pmodel.InductionSetHeaderModel;
import cpdt.domain.common.MailingInductionType;
import cpdt.domain.common.MailingInductionTypeCode;

import java.awt.Component;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class MailingInductionTypeCellRenderer extends DefaultTableCellRenderer {

	private EventList<MailingDRModel> mailingList;
	private EventList<InductionSetHeaderModel> ishList;
	private EventList<DRTemplateModel> templateList;
	/**
	 * Filled once, on the first fallback, from the service's full collection and then kept for the
	 * renderer's lifetime, so later changes in the service are not seen.
	 */
	private HashMap<MailingInductionTypeCode, String> mitMap;

	public MailingInductionTypeCellRenderer(EventList<MailingDRModel> mailingList)
	{
		this.mailingList = mailingList;
	}

	/**
	 * The boolean parameters only make this signature differ from the others, since the EventList
	 * parameters erase to the same type.
	 */
	public MailingInductionTypeCellRenderer(EventList<InductionSetHeaderModel> ishList, boolean diff)
	{
		this.ishList = ishList;
	}

	public MailingInductionTypeCellRenderer(EventList<DRTemplateModel> templateList, boolean diff, boolean againDiff)
	{
		this.templateList = templateList;
	}

	public MailingInductionTypeCellRenderer()
	{
	}

	@Override
	public Component getTableCellRendererComponent(	JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
	{
		JLabel displayLabel = (JLabel) super.getTableCellRendererComponent(table, value,
				isSelected, false, row, column);
		String displayValue = "";
		// Tested first, so it applies whatever constructor was used; every other value reaching
		// the branches below must be a MailingInductionTypeCode or null.
		if (value instanceof MailingInductionType)
		{
			MailingInductionType mit = (MailingInductionType) value;
			displayValue = mit.getDescription();
		} else if (ishList != null)
		{
			// No fallback in this branch, so a null code or a code the service does not know shows
			// "ERR".
			MailingInductionTypeCode mitCode = (MailingInductionTypeCode) value;
			displayValue = getDescription(mitCode);
		} else if (mailingList != null) {	// current mailing/DR list
			MailingInductionTypeCode mitCode = (MailingInductionTypeCode) value;
			displayValue = getDescription(mitCode);

			// If the lookup failed, fall back to the description from the full list of induction types
			if ("ERR".equals(displayValue)) {
				// For example, a null code gets "ERR" from getDescription and then "" here, while
				// an unknown non-null code gets whatever the map holds, which is null when the
				// code is absent.
				displayValue = getMitCodeDescription(mitCode);
			}
		} else if (templateList != null) {
			MailingInductionTypeCode mitCode = (MailingInductionTypeCode) value;
			displayValue = getDescription(mitCode);

			// If the lookup failed, fall back to the description from the full list of induction types
			if ("ERR".equals(displayValue)) {
				displayValue = getMitCodeDescription(mitCode);
			}
		}
		displayLabel.setText(displayValue);
		return displayLabel;
	}

	/**
	 * Fetches the service bean on every call and returns "ERR" when the code is null or the
	 * service has no type for it.
	 */
	private String getDescription(MailingInductionTypeCode mitCode) {
		MailingInductionTypeService mitService =
				(MailingInductionTypeService) BeanManager.getBean(BeanManager.BeanNames.mailingInductionTypeService);
		String description = "ERR";
		if (mitCode != null){
			MailingInductionType inductionType;
			inductionType = mitService.getMailingInductionType(mitCode);
			description = inductionType == null ? description : inductionType.getDescription();
		}
		return description;
	}

	private String getMitCodeDescription(MailingInductionTypeCode mitCode) {
		// Building the map only here means the full collection is requested at most once per
		// renderer.
		if (mitMap == null) {
			Collection<MailingInductionType> mits = ((MailingInductionTypeService)
					BeanManager.getBean(BeanManager.BeanNames.mailingInductionTypeService)).getMailingInductionTypes();
			mitMap = new HashMap<MailingInductionTypeCode, String>();
			for (MailingInductionType mit : mits) {
				mitMap.put(mit.getCode(), mit.getDescription());
			}
		}
		return mitCode == null ? "" : mitMap.get(mitCode);
	}
}
