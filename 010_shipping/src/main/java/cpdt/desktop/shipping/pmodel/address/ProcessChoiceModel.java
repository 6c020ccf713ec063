package cpdt.desktop.shipping.pmodel.address;

import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.desktop.global.BeanManager;

/**
 *ProcessChoiceModel .It serves as the
 * AbstractBeanModel in PresentationModel pattern for process choice screen.
 */
public class ProcessChoiceModel extends AbstractBeanModel<ProcessChoice> {
	/**
	 * Property names for getValueModel. They match the ProcessChoice getters getSaveType and
	 * getPrintOrder.
	 */
	public final static String SAVE_TYPE = "saveType";
	public final static String PRINT_ORDER = "printOrder";

	public ProcessChoiceModel(ProcessChoice bean) {
		super(bean);
	}

	/**
	 * Wraps the clone made by the domain object cloner in a new model.
	 */
	public ProcessChoiceModel duplicate() {
		return new ProcessChoiceModel(BeanManager
				.getDomainObjectCloner().createClone(getBean()));
	}
}
