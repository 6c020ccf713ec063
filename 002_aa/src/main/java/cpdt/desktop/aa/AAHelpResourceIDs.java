/*
 * Holds the help-key strings for the AA panels as constants, each built from one shared
 * "aa.panels." prefix so all these keys sit under a single namespace.
 */
package cpdt.desktop.aa;

public class AAHelpResourceIDs{

	/**
	 * A protected constructor blocks direct instantiation but still allows subclasses.
	 */
	protected AAHelpResourceIDs(){}
	
	public static class Panels{
		private static final String PREFIX    = "aa.panels.";
		
		
		public static final String DR         = PREFIX + "dr";
		public static final String BILLING_INFO            = PREFIX + "billingInfo";
		public static final String MAILING_CHARS    = PREFIX + "mailingChars";
		public static final String PROMOCODE    = PREFIX + "promocode";
		public static final String CONTAINERS    = PREFIX + "containers";	
		public static final String PIECE_LIST    = PREFIX + "piecelist";	
		public static final String PIECE    = PREFIX + "piece";	
		public static final String PIECE_DETAILS = PREFIX + "pieceDetails";	
		
			
		
		private Panels(){}
	}
	 
}
