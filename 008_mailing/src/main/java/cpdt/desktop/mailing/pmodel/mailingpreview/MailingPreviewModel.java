/*
 * Wraps a MailingPreviewInfo bean and gives typed shortcuts into its delivery request and mailing
 * preview. It also defines property-path constants for generic getValue lookups, which are
 * dot-separated from the bean root; for example, MAILING_INDUCTION_TYPE_CODE expands to
 * mailingPreview.mailingInductionTypeCode.
 */
package cpdt.desktop.mailing.pmodel.mailingpreview;

import cpdt.desktop.mailing.pmodel.mailingpreview.domain.MailingPreviewInfo;
import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.common.DeliveryRequestId;
import cpdt.domain.common.MailingInductionTypeCode;
import cpdt.domain.mailing.preview.MailingPreviewItem;

import java.util.List;

/**
 * Wrapped bean model class for mailing preview value models
 *
 */
public class MailingPreviewModel extends WrappedBeanModel<MailingPreviewInfo> {

	public static final String MAILING = "deliveryRequest";
	public static final String MAILING_PREVIEW = "mailingPreview";
	public static final String MAILING_INDUCTION_TYPE_CODE = MAILING_PREVIEW+"."+"mailingInductionTypeCode";
	public static final String MAILING_PREVIEW_ITEM = MAILING_PREVIEW+"."+"mailingPreviewItem";
	
	/**
	 * MailingPreviewAdapter reads fromHistory to choose between the live and history PDF services.
	 */
	public static final String IS_FROM_HISTORY = "fromHistory";
	public static final String IS_PARTNER_SUPPRESSED = "partnerSuppressed";


	public MailingPreviewModel(final MailingPreviewInfo bean) {

		super(bean);
	}

	public DeliveryRequestId getDeliveryRequestId() {

		return this.getBean().getDeliveryRequest().getId();
	}
	
	public MailingInductionTypeCode getMailingInductionTypeCode() {

		return this.getBean().getMailingPreview().getMailingInductionTypeCode();
	}
	
	public List<MailingPreviewItem> getMailingPreviewItem() {

		return this.getBean().getMailingPreview().getMailingPreviewItems();
	}
	
	public Object getDRValue(final String propertyPath) {

		// Roots a relative path at the delivery request, so settlementDetails.x becomes
		// deliveryRequest.settlementDetails.x.
		return getValue(MAILING + "." + propertyPath);
	}
	
}
