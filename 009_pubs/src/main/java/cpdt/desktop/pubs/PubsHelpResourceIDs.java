/*
 * Holds the key strings for Pubs help topics on panels. Each key is the "pubs.panels." prefix plus
 * a panel name, so DR becomes "pubs.panels.dr". Nothing creates instances, and callers read the
 * constants directly.
 */
package cpdt.desktop.pubs;

public class PubsHelpResourceIDs
{
    protected PubsHelpResourceIDs()
    {
        super();
    }
    
    public static class Panels
    {
        /**
         * Changing this prefix renames every panel help key below at once.
         */
        private static final String PREFIX = "pubs.panels.";
        
        public static final String DR = PREFIX + "dr";
        public static final String BILLING_INFO = PREFIX + "billingInfo";
        public static final String MAILING_CHARS = PREFIX + "mailingChars";
        public static final String CONTAINERS = PREFIX + "containers";
        public static final String PIECE_LIST = PREFIX + "piecelist";
        public static final String PIECE = PREFIX + "piece";
        public static final String PIECE_DETAILS = PREFIX + "pieceDetails";
        public static final String PUB_INFO = PREFIX + "pubInfo";
        
        
        /*
         * Prevent instance creation
         */
        private Panels()
        {
            super();
        }
    }
}
