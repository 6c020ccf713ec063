/*
 * Wraps a MailingPlanSummary bean for binding and defines string keys for its bound properties.
 */
package cpdt.desktop.addressed.pmodel.mps;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.mailing.preview.MailingPlanSummary;

public class MPSModel extends WrappedBeanModel<MailingPlanSummary>
{
	/**
	 * The constant's value, not its name, is the property key. For example, MAILED_ON_BEHALF_OF
	 * binds the "customer" property.
	 */
	public static final String MAILING_ID_REFERENCE = "mailingIdRef";
	public static final String MAILPLAN_NAME = "name";
	public static final String CUSTOMER_REFERENCE = "customerReference";
	public static final String UPLOAD_DATE = "uploadDate";
	public static final String PRODUCT_ID = "productId";
	public static final String MAILED_ON_BEHALF_OF = "customer";

	public MPSModel(MailingPlanSummary bean)
	{
		super(bean);
	}
}
