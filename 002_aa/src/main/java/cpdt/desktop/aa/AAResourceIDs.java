/*
 * Declares the resource-key strings the AA desktop screens look up through the AA resource map.
 * The keys are grouped into nested classes per panel: piece, piece list and DR view. The outer
 * class and its panel classes extend the addressed and mailing key classes, so inherited keys can
 * be reached through the AA names as well. Each group builds its keys by joining a prefix to a
 * suffix, which keeps every key under its panel's namespace.
 */
package cpdt.desktop.aa;

import cpdt.desktop.addressed.AddressedResourceIDs;
import cpdt.desktop.mailing.MailingResourceIDs;

public class AAResourceIDs extends AddressedResourceIDs{

	/**
	 * A private constructor stops instances of this key holder from being made elsewhere.
	 */
	private AAResourceIDs(){}
	
	/**
	 * Extending the mailing panel keys lets callers reach both the mailing keys and the AA
	 * additions through AAResourceIDs.Panels.
	 */
	public static class Panels extends MailingResourceIDs.Panels{
			
		public static class Piece{
			/**
			 * The prefix is protected so a subclass can build more keys under the same namespace.
			 * Because this prefix differs from the piece-list one, a shared suffix still yields
			 * distinct keys, e.g. "panels.piece.numberofpieces" against
			 * "panels.piecelist.numberofpieces".
			 */
			protected static final String PREFIX = "panels.piece.";
			
			public static final String MAILING_PIECE_SEPARATOR = PREFIX + "mailingpieceseparator";
			public static final String PREPARATION_TYPE        = PREFIX + "preparationtype";
			public static final String NUMBER_OF_PIECES        = PREFIX + "numberofpieces";
			public static final String WEIGHT_IN_GRAMS         = PREFIX + "weightingrams";
			public static final String MAILING_ID              = PREFIX + "mailingid";
			public static final String DEPOSIT_LOCATION        = PREFIX + "depositlocation";
			public static final String DATE_OF_DEPOSIT         = PREFIX + "dateofdeposit";
			public static final String DEPOSIT_NUMBER          = PREFIX + "depositnumber";
			public static final String COST_CENTER             = PREFIX + "costcenter";
			public static final String METERED_RATE            = PREFIX + "meteredrate";
			public static final String PRESORT_TOOTLIP         = PREFIX +"presorttooltip";
			public static final String PRESORT_ICON            = PREFIX + "presorticon";
			public static final String RPG                     = PREFIX + "rpg";
			
			
			protected Piece(){}
			
		}
		
		/**
		 * Keys for the piece-list panel. It reuses most suffixes of the single-piece panel under
		 * its own prefix, adds an average weight, and has no presort, separator or RPG keys.
		 */
		public static class PieceList{
			
			protected static final String PREFIX = "panels.piecelist.";
			
			public static final String PREPARATION_TYPE 	= PREFIX + "preparationtype";
			public static final String NUMBER_OF_PIECES 	= PREFIX + "numberofpieces";
			public static final String WEIGHT_IN_GRAMS 		= PREFIX + "weightingrams";
			public static final String AVERAGE_WEIGHT       = PREFIX + "averageweight";
			
			public static final String MAILING_ID 			= PREFIX + "mailingid";
			public static final String DEPOSIT_LOCATION 	= PREFIX + "depositlocation";
			public static final String DATE_OF_DEPOSIT 		= PREFIX + "dateofdeposit";
			public static final String DEPOSIT_NUMBER 		= PREFIX + "depositnumber";
			public static final String COST_CENTER			= PREFIX + "costcenter";
			public static final String METERED_RATE 	    = PREFIX + "meteredrate";
			
			protected PieceList(){}
		}
		
		public static class DRView extends MailingResourceIDs.Panels.DRView{
			public static final String TITLE         = "panels.drView.title";
			public static final String ICON         = "panels.drView.icon";
			/**
			 * The mailing-characteristics keys are built from this prefix. The separator key below
			 * spells the same prefix out in full rather than using the constant.
			 */
			protected static final String MC_PREFIX = "panels.drView.mailingChars.";
			public static final String MC_SEPERATOR = "panels.drView.mailingChars.seperator";
			public static final String MC_CUST_REF = MC_PREFIX + "custReference"; 
			public static final String MC_CO_PACKAGED = MC_PREFIX + "coPackaged"; 
			public static final String MC_ADDR_ACCURACY = MC_PREFIX + "addrAccuracy"; 
			public static final String MC_EXPIRY_DATE = MC_PREFIX + "expiryDate"; 
			public static final String MC_ALL_ITEMS = MC_PREFIX + "allItems"; 
			public static final String MC_DEL_MODE_CODE = MC_PREFIX + "delModeCode"; 
			public static final String MC_METER_FULL_PRICE = MC_PREFIX + "meterFullPrice"; 
			public static final String MC_MAILING_TYPE = MC_PREFIX + "mailingType"; 
			public static final String MC_PIECES_SIZE = MC_PREFIX + "piecesSize"; 
			public static final String MC_GENERIC_PROMOTIONAL_CODE = MC_PREFIX + "genericPromotionalCode"; 
			
			/**
			 * Unlike the mailing-characteristics prefix, this one is private, so subclasses cannot
			 * build further container keys from it.
			 */
			private static final String CONT_PREFIX = "panels.drView.containers.";
			public static final String CONT_SEPERATOR = "panels.drView.containers.seperator";
			public static final String CONT_COL_TYPE = CONT_PREFIX + "type"; 
			public static final String CONT_COL_QUANTITY = CONT_PREFIX + "quantity"; 		
			
			private DRView(){}
			
			
		}
	}
	
}
