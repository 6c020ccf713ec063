package cpdt.desktop.ua.util;

import cpdt.desktop.ua.UAResourceHelper;
import cpdt.domain.dr.DeliverySpecReference;
import cpdt.domain.dr.DeliverySpecification;

public class DeliverySpecUtil {

	/**
	 * Marker for "all mailing pieces". It is matched by reference, so an equal but distinct
	 * specification still shows its own description.
	 */
	public static final DeliverySpecification ALL_DS = new DeliverySpecification();
	static {
		// the print tab sorts its piece choices by reference description, this one's included
		ALL_DS.setReference(new DeliverySpecReference());
	}

	public static String getLabel(DeliverySpecification ds) {
		if (ds == ALL_DS) {
			return UAResourceHelper.getString("drPanel.printTab.allMailingPieces");
		} else {
			return ds.getReference().getDescription();
		}
	}
}
