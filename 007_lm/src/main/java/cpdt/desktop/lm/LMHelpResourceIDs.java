/*
 * Holds the help-system keys for the lettermail panels as string constants. Each key joins the
 * shared "lm.panels." prefix to a panel name. The outer class has only a protected constructor and
 * Panels a private one, so both serve only to hold constants.
 */
package cpdt.desktop.lm;

/**
 * Resource ID containers for href's of the help system.
 */
public class LMHelpResourceIDs {
	protected LMHelpResourceIDs() {};

	public static class Panels {
		private static final String PREFIX = "lm.panels.";

		public static final String DR = PREFIX + "dr";
		public static final String BILLING_INFO = PREFIX + "billingInfo";
		public static final String MAILING_CHARS = PREFIX + "mailingChars";
		public static final String CONTAINERS = PREFIX + "containers";

		public static final String PIECE_LIST = PREFIX + "piecelist";
		public static final String PIECE = PREFIX + "piece";
		public static final String PIECE_DETAILS = PREFIX + "pieceDetails";

		private Panels() {
		}
	}
}
