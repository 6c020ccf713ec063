/*
 * Defines the lettermail resource keys as string constants grouped into nested classes, one for
 * each panel or dialog. Each key joins a class-level prefix to a suffix. Piece and PieceList share
 * many suffixes, but their prefixes differ, so their keys never collide. The only logic is
 * getRMIStatusID, which builds an item-status key from the status text and caches it in a static
 * map for later calls.
 */
package cpdt.desktop.lm;

import cpdt.desktop.addressed.AddressedResourceIDs;
import cpdt.desktop.mailing.MailingResourceIDs;
import cpdt.domain.addressed.lettermail.RMItemStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Resource ID containers for the lettermail views.
 */
public class LMResourceIDs extends AddressedResourceIDs {
	/**
	 * The private constructor blocks instances, so the class serves only as a holder of constants.
	 */
	private LMResourceIDs() {};

	/**
	 * Extending the mailing panel keys lets callers reach the inherited keys through this class
	 * too.
	 */
	public static class Panels extends MailingResourceIDs.Panels {
		public static class Piece {
			/**
			 * Joining a literal with a literal gives a compile-time constant, so every key below
			 * is fixed at compile time, for example "panels.piece.service".
			 */
			protected static final String PREFIX = "panels.piece.";

			public static final String MAILING_PIECE_SEPARATOR = PREFIX + "mailingpieceseparator";
			public static final String SERVICE = PREFIX + "service";
			public static final String NUMBER_OF_PIECES = PREFIX + "numberofpieces";
			public static final String WEIGHT_IN_GRAMS = PREFIX + "weightingrams";
			public static final String MAILING_ID = PREFIX + "mailingid";
			public static final String DEPOSIT_LOCATION = PREFIX + "depositlocation";
			public static final String DATE_OF_DEPOSIT = PREFIX + "dateofdeposit";
			public static final String DEPOSIT_NUMBER = PREFIX + "depositnumber";
			public static final String COST_CENTER = PREFIX + "costcenter";
			public static final String METERED_RATE = PREFIX + "meteredrate";
			public static final String ADVICE_OF_RECEIPT = PREFIX + "adviceofreceipt";
			public static final String REGISTERED = PREFIX + "registered";
			public static final String COVERAGE = PREFIX + "coverage";
			public static final String DO_NOT_FORWARD = PREFIX + "donotforward";
			public static final String PRESORT_DISCLAIMER = PREFIX + "presortdisclaimer";

			protected Piece() {}
		}

		/**
		 * Holds the column and field keys for the piece list. Its suffixes match Piece, but its
		 * own prefix keeps each key distinct, for example "panels.piecelist.service" against
		 * "panels.piece.service".
		 */
		public static class PieceList {
			protected static final String PREFIX = "panels.piecelist.";

			public static final String SERVICE = PREFIX + "service";
			public static final String NUMBER_OF_PIECES = PREFIX + "numberofpieces";
			public static final String WEIGHT_IN_GRAMS = PREFIX+"weightingrams";
			public static final String AVERAGE_WEIGHT = PREFIX+"averageweight";
			public static final String OPTIONS = PREFIX + "options";
			public static final String OPTION_ORDER = PREFIX + "optionorder";

			public static final String MAILING_ID = PREFIX + "mailingid";
			public static final String DEPOSIT_LOCATION = PREFIX + "depositlocation";
			public static final String DATE_OF_DEPOSIT = PREFIX + "dateofdeposit";
			public static final String DEPOSIT_NUMBER = PREFIX + "depositnumber";
			public static final String COST_CENTER = PREFIX + "costcenter";
			public static final String METERED_RATE = PREFIX + "meteredrate";
			public static final String ADVICE_OF_RECEIPT = PREFIX + "adviceofreceipt";
			public static final String REGISTERED = PREFIX + "registered";
			public static final String COVERAGE = PREFIX + "coverage";
			
			protected PieceList() {}
		}

        /**
         * Extends the mailing DR view keys, so keys defined there can also be reached through this
         * class.
         */
        public static class DRView extends MailingResourceIDs.Panels.DRView {
            /**
             * The title and icon keys are written out in full instead of using a prefix constant,
             * unlike the grouped keys below.
             */
            public static final String TITLE = "panels.drView.title";
            public static final String ICON = "panels.drView.icon";

            /**
             * The mailing-characteristics keys share this prefix, for example
             * "panels.drView.mailingChars.expiryDate".
             */
            protected static final String MC_PREFIX = "panels.drView.mailingChars.";
            /**
             * The key text is used exactly as spelled ("seperator"), so resource entries must use
             * the same spelling.
             */
            public static final String MC_SEPERATOR = MC_PREFIX + "seperator";
            public static final String MC_CUST_REF = MC_PREFIX + "custReference";
            public static final String MC_CO_PACKAGED = MC_PREFIX + "coPackaged";
            public static final String MC_ADDR_ACCURACY = MC_PREFIX + "addrAccuracy";
            public static final String MC_EXPIRY_DATE = MC_PREFIX + "expiryDate";
            public static final String MC_DEL_MODE_CODE = MC_PREFIX + "delModeCode";
            public static final String MC_MAILING_TYPE = MC_PREFIX + "mailingType";

            /**
             * The container table keys share this prefix. It is private, unlike MC_PREFIX, so
             * subclasses cannot reach it.
             */
            private static final String CONT_PREFIX = "panels.drView.containers.";
            public static final String CONT_SEPERATOR = CONT_PREFIX + "seperator";
            public static final String CONT_COL_TYPE = CONT_PREFIX + "type";
            public static final String CONT_COL_QUANTITY = CONT_PREFIX + "quantity";

            private DRView() {};
        }
	}

	/**
	 * Groups the keys for the registered lettermail dialog by the form section they label.
	 */
	public static class RegisteredLettermailDialog {

		protected static final String PREFIX = "registeredLMDialog.";

		public final static String TITLE = PREFIX + "title";

		/**
		 * Each section prefix ends with a dot, so a field key reads like
		 * "registeredLMDialog.sendTo.name".
		 */
		protected static final String SENDTO = PREFIX + "sendTo.";
		protected static final String ADDINFO = PREFIX + "addInfo.";
		protected static final String MAILPIECE = PREFIX + "mailPiece.";
		protected static final String SERVICEOPT = PREFIX + "serviceOpt.";
		protected static final String DELUPDATE = PREFIX + "delUpdate.";

		// Send To
		public static final String SENDTO_SEPERATOR = SENDTO + "seperator";
		public static final String LBL_NAME = SENDTO + "name";
		public static final String LBL_COMPANY = SENDTO + "company";
		public static final String LBL_ADDR_LINE_1 = SENDTO + "addrLine1";
		public static final String LBL_ADDR_LINE_2 = SENDTO + "addrLine2";
		public static final String LBL_CITY= SENDTO + "city";
		public static final String LBL_COUNTRY = SENDTO + "country";
		public static final String LBL_PROVINCE = SENDTO + "province";
		public static final String LBL_POSTAL_CODE = SENDTO + "postalCode";
        public static final String LBL_QUICKSHIP = SENDTO + "quickship";

		// Additional Information
		public static final String ADDINFO_SEPERATOR = ADDINFO + "seperator";
		public static final String LBL_ORDERID = ADDINFO + "orderId";
		public static final String LBL_ITEMREF = ADDINFO + "itemRef";
		public static final String LBL_COSTCENTRE = ADDINFO + "costCentre";

		// Mail Piece Information
		public static final String MAILPIECEINFO_SEPERATOR = MAILPIECE + "seperator";
		public static final String LBL_WEIGHT = MAILPIECE + "weight";

		// ServiceOptions
		public static final String SERVICEOPT_SEPERATOR = SERVICEOPT + "seperator";
		public static final String LBL_SERVICE = SERVICEOPT + "service";
		public static final String LBL_COVERAGE = SERVICEOPT + "coverage";

		// DeliveryUpdate
		public static final String DELUPDATE_SEPERATOR = DELUPDATE + "seperator";
		public static final String LBL_SHIP = DELUPDATE + "ship";
		public static final String LBL_EXCEPTION = DELUPDATE + "exception";
		public static final String LBL_DELIVERY = DELUPDATE + "delivery";
		public static final String LBL_EMAIL1 = DELUPDATE + "email1";
		public static final String LBL_EMAIL2 = DELUPDATE + "email2";
		public static final String LBL_EMAILINFOMESSAGE = DELUPDATE + "emailInfoMessage";



		/**
		 * The private constructor stops the dialog key holder from being created.
		 */
		private RegisteredLettermailDialog() {}

		/**
		 *  Resources for the rendering of the RMI status on GUI
		 */
		public static class RMIStatus {
			protected RMIStatus () {}

			/**
			 * Starts empty and is filled only by getRMIStatusID, so every ID it holds is derived
			 * from a status's toString() text. The NEW to VOIDED constants are not put into it.
			 */
			private static final Map<RMItemStatus, String> rmiStatusMap = new HashMap<RMItemStatus, String>(10);

			/**
			 * The outer prefix has to be named explicitly here, because inside this class a plain
			 * PREFIX would refer to this field itself.
			 */
			protected static final String PREFIX = RegisteredLettermailDialog.PREFIX + "rmiStatus.";

			public static final String NEW = PREFIX + "new";
			public static final String PRINTED = PREFIX + "printed";
			public static final String PREPRINTED = PREFIX + "preprinted";
			public static final String VOIDED = PREFIX + "voided";

			/** Get the key/ID of a resource string/text corresponding to the
			 *  given RMIStatus value.
			 * @param rmItemStatus the status to look up
			 * @return the resource key for the status
			 */
			public static String getRMIStatusID (final RMItemStatus rmItemStatus) {
				// The ID of a status seen before comes straight from the cache.
				String id = rmiStatusMap.get(rmItemStatus);

				// On a first lookup the ID is built and stored. A null status gets null from the
				// HashMap, then throws a NullPointerException when toString() is called.
				if (id == null) {
					// if the status doesn't have a specific ID, then use the default with its text
					id = PREFIX + rmItemStatus.toString();

					// Caching means later calls for the same status return the same String
					// instance without building it again.
					rmiStatusMap.put(rmItemStatus, id);
				}

				// For example, a status whose toString() is "voided" gives
				// "registeredLMDialog.rmiStatus.voided", which equals VOIDED.
				return id;
			} // End: getRMIStatusID(RMItemStatus)
		}

		/**
		 * Holds the column keys for the registered-item list, under
		 * "registeredLMDialog.rmItemList.".
		 */
		public static class RMItemList {
			protected RMItemList() {}

			protected static final String PREFIX = RegisteredLettermailDialog.PREFIX + "rmItemList.";

			public static final String PRINTED_STATUS = PREFIX + "printedStatus";
			/**
			 * REF1's key ends in "orderId", the same suffix as LBL_ORDERID, but the list prefix
			 * keeps the two keys apart.
			 */
			public static final String REF1 = PREFIX + "orderId";
			public static final String NAME = PREFIX + "name";
			public static final String CITY = PREFIX + "city";
			public static final String POSTAL_CODE = PREFIX + "postalCode";
			public static final String WEIGHT = PREFIX + "weight";
			public static final String SERVICE = PREFIX + "service";
			public static final String COST_CENTRE = PREFIX + "costCentre";
			public static final String BARCODE = PREFIX + "barcode";

		}
	}

}
