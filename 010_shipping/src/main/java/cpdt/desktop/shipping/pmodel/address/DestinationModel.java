package cpdt.desktop.shipping.pmodel.address;

import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.desktop.global.BeanManager;

/**
 * The wrapper class which contains the real Destination bean. It serves as the
 * AbstractBeanModel in PresentationModel pattern for destination.
 */
public class DestinationModel extends AbstractBeanModel<Destination> {
	/**
	 * Property names passed to getValueModel by DestinationAdapter, which binds NEW_JOB, JOB_NAME
	 * and JOB.
	 */
	public static final String NEW_JOB = "newJob";
	public static final String JOB_NAME = "jobName";
	public static final String JOB = "job";

	public DestinationModel(Destination bean) {
		super(bean);
	}

	/**
	 * Wraps the clone made by the domain object cloner in a new model.
	 */
	public DestinationModel duplicate() {
		return new DestinationModel(BeanManager
				.getDomainObjectCloner().createClone(getBean()));
	}
}
