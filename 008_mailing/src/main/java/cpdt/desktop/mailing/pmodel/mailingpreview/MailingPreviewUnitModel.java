/*
 * Wraps one MailingPreviewItem as a row of the unit list that MailingPreviewAdapter builds. It
 * names the row's properties as strings for lookups through the wrapped-bean model and adds a
 * combined deposit location label derived from the item's outlet id and name.
 */
package cpdt.desktop.mailing.pmodel.mailingpreview;

import cpdt.desktop.pmodel.wrapper.WrappedBeanModel;
import cpdt.domain.common.OutletId;
import cpdt.domain.mailing.preview.MailingPreviewItem;

/**
 * Wrapped bean model class for mailing preview item value models
 *
 */
public class MailingPreviewUnitModel  extends WrappedBeanModel<MailingPreviewItem>{

	/**
	 * Property names for value lookups on this row; each string must match the property it names,
	 * or lookups by that constant will not find a value.
	 */
	public static final String PROP_SERVICE = "service";
	public static final String PROP_DEPOSIT_LOCATION_DESC = "depositLocationDesc";
	public static final String PROP_DEPOSIT_LOCATION = "depositLocation";
	public static final String PROP_DEPOSIT_DATE = "depositDate";
	public static final String PROP_DEPOSIT_NUMBER = "depositNumber";
	public static final String PROP_COST_CENTRE = "costCentre";
	public static final String PROP_WEIGHT_PER_PIECE = "weightPerPiece";
	public static final String PROP_WEIGHT = "weight";
	public static final String PROP_UNIT_MEASURE = "unitOfMeasure";
	public static final String PROP_NUMBER_PIECE = "numberOfPieces";
	public static final String PROP_PRICE_PIECE = "pricePerPiece";
	public static final String PROP_PRICE_KG = "pricePerKg";
	public static final String PROP_HIGH_DEMAND = "highDemand";
	public static final String PROP_SSDATE = "ssDate";
	public static final String PROP_NLCDISC = "nlcDiscount";
	public static final String PROP_HIGH_DEMAND_PRICE_PER_PIECE = "highDemandPricePerPiece";
	public static final String PROP_VENTURE_ONE_DISCOUNT = "ventureOneDiscount";
	public static final String PROP_GENERIC_PROMOTIONAL_DISCOUNT = "genericPromotionalDiscount";
	public static final String PROP_PARTNER_DISCOUNT = "partnerDiscount";
	public static final String PROP_TRANSPORT_PRICE_BASE = "transportPriceBase";
	public static final String PROP_PRICE_PIECE_TRANSPORTATION = "transportPricePerPiece";
	public static final String PROP_METERED_RATE = "meteredRate";
	public static final String PROP_MAILING_ID_REF = "mailingIdRef";
	public static final String PROP_POSTAGE = "postage";
	public static final String PROP_AUTOMATION_INCENTIVE = "automationIncentive";
	public static final String PROP_NET_POSTAGE = "netPostage";
	public static final String PROP_OPTIONS = "options";
	public static final String PROP_PHANTOM_ADJUSTMENT = "phantomAdjustment";
	public static final String PROP_ADDRESS_ACCURACY_ADJUSTMENT = "addressAccuracyAdjustment";
	public static final String PROP_GST = "gstAmount";
	public static final String PROP_HST = "hstAmount";
	public static final String PROP_PST = "pstAmount";
	public static final String PROP_TOTAL_AMOUNT_DUE_TO_CPC = "totalAmountDue";
	public static final String PROP_NET_AMOUNT_DUE = "netAmountDue";
		
	/***
	 * Constructor
	 * @param bean
	 */
	public MailingPreviewUnitModel(final MailingPreviewItem bean) {

		super(bean);
	}

	public String getDepositLocationDesc() {

		// Joins the outlet id and the outlet name with a dash: an id of 123 and a name of Main
		// give 123 - Main. A null id, or one whose text is empty, gives null. The name is not
		// checked, so a null name gives 123 - null.
		MailingPreviewItem bean = this.getBean();
		OutletId siteID = bean.getDepositLocation();
		
		if(siteID != null && !siteID.toString().isEmpty())
			return ((siteID + " - " + bean.getOutletName()));
		else
			return null;
	}
	
	
}
