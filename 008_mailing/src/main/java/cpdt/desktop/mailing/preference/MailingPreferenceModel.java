/*
 * Wraps a MailingPreference bean for editing and adds two screen-only flags, renderToPdf and
 * allowRequestPaperChange. These flags are held in this model rather than in the bean, and the
 * change handlers set them through the property names declared here. The model also exposes the
 * registered lettermail product as a ProductSelector, which is built from the bean's
 * registeredLettermail section and written back to it.
 */
package cpdt.desktop.mailing.preference;

import cpdt.client.mailing.product.service.ProductSelector;
import cpdt.desktop.dialogtreeview.pmodel.AbstractBeanModel;
import cpdt.desktop.global.BeanManager;
import cpdt.domain.mailing.preference.MailingPreference;

public class MailingPreferenceModel extends AbstractBeanModel<MailingPreference>
{
	//Public Consts
	public static final String PROP_RENDER_TO_PDF = "renderToPdf";
	public static final String PROP_ALLOW_REQUEST_PAPER_CHANGE = "allowRequestPaperChange";
	public static final String PROP_REGISTERED_LM_PRODUCT = "registeredLmProduct";

	//Private Members
	private boolean renderToPdf;
	private boolean allowRequestPaperChange;

	//Public Methods
	public MailingPreferenceModel(MailingPreference bean)
	{
		super(bean);
	}

	public boolean isRenderToPdf()
	{
		return renderToPdf;
	}

	public void setRenderToPdf(boolean renderToPdf)
	{
		this.renderToPdf = renderToPdf;
	}

	public boolean isAllowRequestPaperChange()
	{
		return allowRequestPaperChange;
	}

	public void setAllowRequestPaperChange(boolean allowRequestPaperChange)
	{
		this.allowRequestPaperChange = allowRequestPaperChange;
	}

	/**
	 * Builds a new selector on each call from the bean's product id and size class code; the other
	 * three selector arguments are null.
	 */
	public ProductSelector getRegisteredLmProduct()
	{
		return new ProductSelector(
			getBean().getRegisteredLettermail().getProductId(),
			getBean().getRegisteredLettermail().getSizeClassCode(), null, null, null);
	}

	/**
	 * Only productId and sizeClassCode are copied back into the bean; the selector's other fields
	 * are dropped.
	 */
	public void setRegisteredLmProduct(ProductSelector productSelector)
	{
		this.getBean().getRegisteredLettermail().setProductId(productSelector.getProductId());
		this.getBean().getRegisteredLettermail().setSizeClassCode(productSelector.getSizeClassCode());
	}

	/**
	 * The copy wraps a clone of the bean, but the two flags are fields of this model, so in the
	 * copy they start as false.
	 */
	@Override
	public MailingPreferenceModel duplicate()
	{
		return new MailingPreferenceModel(BeanManager.getDomainObjectCloner().createClone(this.getBean()));
	}
}
