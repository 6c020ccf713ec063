/*
 * Formats a delivery group's delivery start date for display: the formatted date when the group's
 * date type is delivery start date, otherwise a localized upon-receipt text.
 */
package cpdt.desktop.ua.util;

import cpdt.desktop.ua.UAResourceHelper;
import cpdt.desktop.view.util.TextFieldFormatters;
import cpdt.domain.dr.DepositDateType;
import cpdt.domain.ua.deliverygroup.DeliveryGroup;

import java.text.DateFormat;

public class DeliveryGroupUtil {

	/**
	 * One DateFormat per thread, because a DateFormat keeps mutable state while formatting and
	 * must not be used by two threads at once.
	 */
	private static ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
		@Override
		protected DateFormat initialValue() {
	    	return TextFieldFormatters.createUIDateFormat();
		}
	};

	public static String getDeliveryStartDateString(DeliveryGroup dg) {
		if (dg == null) {
			return null;
		} else if (DepositDateType.DELIVERY_START_DATE.equals(dg.getSpecifiedDateType())) {
			// A start-date group with no date gives null, not the upon-receipt label.
			if (dg.getDeliveryStartDate() == null) {
				return null;
			} else {
				return dateFormat.get().format(dg.getDeliveryStartDate());
			}
		} else {
			// Every other date type, null included, shows the upon-receipt text.
			return UAResourceHelper.getString("drPanel.reviewTab.uponReceipt");
		}
	}
}
